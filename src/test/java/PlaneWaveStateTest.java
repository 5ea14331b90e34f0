import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of PlaneWave_State that the input and run jobs rest on. */
public class PlaneWaveStateTest
{
	private static PlaneWave_State state(final double ex, final double ey, final double hz)
	{
		final PlaneWave_State state = new PlaneWave_State();
		state.Ex = ex;
		state.Ey = ey;
		state.Hz = hz;
		// ignition runs after the fields are set, so the values it derives from them follow.
		state.ignition();
		return state;
	}

	@Test
	public void closedBoxReboundsAtTheWallsAndAnOpenBoxLetsTheParticleOut()
	{
		// With fields the rebound takes a partial step to the wall; without any it mirrors the
		// path. The step is the power of ten that the frame sets from the suggested one.
		for (final double field : new double[] { 10.0, 0.0 })
		{
			final PlaneWave_State state = state(field, -field, field);
			state.vx_0 = 7.0;
			state.vy_0 = 3.0;
			state.ignition();
			// The step is set to the suggested power of ten, and ignition runs again with it.
			state.dt = Math.pow(10.0, state.exponent);
			state.ignition();
			int rebounds = 0;
			for (int i = 0; i < 20000; i++)
			{
				final double vx = state.vx;
				state.increment();
				assertTrue(Math.abs(state.xpos) <= state.xmax);
				assertTrue(Math.abs(state.ypos) <= state.ymax);
				// A sign change of vx between steps counts as one rebound.
				rebounds += Math.signum(vx) != Math.signum(state.vx) ? 1 : 0;
			}
			assertTrue(rebounds > 5);
		}

		// An electron that reaches the bottom wall near the right one: the partial step to the
		// bottom wall must not carry x past the right wall.
		final PlaneWave_State near = state(-99.3, 2.0, -50.8);
		near.vx_0 = 4.603;
		near.vy_0 = -4.127;
		near.dt = 2.0e-9;
		near.ignition();
		near.xpos = -0.033;
		near.ypos = 0.033;
		for (int i = 0; i < 5000; i++)
		{
			near.increment();
			assertTrue(Math.abs(near.xpos) <= near.xmax);
			// ypos is checked against xmax, as the box is square.
			assertTrue(Math.abs(near.ypos) <= near.xmax);
		}

		final PlaneWave_State open = state(0.0, 0.0, 0.0);
		open.IsOpen = true;
		open.vx_0 = 7.0;
		open.dt = 1.0e-8;
		open.ignition();
		// Twenty steps of 1e-8 s at 7 x 10^5 m/s cover 0.14 m, past xmax.
		for (int i = 0; i < 20; i++)
		{
			open.increment();
		}
		assertTrue(open.xpos > open.xmax);
	}

	@Test
	public void reboundAtAnXWallMirrorsTheReboundAtAYWall()
	{
		// The Lorentz force turns with the box, so a run turned by a quarter turn either way
		// meets the left or right wall just as the unturned one meets the top wall.
		final PlaneWave_State top = state(0.0, 0.0, 100.0);
		top.vx_0 = 3.0;
		top.vy_0 = 5.0;
		top.ignition();
		top.xpos = 0.02;
		top.ypos = top.ymax - 1e-5;
		// Starting 1e-5 below the top wall, one step reaches it.
		top.increment();
		// The rebound stops the particle exactly on the wall, not past it.
		assertEquals(top.ymax, top.ypos, 0);

		for (final int turn : new int[] { 1, -1 })
		{
			final PlaneWave_State side = state(0.0, 0.0, 100.0);
			// A quarter turn maps (x, y) to (-turn*y, turn*x); for turn 1 the velocity (3, 5)
			// becomes (-5, 3).
			side.vx_0 = -turn * 5.0;
			side.vy_0 = turn * 3.0;
			side.ignition();
			side.xpos = -turn * (side.ymax - 1e-5);
			side.ypos = turn * 0.02;
			side.increment();

			// The turned run takes the same time to reach its wall.
			assertEquals(top.tempo, side.tempo, 1e-9 * top.tempo);
			assertEquals(-turn * top.ypos, side.xpos, 1e-12);
			assertEquals(turn * top.xpos, side.ypos, 1e-12);
			assertEquals(-turn * top.vy, side.vx, 1e-6);
			assertEquals(turn * top.vx, side.vy, 1e-6);
		}
	}

	@Test
	public void suggestedStepSplitsIntoAMantissaAndItsDecimalBand()
	{
		final PlaneWave_State[] states = { state(1.0, 1.0, 1.0), state(100.0, -100.0, 100.0),
				state(0.0, 0.0, 100.0), state(1.0, 1.0, 0.0) };
		states[3].particle = 2;
		states[3].ignition();
		for (final PlaneWave_State state : states)
		{
			// The mantissa lies in [1, 10), so exponent is its decimal band.
			assertTrue(state.mantissa >= 1.0 && state.mantissa < 10.0);
			assertEquals(state.dt_suggested, state.mantissa * Math.pow(10.0, state.exponent),
					1e-3 * state.dt_suggested);
		}
	}

	@Test
	public void protonStepIsAThousandTimesTheElectronStep()
	{
		final PlaneWave_State electron = state(0.0, 0.0, 1.0);
		final PlaneWave_State proton = state(0.0, 0.0, 1.0);
		proton.particle = 2;
		proton.ignition();
		assertEquals(1000 * electron.dt_suggested, proton.dt_suggested, 1e-9 * proton.dt_suggested);
		// A thousandfold step is three decades, so the exponent rises by exactly 3.
		assertEquals(electron.exponent + 3, proton.exponent);
	}
}
