/*
 * Holds one optional Integer that the inherited VarPersistant machinery keeps as text in the DOM.
 * setValueString loads it from a string, clears filling and fires a change event flagged true with
 * no old value. set stores an int, calls updateNode, then fires an event flagged false with the
 * old and new values. While filling is set, get, set and getValueString throw instead of reading
 * or writing.
 */
package utils;

import org.w3c.dom.Element;

/**
 * This class write and read from an Integer from the DOM
 */
public class IntVarPersistant extends VarPersistant{    
    Integer value;

     public IntVarPersistant(Element relatedElement,
                                final String interfaceStr,
                                final String propertyName)  {
        super(relatedElement, interfaceStr,propertyName);
    }

    public String getValueString() {
        if(filling)
            {
                throw new RuntimeException("You are trying to get a value that will be changed with InvokeLater (IntVarPersistant.getValueString)");     
            }                
            // An unset value is written as "", the same string that setValueString treats as
            // empty.
            if (value!=null)
                return value.toString();
            else return "";

    }

    /**
     * Text equal to "" unsets the value without firing any event; other text goes through
     * Integer.parseInt, so "42" stores 42 and "4x" throws NumberFormatException.
     */
    public void setValueString(String str) {
        // case of empty value
        if (str.equalsIgnoreCase("")) {
            value=null;
        } else {
            Integer newInt = new Integer(Integer.parseInt(str));
            if (newInt==null)
                throw new RuntimeException("In IntVarPersistant, trying to parse a string value in the parameters, that doesn't represent a Integer !");
            else
            {
                value=newInt;
                filling = false;
                firePropertyChangeEvent(true,null,newInt);
            }
        }
    }

    public void set(int newValue) {
        if(filling)
        {
            throw new RuntimeException("You are trying to set a value that will be changed with InvokeLater (IntVarPersistant.set)");
        }
        // The previous value is kept so the event reports both, e.g. null then 5 on the first set.
        Integer oldI=value; 
        value= new Integer(newValue);
        super.updateNode();
        firePropertyChangeEvent(false,oldI,value);
    }

    public int get() {
        if(filling)
        {
            throw new RuntimeException("You are trying to get a value that will be changed with InvokeLater (IntVarPersistant.get)");
        }
        // Check isSet first: with no value stored there is no int to unbox.
        return value.intValue();
    }

    public boolean isSet() {
        if (value!=null)
            return true;
        return false;
    }
}
