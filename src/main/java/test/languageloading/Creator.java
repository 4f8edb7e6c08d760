/*
 * Places a new template instance where the user clicks. While armed through setActive(true), the
 * next click clears the selection, builds a TemplateInstance at the click point, selects its
 * components and disarms the creator. Other mouse events are consumed while it is armed.
 */
package test.languageloading;

import zenlalin.Component;
import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;

import java.awt.event.MouseEvent;

import test.GUI.GUI;
import test.selection.SelectionManager;
import test.templates.SVGFileTemplate;

/**
 *
 * Listener associated to a template, for the clic ops on a template.
 */
public class Creator extends SVGInteraction {
    protected final SVGFileTemplate template;
    protected boolean isActive=false;
    public Creator(SVGCleanToolInteractor interactor,SVGFileTemplate template) {
        super(interactor);
        // Re-inserting at index 0 puts this interaction ahead of the others in the interactor's
        // list.
        getInteractor().getInteractions().remove(this);
        getInteractor().getInteractions().add(0,this);
        this.template = template;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (isActive())
        {
            try {
                SelectionManager.INSTANCE.setSelectedComponent(null);
                TemplateInstance ti=new TemplateInstance(GUI.INSTANCE.getLanguage(),template,e.getX(),e.getY());
                // When the instance creates no components, the selection stays empty.
                if (ti.getComponents().size()>0)
                {
                    SelectionManager.INSTANCE.setSelectedComponents(ti.getComponents().toArray(new Component[ti.getComponents().size()]));
                }
            } finally {
                // This runs in finally, so the click is consumed and the creator disarmed even
                // when building the instance throws.
                e.consume();
                setActive(false);
            }
        }
    }
    
    /**
     * Marks the event consumed only while armed; when unarmed, events pass untouched.
     */
    protected void consumeIfActive(MouseEvent e){
        if (isActive()) e.consume();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        consumeIfActive(e);
    }
    @Override
    public void mouseEntered(MouseEvent e) {
        consumeIfActive(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        consumeIfActive(e);
    }
    @Override
    public void mouseMoved(MouseEvent e) {
        consumeIfActive(e);
    }


    @Override public void mousePressed(MouseEvent e) {
        consumeIfActive(e);
    }
    @Override public void mouseReleased(MouseEvent e) {
        consumeIfActive(e);
    }

}
