/*
 * Orderable whose handled action type is ToFrontAction; everything else is inherited from
 * Orderable.
 */
package test.interfaces;

import zenlalin.Component;

import test.actions.ToFrontAction;

public class Frontable extends Orderable 
{

    public Frontable(Component ownerComponent) {
        super(ownerComponent);
    }

    
    // from ActionInterface 
    //
    @Override
    public Class getAction() {
        return ToFrontAction.class;
    }

        
}
