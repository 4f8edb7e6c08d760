package zenlalin.swing;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class SwingWindow {
	
	protected Frame awtFrame;


	/**
	 * Creates a fullScreen window with an awtComponent
	 * @param awtComponent
	 */
	public SwingWindow(Component awtComponent) {
		// Full screen ignores the 0,0 size, which is replaced by the screen size; the window is
		// undecorated.
		this("", 0, 0, true, true, awtComponent);
	}
	
	/**
	 * Creates a window sized width,height with an awtComponent
	 * @param title
	 * @param width
	 * @param height
	 */
	public SwingWindow(String title,int width,int height,Component awtComponent) {
		this(title, width, height, false, false, awtComponent);
	}
	
	/**
	 * Create a new Swing window showing the awtComponent in a scroll pane.
	 * @param title
	 * @param width
	 * @param height
	 * @param fullScreen
	 * @param inactiveCursor 
	 * @param awtComponent
	 */
	protected SwingWindow(String title,int width,int height,boolean fullScreen,boolean inactiveCursor,Component awtComponent) {
		JFrame frame=new JFrame(title);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// setUndecorated only works on a frame that is not displayable, so it must come after
		// dispose and before show.
		frame.dispose();
		frame.setUndecorated(fullScreen);
		frame.setResizable(false);
		
		frame.getContentPane().add(new JScrollPane(awtComponent));

		frame.setLocation(0,0);
		if(fullScreen) {
			// In full screen the width and height arguments are discarded and the whole screen
			// size is used.
			width=(int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
			height=(int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		}
		frame.setSize(width,height);
		// Centering overrides setLocation(0,0); a screen-sized frame still ends up at the origin.
		frame.setLocationRelativeTo(null);
		
		frame.show();
	}

}
