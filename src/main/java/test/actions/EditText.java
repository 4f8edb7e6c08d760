/*
 * Tests whether a component supports text editing: a null component fails, and any other must
 * perform every listed action and answer every listed query.
 */
package test.actions;

import zenlalin.Component;

import test.queries.HitCharacter;

public class EditText {
	public static Class[] actionClasses=new Class[]{InsertCharacter.class, DeleteCharacter.class};
	public static Class[] queryClasses=new Class[]{HitCharacter.class};

	public static boolean canDoEdit(Component c) {
			if(c==null)
				return false;
			for(int i=0;i<actionClasses.length;i++) {
				if(!c.canDoAction(actionClasses[i]))
					return false;
			}
			for(int i=0;i<queryClasses.length;i++) {
				if(!c.canDoQuery(queryClasses[i]))
					return false;
			}
			return true;
		}

}
