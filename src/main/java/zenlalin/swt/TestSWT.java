/*
 * Standalone entry point that builds the same SWT shell, menu and embedded AWT frame as SWTWindow,
 * puts a Batik JSVGCanvas in it, loads an SVG file and runs the SWT event loop until the window is
 * closed.
 */
package zenlalin.swt;

import java.awt.Frame;

import org.apache.batik.swing.JSVGCanvas;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class TestSWT {
	
	public static void main (String [] args) {
		Display swtDisplay=new Display();
		Shell swtShell=new Shell(swtDisplay);
		swtShell.setText("SWT Window");
		// Both closing the shell and choosing Exit dispose it, which makes isDisposed true and
		// ends the loop below.
		Listener exitListener = new Listener() {
			public void handleEvent(Event e) {
				swtShell.dispose();
			}
		};
		swtShell.addListener(SWT.Close,exitListener);
		Menu swtMenuBar=new Menu(swtShell,SWT.BAR);
		swtShell.setMenuBar(swtMenuBar);
		Menu fileMenu=new Menu(swtShell,SWT.DROP_DOWN);
		MenuItem fileItem=new MenuItem(swtMenuBar,SWT.CASCADE);
		fileItem.setText("SWT Menu");
		fileItem.setMenu(fileMenu);
		MenuItem exitItem=new MenuItem(fileMenu,SWT.PUSH);
		exitItem.setText("Exit");
		exitItem.addListener(SWT.Selection,exitListener);
		Composite swtShellComposite=new Composite(swtShell,SWT.NONE);
		// The EMBEDDED style is what lets SWT_AWT.new_Frame create an AWT Frame inside this
		// composite.
		Composite swtToAwtComposite=new Composite(swtShellComposite,SWT.EMBEDDED);
		Frame awtFrame=SWT_AWT.new_Frame(swtToAwtComposite);
		GridLayout layout=new GridLayout();
		layout.marginHeight=0;
		layout.marginWidth=0;
		GridData data=new GridData(GridData.FILL_BOTH);
		swtShell.setLayout(layout);
		swtShellComposite.setLayout(layout);
		swtShellComposite.setLayoutData(data);
		swtToAwtComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		JSVGCanvas svgCanvas=new JSVGCanvas();
		awtFrame.add(svgCanvas);
		// The URL is relative, so the file is looked up from the process working directory.
		svgCanvas.loadSVGDocument("file:svgedit/svgedit.svg");
		swtShell.open();
		// Runs on the thread that created the Display and sleeps when no event is pending; the
		// display is disposed only after the shell is gone.
		while (!swtShell.isDisposed()) {
			if (!swtDisplay.readAndDispatch())
				swtDisplay.sleep();
		}
		swtDisplay.dispose();
	}

}
