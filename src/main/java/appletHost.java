import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Stands in for the applet host (a browser or appletviewer), which no longer runs here: it puts
 * a new bornholdt in a window, calls init() and start() as the host would, and shows it.
 */
public class appletHost
{
	public static void main(String[] args)
	{
		// Exit on close is set only here, so tests that call open can dispose the window without
		// ending the JVM.
		open(new bornholdt()).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * The applet's controls reach x = 500 and y = 560 in its null layout, so it asks for that size.
	 */
	static JFrame open(bornholdt applet)
	{
		JFrame frame = new JFrame("Bornholdt");
		applet.setPreferredSize(new Dimension(500, 560));
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		frame.pack();
		frame.setVisible(true);
		return frame;
	}
}
