/*
 * Answers Location queries on SVGLocatable elements by showing a two-line message dialog and then
 * a confirm dialog; the query is left unfilled and the confirm choice is discarded.
 */
package test.interfaces;

import zenlalin.Component;
import zenlalin.Query;
import zenlalin.svg.SVGQueryInterface;

import javax.swing.JOptionPane;

import org.w3c.dom.svg.SVGLocatable;

import test.queries.Location;

public class Testable extends SVGQueryInterface {
    public Testable(Component ownerComponent) {
        super(ownerComponent);
    }

    public Class getQuery() {
        return Location.class;
    }

    public Class[] getScope() {
        return new Class[]{SVGLocatable.class};
    }

    public synchronized void doQuery(Query query) {
        String message="Line1\nLine2";
        JOptionPane.showMessageDialog(null,message);
        JOptionPane.showConfirmDialog(null,message);
    }
}
