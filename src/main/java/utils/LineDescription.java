package utils;

import DortaZo.LineHandle;

import zenlalin.Component;
import zenlalin.svg.SVGScene;

import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.svg.SVGSVGElement;

import templates.PathTemplate;

import test.templates.DefaultSVGTemplateProperties;
import test.templates.SVGTemplateProperties;
import test.templates.SVGTemplatePropertyException;

/**
 *   Describes a line (path, color and width) and creates the corresponding
 *   svg component through a PathTemplate.
 */
public class LineDescription {

    // SubLine is the element of the d attribute in path element of svg
    protected LinkedList path = new LinkedList();
    // the color of the link
    protected String color = null;
    // the width of the link
    protected double width = -1 ;

    /**
     * Fields keep their unset markers (null color, width -1), so isValid rejects the description
     * until both are set.
     */
    public LineDescription() {
        //nothing to be done
    }

    public LineDescription(String color, double width) {
        this.color = color;
        this.width = width;
    }

    // Test that the path, the color and the width are set
    public boolean isValid() {
        // path starts as an empty list, so an empty path passes this check; only setPath(null)
        // fails it.
        if(path==null) {
            System.err.println("You have to set the PointsDescription (path)");
            return false;
        } else if (color==null) {
            System.err.println("You must set the color of the link !");
            return false;
        } else if (width==-1) {
            System.err.println("You must set the width of the link !");
            return false;
        }
        return true;
        
    }

    /**
     * Add a point at the end of the path
     * @param pt the point to add
     * @param hn the handle of the point, or null if there is none
     * @param lineHandle the LineHandle of the point, or null
     * @return the index of the added point
     */
    public int addPoint(Point2D pt,Point2D hn, LineHandle lineHandle) {
	SubLine newSub = new SubLine(pt,hn,lineHandle);
	path.add(newSub);
	// calculates the index of the added sub line
	int index = path.indexOf(newSub);
	// The LineHandle is given the index of its entry in path.
	if(lineHandle!=null)
	    lineHandle.setHIndex(index);
	return index;
    }
    
    /**
     * Builds the SVG d attribute: the first point as M, later points as L without a handle and S
     * with one, all truncated to int. Example: (10.7,20) then (30,40) gives "M10, 20 L30, 40 ";
     * with handle (5,5) on the second it gives "M10, 20 S5, 5 30, 40 ". An empty path gives "".
     */
    public String getPathString() {
        String result= new String();
        if (path.isEmpty())
            return result;
        Iterator it = path.iterator();
        Point2D handle=null;
        // The handle of the first point is never written; it always becomes the move-to.
        Point2D point = ((SubLine)it.next()).getPoint();
        result=result.concat("M"+new Integer((int)point.getX()).toString()+", "+new Integer((int)point.getY()).toString()+" ");
        while(it.hasNext()){
		        SubLine currentSubLine = (SubLine)it.next();
            handle=currentSubLine.getHandle();
            point=currentSubLine.getPoint();
            if (handle==null) {
                // no handle defined => draw a line
                result=result.concat("L"+new Integer((int)point.getX()).toString()+", "+new Integer((int)point.getY()).toString()+" ");
            } else {
                // handle defined => draw a smooth bezier curve: s for
                // relative, S for absolute
                result=result.concat("S"+new Integer((int)handle.getX()).toString()+", "+new Integer((int)handle.getY()).toString()
                    + " "+new Integer((int)point.getX()).toString()+", "+new Integer((int)point.getY()).toString()+" ");
            }

        }
        return result;
    }

    private boolean isNumber(String dStr) {
        try {
             Double.parseDouble(dStr);
           }
            catch (NumberFormatException nfe) {
                return false;
           }
        return true;
    }

    private boolean getM(LinkedList valuesList, int i) {
        if(!((String)valuesList.get(i)).equalsIgnoreCase("M")) {
            System.err.println("setPathString (lineDescription) : M command axpected in the path");
            return false;
        } else if(!((String)valuesList.get(i)).equalsIgnoreCase("d")) {
            System.err.println("setPathString (lineDescription) : M command axpected in the path");
             return false;
        } else
            return true;
    }

    public void setPathString(String d) {
        // newList will be the path finally
        LinkedList newList = new LinkedList();
        // further we request numbers separated by spaces - consequently
        d = AWK.replace(d,",", " ");
        PathStringParser parser = new PathStringParser(new StringTokenizer(d," "));

        char prefix=parser.currentBeginWith();

        // A token that starts with a digit repeats the previous command, so several coordinate
        // groups can follow one letter.
        while (parser.hasMoreTokens()) {
            // we allow the omission of command following a comand if they are
            // excpected to not change (for example Ll 2,4 1,5)
            if (!Character.isDigit(parser.currentBeginWith()))
                prefix=parser.currentBeginWith();

            // Only M, m, L, l, S and s are accepted; lower and upper case are stored the same way,
            // L is stored like M as a point without handle, and any other command throws.
            switch (prefix) {
                case ('M') :
                case ('m') :
                case ('L') :
                case ('l') :
                    Vector list = parser.getSeveralNumbers(2);
                    newList.add(new SubLine(new Point2D.Double( (((Double)list.get(0)).doubleValue()),(((Double)list.get(1)).doubleValue())),null,null));
                    break;
                case ('S') :
                case ('s') :
                    // S takes four numbers: the first pair is the handle, the second the end
                    // point. "S5 5 30 40" stores point (30,40) with handle (5,5).
                    Vector list2 = parser.getSeveralNumbers(4);
                    newList.add(new SubLine(new Point2D.Double(((Double)list2.get(2)).doubleValue(),((Double)list2.get(3)).doubleValue()),
                        new Point2D.Double(((Double)list2.get(0)).doubleValue(),((Double)list2.get(1)).doubleValue()),null));
                    break;
                default : throw new RuntimeException("error in format given to points in path element (d attribute)");
            }
        }
        // The path is replaced only once the whole string has parsed, so a format error leaves the
        // previous path in place.
        this.path = newList;
    }

    // replaces the point at the given index
    public void setPoint(int index,Point2D pt) {
        // Only the upper bound is checked; an index that is too large is logged and ignored.
        if(index>=path.size()) {
            System.err.println("You want to modify a point whose index is out of range !");
            return;
        }
        SubLine sl= (SubLine)path.get(index);
        sl.setPoint(pt);
    }

    public Component createLine() {

        // Returns null when color, width or path is missing.
        if(!isValid())
            return null;

        SVGTemplateProperties p = new DefaultSVGTemplateProperties();
        p.set("d", getPathString());
        p.set("fill", "none");
        p.set("stroke-width", new Double(width));
        p.set("stroke", color);
        SVGSVGElement root = SVGScene.getInstance().getCanvas().getSVGDocument().getRootElement();

        Component line=null;
        try {
			PathTemplate t = new PathTemplate();
			// The template is given the component class to build for the path element.
			t.setClasse("DortaZo.CurvedLine");
	        line= t.createElement(root, p)[0];
		} catch (SVGTemplatePropertyException e) {
			e.printStackTrace();
			throw new RuntimeException("Problem creating the path of a line", e);
		}
        root.appendChild(line.getWrappedElement());
        System.out.println("New element created  "+line);
        return line;
}

    // replaces the handle at the given index
    public void setHandle(int index, Point2D hn) {
        if(index>=path.size()) {
            System.err.println("You want to modify a point whose index is out of range !");
            return;
        }
        SubLine sl= (SubLine)path.get(index);
        sl.setHandle(hn);
    }
    public Point2D getPoint(int index) {
        if(index>=path.size()) {
            System.err.println("You want to modify a point whose index is out of range !");
            return null;
        }
        SubLine sl= (SubLine)path.get(index);
        return sl.getPoint();
    }
        public Point2D getHandle(int index) {
        if(index>=path.size()) {
            System.err.println("You want to modify a point whose index is out of range !");
            return null;
        }
        SubLine sl= (SubLine)path.get(index);
        return sl.getHandle();
    }

    public LineHandle getLineHandle(int index) {
        if(index>=path.size()) {
            System.err.println("You want to modify a point whose index is out of range !");
            return null;
        }
        SubLine sl= (SubLine)path.get(index);
        return sl.getLineHandle();
    }

    public void setLineHandle(int index,LineHandle lh) {
        if(index>=path.size()) {
            System.err.println("You want to modify a point whose index is out of range !");
            return;
        }
       // The handle's index is set even when the warning below is printed; the warning does not
       // stop the assignment.
       lh.setHIndex(index);
        if (getHandle(index)==null) {
            System.err.println("warning, you are defining an LineHandle at index '"+new Integer(index).toString()+"', but there is no curve defined here (no handle)!");
        }
        SubLine sl= (SubLine)path.get(index);
        sl.setLineHandle(lh);
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns the live list; changing it changes this description.
     */
    public LinkedList getPath() {
        return path;
    }


    public void setPath(LinkedList pathList) {
        this.path=pathList;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
