package test.templates;

/**
 * Lists the property keys a template accepts and the Class each must hold. isValid only answers
 * yes or no, while validate throws with a description of the problem. getClass(String) is an
 * overload, not Object.getClass().
 */
public interface SVGTemplatePropertyClass {
    /**
     * Retourne un tableau contenant les clés des propriétés définies dans cette classe
     * @return un tableau contenant les clés des propriétés définies dans cette classe
     */
    public String[] getKeys();

    /**
     * Retourne la classe attendue pour la propriété passée en paramètre.
     * @param key nom de la propriété
     * @return la classe attendue pour la propriété
     */
    public Class getClass(String key);

    /**
     * Créé une instance de SVGTemplateProperties valide pour cette classe.
     * @return Une instance de SVGTemplateProperties valide pour cette classe.
     */
    public SVGTemplateProperties create();

    /**
     * Retourne vrai ssi props est valide vis à vis de cette classe
     * @param props Une instance de SVGTemplateProperties
     * @return vrai ssi props est valide vis à vis de cette classe
     */
    public boolean isValid(SVGTemplateProperties props);

    /**
     * Valide l'instance de SVGTemplateProperties props. Si un problème est rencontré une exception est lancée <P>
     * Si l'appel de cette fonction ne lance pas de SVGTemplatePropertyException alors l'instance props est valide.
     * @param props Une instance de SVGTemplateProperties
     * @throws SVGTemplatePropertyException Une exception est lancée avec un descriptif de problème rencontré
     */
    public void validate(SVGTemplateProperties props) throws SVGTemplatePropertyException;
}
