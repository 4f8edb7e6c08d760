/*
 * Orderable whose handled action type is ForwardAction; everything else is inherited from
 * Orderable.
 */
package test.interfaces;

import zenlalin.Component;

import test.actions.ForwardAction;

public class Forwardable extends Orderable
{
    public Forwardable(Component ownerComponent) {
        super(ownerComponent);
    }
    
    // from ActionInterface 
    //
    @Override
    public Class getAction() {
        return ForwardAction.class;
    }

}
