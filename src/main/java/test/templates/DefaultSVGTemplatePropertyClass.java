/*
 * Checks a client's template properties against a schema held as another property set, whose
 * values are Class objects and whose optional flags mark properties that may be absent. validate
 * requires every non-optional name to have a value that is an instance of its class, and rejects
 * names the schema lacks. isValid reports the same check as a boolean, and create hands out an
 * empty set to fill.
 */
package test.templates;

public class DefaultSVGTemplatePropertyClass implements SVGTemplatePropertyClass {

    public DefaultSVGTemplatePropertyClass(SVGTemplateProperties classes) {
        super();
        this.classes = classes;
    }

    private SVGTemplateProperties classes;

    public String[] getKeys() {
        return this.getClasses().getPropertiesNames();
    }

    public Class getClass(String name) {
        // Null when the schema has no entry for the name.
        return (Class) this.getClasses().get(name);
    }

    public boolean isOptional(String name) {
        return this.getClasses().isOptional(name);
    }

    public SVGTemplateProperties create() {
        return new DefaultSVGTemplateProperties();
    }

    public boolean isValid(SVGTemplateProperties properties) {
        try {
            this.validate(properties);
            return true;
        }
        catch (SVGTemplatePropertyException x) {
            return false;
        }
    }

    public void validate(SVGTemplateProperties properties) throws SVGTemplatePropertyException {

        String[] keys = this.getKeys();
        String[] clientKeys = properties.getPropertiesNames();

        // An empty schema accepts only an empty client set; otherwise the first client name is
        // reported as unknown.
        if (keys == null || keys.length == 0) {
            if (clientKeys == null || clientKeys.length == 0) {
                return;
            } else {
                throw new UnknownSVGTemplatePropertyException(clientKeys[0], this);
            }
        }

        for (int i = 0; i < keys.length; i++) {
            Object v = properties.get(keys[i]);
            // A null from get means the client set has no value for the name.
            if (v == null) {
                if (this.isOptional(keys[i])) {
                    continue;
                } else {
                    throw new MissingSVGTemplatePropertyException(keys[i], this);
                }
            }
            if (!(this.getClass(keys[i]).isInstance(v))) {
                throw new InvalidValueForSVGTemplatePropertyException(keys[i], v, this);
            }
        }

        if (clientKeys.length == keys.length) {
            //all mandatory keys are in clientKeys, and there's the same number of keys, so...
        } else {
            for (int i = 0; i < clientKeys.length; i++) {
                // A client name is unknown when the schema holds no class for it.
                if (this.getClass(clientKeys[i]) == null) {
                    throw new UnknownSVGTemplatePropertyException(clientKeys[i], this);
                }
            }
        }
    }

    public SVGTemplateProperties getClasses() {
        return this.classes;
    }
}
