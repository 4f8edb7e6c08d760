package utils;

import interpretor.InterpretorFacadeKoala;
import interpretor.InterpretorFactory;
import interpretor.Result;
import interpretor.Variable;
import interpretor.interpretorFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.jmi.model.MofClass;
import javax.jmi.reflect.RefObject;

import org.w3c.dom.Node;

/**
 * Some functions to bind event
 *
 */
public class ListenerFunctions {

    /**
     * Update the graphicalElementSlot of the self variable of the node with
     * the parameter, which is converted in a value in the repository
     *
     * @param current the node that host the event-listener
     * @param graphicalElementSlot the graphical element property to update
     * @param param the object to set to the graphical element slot
     *          (can be any mdr object, node, collection...)
     */
    public static void updateGraphicalElement(Node current, String graphicalElementSlot, Object param) {
        // Uses add = true, so a single value on a collection slot is added to it.
        updateGraphicalElement(current, graphicalElementSlot, param, true);
    }

    /**
     * Acts only when the slot name is non-null and the node's "self" variable is a
     * GraphicalElement. On a collection slot a collection argument replaces the contents and a
     * single value is added or removed according to add; on other slots the value is set.
     */
    public static void updateGraphicalElement(Node current,String graphicalElementSlot, Object parameter, boolean add) {
        if (graphicalElementSlot!=null) {
            Object selfO = getVariable(current,"self");
            
            // Nodes become their "self" variable; unsupported types become null, and collections
            // lose such entries.
            Object paramO = alignToMdr(parameter);

            if (mdrIsInstanceofGraphicalElement(selfO)) {
                RefObject self = (RefObject)selfO;
                // An exception in the update, for example from an unknown slot name, is
                // reported on the error stream; errors are not caught.
                try {
                    Object val = self.refGetValue(graphicalElementSlot);

                    if(val instanceof Collection) {
                        Collection valC = (Collection)val;
                        if (paramO instanceof Collection) {
                            Collection params = (Collection) paramO;
                            // A collection argument replaces the slot value whole, whatever add
                            // says.
                            self.refSetValue(graphicalElementSlot,params);

                            System.out.println(
                                InterpretorFacadeKoala.getInstance().getSerializer().serialize(self)+"."+graphicalElementSlot+" := "
                                + InterpretorFacadeKoala.getInstance().getSerializer().serialize(params) );
                        } else if(add){
                            valC.add(paramO);
                            System.out.println(
                                InterpretorFacadeKoala.getInstance().getSerializer().serialize(self)+"."+graphicalElementSlot+" is added "
                                + InterpretorFacadeKoala.getInstance().getSerializer().serialize(paramO) );
                        } else {
                            valC.remove(paramO);
                            System.out.println(
                                InterpretorFacadeKoala.getInstance().getSerializer().serialize(self)+"."+graphicalElementSlot+" is removed "
                                + InterpretorFacadeKoala.getInstance().getSerializer().serialize(paramO) );
                        }
                    } else {
                        // This is an identity comparison: an equal but distinct object is still
                        // set. The line is printed either way.
                        if (val != paramO)
                        {
                            self.refSetValue(graphicalElementSlot,paramO);
                        }
                        System.out.println(
                                InterpretorFacadeKoala.getInstance().getSerializer().serialize(self)+"."+graphicalElementSlot+" := "
                                + InterpretorFacadeKoala.getInstance().getSerializer().serialize(paramO) );
                    }
                } catch(Exception e) {
                    System.err.println("Problems while updating " + graphicalElementSlot + ": " + e);
                }
            }
        }

    }

    /**
     * Executes code found in the current node (MouseDown for example)
     *
     * @param onEvent name of the event attribute for the current node
     * @param current the node onto which hands a listener
     * @param tabSpec variables to be added to the execution context
     *          (called by the component and used to give a name to arguments :{self,self...})
     *
     * @return Result of the execution
     */
    public static Result invokeScript(String onEvent, Node current, HashSet<String[]> tabSpec) {
    	
        // From here on onEvent holds what domFind returns rather than the attribute name; null
        // means there is nothing to run.
        onEvent = DomFinding.domFind(current, onEvent);
        if (onEvent != null) {

            // We test that the language coded is supported :
            final String language = ManipString.extractLanguage(onEvent);
            final String code = ManipString.extractCode(onEvent, language);

            if (language != null && code != null) {

                interpretorFacade interpreter = InterpretorFactory.createInterpretorFacade(language);

                if (interpreter != null) {
                    // Creation of the list of variables for the interpretor.
                    ArrayList<Variable> vars = new ArrayList<Variable>();

                    // Each entry is {name, serialized value}; caller variables are listed before
                    // those found in the DOM.
                    if (tabSpec != null) {
                        Iterator iter = tabSpec.iterator();
                        while (iter.hasNext()) {
                            String[] element = (String[]) iter.next();
                            final String name = element[0];
                            // Values are deserialized with this interpreter's serializer, while
                            // getVariable always uses the Koala serializer.
                            final Object val = interpreter.getSerializer().deserialize(element[1]);
                            vars.add(new Variable(){
                                public String getName() {
                                    return name;
                                }

                                public Object getValue() {
                                    return val;
                                }

                            });
                        }
                    }

                    List<String[]> listVars = DomFinding.domFindVariables(current);
                    Iterator iter = listVars.iterator();
                    while (iter.hasNext()) {
                        String[] element = (String[]) iter.next();
                        final String name = element[0];
                        final Object val = interpreter.getSerializer().deserialize(element[1]);
                        // DOM variables are skipped when the name is null or the value
                        // deserializes to null; caller entries are not filtered.
                        if (name != null && val != null) {
                            vars.add(new Variable() {
                                public String getName() {
                                    return name;
                                }

                                public Object getValue() {
                                    return val;
                                }
                            });
                        }
                    }

                    try {
                        Result r = interpreter.interprete(null, vars, code);
                        if (r != null) {
                        	// Output variables are written back to the DOM before the result is
                        	// returned.
                        	propagateResults(r,current);
                        }
                        return r;
                    } catch (java.lang.Throwable x) {
                        System.err.println("Problems while executing " + onEvent +
                                "script: " + x.getMessage());
                        return null;
                    }
                } else {
                    System.err.println("The interpreter of the language " + language + " is not implemented in this version.");
                }
            } else {
                // Both messages are printed when both language and code are missing.
                if (language == null) {
                    System.err.println("The attribute " + onEvent + " doesn't contain any language in tag " + current.getNodeName());
                }
                if (code == null) {
                    System.err.println("The attribute " + onEvent + " doesn't contain any code in tag " + current.getNodeName());
                }
            }
        }
        return null;
    }

    /**
     * Updates current node with values of the result
     *
     * @param r result
     * @param n node
     */
    public static void propagateResults(Result r, Node n) {
    	// Each output variable is written in two forms: "var_" attributes and "variable" elements
    	// with name and value. An IllegalArgumentException from one form is ignored, so the other
    	// is still tried.
    	java.util.Set<Variable> outVars =  r.getOutputVars();
    	for (Variable v : outVars) 
    	{
    		// Write the same variable in the DOM tree.
    		Object val = v.getValue(); 
    		try {
    			DomFinding.domReplaceVarValue(n, "var_", "$", v.getName(), r.getInterpreter().getSerializer().serialize(val));
        	} catch (IllegalArgumentException e) {}
        	try {
        		DomFinding.domReplaceVarValue(n, "variable", "name", "value", "$", v.getName(), r.getInterpreter().getSerializer().serialize(val));
        	} catch (IllegalArgumentException e) {}  
    	}
    }
    
    /**
     * Returns the first variable with this name, deserialized with the Koala serializer, or null
     * when none matches.
     */
    public static Object getVariable (Node current, String name){
    	
        List<String[]> listVars = DomFinding.domFindVariables(current);
        Iterator iter = listVars.iterator();
        while (iter.hasNext()) {
            String[] element = (String[]) iter.next();

            if (element[0].equals(name))
            	return InterpretorFacadeKoala.getInstance().getSerializer().deserialize(element[1]);
        }
        return null;
    }
    
    /**
     * Translates lists and elements to mdr objects
     * @param in object to be translated
     * @return null if the process failed or the object in mdr world
     */
    public static Object alignToMdr(Object in) {
        // Collections are translated element by element; entries that translate to null are
        // dropped, so the result can be shorter than the input.
        if (in instanceof Collection) {
            Collection ret = new ArrayList(((Collection)in).size());
            Iterator iterator = ((Collection)in).iterator();
            while(iterator.hasNext()) {
                Object object = alignToMdr(iterator.next());
                if (object != null) {
                    ret.add(object);
                }
            }
            return ret;
        } else {
            if (in instanceof Node) {
                // The node is replaced by its "self" variable, which may be null.
                return getVariable((Node)in,"self");
            } else {
                if (in instanceof Number) {
                    return in;
                } else {
                    if (in instanceof Boolean) {
                        return in;
                    } else {
                        if (in instanceof String) {
                            return in;                        
                        } else {
                            // Any other type yields null.
                            return null;
                        }
                    }
                }
            }


        }
    }

    /**
     * Test the belonging of this object to the GraphicalElement class,
     * or to a collection whose all elements belong to GE
     * Used in updateGraphicalElement
     *
     * @param self the object to test
     * @return true if the object belongs to a group of GE, and false if not
     */
    public static boolean mdrIsInstanceofGraphicalElement(Object self) {
        // An empty collection yields true, since no element fails the test.
        if (self == null) {
            return false;
        } else if(self instanceof Collection) {
            Iterator iterator = ((Collection)self).iterator();
            while(iterator.hasNext()) {
                if(!mdrIsInstanceofGraphicalElement(iterator.next())) {
                    return false;
                }
            }
            return true;
        } else {
            if (!(self instanceof RefObject)) {
                return false;
            }
            // The test matches the name "GraphicalElement" among the supertypes of the object's
            // class.
            MofClass mc = (MofClass)((RefObject)self).refClass().refMetaObject();
            Iterator iterator = mc.allSupertypes().iterator();
            while(iterator.hasNext())
            {
                MofClass amc = (MofClass)iterator.next();
                if(amc.getName().equals("GraphicalElement"))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
