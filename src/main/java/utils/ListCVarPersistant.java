/*
 * Holds a Vector of components that is kept in the DOM as a comma-separated list of their element
 * ids. setValueString hands the id resolution to SVGScene.invokeLater; until that runnable clears
 * filling, get, set, add, remove, contains, getVector and getValueString throw. size, get,
 * contains and getVector first purge components whose isDeleted is true. set, add and remove write
 * back through updateNode.
 */
package utils;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGScene;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class reads and writes a Vector from the DOM (<p/>values for the entry
 * "value" are reference ids, separated by a ',')
 */
public class ListCVarPersistant extends VarPersistant {

    Vector value;

    public ListCVarPersistant(Element relatedElement,
                              final String interfaceStr,
                              final String propertyName) {
        super(relatedElement, interfaceStr, propertyName);
        // value has no initializer, so anything stored in it during the superclass constructor is
        // kept; only a list that is still null becomes an empty one.
        if (value == null) {
            value = new Vector();
        }
    }

    public String getValueString() {
        if (filling) {
            throw new RuntimeException("You are trying to get a value that will be changed with InvokeLater (ListCVarPersistant.getValueString)");
        }
        // Ids are joined with "," and no trailing comma: elements with ids a and b give "a,b", and
        // an empty list gives "".
        String stringVal = "";
        for (int i = 0; i < value.size(); i++) {
            Element e = ((Component) value.get(i)).getWrappedElement();
            // An element with no id attribute first gets a generated id written into it, so the
            // stored string can be resolved again later.
            if (e.getAttributeNode("id") == null) {
                String newId = IdManager.generateNewId((Component) value.get(i));
                e.setAttribute("id", newId);
            }
            stringVal += e.getAttribute("id");
            if (i != value.size() - 1) {
                stringVal += ",";
            }
        }
        return stringVal;
    }

    public void setValueString(String str) {
        // The old contents are dropped even when the new string is empty.
        value = new Vector();
        // case of empty value
        if (str.equalsIgnoreCase("")) {
            return;
        }
        // Spaces are removed before splitting, so " a , b" yields a and b.
        String toParse = AWK.replace(str, " ", "");
        final String[] strArray = toParse.split(",");
        // the referenced components are resolved once the scene is loaded
        SVGScene.getInstance().invokeLater(
                new Runnable() {

                    public void run() {
                        for (int i = 0; i < strArray.length; i++) {
                            // getNodeById accepts an id with or without a leading '#' and returns
                            // null when no element has it.
                            InstanceManager im = new InstanceManager();
                            Element el = (Element)
                                    im.getNodeById(strArray[i]);
                            Component c = DOMComponent.getFactory().getOwnerComponent(el);

                            // An id with no owning component is reported and skipped, so the
                            // others still load and filling is cleared.
                            if (c == null) {
                                System.err.println("Error when loading a Component (invokeLater) supposed to be in the scene from an ID : " + strArray[i]);
                                continue;
                            }
                            // Duplicates are skipped and updateNode is not called, so "a,a" loads
                            // a single entry and the DOM is not rewritten while loading.
                            addWhileFilling(c);
                        }
                        // filling is cleared only after every id has been handled, and the event
                        // is flagged true with no old value.
                        filling = false;
                        firePropertyChangeEvent(true, null, value);
                    }
                }
        );
    }

    public void set(Vector v) {
        if (filling) {
            throw new RuntimeException("You are trying to set a value that will be changed with InvokeLater (ListCVarPersistant.set)");
        }
        // The new Vector is stored as given, not copied.
        Vector oldL = value;
        value = v;
        super.updateNode();
        firePropertyChangeEvent(false, oldL, value);
    }

    protected void cleanDeletedComponents() {
        // Deleted components are collected first and removed afterwards, because removing from
        // value during the for-each would throw ConcurrentModificationException.
        Vector<Component> removed = new Vector<Component>(value.size());
        for (Object c : value) {
            if (c instanceof Component && ((Component) c).isDeleted()) {
                removed.add((Component) c);
            }
        }
        for (Component c : removed) {
            // Each removal goes through remove, which rewrites the node with updateNode and throws
            // if filling is set.
            remove(c);
        }
    }

    public int size() {
        cleanDeletedComponents();
        return value.size();
    }

    public Object get(int i) {
        // Because the purge runs first, indexes count only live components: with a, deleted b and
        // c, get(1) returns c.
        cleanDeletedComponents();
        if (filling) {
            throw new RuntimeException("You are trying to get a value that will be changed with InvokeLater (ListCVarPersistant.get)");
        }
        return value.get(i);
    }

    public void remove(Object obj) {
        if (filling) {
            throw new RuntimeException("You are trying to modify a value that will be changed with InvokeLater (ListCVarPersistant.remove)");
        }
        // Objects not in the list are ignored; unlike add and set, removing fires no property
        // change event.
        if (value.contains(obj)) {
            value.remove(obj);
            cleanDeletedComponents();
            super.updateNode();
        }
    }

    public boolean contains(Object obj) {
        if (filling) {
            throw new RuntimeException("You are trying to get an information on a value that will be changed with InvokeLater (ListCVarPersistant.contains)");
        }
        cleanDeletedComponents();
        return value.contains(obj);
    }

    // Add a value but doesn't update the node while filling !
    protected boolean addWhileFilling(Component obj) {
        if (!value.contains(obj)) {
            return value.add(obj);
        }
        return false;
    }

    public boolean add(Object obj) {
        if (filling) {
            throw new RuntimeException("You are trying to modify a value that will be changed with InvokeLater (ListCVarPersistant.add)");
        }

        // A component that is already deleted is refused and false is returned.
        if (obj instanceof Component && ((Component) obj).isDeleted()) {
            return false;
        }

        // The contents are copied before the add, so the event can report the list as it was; add
        // does not skip duplicates, unlike addWhileFilling.
        Vector oldV = new Vector(value);
        boolean ret = value.add(obj);
        if (ret) {
            super.updateNode();
            firePropertyChangeEvent(false, oldV, value);
        }
        return ret;
    }

    public Vector getVector() {
        if (filling) {
            throw new RuntimeException("You are trying to get a value that will be changed with InvokeLater (ListCVarPersistant.getVector)");
        }
        cleanDeletedComponents();
        // The live Vector is returned, so changes made through it bypass updateNode and fire no
        // event.
        return value;
    }

    public boolean isSet() {
        if (value != null) {
            return true;
        }
        return false;
    }
}
