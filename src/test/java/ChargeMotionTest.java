/*
 * Runs the whole frame through FrameFixture. One test checks that start prints nothing, shows
 * every panel with the About credits over the canvas, and leaves the electron and a 1e-9 s step in
 * force. One toggles the credits, and one checks that each view-width choice rescales the view and
 * the x slider and centres the particle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/** Start, credits and view width, through the real frame. */
public class ChargeMotionTest
{
	private FrameFixture ui;

	@After
	public void tearDown()
	{
		// If FrameFixture's constructor throws, ui stays null and there is no frame to close.
		if (ui != null)
		{
			ui.close();
		}
	}

	@Test
	public void startShowsEveryPanelWithTheCreditsOverTheCanvasAndPrintsNothing() throws Exception
	{
		final PrintStream out = System.out;
		final PrintStream err = System.err;
		// Both streams are swapped before the frame is built and restored in finally, so a failing
		// constructor still puts them back; anything printed during start ends up in printed.
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try
		{
			ui = new FrameFixture();
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals("", printed.toString());

		final About about = ui.find(About.class);
		final TitlePanel title = ui.find(TitlePanel.class);
		assertTrue(about.isShowing());
		// Earlier children are painted on top: the credits cover the canvas at start.
		assertTrue(ui.frame.getComponentZOrder(about) < ui.frame.getComponentZOrder(ui.canvas));
		// The point 300 px right of and below the canvas origin lies inside the About panel, so
		// the credits cover at least that part of the canvas.
		assertTrue(about.getBounds().contains(ui.canvas.getX() + 300, ui.canvas.getY() + 300));
		assertTrue(title.isShowing() && ui.input.isShowing() && ui.output.isShowing());
		assertTrue(ui.clock.isShowing() && ui.force.c3.isShowing());
		assertEquals("10 m", ui.force.c3.getLabel());
		assertEquals(1, ui.state.particle);
		assertEquals(1.0e-9, ui.state.dt, 1e-24);
	}

	@Test
	public void closeHidesTheCreditsAndAboutShowsThemAgain() throws Exception
	{
		ui = new FrameFixture();
		final About about = ui.find(About.class);

		ui.press(about.bupdate);
		assertFalse(about.isVisible());
		assertTrue(ui.canvas.isShowing());

		ui.press(ui.input.about);
		assertTrue(about.isVisible());
	}

	@Test
	public void viewWidthRescalesTheViewAndCentresTheParticle() throws Exception
	{
		ui = new FrameFixture();
		// Each row pairs a view-width checkbox with the half-width it should give, ordered so that
		// consecutive picks differ.
		final Object[][] choices = { { ui.force.c2, 1.0 }, { ui.force.c3, 10.0 },
				{ ui.force.c4, 100.0 }, { ui.force.c5, 1000.0 }, { ui.force.c1, 0.1 } };
		for (final Object[] choice : choices)
		{
			// The start is moved off-centre before every pick, so the centring asserted below is a
			// change rather than the value left by the previous round.
			ui.slide(ui.input.sliderx0, 15000);
			assertTrue(ui.state.xpos_0 > 0);

			ui.choose((java.awt.Checkbox) choice[0], true);
			final double half = (Double) choice[1];
			assertEquals(half, ui.state.xmax, 0);
			assertEquals(-half, ui.state.ymin, 0);
			assertEquals(half, ui.canvas.xnewmax, 0);
			assertEquals(-half, ui.canvas.ynewmin, 0);
			assertEquals(0.0, ui.state.xpos, 0);
			assertEquals(0.0, ui.state.xpos_0, 0);
			assertEquals(0.0, ui.canvas.xpos, 0);
			// The slider step follows the new width.
			assertEquals(2 * half / 20000, ui.state.Deltax, 1e-12);
		}
	}
}
