/*
 * Drives each input control on a fresh frame per test and checks the state fields it writes, and
 * for some controls the canvas's copy or its pixels. It covers particle, start position and
 * velocity, fields, time step, walls, trace and field toggles, speed and canvas clicks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each input control sets the state that the frame redraws from. */
public class InputPanelTest
{
	private FrameFixture ui;
	private PlaneWave_State state;
	private InputPanel input;

	@Before
	public void setUp() throws Exception
	{
		ui = new FrameFixture();
		state = ui.state;
		input = ui.input;
	}

	@After
	public void tearDown()
	{
		ui.close();
	}

	@Test
	public void particleChoiceSetsChargeAndSuggestedStep() throws Exception
	{
		// The electron is selected at start, so this is the electron's suggested step.
		final double electronStep = state.dt_suggested;

		ui.choose(input.c2, true);
		assertEquals(2, state.particle);
		assertTrue(state.charge_value > 0);
		assertTrue(state.dt_suggested >= 1000 * electronStep);

		ui.choose(input.c3, true);
		assertEquals(3, state.particle);
		assertEquals(0.0, state.EleFx, 0);
		final double vx = state.vx;
		state.increment();
		assertEquals(vx, state.vx, 0);
		assertEquals(0.0, state.ax, 0);
	}

	@Test
	public void startPositionSlidersMoveTheParticleAndItsStartMark() throws Exception
	{
		final int[] before = ui.render(ui.canvas);
		ui.slide(input.sliderx0, 15000);
		ui.slide(input.slidery0, 2000);

		// These values imply a 0.1 m half-width and a step of 1e-5 m: 15000 × 1e-5 − 0.1 = 0.05
		// and 2000 × 1e-5 − 0.1 = −0.08.
		assertEquals(0.05, state.xpos_0, 1e-9);
		assertEquals(-0.08, state.ypos_0, 1e-9);
		assertEquals(state.xpos_0, state.xpos, 0);
		assertEquals(state.ypos_0, state.ypos_old, 0);
		assertEquals(0.05, ui.canvas.xpos, 1e-9);
		assertEquals(-0.08, ui.canvas.ypos, 1e-9);
		assertFalse(Arrays.equals(before, ui.render(ui.canvas)));
	}

	@Test
	public void canvasClickAndDragSetTheStartOnlyWhileReset() throws Exception
	{
		// The click at pixel (450, 150) gives (0.05, −0.05), and the sliders follow to 15000 and
		// 5000, each within one step.
		ui.mouse(ui.canvas, MouseEvent.MOUSE_CLICKED, 450, 150);
		assertEquals(0.05, state.xpos_0, 1e-9);
		assertEquals(-0.05, state.ypos_0, 1e-9);
		assertEquals(15000, input.sliderx0.getValue(), 1);
		assertEquals(5000, input.slidery0.getValue(), 1);

		// A drag past the right edge holds the particle at the edge.
		ui.mouse(ui.canvas, MouseEvent.MOUSE_DRAGGED, 700, 300);
		assertEquals(state.xmax, state.xpos, 1e-9);
		assertEquals(0.0, state.ypos, 1e-9);

		// After Start and then Stop the run is no longer at its reset point, so a further click
		// must leave the start unchanged.
		ui.click(ui.clock.button1);
		ui.click(ui.clock.button2);
		final double x0 = state.xpos_0;
		ui.mouse(ui.canvas, MouseEvent.MOUSE_CLICKED, 150, 150);
		assertEquals(x0, state.xpos_0, 0);
	}

	@Test
	public void velocitySlidersSetTheStartVelocity() throws Exception
	{
		ui.slide(input.slidervx0, 13000);
		ui.slide(input.slidervy0, 5000);

		// A step of 0.001 and a range of 10 fit both values: 13000 × 0.001 − 10 = 3 and 5000 ×
		// 0.001 − 10 = −5, in units of 1e5 m/s, while vx and vy hold m/s.
		assertEquals(3.0, state.vx_0, 1e-9);
		assertEquals(-5.0, state.vy_0, 1e-9);
		assertEquals(3.0e5, state.vx, 1e-4);
		assertEquals(-5.0e5, state.vy, 1e-4);
	}

	@Test
	public void fieldSlidersSetTheFieldsAndMoveTheTimeSliders() throws Exception
	{
		ui.slide(input.sliderEx, 0);
		ui.slide(input.sliderEy, 2000);
		ui.slide(input.sliderHz, 1500);

		// (0 − 1000)/10 = −100, (2000 − 1000)/10 = 100 and (1500 − 1000)/10 = 50.
		assertEquals(-100.0, state.Ex, 1e-9);
		assertEquals(100.0, state.Ey, 1e-9);
		assertEquals(50.0, state.Hz, 1e-9);
		assertEquals(50.0 * PlaneWave_State.mu0, state.Bz, 1e-15);
		// A field change should reset dt to the power of ten of the suggested step and move the
		// sliders to exponent + 21, and to mantissa 40 only when the suggested mantissa exceeds 5.
		assertEquals(Math.pow(10.0, state.exponent), state.dt, 0);
		assertEquals(21 + state.exponent, input.sliderTime2.getValue());
		assertEquals(state.mantissa > 5.0 ? 40 : 0, input.sliderTime1.getValue());
	}

	@Test
	public void timeSlidersSetTheTimeStep() throws Exception
	{
		ui.slide(input.sliderTime1, 40);
		ui.slide(input.sliderTime2, 13);
		// (1 + 40/10) × 10^(13 − 21) = 5e-8; mantissa 0 then gives 1e-8.
		assertEquals(5.0e-8, state.dt, 1e-20);

		ui.slide(input.sliderTime1, 0);
		assertEquals(1.0e-8, state.dt, 1e-20);
	}

	@Test
	public void boxChoiceOpensAndClosesTheWalls() throws Exception
	{
		ui.choose(input.c_open, true);
		assertTrue(state.IsOpen);
		ui.choose(input.c_closed, true);
		assertFalse(state.IsOpen);
	}

	@Test
	public void traceDisablesFieldAndFieldHidesTheMarks() throws Exception
	{
		final int[] withField = ui.render(ui.canvas);
		ui.choose(input.c_field, false);
		assertFalse(Arrays.equals(withField, ui.render(ui.canvas)));
		ui.choose(input.c_field, true);

		ui.choose(input.c_trace, true);
		assertFalse(input.c_field.isEnabled());
		ui.choose(input.c_trace, false);
		assertTrue(input.c_field.isEnabled());
	}

	@Test
	public void speedSliderSetsThePauseBetweenSteps() throws Exception
	{
		// 1001 − 1 − 800 = 200 ms, expected in both the state and the frame.
		ui.slide(input.slider1, 800);
		assertEquals(200, state.SleepTime);
		assertEquals(200, ui.frame.SleepTime);
	}
}
