package DortaZo;

import actions.BorderSlide;
import actions.Stick;

import zenlalin.svg.SVGComponent;
import zenlalin.svg.SVGScene;

import interfaces.ArrowBorderSlidable;
import interfaces.BorderFindable;
import interfaces.LinePullable;
import interfaces.Stickable;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import queries.GetBorder;

import test.interfaces.Hiligthtable;
import test.interfaces.Selectable;

import utils.AWK;
import utils.InstanceManager;
import utils.ListCVarPersistant;
import utils.ParameterChecker;

/**
 * Anchor that links start from. The constructor throws if the component cannot do Stick or answer
 * GetBorder.
 */
public class AnchorPoint extends SVGComponent{
	
	/*
	 * liens créés depuis cet AnchorPoint
	 */
	ListCVarPersistant links = new ListCVarPersistant(getWrappedElement(),"AnchorPoint","links");
	
	protected Node linkNode=null;
	
	
	
	public AnchorPoint(Element wrappedElement){
		super(wrappedElement);
		
		new Hiligthtable(this);
		new Selectable(this);
		new BorderFindable(this);
		new LinePullable(this);
		new Stickable(this);
		
		
		// Must run after the interfaces above are registered, since it throws when Stick or
		// GetBorder is missing.
		checkInterfaces();
		
		getParameters();
		
	}
	
	
	
	
	/*
	 *	parametres recherches pour la creation de cette classe :
	 *  
	 *  ( attribut dans la balise AnchorPoint )
	 *  linkType => ID du lien dans le modèle sur lequel s'attacher,
	 *  
	 */
	private void getParameters(){
		Element node = this.getWrappedElement();
		
		ParameterChecker pc = new ParameterChecker(node, "AnchorPoint");
		
		String linkType = pc.getStringAttr("linkType");
		// Without linkType, linkNode stays null and attachTo refuses to attach.
		if (linkType==null) return;

		
		
		linkNode = SVGScene.getInstance().getCanvas().getSVGDocument().getElementById(AWK.replace(linkType,"#","") );
		if (linkNode == null ){
			System.err.println("Unable to find the specified link ID : \""+linkType+"\"");
			return;
		}
		
		
	}
	
	
	
	
	
	
	
	
	private void checkInterfaces(){
		/*
		 *  doit être "stickable" pour etre accroché à un noeud ou un lien
		 *  
		 */
		if ( !this.canDoAction(Stick.class)) throw new RuntimeException("An anchorPoint must be stickable");
		
		/*
		 *  doit être "BorderFindable" pour qu'on puisse calculer les coordonnées du point d'ancrage pour
		 *  créer ensuite une LineHandle
		 */
		if ( !this.canDoQuery(GetBorder.class)) throw new RuntimeException("An anchorPoint must be BorderFindable");
		
		
		
	}
	
	
	/*
	 * methode appelée quand l'AP est utilisé comme l'ancre permettant de creer une liaison
	 */
	public void attachTo(AnchorPoint anchor){
		
		if (linkNode==null)
		{
			System.err.println("cannot attach because the 'linkType' attribute in the AnchorPoint description doesn't point on a valid node ! check the ID name !");
			return;
		}
		
		//on récupère une instance du Link attaché
		InstanceManager im = new InstanceManager();
		// linkNode must describe a Link, or this cast fails.
		Link link = (Link)im.instanciateFromNode(linkNode);
		
		//on vérifie que ses fleches sont bien accroché a des "bords" :
		ArrowBorderSlidable borderSlidableStart =(ArrowBorderSlidable)link.getStartArrow().getActionInterface(BorderSlide.class);
		ArrowBorderSlidable borderSlidableEnd = (ArrowBorderSlidable)link.getEndArrow().getActionInterface(BorderSlide.class);
		// Thrown before either arrow is attached, so a failure leaves the link unattached.
		if (borderSlidableStart == null || borderSlidableEnd == null) throw new RuntimeException("An arrow must be borderSlidable");
		
		//on attache le lien à nous, et avec l'autre fleche on l'attache a l'ancre de la liaison
		borderSlidableStart.attachTo((BorderFindable)this.getQueryInterface(GetBorder.class) );
		borderSlidableEnd.attachTo((BorderFindable)anchor.getQueryInterface(GetBorder.class) );
		
		// The link is recorded only in this anchor's list, not in the other anchor's.
		links.add(link);
		
	}

	
	//////////////
	
	public Vector getLinks() {
		return links.getVector();
	}
	
	public void setLinks(ListCVarPersistant links) {
		this.links = links;
	}
}
