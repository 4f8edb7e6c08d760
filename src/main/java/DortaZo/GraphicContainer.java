package DortaZo;

import actions.Position;
import actions.Stick;

import zenlalin.Component;
import zenlalin.svg.SVGComponent;

import ihm04.actions.Translate;

import interfaces.OriginGettable;
import interfaces.Stickable;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

import queries.GetOrigin;

import test.interfaces.Hiligthtable;
import test.interfaces.Locatable;
import test.interfaces.Selectable;
import test.queries.Location;

import utils.InstanceManager;
import utils.IntVarPersistant;
import utils.ListCVarPersistant;
import utils.ParameterChecker;

/*
 * Le conteneur graphic :
 * 
 * 1> réagit à des modifications de nombre d'enfant,
 * 
 * 2> réagit apres des modifications d'enfant ( place, retaille.. )
 * 
 */


public class GraphicContainer extends SVGComponent {
	
	/**
	 * Codes stored in the persisted shape value. drawGraphics throws on any other value.
	 */
	public final static int RECTANGLE=0;
	public final static int CIRCLE=1;
	
	
	//l'element qui sera utilisé comme modèle pour instancier chaque nouveau graphic
	protected Element graphicComponentModel=null;

	
	/*
	 * (	components ( d'0 à Nb.. ) )
	 */
	protected ListCVarPersistant components = new ListCVarPersistant(getWrappedElement(),"GraphicContainer","components");
	
	protected IntVarPersistant shape = new IntVarPersistant(getWrappedElement(),"GraphicContainer","shape");
	
	protected Point2D.Double center=null;
	
	//dans le cas du handling automatique du container, c'est le rectangle serré autour
	//d'un élement (le premier) qui nous interesse.. on calcule une seule fois
	protected double boundingParameter = -1;
	
	protected double circleRadius;
	
	//décalage entre l'origine du container et le centre de sa forme
	protected Point2D.Double shapeOffset = new Point2D.Double();
	

	
	
	public GraphicContainer(Element wrappedElement) {
		super(wrappedElement);

	
		
		new Locatable(this);
		new Selectable(this);
		new Hiligthtable(this);
		new OriginGettable(this);
		new Stickable(this);

		// Bad parameters are only logged, so the container can exist without a model. addGraphic
		// then depends on graphicComponentModel.
		if (!getParameter()) {
			System.err.println("Error when loading GraphicContainer Component !");
		}
		
	}
	
	
	/*
	 * On initialise notre model et les dimensions...		
	 */
	private boolean getParameter(){
		InstanceManager im = new InstanceManager();
		
		Element node = this.getWrappedElement();

		String[] liste = {"rect","circle"};
		
		ParameterChecker pc = new ParameterChecker(node, "GraphicContainer");
		
		String type = pc.checkElementType(liste);
		if (type==null) return false;
		
		String id = pc.getStringAttr("graphic");
		if (id==null) return false;
		
		
		
		/*
		 * En fonction de la forme, on calcule le décalage du centre
		 */
		if (type.equalsIgnoreCase("circle")){
			// For a circle the shape centre is (cx, cy).
			circleRadius = Double.parseDouble(pc.getStringAttr("r"));
			shapeOffset=new Point2D.Double(Double.parseDouble(pc.getStringAttr("cx")), Double.parseDouble(pc.getStringAttr("cy")));  
			shape.set(CIRCLE);
		}
		else if (type.equalsIgnoreCase("rect")){
			// For a rect the shape centre is the middle: x=10 and width=40 give 30.
			shapeOffset = new Point2D.Double( 
								Double.parseDouble( pc.getStringAttr("x")) + Double.parseDouble( pc.getStringAttr("width"))/2,
								Double.parseDouble( pc.getStringAttr("y")) + Double.parseDouble( pc.getStringAttr("height"))/2
											);
			
			shape.set(RECTANGLE);
		}
		else {
			throw new RuntimeException("atention ca n'est pas un cercle, l'aquisition du centre pour le rectangle n'as pas encore été implémentée !");
		}
		
		
		// Computed before the model lookup, so center is set even when this method returns false.
		getCenter();
		
		
		
		
		graphicComponentModel = (Element)(im.getNodeById(id));
		
		if (graphicComponentModel==null) return false;
		
		
		return true;
	}


	/*
	 * calcule le centre a partir de la position du Component et du décalage de la forme
	 */
	private void getCenter(){
		
		Point2D.Double pt = getPos(this);
		
		// Container origin plus shape offset: an origin of (100,50) and an offset of (30,20) give
		// (130,70).
		center = new Point2D.Double(pt.getX() + shapeOffset.getX(), pt.getY() + shapeOffset.getY());
		
	}
	
	
	
	
	private Point2D.Double getPos(Component c){
		if (!c.canDoQuery(GetOrigin.class)) {
			System.err.println(c.toString()+"must be originGettable !");
			throw new RuntimeException("error in get pos");
		}
			
		GetOrigin origin = new GetOrigin();
		c.getQueryInterface(GetOrigin.class).doQuery(origin);
		
		return new Point2D.Double(origin.getX(), origin.getY());

	}
		
		
		
		
	private void setPos(Component c,double x, double y){
		if( !c.canDoAction(Position.class) ){
			System.err.println(c.toString()+" must be positionable !");
			throw new RuntimeException("error in setPos");
		}
			

		Position position = new Position(x,y);
		
		c.getActionInterface(Position.class).doAction(position);
	}

	
	private void getBounding(){
		Location loc = new Location();
		((Component)components.get(0)).getQueryInterface(Location.class).doQuery(loc);
		// The larger side serves as both the slot width and the ring spacing.
		boundingParameter = Math.max(loc.getWidth(),loc.getHeight());
	}
	
	/*
	 * place les items les uns a coté des autres selon X, centrés sur le centre du container
	 */
	protected void drawRectangleGraphics(){
		int size = components.size();
		

		getCenter();
		
		// Row centred on center.x. With 3 items, a bounding of 20 and a centre x of 100, the
		// positions are 70, 90 and 110.
		double begin = center.getX()-size*boundingParameter/2;
		for (int i = 0; i < size; i++) {
			setPos( (Component)components.get(i), begin, center.getY() );
			
			begin+=boundingParameter;
		}
	}

	
	/**
	 * The first item goes at the centre. The others fill rings whose radius grows by 1.1×bounding,
	 * spaced by an arc length of 1.1×bounding. The first ring uses 1 radian steps and holds 6
	 * items; the second uses 0.5 radian steps and holds 12.
	 */
	protected void drawCircleGraphics(){
		if (components.size() == 0){
			return;
		}
		
		new ParameterChecker(graphicComponentModel,"model");
		
		
		
		double orbitRadius = boundingParameter*1.1; 
		getCenter();
		
		int n = 0;
		
		if (components.size()==0) return;
		
		//le premier est au milieu...
		setPos(((ContainedGraphic)components.get(0)),center.getX(),center.getY());
		
		if (components.size() <= 1) return;
		
		for (int i = 1; i < components.size(); i++) {
			
			double alpha = (n*boundingParameter*1.1)/orbitRadius;
			
			///si faut changer d'orbite
			if (alpha + (boundingParameter*1.1)/orbitRadius > Math.PI*2) {
				n=0;
				alpha=0;
				orbitRadius+=boundingParameter*1.1;
				System.out.println("changing orbit");
			}
			
			// sin for x and cos for y put angle 0 directly below the centre in SVG's downward y
			// axis.
			double x = center.getX() + orbitRadius*Math.sin(alpha);
			double y = center.getY() + orbitRadius*Math.cos(alpha);
			
			setPos( ((ContainedGraphic)components.get(i)),x,y );
			
			n++;
		}
		
		
		
		///////////recentrage : le barycentre des items est ramené sur le centre///////////////////

		double sx = 0;
		double sy = 0;
		
		int size = components.size();
		getCenter();

		for (int i = 0; i < size; i++) {
			ContainedGraphic cg = (ContainedGraphic)components.get(i);
			
			Point2D.Double pt = getPos(cg);
			sx+=pt.getX();
			sy+=pt.getY();
		}
		
		sx/=size;
		sy/=size;
		
		
		Translate trans = new Translate(center.getX()-sx,center.getY()-sy);
		for (int i = 0; i < size; i++) {
			ContainedGraphic cg = (ContainedGraphic)components.get(i);
			
			cg.getActionInterface(Translate.class).doAction(trans);
		}
	}
	
	
	

	/*
	 * s'utilise par l'auteur pour changer le nombre d'objects contenu dans le container..
	 */
	public void setGraphicNumber(int nb){
		// addGraphic redraws after each add. removeGraphic does not redraw, so the final
		// drawGraphics lays out the result.
		if (nb>components.size()){
			//il en manque
			while( nb > components.size() ){
				int size = components.size();
				addGraphic();
				// addGraphic adds nothing without a ContainedGraphic model, so the loop stops there.
				if (components.size() == size) break;
			}
		}
		else if (nb<components.size()){
			//il y en a trop
			while(nb<components.size()){
				removeGraphic();
			}
		}
		
		drawGraphics();
	}
	
	public int getGraphicNumber(){
		return components.size();
	}
	
	
	
	public void addGraphic(){
		InstanceManager im = new InstanceManager();
		Component c;
		
		c = graphicComponentModel == null ? null : im.instanciateFromNode(graphicComponentModel);

		if (!(c instanceof ContainedGraphic)) {
			System.err.println("The graphic pointed by the 'GraphicContainer' must be a 'ContainedGraphic' type");
			return;
		}

		// components and the sticker list are kept in step. removeGraphic removes from both.
		components.add(c);
		
		//on l'attache à nous au passage
		((Stickable)this.getActionInterface(Stick.class)).addSticker(c);
		
		
		if (boundingParameter==-1) getBounding();
		
		
		drawGraphics();
	}
	

	public void drawGraphics(){
		switch (shape.get()) {
			case RECTANGLE:
				drawRectangleGraphics();
				break;
			case CIRCLE:
				drawCircleGraphics();
				break;
			default:
				throw new RuntimeException("bad initialization of the GraphicContainer : the shape is unknown");
		}
	}
	
	
	
	public void removeGraphic(){
		
		if (components.size() == 0) {
			System.err.println("You try to remove components but there isn't any !");
			return;
		}
		
		InstanceManager im = new InstanceManager();
		
		// The most recently added item is the one removed.
		ContainedGraphic c = (ContainedGraphic)(components.get(components.size()-1));
		
		im.removeFromNode(c.getWrappedElement());
		components.remove(c);
		
		((Stickable)this.getActionInterface(Stick.class)).removeSticker(c);
	}
	
	
}
