/*
 * Simulates a charged particle moving through static electric and magnetic fields in a desktop
 * window. The code lays out fixed-position panels around a plotting canvas and acts as the single
 * listener for their buttons, checkboxes and sliders. Every event writes fields of one shared
 * PlaneWave_State and calls state.ignition() to recompute derived values. The canvas is then fed
 * positions through setPositions, followed by ignition, cleanUp and repaint. One background
 * thread, created on the first Start click, loops forever: it advances the state one step per pass
 * while the running flag is set and pauses SleepTime+1 ms between passes.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class ChargeMotion extends Frame implements ActionListener,
		MouseListener, Runnable,
		AdjustmentListener,
		ItemListener, WindowListener
{
	private About instructions;
	private TitlePanel titlepanel;
	private Timer timer;
	private PlaneWaveCanvas pw_canvas;
	private StartStopClock ssc;
	private PlaneWaveMenuPanel pw_menupanel;
	private FieldOn fieldon;
	/**
	 * Shared model. The same instance is handed to the input, output and force panels and the
	 * canvas, so a change made here is seen by all of them on their next repaint.
	 */
	private PlaneWave_State state;
	private PlaneWaveOutputPanel outputpanel;
	private InputPanel inputpanel;
	private ForcePanel fpanel;
	/**
	 * Animation thread. It stays null until the first Start click, and once started its loop never
	 * ends, so at most one such thread exists per frame.
	 */
	Thread tron;
	/**
	 * Read by run() and written by the click handlers, always while holding the frame's monitor.
	 * When false, the loop keeps spinning but does not step.
	 */
	boolean IsTronRunning;
	/**
	 * Pause in milliseconds between loop passes, copied from state.SleepTime whenever the speed
	 * slider moves or the time is reset.
	 */
	int SleepTime;

	public static void main(String[] arguments)
	{
		ChargeMotion frame = new ChargeMotion();
		// The outer size leaves room around the 938x671 black backdrop, which is placed at (12,
		// 35) by the offsets used in the constructor.
		frame.setSize(945+17, 671+48);
		frame.setVisible(true);
		frame.setLayout(null);
	}

	public ChargeMotion()
	{
		setLayout(null);

		try
		{
			// The state must exist and be ignited before any panel is built, because the panels
			// take it in their constructors and the clock reads its NPointsT and DeltaT.
			state = new PlaneWave_State();
			state.ignition();

			// Only this sleep can raise InterruptedException. An interrupt just shortens the pause
			// and construction carries on.
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
		}

		// Every bound below adds these offsets, so shifting the whole layout only needs these two
		// values changed.
		final int xOffset = 12;
		final int yOffset = 25;

		titlepanel = new TitlePanel("Module 5.1",
				"Electron Motion in Static Fields");
		titlepanel.setBounds(617 + xOffset, 19 + yOffset, 311, 60);

		timer = new Timer();
		timer.setBounds(22 + xOffset, 54 + yOffset, 288, 16);

		pw_menupanel = new PlaneWaveMenuPanel();
		pw_menupanel.setBounds(532 + xOffset, 22 + yOffset, 306, 55);

		instructions = new About();
		instructions.setBounds(11+xOffset, 21+yOffset, 599, 599);

		fieldon = new FieldOn();
		fieldon.setBounds(649 + xOffset, 89 + yOffset, 185, 22);

		ssc = new StartStopClock();
		ssc.setBounds(675 + xOffset, 605 + yOffset, 196, 55);

		ssc.clockcanvas.setStatus(0, state.NPointsT, state.DeltaT);

		outputpanel = new PlaneWaveOutputPanel(state);
		outputpanel.setBounds(620 + xOffset, 508 + yOffset, 306, 161);

		inputpanel = new InputPanel(state);
		inputpanel.setLocation(620 + xOffset, 87 + yOffset);
		inputpanel.setSize(306, 411);

		fpanel = new ForcePanel(state);
		fpanel.setBounds(11 + xOffset, 629 + yOffset, 597, 40);


		inputpanel.setVisible(true);

		// Initial entries by field index. Indices 2, 3, 4 and 5 are read back in actionPerformed
		// as epsilon_r, mu_r, Ex and Phix respectively.
		inputpanel.setValue(10000000.0, 0);
		inputpanel.setValue(1.0e-03, 1);
		inputpanel.setValue(9.0, 2);
		inputpanel.setValue(1.0, 3);
		inputpanel.setValue(10.0, 4);
		inputpanel.setValue(0.0, 5);
		inputpanel.setValue(6.0, 6);
		inputpanel.setValue(1.0, 7);
		inputpanel.setValue(50.0, 8);

		// Created after the input values are set, and given the input panel as well as the state.
		pw_canvas = new PlaneWaveCanvas(state, inputpanel);

		pw_canvas.setBounds(10 + xOffset, 20 + yOffset, 601, 601);
		pw_canvas.setDynamics(false);

		// Plain panels serve as frames. Each white panel is one pixel larger on every side than
		// the component it surrounds, and its black partner is one pixel larger again, e.g. output
		// panel (620,508) 306x161, white (619,507) 308x163, black (618,506) 310x165.
		Panel radio = new Panel();

		radio.setBackground(Color.black);
		radio.setBounds(648 + xOffset, 88 + yOffset, 187, 24);

		Panel equations = new Panel();

		equations.setBackground(Color.white);
		equations.setBounds(11 + xOffset, 628 + yOffset, 599, 42);

		Panel equations2 = new Panel();

		equations2.setBackground(Color.black);
		equations2.setBounds(10 + xOffset, 627 + yOffset, 601, 44);

		Panel output2 = new Panel();

		output2.setBackground(Color.white);
		output2.setBounds(531 + xOffset, 21 + yOffset, 308, 57);

		Panel output3 = new Panel();

		output3.setBackground(Color.black);
		output3.setBounds(530 + xOffset, 20 + yOffset, 310, 59);

		Panel outputwindow2 = new Panel();

		outputwindow2.setBackground(Color.white);
		outputwindow2.setBounds(619 + xOffset, 507 + yOffset, 308, 163);

		Panel outputwindow3 = new Panel();

		outputwindow3.setBackground(Color.black);
		outputwindow3.setBounds(618 + xOffset, 506 + yOffset, 310, 165);

		Panel inputwindow2 = new Panel();

		inputwindow2.setBackground(Color.white);
		inputwindow2.setBounds(619 + xOffset, 86 + yOffset, 308, 413);

		Panel inputwindow3 = new Panel();

		inputwindow3.setBackground(Color.black);
		inputwindow3.setBounds(618 + xOffset, 85 + yOffset, 310, 415);

		Panel outputwindow5 = new Panel();

		outputwindow5.setBackground(Color.white);
		outputwindow5.setBounds(11 + xOffset, 437 + yOffset, 828, 39);

		Panel outputwindow6 = new Panel();

		outputwindow6.setBackground(Color.black);
		outputwindow6.setBounds(10 + xOffset, 436 + yOffset, 830, 41);

		Panel clock2 = new Panel();

		clock2.setBackground(Color.white);
		clock2.setBounds(674 + xOffset, 604 + yOffset, 198, 57);

		Panel clock3 = new Panel();

		clock3.setBackground(Color.black);
		clock3.setBounds(673 + xOffset, 603 + yOffset, 200, 59);

		Panel background2 = new Panel();

		background2.setBackground(Color.cyan);
		background2.setBounds(3 + xOffset, 13 + yOffset, 932, 665);

		Panel background3 = new Panel();

		background3.setBackground(Color.black);
		background3.setBounds(0 + xOffset, 10 + yOffset, 938, 671);

		// With a null layout, AWT draws components added earlier on top of later ones. So the
		// foreground widgets come first, their border panels next and the two backgrounds last.
		// About is added first so that, when visible, it covers the canvas it overlaps.
		add(instructions);
		add(titlepanel);
		add(ssc);
		add(inputpanel);
		add(pw_canvas);
		add(fpanel);
		add(clock2);
		add(clock3);
		add(outputpanel);
		add(outputwindow2);
		add(outputwindow3);
		add(inputwindow2);
		add(inputwindow3);
		add(equations);
		add(equations2);
		add(background2);
		add(background3);

		// Cleared so paint() shows no expiry message.
		state.LicenseExpired = false;
		// Pushes the initial positions into the canvas before its first draw, using the same set,
		// ignite, clean, repaint sequence used after every change.
		pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
		pw_canvas.ignition();
		pw_canvas.cleanUp();
		pw_canvas.repaint();
		outputpanel.pwocA.repaint();

		// Nothing is animating yet, and the thread itself is only created by the first Start
		// click.
		IsTronRunning = false;
		SleepTime = 50;

		// From here on the frame is the only listener. Each handler tells controls apart by
		// comparing getSource() identity against the stored component references.
		addWindowListener(this);
		instructions.bupdate.addActionListener(this);

		fpanel.c1.addItemListener(this);
		fpanel.c2.addItemListener(this);
		fpanel.c3.addItemListener(this);
		fpanel.c4.addItemListener(this);
		fpanel.c5.addItemListener(this);

		inputpanel.about.addActionListener(this);
		inputpanel.c1.addItemListener(this);
		inputpanel.c2.addItemListener(this);
		inputpanel.c3.addItemListener(this);
		inputpanel.c_open.addItemListener(this);
		inputpanel.c_closed.addItemListener(this);
		inputpanel.c_trace.addItemListener(this);
		inputpanel.c_field.addItemListener(this);

		inputpanel.slider1.addAdjustmentListener(this);
		inputpanel.sliderx0.addAdjustmentListener(this);
		inputpanel.slidery0.addAdjustmentListener(this);
		inputpanel.slidervx0.addAdjustmentListener(this);
		inputpanel.sliderEx.addAdjustmentListener(this);
		inputpanel.sliderEy.addAdjustmentListener(this);
		inputpanel.sliderHz.addAdjustmentListener(this);
		inputpanel.sliderTime1.addAdjustmentListener(this);
		inputpanel.sliderTime2.addAdjustmentListener(this);
		inputpanel.slidervy0.addAdjustmentListener(this);

		// Start, Stop and Reset are watched through mouse events, so they are handled in
		// mouseClicked via mouseHandler.
		ssc.button1.addMouseListener(this);
		ssc.button2.addMouseListener(this);
		ssc.button3.addMouseListener(this);

		pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
		pw_canvas.ignition();
		// Clicks on the canvas reach mouseHandler2, which repaints the input and output panels.
		pw_canvas.addMouseListener(this);

		StartUp();

	}

	@Override
	public void paint(final Graphics graphics)
	{
		// Draws nothing but the expiry notice, in red then black at (50,200) and (50,230), and
		// only when state.LicenseExpired is true. Antialiasing is enabled on the same Graphics
		// afterwards.
		final Font sansbold = new Font("SanSerif", Font.BOLD, 18);
		final Font sans = new Font("SanSerif", Font.PLAIN, 12);
		final Font serif = new Font("SanSerif", Font.BOLD, 16);
		final Graphics2D g2 = (Graphics2D) graphics;

		if (state.LicenseExpired)
		{
			graphics.setFont(sansbold);
			graphics.setColor(Color.red);
			graphics.drawString(
					"The software license has expired.", 50, 200);
			graphics.setColor(Color.black);
			graphics
					.drawString(
							"Obtain updated files from www.simulations.example", 50,
							230);
		}

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		final int yearA = 2006;
		final int year = 2006;

		int last_year;

		if (year > state.this_year)
		{
			last_year = year;
		}
		else
		{
			last_year = state.this_year;
		}
	}

	@Override
	public void windowClosing(final WindowEvent event)
	{
		// System.exit is needed because the animation thread never returns from run() and would
		// otherwise keep the JVM alive after the window is gone.
		dispose();
		System.exit(0);
	}

	@Override
	public void windowOpened(final WindowEvent event)
	{
	}

	@Override
	public void windowIconified(final WindowEvent event)
	{
	}

	@Override
	public void windowClosed(final WindowEvent event)
	{
	}

	@Override
	public void windowDeiconified(final WindowEvent event)
	{
	}

	@Override
	public void windowActivated(final WindowEvent event)
	{
	}

	@Override
	public void windowDeactivated(final WindowEvent event)
	{
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		// The About panel's button hides the overlay, and the input panel's about button shows it
		// again.
		if (event.getSource() == instructions.bupdate)
		{
			instructions.setVisible(false);
		}
		else if (event.getSource() == inputpanel.about)
		{
			instructions.setVisible(true);
		}
		else if (event.getSource() == inputpanel.b1)
		{
			// Full reset from the input fields: clears the time counters, reads and clamps fields
			// 2-5 into the state, then reignites so the clock and canvas pick up recomputed
			// values.
			state.CurrentTime = 0;
			state.TotalTime = 0;
			timer.repaint();
			outputpanel.pwocA.repaint();
			SleepTime = state.SleepTime;

			ssc.reset();

			try
			{
				// epsilon_r is kept at 1.0 or above, and the field is rewritten to match. For
				// example, entering 0.5 stores 1.0 and shows 1.0. Unparseable text falls back to 1
				// without changing the field.
				if (inputpanel.getValue(2) < 1.0)
				{
					state.epsilon_r = 1.0;
					inputpanel.setValue(1.0, 2);
				}
				else
				{
					state.epsilon_r = inputpanel.getValue(2);
				}
			}
			catch (final NumberFormatException e)
			{
				state.epsilon_r = 1;
			}
			try
			{
				// mu_r follows the same floor of 1.0 as epsilon_r.
				if (inputpanel.getValue(3) < 1.0)
				{
					state.mu_r = 1.0;
					inputpanel.setValue(1.0, 3);
				}
				else
				{
					state.mu_r = inputpanel.getValue(3);
				}
			}
			catch (final NumberFormatException e)
			{
				state.mu_r = 1;
			}
			try
			{
				// Negative Ex is raised to 0.0. Unparseable text gives 1, not 0.
				if (inputpanel.getValue(4) < 0.0)
				{
					state.Ex = 0.0;
					inputpanel.setValue(0.0, 4);
				}
				else
				{
					state.Ex = inputpanel.getValue(4);
				}
			}
			catch (final NumberFormatException e)
			{
				state.Ex = 1;
			}
			try
			{
				// Phix is clamped to [-π, π]. For example, 4.0 becomes π and -5.0 becomes -π.
				// Unparseable text gives 0.
				if (inputpanel.getValue(5) < -Math.PI)
				{
					state.Phix = -Math.PI;
					inputpanel.setValue(-Math.PI, 5);
				}
				else if (inputpanel.getValue(5) > Math.PI)
				{
					state.Phix = Math.PI;
					inputpanel.setValue(Math.PI, 5);
				}
				else
				{
					state.Phix = inputpanel.getValue(5);
				}
			}
			catch (final NumberFormatException e)
			{
				state.Phix = 0;
			}

			timer.repaint();
			// Must run after the clamped values are stored and before the clock reads NPointsT and
			// DeltaT, or the clock would show stale step data.
			state.ignition();

			ssc.clockcanvas.setStatus(0, state.NPointsT, state.DeltaT);
			ssc.reset();
			ssc.repaint();

			pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);

			pw_canvas.ignition();
			pw_canvas.cleanUp();
			pw_canvas.repaint();
			outputpanel.pwocA.repaint();

		}
		else if (event.getSource() == ssc.button3)
		{
			// Resets the step counter and elapsed time and restores the initial velocity before
			// reigniting. The canvas is ignited both before and after it receives the restored
			// positions.
			state.tempo = 0.0;
			state.jj = 0;

			ssc.clockcanvas.setStatus(0, state.NPointsT, state.DeltaT);
			ssc.reset();
			ssc.repaint();

			timer.repaint();
			timer.TotalTime = state.TotalTime;
			timer.CurrentTime = state.CurrentTime;

			state.vx = state.vx_0;
			state.vy = state.vy_0;

			state.ignition();

			pw_canvas.ignition();

			pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
			pw_canvas.ignition();
			pw_canvas.cleanUp();
			pw_canvas.repaint();
			outputpanel.pwocA.repaint();

		}
	}

	public void start()
	{
		// The null check makes repeated calls harmless. Only the first call creates and starts the
		// thread.
		if (tron == null)
		{
			tron = new Thread(this);
			tron.start();
		}
	}

	@Override
	public void run()
	{
		while (true)
		{
			// Holds the frame's lock, as the click handlers do, so Reset never meets a step halfway.
			synchronized (this)
			{
				if (IsTronRunning == true)
				{
					// Closed mode steps on every pass no matter where the charge is. Open mode
					// stops stepping once the charge goes beyond twice the plotted half-width on
					// either axis.
					if (state.IsOpen == false)
					{
						// Order matters: the clock and state advance first, then the canvas
						// receives the new and previous positions, and the timer copies the
						// state's times before repainting.
						ssc.clockcanvas.increment();
						state.increment();
						pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);

						pw_canvas.ignition();
						pw_canvas.repaint();
						outputpanel.pwocA.repaint();

						timer.TotalTime = state.TotalTime;
						timer.CurrentTime = state.CurrentTime;
						timer.repaint();
					}
					else
					{
						// For example, with xmax 1.0 a charge at x = 1.9 still advances even
						// though it is off the plot, while one at x = 2.5 freezes. Reset puts it
						// back.
						if ((Math.abs(state.xpos) > 2.0 * state.xmax) || (Math.abs(state.ypos) > 2.0 * state.ymax))
						{
							// The charge has left the region; stop advancing it.
						}
						else
						{
							ssc.clockcanvas.increment();
							state.increment();
							pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);

							pw_canvas.ignition();
							pw_canvas.repaint();
							outputpanel.pwocA.repaint();

							timer.TotalTime = state.TotalTime;
							timer.CurrentTime = state.CurrentTime;
							timer.repaint();
						}
					}
				}
			}

			try
			{
				// The sleep happens outside the lock so the click handlers can take the monitor
				// between steps. The +1 keeps the pause at least 1 ms when SleepTime is 0.
				Thread.sleep(SleepTime + 1);
			} catch (final InterruptedException e)
			{
				// An interrupt only logs the trace. The loop continues with the next pass.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void mouseClicked(final MouseEvent e)
	{
		// A click runs the button logic and then the canvas repaint. Because pressed and released
		// also call mouseHandler2, one canvas click repaints the panels three times.
		mouseHandler(e);
		mouseHandler2(e);
	}

	public void mouseDragged(final MouseEvent e)
	{
		mouseHandler2(e);
	}

	public void mouseMoved(final MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(final MouseEvent e)
	{
	}

	@Override
	public void mouseExited(final MouseEvent e)
	{
	}

	@Override
	public void mousePressed(final MouseEvent e)
	{
		mouseHandler2(e);
	}

	@Override
	public void mouseReleased(final MouseEvent e)
	{
		mouseHandler2(e);
	}
	/**
	 * Synchronized on the frame, so it waits until any animation step in progress has finished.
	 */
	private synchronized void mouseHandler2(final MouseEvent event)
	{
		if (event.getSource() == pw_canvas)
		{
			inputpanel.repaint();
			outputpanel.pwocA.repaint();
		}
	}

	/**
	 * Shares the frame's monitor with the animation loop, so Start, Stop and Reset each take
	 * effect between two steps.
	 */
	private synchronized void mouseHandler(final MouseEvent event)
	{
		if (event.getSource() == ssc.button1)
		{
			// Start sets the flag first and then starts the thread, so the thread's first pass
			// already sees it running. Inputs that define the motion and the scale checkboxes are
			// disabled for the run, while the speed slider and the open/closed checkboxes stay
			// enabled.
			IsTronRunning = true;
			if (tron == null)
			{
				start();
			}
			ssc.IsStop = false;
			ssc.repaint();
			pw_canvas.setStop(false);

			inputpanel.sliderx0.setEnabled(false);
			inputpanel.slidery0.setEnabled(false);
			inputpanel.slidervx0.setEnabled(false);
			inputpanel.slidervy0.setEnabled(false);
			inputpanel.sliderEx.setEnabled(false);
			inputpanel.sliderEy.setEnabled(false);
			inputpanel.sliderHz.setEnabled(false);
			inputpanel.sliderTime1.setEnabled(false);
			inputpanel.sliderTime2.setEnabled(false);
			inputpanel.c1.setEnabled(false);
			inputpanel.c2.setEnabled(false);
			inputpanel.c3.setEnabled(false);
			inputpanel.c_trace.setEnabled(false);
			inputpanel.c_field.setEnabled(false);

			pw_canvas.setStop(false);
			pw_canvas.setReset(false);
			pw_canvas.setStart(true);

			fpanel.c1.setEnabled(false);
			fpanel.c2.setEnabled(false);
			fpanel.c3.setEnabled(false);
			fpanel.c4.setEnabled(false);
			fpanel.c5.setEnabled(false);
		}

		if (event.getSource() == ssc.button2)
		{
			// Stop only clears the flag. The thread keeps looping idle, and the input controls
			// stay disabled until Reset re-enables them.
			IsTronRunning = false;
			ssc.IsStop = true;
			ssc.repaint();
			pw_canvas.setStop(true);
			pw_canvas.setReset(false);
			pw_canvas.setStart(false);
			fpanel.c1.setEnabled(false);
			fpanel.c2.setEnabled(false);
			fpanel.c3.setEnabled(false);
			fpanel.c4.setEnabled(false);
			fpanel.c5.setEnabled(false);
		}

		if (event.getSource() == ssc.button3)
		{
			// Reset re-enables every control that Start disabled.
			fpanel.c1.setEnabled(true);
			fpanel.c2.setEnabled(true);
			fpanel.c3.setEnabled(true);
			fpanel.c4.setEnabled(true);
			fpanel.c5.setEnabled(true);

			inputpanel.sliderx0.setEnabled(true);
			inputpanel.slidery0.setEnabled(true);
			inputpanel.slidervx0.setEnabled(true);
			inputpanel.slidervy0.setEnabled(true);
			inputpanel.sliderEx.setEnabled(true);
			inputpanel.sliderEy.setEnabled(true);
			inputpanel.sliderHz.setEnabled(true);
			inputpanel.sliderTime1.setEnabled(true);
			inputpanel.sliderTime2.setEnabled(true);
			inputpanel.c1.setEnabled(true);
			inputpanel.c2.setEnabled(true);
			inputpanel.c3.setEnabled(true);
			inputpanel.c_trace.setEnabled(true);
			inputpanel.c_field.setEnabled(true);

			state.tempo = 0.0;
			state.jj = 0;

			IsTronRunning = false;
			ssc.IsStop = true;
			ssc.reset();
			ssc.repaint();

			// Current and previous position and velocity are all set to the initial values, so the
			// first step after a reset starts with no leftover motion.
			state.xpos = state.xpos_0;
			state.ypos = state.ypos_0;
			state.xpos_old = state.xpos_0;
			state.ypos_old = state.ypos_0;
			state.vx = state.vx_0;
			state.vy = state.vy_0;
			state.vx_old = state.vx_0;
			state.vy_old = state.vy_0;

			// Initial acceleration from the force on a charge with the magnetic field along z: ax
			// = (q/m)(Ex + vy·Bz), ay = (q/m)(Ey − vx·Bz). For example, q/m = 2, Ex = 1, Ey = 0,
			// Bz = 3, vx = 0, vy = 1 gives ax = 8, ay = 0.
			state.ax_old = (state.charge_value / state.mass_value)
					* (state.Ex + (state.vy_old * state.Bz));
			state.ay_old = (state.charge_value / state.mass_value)
					* (state.Ey - (state.vx_old * state.Bz));

			// The current acceleration is set equal to the previous one so both step inputs agree
			// at time zero.
			state.ay = state.ay_old;
			state.ax = state.ax_old;

			state.ignition();

			pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
			pw_canvas.cleanUp();
			pw_canvas.ignition();
			pw_canvas.repaint();
			pw_canvas.setStop(true);
			pw_canvas.setReset(true);
			pw_canvas.setStart(false);

			outputpanel.pwocA.repaint();
		}

	}

	@Override
	public void adjustmentValueChanged(final AdjustmentEvent event)
	{
		if (event.getSource() == inputpanel.slider1)
		{
			// The slider is inverted so that a higher value means a shorter pause. For example,
			// with SCROLLMAX 100, value 99 gives 0 ms and value 0 gives 99 ms.
			state.SleepTime = (inputpanel.SCROLLMAX - 1)
					- inputpanel.slider1.getValue();
			SleepTime = state.SleepTime;
		}
		else if (event.getSource() == inputpanel.sliderEy)
		{
			// A field change reignites the state and redraws. After that, dt snaps to the power of
			// ten given by the recomputed exponent, dropping the mantissa, and the two time
			// sliders are moved to match.
			state.ignition();

			pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
			pw_canvas.ignition();
			pw_canvas.cleanUp();
			pw_canvas.repaint();
			outputpanel.pwocA.repaint();
			inputpanel.repaint();

			state.dt = Math.pow(10.0, state.exponent);

			if (state.mantissa > 5.0)
			{
				// The coarse slider only shows two positions here: 40 when the mantissa is above
				// 5, otherwise 0.
				inputpanel.sliderTime1.setValue(40);
			}
			else
			{
				inputpanel.sliderTime1.setValue(0);
			}

			// Exponent −9 gives dt = 1e-9 and slider value 20 − 9 + 1 = 12. The int cast truncates
			// any fractional exponent toward zero.
			inputpanel.sliderTime2.setValue(20 - (int) Math.abs(state.exponent) + 1);

		}
		else if (event.getSource() == inputpanel.sliderHz)
		{
			state.ignition();

			pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
			pw_canvas.ignition();
			pw_canvas.cleanUp();
			pw_canvas.repaint();
			outputpanel.pwocA.repaint();
			inputpanel.repaint();

			state.dt = Math.pow(10.0, state.exponent);

			if (state.mantissa > 5.0)
			{
				inputpanel.sliderTime1.setValue(40);
			}
			else
			{
				inputpanel.sliderTime1.setValue(0);
			}

			inputpanel.sliderTime2.setValue(20 - (int) Math.abs(state.exponent) + 1);
		}
		else if (event.getSource() == inputpanel.sliderEx)
		{
			state.ignition();

			pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
			pw_canvas.ignition();
			pw_canvas.cleanUp();
			pw_canvas.repaint();
			outputpanel.pwocA.repaint();
			inputpanel.repaint();

			state.dt = Math.pow(10.0, state.exponent);

			if (state.mantissa > 5.0)
			{
				inputpanel.sliderTime1.setValue(40);
			}
			else
			{
				inputpanel.sliderTime1.setValue(0);
			}

			inputpanel.sliderTime2.setValue(20 - (int) Math.abs(state.exponent) + 1);
		}
		else if (event.getSource() == inputpanel.sliderx0)
		{
			// The start-position sliders do not reignite the state or touch dt. They only resend
			// the positions already in the state to the canvas.
			pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);

			pw_canvas.ignition();
			pw_canvas.cleanUp();
			pw_canvas.repaint();
			outputpanel.pwocA.repaint();
		}
		else if (event.getSource() == inputpanel.slidery0)
		{
			pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
			pw_canvas.ignition();

			pw_canvas.cleanUp();
			pw_canvas.repaint();
			outputpanel.pwocA.repaint();
		}
		else if (event.getSource() == inputpanel.slidervx0)
		{
			state.ignition();

			pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
			pw_canvas.ignition();
			pw_canvas.cleanUp();
			pw_canvas.repaint();
			outputpanel.pwocA.repaint();
			inputpanel.repaint();

			state.dt = Math.pow(10.0, state.exponent);

			if (state.mantissa > 5.0)
			{
				inputpanel.sliderTime1.setValue(40);
			}
			else
			{
				inputpanel.sliderTime1.setValue(0);
			}

			inputpanel.sliderTime2.setValue(20 - (int) Math.abs(state.exponent) + 1);

		}
		else if (event.getSource() == inputpanel.slidervy0)
		{
			state.ignition();
			pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
			pw_canvas.ignition();
			pw_canvas.cleanUp();
			pw_canvas.repaint();
			outputpanel.pwocA.repaint();
			inputpanel.repaint();

			state.dt = Math.pow(10.0, state.exponent);

			if (state.mantissa > 5.0)
			{
				inputpanel.sliderTime1.setValue(40);
			}
			else
			{
				inputpanel.sliderTime1.setValue(0);
			}

			inputpanel.sliderTime2.setValue(20 - (int) Math.abs(state.exponent) + 1);

		}
	}

	@Override
	public void itemStateChanged(final ItemEvent event)
	{
		if (event.getSource() == fpanel.c1)
		{
			// Each scale checkbox sets a square plot of half-width 0.1, 1, 10, 100 or 1000. It
			// recentres the charge at the origin in both the state and the canvas, then copies the
			// new limits into the canvas.
			state.xmax = 0.10;
			state.xmin = -0.10;
			state.ymax = 0.10;
			state.ymin = -0.10;

			state.xpos = 0.0;
			state.ypos = 0.0;

			// For numerical calculation
			state.xpos_0 = 0.0;
			state.ypos_0 = 0.0;
			state.xpos_old = state.xpos_0;
			state.ypos_old = state.ypos_0;

			pw_canvas.xnewmax = state.xmax;
			pw_canvas.xnewmin = state.xmin;
			pw_canvas.ynewmax = state.ymax;
			pw_canvas.ynewmin = state.ymin;

			pw_canvas.xpos = 0.0;
			pw_canvas.ypos = 0.0;

			// Reignites after the new limits and origin are stored, so the derived values use
			// them.
			state.ignition();
			inputpanel.repaint();
			pw_canvas.cleanUp();
			pw_canvas.ignition();
			pw_canvas.repaint();
		}
		else if (event.getSource() == fpanel.c2)
		{
			state.xmax = 1.0;
			state.xmin = -1.0;
			state.ymax = 1.0;
			state.ymin = -1.0;

			state.xpos = 0.0;
			state.ypos = 0.0;

			// For numerical calculation
			state.xpos_0 = 0.0;
			state.ypos_0 = 0.0;
			state.xpos_old = state.xpos_0;
			state.ypos_old = state.ypos_0;

			pw_canvas.xnewmax = state.xmax;
			pw_canvas.xnewmin = state.xmin;
			pw_canvas.ynewmax = state.ymax;
			pw_canvas.ynewmin = state.ymin;

			pw_canvas.xpos = 0.0;
			pw_canvas.ypos = 0.0;

			state.ignition();
			inputpanel.repaint();
			pw_canvas.cleanUp();
			pw_canvas.ignition();
			pw_canvas.repaint();
		}
		else if (event.getSource() == fpanel.c3)
		{
			// This branch and the next two also ignite once before changing the limits. The second
			// call, after the limits are stored, is the one whose results the canvas sees.
			state.ignition();
			state.xmax = 10.0;
			state.xmin = -10.0;
			state.ymax = 10.0;
			state.ymin = -10.0;

			state.xpos = 0.0;
			state.ypos = 0.0;

			// For numerical calculation
			state.xpos_0 = 0.0;
			state.ypos_0 = 0.0;
			state.xpos_old = state.xpos_0;
			state.ypos_old = state.ypos_0;

			pw_canvas.xnewmax = state.xmax;
			pw_canvas.xnewmin = state.xmin;
			pw_canvas.ynewmax = state.ymax;
			pw_canvas.ynewmin = state.ymin;

			pw_canvas.xpos = 0.0;
			pw_canvas.ypos = 0.0;
			state.ignition();

			inputpanel.repaint();
			pw_canvas.cleanUp();
			pw_canvas.ignition();
			pw_canvas.repaint();
		}
		else if (event.getSource() == fpanel.c4)
		{
			state.ignition();
			state.xmax = 100.0;
			state.xmin = -100.0;
			state.ymax = 100.0;
			state.ymin = -100.0;

			state.xpos = 0.0;
			state.ypos = 0.0;

			// For numerical calculation
			state.xpos_0 = 0.0;
			state.ypos_0 = 0.0;
			state.xpos_old = state.xpos_0;
			state.ypos_old = state.ypos_0;

			pw_canvas.xnewmax = state.xmax;
			pw_canvas.xnewmin = state.xmin;
			pw_canvas.ynewmax = state.ymax;
			pw_canvas.ynewmin = state.ymin;

			pw_canvas.xpos = 0.0;
			pw_canvas.ypos = 0.0;
			state.ignition();

			inputpanel.repaint();
			pw_canvas.cleanUp();
			pw_canvas.ignition();
			pw_canvas.repaint();
		}
		else if (event.getSource() == fpanel.c5)
		{
			state.ignition();
			state.xmax = 1000.0;
			state.xmin = -1000.0;
			state.ymax = 1000.0;
			state.ymin = -1000.0;

			state.xpos = 0.0;
			state.ypos = 0.0;

			// For numerical calculation
			state.xpos_0 = 0.0;
			state.ypos_0 = 0.0;
			state.xpos_old = state.xpos_0;
			state.ypos_old = state.ypos_0;

			pw_canvas.xnewmax = state.xmax;
			pw_canvas.xnewmin = state.xmin;
			pw_canvas.ynewmax = state.ymax;
			pw_canvas.ynewmin = state.ymin;

			pw_canvas.xpos = 0.0;
			pw_canvas.ypos = 0.0;
			state.ignition();

			inputpanel.repaint();
			pw_canvas.cleanUp();
			pw_canvas.ignition();
			pw_canvas.repaint();
		}
		else if (event.getSource() == inputpanel.c1)
		{
			// Reignites, and if the current dt exceeds the suggested step, snaps dt to the power
			// of ten given by the exponent and moves the sliders. A second ignition then makes the
			// derived values use that dt. For example, dt 1e-6, dt_suggested 3e-8, exponent −8
			// gives dt 1e-8 and slider value 13.
			state.ignition();
			pw_canvas.repaint();
			inputpanel.repaint();

			if (state.dt > state.dt_suggested)
			{
				state.dt = Math.pow(10.0, state.exponent);

				if (state.mantissa > 5.0)
				{
					inputpanel.sliderTime1.setValue(40);
				}
				else
				{
					inputpanel.sliderTime1.setValue(0);
				}

				inputpanel.sliderTime2.setValue(20 - (int) Math.abs(state.exponent) + 1);
			}

			state.ignition();
			outputpanel.pwocA.repaint();
		}
		else if (event.getSource() == inputpanel.c2)
		{
			state.ignition();
			pw_canvas.repaint();
			inputpanel.repaint();

			if (state.dt > state.dt_suggested)
			{
				state.dt = Math.pow(10.0, state.exponent);

				if (state.mantissa > 5.0)
				{
					inputpanel.sliderTime1.setValue(40);
				}
				else
				{
					inputpanel.sliderTime1.setValue(0);
				}

				inputpanel.sliderTime2.setValue(20 - (int) Math.abs(state.exponent) + 1);
			}

			state.ignition();
			outputpanel.pwocA.repaint();
		}
		else if (event.getSource() == inputpanel.c3)
		{
			state.ignition();
			pw_canvas.repaint();
			inputpanel.repaint();

			if (state.dt > state.dt_suggested)
			{
				state.dt = Math.pow(10.0, state.exponent);

				if (state.mantissa > 5.0)
				{
					inputpanel.sliderTime1.setValue(40);
				}
				else
				{
					inputpanel.sliderTime1.setValue(0);
				}

				inputpanel.sliderTime2.setValue(20 - (int) Math.abs(state.exponent) + 1);
			}

			state.ignition();
			outputpanel.pwocA.repaint();
		}
		else if (event.getSource() == inputpanel.c_trace)
		{
			// While the trace is on, the field checkbox is disabled, so the field display cannot
			// be toggled mid-trace.
			if (inputpanel.c_trace.getState() == true)
			{
				pw_canvas.setTrace(true);
				pw_canvas.repaint();
				outputpanel.pwocA.repaint();
				inputpanel.c_field.setEnabled(false);
			}
			else
			{
				pw_canvas.setTrace(false);
				pw_canvas.repaint();
				outputpanel.pwocA.repaint();
				inputpanel.c_field.setEnabled(true);
			}
		}
		else if (event.getSource() == inputpanel.c_field)
		{
			if (inputpanel.c_field.getState() == true)
			{
				pw_canvas.setField(true);
				pw_canvas.repaint();
				outputpanel.pwocA.repaint();
			}
			else
			{
				pw_canvas.setField(false);
				pw_canvas.repaint();
				outputpanel.pwocA.repaint();
			}
		}
	}

	/**
	 * Startup reset, the same as the input panel's reset except that no fields are read. The clock
	 * is reset again after ignition so it shows the recomputed NPointsT and DeltaT.
	 */
	public void StartUp()
	{
		state.CurrentTime = 0;
		state.TotalTime = 0;
		timer.repaint();
		SleepTime = state.SleepTime;

		ssc.reset();
		state.CurrentTime = 0;
		timer.TotalTime = state.TotalTime;
		timer.CurrentTime = state.CurrentTime;
		state.ignition();

		ssc.clockcanvas.setStatus(0, state.NPointsT, state.DeltaT);
		ssc.reset();
		ssc.repaint();

		pw_canvas.setPositions(state.xpos, state.ypos, state.xpos_old, state.ypos_old);
		pw_canvas.ignition();
		pw_canvas.cleanUp();
		pw_canvas.repaint();
		outputpanel.pwocA.repaint();
	}

}
