package utils;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * The <code>SelfContainer</code> class is only a way to retain the link between an ID and an Object.
 * The fact of having this relation is needed for Strong types, because serialized variables are given as ID. Some B<nodeName> do not create new objects ; they only get information from the object named in the id.
 * The singleton pattern is applied in order to guarantee that the data is certainly shared between the different parts of the engine.
 * 
 */
public class SelfContainer {

	/**
	 * The <code>TreeMap</code> containing ID => object links
	 */
	private TreeMap<String, Object> selfTable = new TreeMap<String, Object>();

	/**
	 * The table with Object => string links
	 */
	private HashMap<Object, String> invertedTable = new HashMap<Object, String>();

	/**
	 * The <code>SelfContainer</code> which is used by the application
	 */
	private static SelfContainer sc;

	/**
	 * @return the current instance of <code>SelfContainer</code>, or creates the first time.
	 */
	public static SelfContainer getInstance() {
		// Created on the first call and shared afterwards.
		if (sc == null) sc = new SelfContainer();
		return sc;
	}

	//private constructor, for singleton pattern
	private SelfContainer() {}

	/**
	 * Returns the object corresponding to the given id.
	 * If the id was not registered, the method returns null
	 * @param id the id of the object we want to reference with the serialized id
	 * @return the object corresponding to the given id.
	 */
	public Object getSelfByID(String id) {
		return selfTable.get(id);
	}

	/**
	 * Binds an object with a id.
	 * If another object is already associated to this id, the object is replaced.
	 */
	public void insertSelf(String id, Object ob) {
		// Re-binding an id replaces only the id entry; the previous object still maps to this id
		// in invertedTable.
		selfTable.put(id, ob);
		invertedTable.put(ob, id);
	}

	/**
	 * Removes the relation with the id. If there is no such relation, nothing is done.
	 * @param id
	 */
	public void remove(String id) {
		// The object is looked up first because invertedTable is keyed by object, not by id.
		Object o = getSelfByID(id);
		if (o != null) {
			selfTable.remove(id);
			invertedTable.remove(o);
		}
	}

	/**
	 * Clear the whole <code>SelfContainer</code> associations.
	 */
	public void clear() {
		selfTable.clear();
		invertedTable.clear();
	}

	/**
	 * Returns the number of registered ID and objects.
	 * @return the number of registered ids
	 */
	public int size() {
		return selfTable.size();
	}

	/**
	 * Returns <code>true</code> if the id is binded to an object in the <code>SelfContainer</code>
	 * @param id
	 * @return <code>true</code> if the id is registered
	 */
	public boolean containsId(String id) {
		return selfTable.containsKey(id);
	}

	/**
	 * Returns <code>true</code> if the object is binded to an id.
	 * @param ob
	 * @return <code>true</code> if the object is registered
	 */
	public boolean containsObject(Object ob){
		return invertedTable.containsKey(ob);	}

	/**
	 * Gives the key (id) from the object, for direct object access.
	 * @param o
	 * @return the id bound to the object
	 */
	public String getKey(Object o) {
		return invertedTable.get(o);
	}

	public TreeMap<String, Object> getTable() {
		// Returns the live map, not a copy. Changes made through it bypass invertedTable.
		return selfTable;
	}
}
