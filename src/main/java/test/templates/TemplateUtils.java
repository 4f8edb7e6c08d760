package test.templates;

import java.awt.Color;

public class TemplateUtils {
    /**
     * Retourne la représentation SVG de la couleur passée en paramètre
     * @param color Une couleur
     * @return la représentation SVG de la couleur passée en paramètre
     */
    public static String colorCode(Color color) {
        // A null color gives "none", which SVG reads as no paint.
        if (color == null)
            return "none";
        // Each channel is padded to two hex digits and alpha is ignored: (255, 8, 0) gives
        // "#ff0800".
        StringBuffer colorAsString = new StringBuffer(7);
        colorAsString.append('#');
        String part = Integer.toHexString(color.getRed());
        for (int i = 0; i < 2-part.length(); i++)
            colorAsString.append('0');
        colorAsString.append(part);
        part = Integer.toHexString(color.getGreen());
        for (int i = 0; i < 2-part.length(); i++)
            colorAsString.append('0');
        colorAsString.append(part);
        part = Integer.toHexString(color.getBlue());
        for (int i = 0; i < 2-part.length(); i++)
            colorAsString.append('0');
        colorAsString.append(part);
        return colorAsString.toString();
    }
    /**
     * Retourne la représentation SVG du canal alpha du paramètre
     * @param color Une couleur
     * @return la représentation SVG du canal alpha du paramètre
     */
    public static String alphaAsString(Color color) {
        // Fully opaque is "1": scaled, alpha 255 would give four digits.
        if (color.getAlpha() == 255)
            return "1";
        // Alpha is scaled to thousandths and truncated: alpha 5 gives 19.6, so 19, padded to
        // ".019". Alpha values from 0 to 254 yield exactly three decimals.
        String digits = Integer.toString((int) (1000f * color.getAlpha() / 255f));
        StringBuilder alphaAsString = new StringBuilder(".");
        // trois décimales : compléter par des zéros en tête
        for (int i = 0; i < 3-digits.length(); i++)
            alphaAsString.append('0');
        return alphaAsString.append(digits).toString();
    }

    /**
     * Constructeur privé de la classe : on ne compte pas créer d'instance --> méthodes statiques
     */
    private TemplateUtils() {}
}
