/*
 * Pointer tool interactor on the SVG canvas. Its constructor hands itself to the interaction
 * objects and keeps its own element last among the root's children. A single right click rebuilds
 * a popup menu from the action and query interfaces of the component selected in SelectionManager.
 * Choosing an item builds that action or query through its no-argument constructor and runs it;
 * for a query, the getter results are shown in a dialog. Any other single click closes the popup.
 */
package garteNex;

import zenlalin.Action;
import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.Query;
import zenlalin.QueryInterface;
import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGScene;

import interactions.Attacher;
import interactions.CaretManager;
import interactions.Deleter;
import interactions.Executer;
import interactions.Loader;
import interactions.Printer;
import interactions.Saver;
import interactions.Selector;
import interactions.Slider;
import interactions.Tester;
import interactions.Translater;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.svg.SVGSVGElement;

import test.selection.SelectionManager;
import test.templates.DefaultSVGTemplateProperties;
import test.templates.SVGTemplateProperties;
import test.templates.SVGTemplatePropertyException;
import test.templates.test.RectTemplate;

import utils.AWK;

public class Pointer extends SVGCleanToolInteractor {
    public Pointer(Element selectionArea) {
        super(selectionArea);
        // Each interaction object is handed this pointer; the references are not kept here.
        new Tester(this);
        new Slider(this);
        new Executer(this);
        new CaretManager(this);
        new Selector(this);
        new Translater(this);
        new Attacher(this);
        new Saver(this);
        new Loader(this);
        new Printer(this);
        new Deleter(this);

        // Après chaque insertion dans le document, remet l'élément du pointeur en dernier fils de son parent
        SVGSVGElement root = SVGScene.getInstance().getCanvas().getSVGDocument().getRootElement();
        // Mutation events bubble, so this root listener sees insertions anywhere. Since
        // currentTarget is always the root, the move happens only while the pointer element's
        // parent is the root, where being last draws it above shapes added later.
        root.addEventListener("DOMNodeInserted", new EventListener() {
            // Guards against re-entry: appendChild below fires DOMNodeInserted itself, which would
            // call this handler again.
            protected volatile boolean appending = false;
            public void handleEvent(Event evt) {
                if (appending)
                    return;
                appending = true;
                if (evt.getCurrentTarget() == Pointer.this.getWrappedElement().getParentNode())
                    ((Node) evt.getCurrentTarget()).appendChild(Pointer.this.getWrappedElement());
                appending = false;
            }
        }, false);
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);

        // A multi-click does nothing for any button.
        if (e.getClickCount() > 1) {
            switch (
                    e.getButton()) {
                case MouseEvent.BUTTON1:
                    break;
                default:
                    break;
            }
        } else {
            switch (
                    e.getButton()) {
                case MouseEvent.BUTTON3:
                    // Hide first so the old menu is taken off the canvas before it is rebuilt for
                    // the current selection and added again.
                    hidePopup();
                    showPopup(e.getX(), e.getY());

                    break;
                default:
                    // Any other single click closes the menu.
                    hidePopup();
                    break;
            }
        }
    }

    /**
     * One menu object, cleared and refilled by each showPopup.
     */
    private final JPopupMenu popup = new JPopupMenu("Popup");

    private void showPopup(int x, int y) {
        final Component selected = SelectionManager.INSTANCE.getSelectedComponent();
        // Cleared even with nothing selected, so stale items from a previous selection never show.
        popup.removeAll();
        if (selected != null) {
            System.out.println("show popup:");
            final ActionInterface[] ais = selected.getActionInterfaces();
            if (ais != null && ais.length > 0) {
                for (int i = 0; i < ais.length; i++) {
                    final ActionInterface itf = ais[i];
                    // The label comes from the action class name through AWK.lastFieldOf with "."
                    // as separator.
                    final String actionName = AWK.lastFieldOf(itf.getAction().getName(), ".");
                    System.out.println("    "+actionName);
                    try {
                        // Only a probe: a class without a public no-argument constructor throws
                        // NoSuchMethodException, which skips its item, since newInstance in the
                        // listener needs that constructor.
                        itf.getAction().getConstructor();
                        final JMenuItem item = new JMenuItem(actionName);
                        popup.add(item);
                        item.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                try {
                                    // A fresh action per click, run between beginInteraction and
                                    // endInteraction; the finally block closes the menu even when
                                    // instantiation fails.
                                    Action action = (Action)itf.getAction().newInstance();
                                    itf.beginInteraction();
                                    itf.doAction(action);
                                    itf.endInteraction();
                                } catch (InstantiationException e1) {
                                    e1.printStackTrace();
                                } catch (IllegalAccessException e1) {
                                    e1.printStackTrace();
                                } finally {
                                    hidePopup();
                                }

                            }
                        });
                    } catch (NoSuchMethodException e) { /* l'action n'a pas de constructeur sans argument */ }

                }
            }

            final QueryInterface[] qis = selected.getQueryInterfaces();
            if (qis != null && qis.length > 0) {
                for (int i = 0; i < qis.length; i++) {
                    final QueryInterface itf = qis[i];
                    final String queryName = AWK.lastFieldOf(itf.getQuery().getName(), ".");
                    System.out.println("    "+queryName);
                    try {
                        // Same probe as for actions.
                        itf.getQuery().getConstructor();
                        final JMenuItem item = new JMenuItem(queryName);
                        popup.add(item);
                        item.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                try {
                                    Query query = (Query)itf.getQuery().newInstance();
                                    itf.doQuery(query);
                                    StringBuffer sb = new StringBuffer();
                                    // After the query has run, each public getter without
                                    // parameters is invoked reflectively and listed as "Name =
                                    // value"; a getter getArea returning 12.0 gives the line "Area
                                    // = 12.0".
                                    Method[] ms = itf.getQuery().getMethods();
                                    boolean gotProperty = false;
                                    for (int i = 0; i < ms.length; i++) {
                                        String msName = ms[i].getName();
                                        // getClass, getScope and getQuery are left out of the
                                        // listing.
                                        List unacceptedNames = Arrays.asList(new String[]{ "getScope",  "getClass",  "getQuery" });
                                        if (ms[i].getParameterTypes().length == 0 &&
                                            msName.startsWith("get") && !unacceptedNames.contains(msName))
                                            try {
                                                Object res = ms[i].invoke(query);
                                                sb.append(msName.substring(3));
                                                sb.append(" = ");
                                                sb.append(String.valueOf(res));
                                                sb.append(System.getProperty("line.separator"));
                                                gotProperty = true;
                                            } catch (IllegalArgumentException e1) {
                                                e1.printStackTrace();
                                            } catch (InvocationTargetException e1) {
                                                e1.printStackTrace();
                                            }
                                    }
                                    // A getter that throws is printed and skipped; the dialog
                                    // opens only if at least one getter succeeded.
                                    if (gotProperty)
                                        JOptionPane.showMessageDialog(SVGScene.getInstance().getCanvas(), sb.toString(), queryName, JOptionPane.INFORMATION_MESSAGE);

                                } catch (InstantiationException e1) {
                                    e1.printStackTrace();
                                } catch (IllegalAccessException e1) {
                                    e1.printStackTrace();
                                } finally {
                                    hidePopup();
                                }
                            }
                        });
                    } catch (NoSuchMethodException e) { /* la requête n'a pas de constructeur sans argument */ }
                }

            }
        }
        // Shown only when at least one item was added, so no selection or no constructible types
        // means no menu.
        if (popup.getComponentCount() > 0) {
            SVGScene.getInstance().getCanvas().add(popup);

            Point cl = SVGScene.getInstance().getCanvas().getLocationOnScreen();
            // Mouse coordinates are canvas-relative; adding the canvas screen origin gives screen
            // coordinates. For example, a click at (10,20) on a canvas at (100,200) places the
            // menu at (110,220).
            popup.setLocation(x + cl.x, y + cl.y);
            popup.setVisible(true);
        }
    }

    private void hidePopup() {
        System.out.println("hide popup");
        popup.setVisible(false);
        SVGScene.getInstance()
            .getCanvas()
            .remove(popup);

    }

    /**
     * Seeded from the clock, so random sizes and colours differ between runs.
     */
    private transient Random rg = new Random(new Date().getTime());

    /**
     * Builds a RectTemplate rectangle at (x, y) in the root, with a random width and height from 0
     * to 499 and a random colour whose RGBA channels each run from 0 to 255. A rejected property
     * set is printed, not rethrown.
     */
    private void addBasicShape(int x, int y) {
        System.out.println("element addition attempt");
        SVGTemplateProperties props = new DefaultSVGTemplateProperties();
        props.set("x", new Integer(x));
        props.set("y", new Integer(y));
        props.set("width", new Integer(rg.nextInt(500)));
        props.set("height", new Integer(rg.nextInt(500)));
        props.set("color", new Color[] {new Color(rg.nextInt(256), rg.nextInt(256), rg.nextInt(256), rg.nextInt(256))});
        SVGSVGElement root = SVGScene.getInstance().getCanvas().getSVGDocument().getRootElement();
        try {
            new RectTemplate().createElement(root, props);
        } catch (SVGTemplatePropertyException e1) {
            e1.printStackTrace();
        }
    }
}
