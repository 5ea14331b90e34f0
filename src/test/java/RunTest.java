/*
 * Tests drive the simulation's window through a FrameFixture, clicking the clock's buttons
 * (button1 starts, button2 stops, button3 resets) and reading the shared PlaneWave_State for the
 * step count jj, position, elapsed time and dial angle. Each test gets a fresh window in setUp and
 * closes it in tearDown. Waits poll the state through waitFor and waitUntilHalted. Fixed sleeps
 * appear only where a test must show that nothing moves or must hold a lock.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Start, Stop and Reset drive the run, the dial and the readouts. */
public class RunTest
{
	private FrameFixture ui;
	private PlaneWave_State state;

	@Before
	public void setUp() throws Exception
	{
		ui = new FrameFixture();
		state = ui.state;
		// The shortest pause between steps, so that a run moves quickly.
		ui.slide(ui.input.slider1, ui.input.SCROLLMAX - 1);
	}

	@After
	public void tearDown()
	{
		ui.close();
	}

	/**
	 * Reads the dial's private current_angle field by reflection, so tests can compare the dial
	 * before and after a stop or reset.
	 */
	private int dialAngle() throws Exception
	{
		final Field angle = ClockCanvas.class.getDeclaredField("current_angle");
		angle.setAccessible(true);
		return angle.getInt(ui.clock.clockcanvas);
	}

	/**
	 * Every control that shapes a run must match the expected flag, while slider1, the pause
	 * between steps, stays enabled either way.
	 */
	private void assertInputsEnabled(final boolean enabled)
	{
		final InputPanel in = ui.input;
		for (final java.awt.Component c : new java.awt.Component[] { in.sliderx0, in.slidery0,
				in.slidervx0, in.slidervy0, in.sliderEx, in.sliderEy, in.sliderHz, in.sliderTime1,
				in.sliderTime2, in.c1, in.c2, in.c3, in.c_trace, in.c_field, ui.force.c1,
				ui.force.c2, ui.force.c3 })
		{
			assertEquals(enabled, c.isEnabled());
		}
		assertTrue(in.slider1.isEnabled());
	}

	@Test
	public void startMovesTheParticleTurnsTheDialAndLocksTheInputs() throws Exception
	{
		ui.click(ui.clock.button1);
		assertTrue(FrameFixture.waitFor(() -> state.jj > 5));

		// A delta of 0 means any move away from xpos_0 passes.
		assertNotEquals(state.xpos_0, state.xpos, 0);
		assertTrue(state.tempo > 0);
		assertTrue(dialAngle() > 0);
		assertFalse(ui.clock.IsStop);
		assertInputsEnabled(false);
	}

	@Test
	public void stopHaltsTheRunAndStartGoesOnFromThere() throws Exception
	{
		ui.click(ui.clock.button1);
		assertTrue(FrameFixture.waitFor(() -> state.jj > 5));
		ui.click(ui.clock.button2);
		final int steps = ui.waitUntilHalted();
		final double x = state.xpos;
		final int angle = dialAngle();

		// After halting, any late step during this pause would change jj, xpos or the angle.
		Thread.sleep(200);
		assertEquals(steps, state.jj);
		assertEquals(x, state.xpos, 0);
		assertEquals(angle, dialAngle());
		assertTrue(ui.clock.IsStop);
		assertInputsEnabled(false);

		ui.click(ui.clock.button1);
		assertTrue(FrameFixture.waitFor(() -> state.jj > steps + 5));
		assertTrue(dialAngle() > angle);
	}

	@Test
	public void resetPutsTheParticleTimeAndDialBackAndUnlocksTheInputs() throws Exception
	{
		ui.slide(ui.input.sliderx0, 14000);
		ui.click(ui.clock.button1);
		assertTrue(FrameFixture.waitFor(() -> state.jj > 5));
		ui.click(ui.clock.button2);
		ui.waitUntilHalted();

		ui.click(ui.clock.button3);
		assertEquals(state.xpos_0, state.xpos, 0);
		// With sliderx0 at 14000 the starting position is 0.04, so Reset must land exactly there.
		assertEquals(0.04, state.xpos, 1e-9);
		assertEquals(0.0, state.tempo, 0);
		assertEquals(0, dialAngle());
		// After a reset the velocity is vx_0 scaled by 1e5.
		assertEquals(state.vx_0 * 1e5, state.vx, 1e-6);
		assertEquals(0.04, ui.canvas.xpos, 1e-9);
		assertInputsEnabled(true);
	}

	@Test
	public void resetDuringARunLeavesNoStepHalfDone() throws Exception
	{
		ui.slide(ui.input.sliderx0, 14000);
		ui.click(ui.clock.button1);
		assertTrue(FrameFixture.waitFor(() -> state.jj > 0));
		final MouseEvent reset = new MouseEvent(ui.clock.button3, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1);
		// Holding the state's lock stalls the next step halfway, and Reset is clicked meanwhile.
		synchronized (state)
		{
			Thread.sleep(100);
			EventQueue.invokeLater(() -> ui.clock.button3.dispatchEvent(reset));
			Thread.sleep(100);
		}
		// An empty task queued behind the Reset click returns only once that click has been
		// dispatched.
		EventQueue.invokeAndWait(() -> { });
		ui.waitUntilHalted();

		// Counter, time and position all read as reset, so the stalled step's partial work did not
		// survive the Reset.
		assertEquals(0, state.jj);
		assertEquals(0.0, state.tempo, 0);
		assertEquals(0.04, state.xpos, 1e-9);
	}

	@Test
	public void anOpenBoxRunStopsSteppingBeyondTwiceTheHalfWidth() throws Exception
	{
		ui.choose(ui.input.c_open, true);
		ui.slide(ui.input.slidervx0, 20000);
		// A step of 1e-8 s at 1e6 m/s leaves the box in a few dozen steps.
		ui.slide(ui.input.sliderTime1, 0);
		ui.slide(ui.input.sliderTime2, 13);
		ui.click(ui.clock.button1);

		assertTrue(FrameFixture.waitFor(() -> state.jj > 0));
		ui.waitUntilHalted();
		// The run must have halted just past twice the half-width, within 0.1 of it.
		assertTrue(state.xpos > 2 * state.xmax);
		assertTrue(state.xpos < 2 * state.xmax + 0.1);
	}

	@Test
	public void readoutsShowTheSteppedState() throws Exception
	{
		// Captures the readout's pixels so the redraw after stepping must differ.
		final int[] before = ui.render(ui.output.pwocA);
		ui.click(ui.clock.button1);
		assertTrue(FrameFixture.waitFor(() -> state.jj > 5));
		ui.click(ui.clock.button2);
		ui.waitUntilHalted();

		assertFalse(Arrays.equals(before, ui.render(ui.output.pwocA)));
	}
}
