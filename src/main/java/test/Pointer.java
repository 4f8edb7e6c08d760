/*
 * Implements the pointer tool: a left press picks the element under the cursor, makes it the
 * selection shared with SelectionManager, and places a text caret on it when it is editable; a
 * right press picks and opens a popup of the selection's actions and queries; keys edit text at
 * the caret and move it. Caret placement, moves and edits go through SVGScene.invokeLater so they
 * run in queue order, and hitCharacter carries the caret index between them. A listener on the
 * selection manager keeps the resize flags and location current.
 */
package test;

import zenlalin.Action;
import zenlalin.ActionConsumer;
import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.Query;
import zenlalin.QueryInterface;
import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;
import zenlalin.svg.SVGToolInteractor;

import ihm04.actions.Translate;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGLineElement;
import org.w3c.dom.svg.SVGSVGElement;

import test.actions.DeleteCharacter;
import test.actions.EditText;
import test.actions.InsertCharacter;
import test.actions.ResizeAction;
import test.queries.HitCharacter;
import test.queries.Location;
import test.selection.SelectionManager;
import test.templates.DefaultSVGTemplateProperties;
import test.templates.SVGTemplateProperties;
import test.templates.SVGTemplatePropertyException;
import test.templates.test.RectTemplate;

import utils.AWK;

/**
 * The simple behaviour of a pointer tool: selection, popup menu of the
 * selected component's actions and queries, and text edition with a caret.
 */
public class Pointer extends SVGToolInteractor {

	
	// needed for resize
	protected volatile boolean canResize = false;
	/**
	 * Reset on each selection change by the listener registered in the constructor.
	 */
	protected volatile boolean onResize = false;
	/**
	 * One Location object reused: filled by a Location query whenever the new selection supports
	 * both resizing and locating.
	 */
	protected Location selectionLocation = new Location();
	
	// needed for text edition
	protected volatile SVGLineElement caretElement; 
	/**
	 * Caret index plus its measured x, y and height; replaced by insertCaret and by each
	 * moveCaret, and moveCaret needs one already set because it starts from its index.
	 */
	protected volatile HitCharacter hitCharacter;
	
	protected volatile SVGPicking selectedPicking = null;	
	public SVGPicking getSelectedPicking() {
		return selectedPicking;
	}

	public Component getSelectedComponent() {
		// The manager keeps selectable components only; a text picked by this pointer, which
		// cannot be selected, stays the pointer's selection so that it can be edited.
		Component selected = SelectionManager.INSTANCE.getSelectedComponent();
		return selected == null && selectedPicking != null ? selectedPicking.getComponent() : selected;
	}

	public void setSelectedPicking( SVGPicking selected) {
		getSelectedComponent();
		selectedPicking = selected;
		// A null picking clears the manager's selection too; otherwise the manager is given the
		// picked component.
		SelectionManager.INSTANCE.setSelectedComponent( (selected == null)? null: selected.getComponent());
	}


	/**
	 * Creates a pointer instance and registers a selection listener.
	 */
	public Pointer( Element wrappedElement) {
		super( wrappedElement);
		// The scene must hold an element with id caret-symbol. Its deep clone has no parent at
		// first, which isCaretInserted reads as no caret shown.
		caretElement = (SVGLineElement) SVGScene.getInstance().getRootElement().getElementById( "caret-symbol");
		caretElement = (SVGLineElement) caretElement.cloneNode( true);
		
		SelectionManager.INSTANCE.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				SelectionManager manager = (SelectionManager) e.getSource();
				Component selected = manager.getSelectedComponent();
				// A new selection can be resized only if it accepts ResizeAction and answers
				// Location; selectionLocation is refreshed only then and otherwise keeps the
				// previous component's values.
				onResize = false;
				canResize =  selected != null
					&& selected.canDoAction( ResizeAction.class)
					&& selected.canDoQuery( Location.class);
				
				if( canResize){
					// update the location
					selected.getQueryInterface( Location.class).doQuery( selectionLocation);
				}
				System.out.println("Selection changed to " + selected);
			}
		});
	}
	
	/**
	 * Mouse press event handler; whenever a mouse event handler is needed
	 * in a tool, a super call has to be made.
	 */
	@Override
	public void mousePressed( MouseEvent event) {
		super.mousePressed( event);
		int button = -1;
		
		button = event.getButton();

		// Presses with a click count above one do nothing for any button.
		if ( event.getClickCount() > 1) {
			switch ( button) {
				default:
					break;
			}
		} else {
			switch ( button) {
				case MouseEvent.BUTTON1:
					
					hidePopup();
					
					
					select( event.getX(),  event.getY());
					
					// Placing or removing the caret is queued, so it runs after edits queued by
					// earlier key events.
					if (EditText.canDoEdit( this.getSelectedComponent()))
						insertCaretQueued( event.getX(), event.getY());
					else
						removeCaretQueued();
					break;
				case MouseEvent.BUTTON2:
					break;
				// A right press also reselects first, so the popup lists the interfaces of the
				// component under the cursor.
				case MouseEvent.BUTTON3:
					hidePopup();
					select( event.getX(),  event.getY());
					showPopup( event.getX(), event.getY());
					break;
			}
		}
		System.out.println();
	}

	/**
	 * Mouse release event handler - ends a translation interaction if one applies.
	 */
	@Override
	public void mouseReleased( MouseEvent event) {
		// Only a left release on a picking with a Translate consumer ends an interaction; other
		// releases are ignored.
		SVGPicking picking = getSelectedPicking();
		if ( picking != null && event.getButton() == MouseEvent.BUTTON1 
            && picking.hasActionConsumer( Translate.class)) {
            endInteractionOn( Translate.class,
                picking.getActionConsumer( Translate.class));
		}
	}
	
	@Override
	public void keyTyped( KeyEvent event) {
		char character = event.getKeyChar();
		
		// Control characters below space (32) and DEL (127) are dropped here. Backspace, for
		// example, is 8; it is handled by keyPressed instead, as is Delete.
		if (getSelectedPicking() == null || character == KeyEvent.CHAR_UNDEFINED || character < KeyEvent.VK_SPACE || character == KeyEvent.VK_DELETE)
			return;
		
		if (EditText.canDoEdit( getSelectedComponent())) {
			// The character is inserted at the caret index, then the caret advances one place. Both
			// run on the update thread after the caret changes queued before, so the index is theirs.
			final ActionConsumer consumer = getSelectedPicking().getActionConsumer( EditText.actionClasses);
			SVGScene.getInstance().invokeLater( new Runnable() {
				public void run() {
					doActionOnceOn( new InsertCharacter( character, hitCharacter.getIndex()), consumer);
					moveCaret( 1);
				}
			});
		}
	}

	
	@Override
	public void keyPressed( KeyEvent event) {
		int key = event.getKeyCode();
		
		// Only Backspace, Delete, Left and Right have an effect, and only while the selection is
		// editable.
		if ( getSelectedPicking() == null || key == KeyEvent.VK_UNDEFINED)
			return;
				
		if (EditText.canDoEdit( getSelectedComponent())) {
			final ActionConsumer consumer = getSelectedPicking().getActionConsumer( EditText.actionClasses);
			switch( key) {
				case KeyEvent.VK_BACK_SPACE:
					// The true variant is paired with moving the caret back one. The false variant
					// keeps the index and re-measures the caret position. As for typing, both run on
					// the update thread after the caret changes queued before.
					SVGScene.getInstance().invokeLater( new Runnable() {
						public void run() {
							doActionOnceOn( new DeleteCharacter( true, hitCharacter.getIndex()), consumer);
							moveCaret( -1);
						}
					});
					break;
				case KeyEvent.VK_DELETE:
					SVGScene.getInstance().invokeLater( new Runnable() {
						public void run() {
							doActionOnceOn( new DeleteCharacter( false, hitCharacter.getIndex()), consumer);
							moveCaret( 0);
						}
					});
					break;
				// Arrow keys change just the caret index by one, queued behind any pending edit.
				case KeyEvent.VK_LEFT:
					moveCaretQueued( -1);
					break;
				case KeyEvent.VK_RIGHT:
					moveCaretQueued( 1);
					break;
			}
		}
	}

	private void select( int x, int y) {
		setSelectedPicking( SVGScene.getInstance().getPickedElementsUnder( x, y, getWrappedElement()));
	}
	private void unselect() {
		setSelectedPicking( null);
	}
	
	/**
	 * A single menu reused for every popup; it is emptied and refilled each time it is shown.
	 */
	private final JPopupMenu popup = new JPopupMenu( "Popup");
	
	private void showPopup( int x, int y) {
		Component p = getSelectedComponent();
		popup.removeAll();
		if ( p != null) {
			
			System.out.println( "show popup:");

			ActionInterface[] ais = p.getActionInterfaces();
			if ( ais != null && ais.length > 0) {
				for ( int i = 0; i< ais.length; i++) {
					final ActionInterface itf = ais[i];
					String actionName = AWK.lastFieldOf( itf.getAction().getName(), ".");
					
					System.out.println( "    " + actionName);
					
					try {
						// getConstructor throws NoSuchMethodException when the class has no public
						// no-argument constructor, and the catch below then skips the item, since
						// a click creates the action with newInstance.
						itf.getAction().getConstructor(); // check for a default constructor
						final JMenuItem item = new JMenuItem( actionName);
						popup.add( item);
						item.addActionListener( new ActionListener() {
							public void actionPerformed( ActionEvent e) {

							try {
									// Each click builds a fresh action and runs it between
									// beginInteraction and endInteraction; the finally closes the
									// menu even when creation fails.
									final Action a = (Action) itf.getAction().newInstance();
									itf.beginInteraction();
									itf.doAction( a);
									itf.endInteraction();
								} catch ( InstantiationException e1) {
									e1.printStackTrace();
								} catch ( IllegalAccessException e1) {
									e1.printStackTrace();
								} finally {
									hidePopup();
								}
							}
						});
					} catch ( NoSuchMethodException e3) {
						// no default constructor: no menu item
						;
					}
				}
			}

			QueryInterface[] qis = p.getQueryInterfaces();
			if ( qis != null && qis.length > 0) {
				for ( int i = 0; i< qis.length; i++) {
					final QueryInterface itf = qis[i];
					final String queryName = AWK.lastFieldOf( itf.getQuery().getName(), ".");
					
					System.out.println( "    " + queryName);
					
					try {
						itf.getQuery().getConstructor(); // check for a default constructor
						final JMenuItem item = new JMenuItem( queryName);
						popup.add( item);
						item.addActionListener( new ActionListener() {
							public void actionPerformed( ActionEvent e) {

							try {
									// The query is answered first, then its results are read back
									// through its getters.
									final Query q = (Query) itf.getQuery().newInstance();
									itf.doQuery( q);
									StringBuffer sb = new StringBuffer();
									final Method[] ms = itf.getQuery().getMethods();
									boolean gotProperty = false;
									for ( int i = 0; i < ms.length; i++) {
										final String msName = ms[i].getName();
										// getters not shown as query properties
										final List unacceptedNames = Arrays.asList( new String[]{ "getScope", "getClass", "getQuery"});
										// Each public no-argument method whose name starts with
										// get, inherited ones included, is called except getScope,
										// getClass and getQuery, giving lines such as X = 12 for a
										// getX returning 12.
										if ( ms[i].getParameterTypes().length == 0 && msName.startsWith( "get") && !unacceptedNames.contains( msName)) {
											try {
												final Object res = ms[i].invoke( q);
												sb.append( msName.substring( 3));
												sb.append( " = ");
												sb.append( String.valueOf( res));
												sb.append( System.getProperty( "line.separator"));
												gotProperty = true;
											} catch ( IllegalArgumentException e2) {
												e2.printStackTrace();
											} catch ( InvocationTargetException e2) {
												e2.printStackTrace();
											}
										}
									}
									// A getter that throws is printed and skipped; the dialog
									// appears only if at least one getter answered.
									if ( gotProperty) {
										JOptionPane.showMessageDialog( SVGScene.getInstance().getCanvas(),
											sb.toString(), queryName, JOptionPane.INFORMATION_MESSAGE);
									}
								} catch ( InstantiationException e1) {
									e1.printStackTrace();
								} catch ( IllegalAccessException e1) {
									e1.printStackTrace();
								} finally {
									hidePopup();
								}
							}
						});
					} catch ( NoSuchMethodException e3) {
						// no default constructor: no menu item
						;
					}
				}
			}
		}

		// An empty menu is not shown. The canvas's screen origin is added to the click point: a
		// canvas at (100, 50) and a click at (10, 20) put the menu at (110, 70).
		if ( popup.getComponentCount() > 0) {
			SVGScene.getInstance().getCanvas().add( popup);

			Point cl = SVGScene.getInstance().getCanvas().getLocationOnScreen();
			popup.setLocation(x + cl.x, y + cl.y);
			popup.setVisible( true);
		}
	}

	private void hidePopup() {
		System.out.println( "hide popup");
		popup.setVisible( false);
		// Removing from the canvas undoes the add in showPopup; it runs on every left or right
		// press, whether a popup is open or not.
		SVGScene.getInstance().getCanvas().remove( popup);
	}

	private transient Random rg = new Random( new Date().getTime());
	private void addBasicShape( int x, int y) {
		System.out.println("element addition attempt");

		SVGTemplateProperties p = new DefaultSVGTemplateProperties();
		p.set( "x", new Integer( x));
		p.set( "y", new Integer( y));
		// nextInt(500) gives a width and height from 0 to 499, and each color channel, alpha
		// included, from 0 to 255.
		p.set( "width", new Integer( rg.nextInt( 500)));
		p.set( "height", new Integer( rg.nextInt( 500)));
		p.set( "color", new Color[] { new Color( rg.nextInt( 256), rg.nextInt( 256), rg.nextInt( 256), rg.nextInt( 256))});

		SVGSVGElement root = SVGScene.getInstance().getCanvas().getSVGDocument().getRootElement();
		Component s = null;
		try {
			// Only the first component made by the template is kept; a property error is printed
			// and leaves s null.
			s = new RectTemplate().createElement( root, p)[0];
		} catch ( SVGTemplatePropertyException e) {
			e.printStackTrace();
		}
		root.appendChild( getWrappedElement());
		System.out.println("New element created  " + s);
	}


	/** the caret APIs */
	
	protected void insertCaretQueued( final int x, final int y) {
		SVGScene.getInstance().invokeLater( new Runnable() {
			public void run() {
				insertCaret( x, y);
			}
		});
	}
	
	protected void insertCaret( int x, int y) {
		// Any caret shown before is detached first, so at most one caret is attached.
		removeCaret();
		hitCharacter = new HitCharacter( x, y);

		// The hit query turns the point into a character index of the selected text; the picking
		// must have a HitCharacter consumer.
		getSelectedPicking().getQueryConsumer( HitCharacter.class).getQueryInterface( HitCharacter.class).doQuery( hitCharacter);

		// moveCaret(0) keeps that index and measures its position, setting the line's coordinates
		// before it is attached.
		moveCaret( 0);
		Node caretNewParent = getSelectedPicking().getQueryConsumer( HitCharacter.class).getWrappedElement().getParentNode();
		// The caret is appended to the parent of the text element, so it is drawn as a sibling
		// after it rather than inside it.
		caretNewParent.appendChild( caretElement);
	}
	
	protected void removeCaretQueued() {
		SVGScene.getInstance().invokeLater( new Runnable() {
			public void run() {
				removeCaret();
			}
		});
	}

	protected void removeCaret() {
		if (isCaretInserted())
			caretElement.getParentNode().removeChild( caretElement); 
	}
	
	protected boolean isCaretInserted() {
		if (caretElement.getParentNode() != null)
			return true;
		return false;
	}
	
	protected void moveCaretQueued( final int offset) {
		SVGScene.getInstance().invokeLater( new Runnable() {
			public void run() {
				moveCaret( offset);
			}
		});
	}
	
	protected void moveCaret( int offset) {
		// A new HitCharacter is built from the old index plus the offset and queried for that
		// index's x, y and height.
		hitCharacter = new HitCharacter( hitCharacter.getIndex() + offset);
		getSelectedPicking().getQueryConsumer( HitCharacter.class).getQueryInterface( HitCharacter.class).doQuery( hitCharacter);
		// The caret is a vertical line at x running from 2 below y to 2 above the top of the
		// character: x 40, y 100 and height 12 give a line at x 40 from y 102 to y 86.
		caretElement.getX1().getBaseVal().setValue( (float) hitCharacter.getX());
		caretElement.getX2().getBaseVal().setValue( (float) hitCharacter.getX());
		caretElement.getY1().getBaseVal().setValue( (float) hitCharacter.getY() + 2);
		caretElement.getY2().getBaseVal().setValue( (float) (hitCharacter.getY() - hitCharacter.getHeight() - 2));
	}
}
