/*
 * Builds an SWT shell with a one-item menu, embeds a given AWT component through the SWT_AWT
 * bridge and opens the shell. The constructor only creates and shows the window; runEventLoop must
 * then be called on the same thread to dispatch events until the shell is disposed, after which it
 * disposes the display.
 */
package zenlalin.swt;

import java.awt.Component;
import java.awt.Frame;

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

public class SWTWindow {
	
	protected Display swtDisplay;
	protected Shell swtShell;

	public SWTWindow(String title, java.awt.Component awtComponent) {
		this.swtDisplay=new Display();
		this.swtShell=new Shell(swtDisplay);
		this.swtShell.setText(title);
		// Shared by the shell Close event and the Exit menu item; disposing the shell is what ends
		// the loop in runEventLoop.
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
		// SWT.EMBEDDED is required for SWT_AWT.new_Frame to host an AWT Frame inside this
		// composite.
		Composite swtToAwtComposite=new Composite(swtShellComposite,SWT.EMBEDDED);
		Frame awtFrame=SWT_AWT.new_Frame(swtToAwtComposite);
		// Zero margins plus FILL_BOTH data on both composites let the embedded AWT frame cover the
		// whole shell client area.
		GridLayout layout=new GridLayout();
		layout.marginHeight=0;
		layout.marginWidth=0;
		GridData data=new GridData(GridData.FILL_BOTH);
		swtShell.setLayout(layout);
		swtShellComposite.setLayout(layout);
		swtShellComposite.setLayoutData(data);
		swtToAwtComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		awtFrame.add(awtComponent);
		swtShell.open();
	}

	public void runEventLoop() {
		while (!swtShell.isDisposed()) {
			if (!swtDisplay.readAndDispatch())
				swtDisplay.sleep();
		}
		swtDisplay.dispose();
	}

}
