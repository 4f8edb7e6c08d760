/*
 * Main editor window. It loads a language description from a resource directory, shows the shared
 * SVG scene's canvas in a scroll pane, and then loads the language's scene document into that
 * canvas. Listeners on the canvas keep the window title in step with the loaded document and
 * repack the frame after each rendering. They also build a toolbar with one button per language
 * template, and each button drives a Creator bound to the scene's clean-tool interactor. The
 * constructor runs init before starting the scene load, so these listeners are in place for the
 * first rendering.
 */
package test.GUI;

import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteractor;
import zenlalin.svg.SVGScene;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import listeners.initial.ListenerInitiator;

import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.w3c.dom.svg.SVGDocument;

import test.languageloading.Creator;
import test.languageloading.Language;
import test.languageloading.LanguageLoader;
import test.templates.SVGFileTemplate;

import utils.AWK;
import utils.Directories;

public class GUI extends JFrame {
	/**
	 * Set only after the language has loaded and the scene load has started, so it stays null if
	 * the constructor fails before that point.
	 */
	public static GUI INSTANCE = null;
	
	protected final String languageDir;
	protected JScrollPane canvaContainer;
	protected JToolBar creatorToolbar;
	protected Creator[] creators;
	protected SVGInteractor interactor;
	protected Language language;

	public String getLanguageDirectory() {
		return languageDir;
	}
	
	public GUI(String languageDirectory) {
		this.languageDir = languageDirectory;

		try {
			ListenerInitiator.initiateListeners();

			// The directory is resolved as a resource relative to this class, and the URL's path
			// is turned into a File.
			language=LanguageLoader.INSTANCE.loadLanguage(new File(Directories.getResource(languageDir, GUI.class).getFile()));
			
			// Must run before the scene is loaded, because the loader and renderer listeners it
			// registers have to catch the first document.
			init();

			// Spaces in the scene URL are escaped because the URI constructor rejects a raw space;
			// for example, file:/my dir/s.svg becomes file:/my%20dir/s.svg.
			SVGScene.getInstance().loadSVGDocument((new URI(AWK.replace(language.getScene().toExternalForm(), " ", "%20"))).toASCIIString());
			INSTANCE = this;
			
			resize();
			show();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Problem while loading the language templates.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	protected void init() {
		getContentPane().setLayout(new BorderLayout());
		
		canvaContainer = new JScrollPane(SVGScene.getInstance().getCanvas());
		
		getContentPane().add(canvaContainer, BorderLayout.CENTER);
		canvaContainer.setSize(SVGScene.getInstance().getCanvas().getPreferredSize());
		setTitle();
		SVGScene.getInstance().getCanvas().addSVGDocumentLoaderListener(
			new SVGDocumentLoaderAdapter() {
					public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
						setTitle();
					}
				});

		SVGScene.getInstance().getCanvas().addGVTTreeRendererListener(
			new GVTTreeRendererAdapter() {
					// Every completed rendering repacks and recenters the frame so that it fits
					// the canvas's new size.
					public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
						resize();
					}
				});
		
		// builds the creator toolbar after the first rendering, and again after the rendering of a
		// loaded scene, whose own pointer the creators must then work with. Other renderings keep
		// the Creator instances.
		SVGScene.getInstance().getCanvas().addGVTTreeRendererListener(
				new GVTTreeRendererAdapter() {
					public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
						// The rebuild check compares only the first Creator's interactor with the
						// current one. With zero templates the array is empty, so the bar is built
						// once and never rebuilt.
						if (creators == null || (creators.length > 0 && creators[0].getInteractor() != getInteractor()))
							createCreatorBar();
					}
				});

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * pack sizes the frame to its contents' preferred sizes, and a null argument then centers it
	 * on the screen.
	 */
	protected void resize() {
			pack();
			setLocationRelativeTo(null);
	}

	/**
	 * Takes the title from the scene's current document and falls back to a placeholder when no
	 * document is loaded.
	 */
	protected void setTitle() {
		SVGDocument d = SVGScene.getInstance().getDocument();
		String title = null;
		if (d == null) {
			title = "<No Document Loaded>";
		} else {
			title = d.getTitle();
		}
		setTitle(title);
	}

  /**
   * Returns the first SVGCleanToolInteractor among the scene's interactors, or null if there is
   * none. Every Creator is given whatever this returns.
   */
  public SVGCleanToolInteractor getInteractor() {
    SVGInteractor[] i=SVGScene.getInstance().getInteractors();
    for(int j=0;j<i.length;j++) {
      if (i[j] instanceof SVGCleanToolInteractor) {
        return (SVGCleanToolInteractor) i[j];
      }
    }
    return null;
  }

	/**
	 * Discards any previous toolbar and Creators, then adds one button per template, in the order
	 * the language returns its templates.
	 */
	protected void createCreatorBar() {
		if(creators!=null)
			creators=null;
		if(creatorToolbar!=null) {
			getContentPane().remove(creatorToolbar);
			creatorToolbar=null;
		}
		final SVGFileTemplate[] ft=language.getTemplates();
	
		creatorToolbar=new JToolBar("Language Constructs");
		getContentPane().add(creatorToolbar, BorderLayout.PAGE_START);
		creators=new Creator[ft.length];
		
		// Looked up once, so every Creator on this bar shares the same interactor, which the
		// renderer listener later compares against.
		final SVGCleanToolInteractor interactor=getInteractor();
		
		for(int i=0;i<ft.length;i++) {
			final Creator c=new Creator(interactor, ft[i]);
			creators[i]=c;
			
			Action a=new AbstractAction() {
				private static final long serialVersionUID = -3644066101251685273L;

				// Makes the buttons behave like a radio group: a click deactivates every other
				// Creator and activates this one. The creators field is read at click time.
				public void actionPerformed(ActionEvent e) {
					for(int j=0;j<creators.length;j++) {
						if (creators[j]!=c) {
							creators[j].setActive(false);
						}
					}
					c.setActive(true);
				}			
			};
			
			JButton b=new JButton(a);
			b.setName(ft[i].getName()+" creator");
			b.setToolTipText("Create a new "+ft[i].getName());
			
			Icon icon=ft[i].getIcon();

			// Shows the template's icon when it has one, and otherwise its name as text.
			if (icon!=null) {
				b.setIcon(icon);
			}
			else {
				b.setText(ft[i].getName());
			}

			b.setHorizontalAlignment(SwingConstants.CENTER);
			b.setVerticalAlignment(SwingConstants.CENTER);
			
			creatorToolbar.add(b);
		}
		// Repacks so that the frame grows to fit the new toolbar.
		resize();
	}

	public Language getLanguage() {
		return language;
	}
}
