package zenlalin;

/**
* An abstract EBNF-type action whose string representation 
* would be: <action>::=<action-name> {<parameter>, }*;
* Contains an optional user data field.
*/
public interface Action
{
  /**
  * returns a String representation:
  * [0]: <code>this</code>'s name
  * [1...]: the parameters' string representations
  **/
  public String[] toStrings();
  
  /**
  * Returns a user data object of arbitrary type,
  * or <code>null</code> if none has been set.
  * @see #setData
  */
  public Object getData();
  
  /**
  * Sets an arbritary user data object.
  * @see #getData
  */
 public void setData(Object userData);
}
