/*
 * Stores template property values by name, with a set of names marked optional, and converts all
 * values to and from "name=value" strings. toStrings sorts the names and writes each value with
 * Java serialization, keeping each byte as one Latin-1 char. The String[] constructor splits each
 * string at the first '=' and reads the value back. The strings do not carry the optional flags,
 * so a set rebuilt from them has every property non-optional.
 */
package test.templates;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class DefaultSVGTemplateProperties implements SVGTemplateProperties {

    /**
     * A Hashtable rejects null names and values, so set throws NullPointerException for either.
     */
    private final Map properties = new Hashtable();
    private final Set optionalProperties = new HashSet();

    public DefaultSVGTemplateProperties() {
    }

    public DefaultSVGTemplateProperties(String[] props) {
        this();
        for (int i = 0; i < props.length; i++) {
            // Splitting at the first '=' lets the serialized value contain '='; a string with no
            // '=' makes substring throw.
            int eqIndex = props[i].indexOf('=');
            String name = props[i].substring(0, eqIndex);
            String val = props[i].substring(eqIndex + 1);
            try {
                // Latin-1 maps each char back to the byte toStrings wrote.
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(val.getBytes(StandardCharsets.ISO_8859_1)));
                this.set(name, ois.readObject());
            } catch (IOException e) {
                // Both read failures surface as IllegalArgumentException naming the property.
                throw new IllegalArgumentException("Cannot read the property " + name, e);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("Cannot read the property " + name, e);
            }
        }
    }

    public Object get(String name) {
        return this.getProperties().get(name);
    }

    public void set(String name, Object value) {
        this.set(name, value, false);
    }

    public void set(String name, Object value, boolean optional) {
        this.getProperties().put(name, value);
        // Marking is one-way: setting the same name again with optional false leaves an earlier
        // flag in place.
        if (optional) {
            this.optionalProperties.add(name);
        }
    }

    public String[] getPropertiesNames() {
        Set keys = this.getProperties().keySet();
        // Names come in the Hashtable's order, which is unspecified.
        return (String[]) keys.toArray(new String[keys.size()]);
    }

    public boolean isOptional(String property) {
        return this.optionalProperties.contains(property);
    }

    protected Map getProperties() {
        return this.properties;
    }

    public String[] toStrings() {
        String[] ret = this.getPropertiesNames();
        if (ret == null || ret.length == 0) {
            return new String[0];
        }
        try {
            Arrays.sort(ret);
            for (int i = 0; i < ret.length; i++) {
                // A stream per value, so each string holds its own header and no back-reference.
                ByteArrayOutputStream objectWriter = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(objectWriter);
                oos.writeObject(this.get(ret[i]));

                // Latin-1 keeps every byte as one char.
                ret[i] = ret[i] + "=" + objectWriter.toString(StandardCharsets.ISO_8859_1);
            }
        } catch (IOException e) {
            // If any value cannot be written, for example one that is not Serializable, the whole
            // result is an empty array.
            e.printStackTrace();
            ret = new String[0];
        }
        return ret;
    }
}
