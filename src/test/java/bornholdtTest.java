/*
 * Each test gets a fresh bornholdt opened through appletHost.open and drives it through its
 * buttons, text fields and check boxes, then checks enabled states, the recorded arrays statpro
 * and statprofund, and counts of coloured pixels. The model records on its own thread, so recorded
 * values are polled with waitFor rather than asserted at once. Newest returns enter at the end of
 * statpro and older ones move toward index 0, which is why the waits look at entries near the end.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * What each of the applet's controls does, through a real bornholdt that appletHost puts in a
 * window as the program starts it; buttons are pressed with doClick and fields typed with setText.
 */
public class bornholdtTest
{
	private	bornholdt	applet;
	private	JFrame		frame;

	@Before
	public void open()
	{
		applet = new bornholdt();
		frame = appletHost.open(applet);
	}

	@After
	public void close()
	{
		// gijaTest clears test on the parent and then waits for baigta, so clearing it here lets a
		// model started by this applet wind down before every window is disposed.
		applet.test = false;
		for (Window w : Window.getWindows()) w.dispose();
	}

	@Test
	public void openShowsTheLatticeAndGraphsWithOnlyStartEnabled()
	{
		assertTrue(applet.startButton.isEnabled());
		assertFalse(applet.pauzeButton.isEnabled());
		assertFalse(applet.clearButton.isEnabled());
		assertFalse(applet.statButton.isEnabled());
		// Before any run the lattice buffer holds exactly 250 × 250 light gray pixels.
		assertEquals(250 * 250, count(lattice(), Color.lightGray));
		List<plotComponent> graphs = all(plotComponent.class);
		assertEquals(3, graphs.size());
		// Black shows up in every graph once its frame and labels are drawn.
		for (plotComponent graph : graphs) assertTrue(count(picture(graph), Color.black) > 0);
	}

	@Test
	public void startRunsTheModelOnTheTypedParameters() throws Exception
	{
		// Five values go into the first five text fields, in content-pane order.
		type("500", "2", "4", "0.7", "0.01");
		applet.startButton.doClick();
		assertFalse(applet.startButton.isEnabled());
		assertTrue(applet.pauzeButton.isEnabled());
		int last = applet.statpro.length - 1;
		// Index last − 5 is the sixth newest slot, so both arrays have had at least six records
		// with nonzero values there.
		waitFor(() -> applet.statpro[last - 5] != 0 && applet.statprofund[last - 5] != 0);
		assertTrue(count(lattice(), Color.red) > 0);
		assertTrue(count(lattice(), Color.blue) > 0);
		assertTrue(count(picture(all(plotComponent.class).get(1)), Color.red) > 0);
	}

	@Test
	public void stopPausesRecordingAndContinueResumesIt() throws Exception
	{
		applet.startButton.doClick();
		waitFor(() -> applet.statpro[applet.statpro.length - 1] != 0);
		applet.pauzeButton.doClick();
		assertEquals("Continue", applet.pauzeButton.getText());
		assertTrue(applet.clearButton.isEnabled());
		assertTrue(applet.statButton.isEnabled());
		// The sleep lets a step already under way finish before the copy; the clone is compared
		// 300 ms later, so any changed entry would show recording went on while paused.
		Thread.sleep(200);
		double[] paused = applet.statpro.clone();
		Thread.sleep(300);
		assertArrayEquals(paused, applet.statpro, 0);

		applet.pauzeButton.doClick();
		assertEquals("Stop", applet.pauzeButton.getText());
		assertFalse(applet.clearButton.isEnabled());
		// After Continue the array must come to differ from the paused copy.
		waitFor(() -> !Arrays.equals(paused, applet.statpro));
	}

	@Test
	public void fastRunsWithoutRedrawingAndPausesAfterAFullWindow() throws Exception
	{
		// The first check box in content-pane order is the one this test switches on before
		// starting.
		all(JCheckBox.class).get(0).setSelected(true);
		applet.startButton.doClick();
		plotComponent priceGraph = all(plotComponent.class).get(0);
		BufferedImage atStart = picture(priceGraph);
		Thread.sleep(1000);
		assertFalse(applet.pauze);
		// A second into the run the first graph still paints the same pixels as at start.
		assertTrue(same(atStart, picture(priceGraph)));

		// The applet pauses by itself, and the wait allows up to three minutes for the button to
		// read Continue.
		long started = System.currentTimeMillis();
		while (!"Continue".equals(applet.pauzeButton.getText()) && System.currentTimeMillis() - started < 180000) Thread.sleep(100);
		assertTrue(applet.pauze);
		// A nonzero oldest slot shows the whole window was filled before the pause.
		assertNotEquals(0, applet.statpro[0], 0);
		assertTrue(applet.clearButton.isEnabled());
		assertTrue(applet.statButton.isEnabled());
		assertEquals("Continue", applet.pauzeButton.getText());
		// The first graph has been redrawn by the time the pause comes.
		assertFalse(same(atStart, picture(priceGraph)));
	}

	@Test
	public void clearStopsTheModelAndSetsEverySpinDown() throws Exception
	{
		applet.startButton.doClick();
		waitFor(() -> applet.statpro[applet.statpro.length - 1] != 0);
		applet.pauzeButton.doClick();
		Thread.sleep(200);
		// Only the reference is kept, since clear is expected to put a new array in its place.
		double[] recorded = applet.statpro;
		applet.clearButton.doClick();
		assertTrue(applet.startButton.isEnabled());
		assertFalse(applet.pauzeButton.isEnabled());
		assertFalse(applet.statButton.isEnabled());
		assertNotSame(recorded, applet.statpro);
		assertEquals(0, count(lattice(), Color.red));
		// No red and this exact count of blue pixels mean the lattice shows every spin down.
		assertEquals(80 * 80 * 9, count(lattice(), Color.blue));
		// Unpaused, a model thread still running would record again.
		applet.pauze = false;
		Thread.sleep(300);
		// The new array is still all zeros, so nothing went on recording after clear.
		assertArrayEquals(new double[recorded.length], applet.statpro, 0);

		applet.startButton.doClick();
		waitFor(() -> applet.statpro[applet.statpro.length - 1] != 0);
	}

	@Test
	public void statisticalPropertiesShowsTheFundamentalSeriesOnlyWhenSigmaIsSet() throws Exception
	{
		type("1000", "1", "20", "1", "0.01");
		applet.startButton.doClick();
		// Waits for the twentieth newest fundamental slot, so both statistical graphs have points
		// to draw.
		waitFor(() -> applet.statprofund[applet.statpro.length - 20] != 0);
		applet.pauzeButton.doClick();
		applet.statButton.doClick();
		statWindow shown = null;
		// The window is found among all open windows, keeping the last statWindow that is showing.
		for (Window w : Window.getWindows()) if (w instanceof statWindow && w.isShowing()) shown = (statWindow) w;
		assertNotNull(shown);
		List<plotComponent> graphs = new ArrayList<plotComponent>();
		for (Component c : shown.getContentPane().getComponents()) graphs.add((plotComponent) c);
		assertEquals(2, graphs.size());
		for (plotComponent graph : graphs)
		{
			// Red and blue both appear, so the run's own series and the fundamental series are
			// both drawn.
			assertTrue(count(picture(graph), Color.red) > 0);
			assertTrue(count(picture(graph), Color.blue) > 0);
		}

		double[] undefined = new double[applet.statpro.length];
		Arrays.fill(undefined, Double.NaN);
		// A fundamental series of all zeros or all NaN draws no blue in either graph, while red
		// still appears.
		for (double[] fundamental : new double[][] {new double[applet.statpro.length], undefined})
			for (Component graph : new statWindow(applet.statpro, fundamental).getContentPane().getComponents())
			{
				assertTrue(count(picture(graph), Color.red) > 0);
				assertEquals(0, count(picture(graph), Color.blue));
			}
	}

	@Test
	public void aNonNumericParameterStopsStartBeforeAnythingIsReset() throws Exception
	{
		type("1000", "1", "20", "1", "abc");
		double[] before = applet.statpro;
		// The NumberFormatException reaches the caller of doClick.
		assertThrows(NumberFormatException.class, applet.startButton::doClick);
		assertTrue(applet.startButton.isEnabled());
		assertFalse(applet.pauzeButton.isEnabled());
		// The same array and, 300 ms later, still all zeros show nothing was reset and no run
		// began.
		assertSame(before, applet.statpro);
		Thread.sleep(300);
		assertArrayEquals(new double[before.length], applet.statpro, 0);
	}

	@Test
	public void recordKeepsTheNewestReturnsInOrderAtTheEndOfTheWindow()
	{
		// Each call shifts the window left by one; the first argument goes into statpro as is, and
		// statprofund gets the change in the fourth argument, 0.1 − 0.0 = 0.1 and 0.3 − 0.1 = 0.2,
		// with 0 for this first call.
		applet.record(0.5, 1, 0.5, 0.0);
		applet.record(-0.25, 1, 0.25, 0.1);
		applet.record(0.125, 1, 0.375, 0.3);
		int n = applet.statpro.length;
		assertArrayEquals(new double[] {0, 0.5, -0.25, 0.125}, Arrays.copyOfRange(applet.statpro, n - 4, n), 0);
		assertArrayEquals(new double[] {0, 0, 0.1, 0.2}, Arrays.copyOfRange(applet.statprofund, n - 4, n), 1e-12);
	}

	private void type(String... parameters)
	{
		List<JTextField> fields = all(JTextField.class);
		for (int i = 0; i < parameters.length; i++) fields.get(i).setText(parameters[i]);
	}

	private <T> List<T> all(Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// Only direct children of the content pane are searched, in the order they were added.
		for (Component c : applet.getContentPane().getComponents()) if (type.isInstance(c)) found.add(type.cast(c));
		return found;
	}

	private BufferedImage lattice()
	{
		return all(Panelis.class).get(0).Buferis;
	}

	private static BufferedImage picture(Component c)
	{
		// Each component is painted into its own 250 × 250 image so its pixels can be read back
		// the same way.
		BufferedImage image = new BufferedImage(250, 250, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		c.paint(g);
		g.dispose();
		return image;
	}

	private static int count(BufferedImage image, Color color)
	{
		int n = 0;
		// getRGB puts alpha in the top byte, so both sides are masked to their colour bits before
		// comparing.
		for (int rgb : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()))
			if ((rgb & 0xffffff) == (color.getRGB() & 0xffffff)) n++;
		return n;
	}

	private static boolean same(BufferedImage a, BufferedImage b)
	{
		return Arrays.equals(a.getRGB(0, 0, 250, 250, null, 0, 250), b.getRGB(0, 0, 250, 250, null, 0, 250));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 50 ms for up to 20 seconds; the final assert makes a timeout fail the test.
		long started = System.currentTimeMillis();
		while (!condition.getAsBoolean() && System.currentTimeMillis() - started < 20000) Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
