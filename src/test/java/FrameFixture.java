/*
 * Builds and shows the application frame, finds its panels among the frame's direct children and
 * drives them with synthetic AWT events. Each event goes through EventQueue.invokeAndWait, so its
 * handlers have run on the event thread before the call returns. Also renders a component to
 * pixels and polls for a condition or for the run to stop stepping.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

/**
 * Builds the real frame as ChargeMotion.main does and fires AWT events on its own components, on
 * the event thread as a user's input would arrive.
 */
class FrameFixture
{
	final ChargeMotion frame;
	final PlaneWave_State state;
	final InputPanel input;
	final ForcePanel force;
	final PlaneWaveCanvas canvas;
	final StartStopClock clock;
	final PlaneWaveOutputPanel output;

	FrameFixture() throws Exception
	{
		frame = new ChargeMotion();
		frame.setSize(945 + 17, 671 + 48);
		frame.setVisible(true);
		input = find(InputPanel.class);
		force = find(ForcePanel.class);
		canvas = find(PlaneWaveCanvas.class);
		clock = find(StartStopClock.class);
		output = find(PlaneWaveOutputPanel.class);
		state = input.state;
		// Waiting for an empty task means events already queued, such as those from showing the
		// frame, are handled before a test begins.
		EventQueue.invokeAndWait(() -> { });
	}

	<T> T find(final Class<T> type)
	{
		// Only direct children are searched and the first match is returned; a panel nested inside
		// another panel is not found.
		for (final Component c : frame.getComponents())
		{
			if (type.isInstance(c))
			{
				return type.cast(c);
			}
		}
		throw new AssertionError("the frame holds no " + type.getName());
	}

	void close()
	{
		frame.IsTronRunning = false;
		frame.dispose();
	}

	void slide(final Scrollbar s, final int value) throws Exception
	{
		// The scrollbar is moved first because the panel's handlers read the value from the
		// scrollbar itself, not from the event.
		s.setValue(value);
		fire(s, new AdjustmentEvent(s, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
				AdjustmentEvent.TRACK, value));
	}

	void choose(final Checkbox c, final boolean on) throws Exception
	{
		c.setState(on);
		fire(c, new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c,
				on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	void press(final Button b) throws Exception
	{
		fire(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	void mouse(final Component c, final int id, final int x, final int y) throws Exception
	{
		fire(c, new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false,
				MouseEvent.BUTTON1));
	}

	void click(final Button b) throws Exception
	{
		// Unlike press, no ActionEvent is sent, only a mouse click 5 px inside the button's
		// corner.
		mouse(b, MouseEvent.MOUSE_CLICKED, 5, 5);
	}

	private void fire(final Component c, final java.awt.AWTEvent e) throws Exception
	{
		EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
	}

	/** Paints the component into an image on the event thread and returns its pixels. */
	int[] render(final Component c) throws Exception
	{
		final BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		// paint is called directly into an offscreen image, so the pixels come from the
		// component's own drawing, not from the screen.
		EventQueue.invokeAndWait(() -> c.paint(image.getGraphics()));
		return image.getRGB(0, 0, c.getWidth(), c.getHeight(), null, 0, c.getWidth());
	}

	/** Polls the condition for up to ten seconds. */
	static boolean waitFor(final BooleanSupplier condition) throws InterruptedException
	{
		final long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				return false;
			}
			Thread.sleep(5);
		}
		return true;
	}

	/** Waits until the run has taken no step for 300 ms, and returns the step count. */
	int waitUntilHalted() throws InterruptedException
	{
		int before;
		final long end = System.currentTimeMillis() + 10000;
		do
		{
			// Samples the step counter, sleeps 300 ms and repeats while it changed, giving up
			// after about ten seconds; the last count is returned even on timeout.
			before = state.jj;
			Thread.sleep(300);
		}
		while (state.jj != before && System.currentTimeMillis() < end);
		return state.jj;
	}
}
