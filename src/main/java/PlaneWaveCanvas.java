import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;

public class PlaneWaveCanvas extends Canvas implements MouseListener,
		MouseMotionListener, ItemListener {

	// Instance Fields
	PlaneWave_State state; // reference to state class, for setting output
							// quantities
	InputPanel inputpanel; // reference to GUI class so we can set value of
							// slider

	private static final Color bgcolor = new Color(255, 255, 255); // Background
																	// Color

	public double xnewmax; // new x physics boundaries for rescaling
	public double xnewmin;
	public double ynewmax; // new y physics boundaries for rescaling
	public double ynewmin;
	public double xpos; // 'new' point positions
	public double ypos;

	int yshift = 250;

	private int LeftMargin = 90; // Left margin
	private int RightMargin = 85; // Right margin
	private int TopMargin = 60; // Top margin
	private int BottomMargin = 210; // Bottom margin

	private Image im; // needed for double buffering
	private Graphics buf; // for double buffering (bf)
	public int x_Center, y_Center; // x and y position of origin

	private double xpos_old; // `old' point positions
	private double ypos_old;

	private int xxpos; // pixels of `new' point (x,y)
	private int yypos;

	private int xxpos_old; // pixels of `old' point (x,y)
	private int yypos_old;

	private int xxpos_0; // pixels of start point (x,y)
	private int yypos_0;

	// Status flags
	private boolean IsTraceOn; // Trace on?
	private boolean IsFieldOn; // Field on?
	private boolean IsCleanUpOn; // Clean up scheduled?
	private boolean IsDynamic; // Trace or Animate?
	private boolean IsStop; // Stopped?
	private boolean IsStart; // Started?
	private boolean IsReset; // Reset?

	public PlaneWaveCanvas(PlaneWave_State state, InputPanel inputpanel) {

		setBackground(bgcolor);
		this.state = state;
		this.inputpanel = inputpanel;
		IsTraceOn = false;
		IsFieldOn = true;
		IsCleanUpOn = false;
		IsDynamic = false;
		IsStop = true;
		IsStart = false;
		// The canvas starts in reset mode, so the first click places the particle.
		IsReset = true;

		// Preparation of the canvas:
		x_Center = 300; // Origin x
		y_Center = 300; // Origin y
		// Default mapping window is -0.1..0.1 on both axes, until setNewBoundaries replaces it.
		xnewmax = 0.1;
		xnewmin = -0.1;
		ynewmax = 0.1;
		ynewmin = -0.1;
		xpos = 0;
		ypos = 0; // new point

		// Listen to mouse to allow for mouse input
		addMouseListener(this);
		addMouseMotionListener(this);

	}

	public void mouseDragged(MouseEvent e) {
		dragPointFromMouse(e);
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		setPointFromMouse(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		setPointFromMouse(e);
	}

	public void mouseReleased(MouseEvent e) {
		setPointFromMouse(e);
	}

	public void itemStateChanged(ItemEvent e) {
	}

	// allows user to select initial particle position by clicking or dragging
	// it across graphics screen, with restrictions on the boundaries
	private void setPointFromMouse(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		// border conditions for Physics canvas:
		if (x < 600 && x > 0 && y < 600 && y > 0) { // most general condition,
														// without effect
			int a = x - x_Center;
			int b = y - y_Center;
		} else if (x <= 0 && y <= 0) { // condition 1 - at the top left corner
			x = 0;
			y = 0;
		} // we don't allow for points beyond the edge
			// other conditions
		else if (x <= 0 && y >= 600) { // btm left
			x = 0;
			y = 600;
		} else if (x >= 600 && y <= 0) { // top right
			x = 600;
			y = 0;
		} else if (x >= 600 && y >= 600) { // btm right
			x = 600;
			y = 600;
		} else if (x <= 0) { // left side
			x = 0;
		} else if (x >= 600) { // right side
			x = 600;
		} else if (y <= 0) { // top
			y = 0;
		} else if (y >= 600) { // bottom
			y = 600;
		}

		int a = x - x_Center;
		int b = y - y_Center;

		// Pixel offset from the origin is scaled so that x_Center pixels equal state.xmax. For
		// example, with x = 450, x_Center = 300 and xmax = 0.1, a = 150 and a_phys = 0.05. Screen
		// y grows downward, so a click below the origin gives a positive b_phys.
		double a_phys = a * state.xmax / x_Center;
		double b_phys = b * state.ymax / y_Center;

		// Positions are taken from the mouse only while IsReset is set. Outside that state a
		// click, press or release changes nothing, so a running or stopped trajectory cannot be
		// moved.
		if (IsReset) { // manually user-set position is now the new starting
						// point
			state.xpos = MaestroA.rounder(a_phys, 3);
			state.ypos = MaestroA.rounder(b_phys, 3);
			state.xpos_0 = MaestroA.rounder(a_phys, 3);
			state.ypos_0 = MaestroA.rounder(b_phys, 3);
			state.xpos_old = state.xpos;
			state.ypos_old = state.ypos;
			xxpos = x;
			yypos = y;
			xxpos_old = x;
			yypos_old = y;
			xxpos_0 = x;
			yypos_0 = y;

			repaint(); // need to force repaint component

			// sets slider values based on new position of the particle
			inputpanel.sliderx0.setValue((int) ((state.xpos + state.xmax) / state.Deltax));
			inputpanel.slidery0.setValue((int) ((state.ypos + state.ymax) / state.Deltax));
			inputpanel.repaint(); // need to force repaint panel
		}
	}

	// allows user to select initial particle position by dragging it across
	// physics applet screen, with restrictions on the boundaries
	private void dragPointFromMouse(MouseEvent e) {

		int x = e.getX();
		int y = e.getY();

		// border conditions for Physics canvas:
		if (x < 600 && x > 0 && y < 600 && y > 0) { // most general condition,
														// without effect
			int a = x - x_Center;
			int b = y - y_Center;
		} else if (x <= 0 && y <= 0) { // condition 1 - at the top left corner
			x = 0;
			y = 0;
		} // we don't allow for points beyond the edge
			// other conditions
		else if (x <= 0 && y >= 600) { // btm left
			x = 0;
			y = 600;
		} else if (x >= 600 && y <= 0) { // top right
			x = 600;
			y = 0;
		} else if (x >= 600 && y >= 600) { // btm right
			x = 600;
			y = 600;
		} else if (x <= 0) { // left side
			x = 0;
		} else if (x >= 600) { // right side
			x = 600;
		} else if (y <= 0) { // top
			y = 0;
		} else if (y >= 600) { // bottom
			y = 600;
		}

		int a = x - x_Center;
		int b = y - y_Center;

		double a_phys = a * state.xmax / x_Center;
		double b_phys = b * state.ymax / y_Center;

		// Same update as a click, but the sliders are not touched here. They follow the particle
		// only on press, release or click, not on every drag event.
		if (IsReset) {
			state.xpos = MaestroA.rounder(a_phys, 3);
			state.ypos = MaestroA.rounder(b_phys, 3);
			state.xpos_0 = MaestroA.rounder(a_phys, 3);
			state.ypos_0 = MaestroA.rounder(b_phys, 3);
			state.xpos_old = state.xpos;
			state.ypos_old = state.ypos;
			xxpos = x;
			yypos = y;
			xxpos_old = x;
			yypos_old = y;
			xxpos_0 = x;
			yypos_0 = y;

			repaint(); // need to force repaint component
		}
	}

	public void paint(Graphics g) { // paint method to draw on screen

		// The off-screen image is built once, at the size the canvas has on its first paint. Later
		// frames reuse it, so its size stays fixed after that.
		if (im == null) { // create an image if we don't already have one
			im = createImage(getSize().width, getSize().height);
			buf = im.getGraphics();
			drawGraph(buf);
		} else {
			drawGraph(buf);
		}
		// The finished buffer is copied in one call, so partial frames are never shown.
		g.drawImage(im, 0, 0, null);
	}

	public void drawGraph(Graphics g) { // draw the graph

		// With trace on and no reset, the buffer keeps earlier frames and the points build up a
		// path. A reset always wipes it.
		if (!IsTraceOn) {
			g.clearRect(0, 0, getSize().width, getSize().height); // clear the
																	// whole
																	// canvas if
																	// no trace
		}

		if (IsReset) {
			g.clearRect(0, 0, getSize().width, getSize().height); // clean up
																	// trace if
																	// reset
		}

		// Axes are drawn before the particle so the point stays on top.
		drawAxis(g); // draw the axis - needed to update scaling

		drawPoints(g, 1);// draw the new point (x,y)
	}

	// a method to obtain scaled pixel positions for ignition, set as parameters
	public synchronized void ignition() {
		// Physics positions are converted to pixels using the current xnewmin..xnewmax and
		// ynewmin..ynewmax window and the present canvas size. Call this again after
		// setNewBoundaries or setPositions, or the pixel fields keep their old values.
		xxpos_0 = (int) MaestroA.mapper(state.xpos_0, 0, getSize().width, xnewmin,
				xnewmax);
		yypos_0 = (int) MaestroA.mapper(state.ypos_0, 0, getSize().height, ynewmin,
				ynewmax);
		xxpos_old = (int) MaestroA.mapper(xpos_old, 0, getSize().width, xnewmin,
				xnewmax);
		yypos_old = (int) MaestroA.mapper(ypos_old, 0, getSize().height, ynewmin,
				ynewmax);
		xxpos = (int) MaestroA.mapper(xpos, 0, getSize().width, xnewmin, xnewmax);
		yypos = (int) MaestroA.mapper(ypos, 0, getSize().height, ynewmin, ynewmax);
	}

	// draws Axis system
	private synchronized void drawAxis(Graphics g) {
		int s = 3;

		Color medium = new Color(235, 235, 255);
		Color light = new Color(250, 250, 250);
		
		// vertical axis
		for (int i = 1; i < 10; i++) { // draw grid in x direction
			if (i != 5) { // exception near x-axis
				g.setColor(light);
			} else {
				g.setColor(medium);
			}
			g.drawLine(i * 30, 0, i * 30, getSize().height);
		}
		for (int i = 11; i < 20; i++) { // draw grid in x direction
			if (i != 15) { // exception near x-axis
				g.setColor(light);
			} else {
				g.setColor(medium);
			}
			g.drawLine(i * 30, 0, i * 30, getSize().height);
		}

		// horizontal axis
		for (int i = 1; i < 10; i++) { // draw grid in y direction
			if (i != 5) { // exception near x-axis
				g.setColor(light);
			} else {
				g.setColor(medium);
			}
			g.drawLine(0, i * 30, getSize().width, i * 30);
		}
		for (int i = 11; i < 20; i++) { // draw grid in y direction
			if (i != 15) { // exception near x-axis
				g.setColor(light);
			} else {
				g.setColor(medium);
			}
			g.drawLine(0, i * 30, getSize().width, i * 30);
		}

		g.setColor(Color.lightGray);// colour of axis

		g.drawLine(1, getSize().height / 2, getSize().width - 2,
				getSize().height / 2); // draw horizontal (x) axis
		MaestroG.drawArrow((getSize().width - 11), (getSize().height / 2), 7, g); // Arrow
																			// for
																			// x
																			// axis
		g.drawLine((getSize().width / 2), 1, (getSize().width / 2),
				getSize().height - 2); // draw vertical (y) axis
		MaestroG.drawArrow((getSize().width / 2), (getSize().height - 11), 6, g); // Arrow
																			// for
																			// y
																			// axis

		// Origin:
		g.setColor(Color.white);
		MaestroG.fillCircle(getSize().width / 2, getSize().height / 2, 8, g);
		g.setColor(Color.lightGray);
		MaestroG.drawCircle(getSize().width / 2, getSize().height / 2, 8, g);
		g.drawLine(getSize().width / 2 - s, getSize().height / 2 - s,
				getSize().width / 2 + s, getSize().height / 2 + s);
		g.drawLine(getSize().width / 2 - s, getSize().height / 2 + s,
				getSize().width / 2 + s, getSize().height / 2 - s);

		// axis labels
		MaestroG.subscripter("x", "", "", g, 11, getSize().width - 12,
				getSize().height / 2 - 5); // 12px left, 5px top
		MaestroG.subscripter("y", "", "", g, 11, getSize().width / 2 - 12,
				getSize().height - 7); // 12px left, 7px from bottom
		MaestroG.subscripter("z", "", "", g, 11, getSize().width / 2 - 12,
				getSize().height / 2 + 12); // 12px left, 12px bottom

		// 2. Field:

		if (!IsTraceOn && IsFieldOn) { // only draw if static
			int s_Field = 8; // size of Hz symbol
			int s_inner = 5; // size of cross

			int xSpacing = 75;
			int ySpacing = 75;
			Color superlight = new Color(230, 230, 230);

			if (state.Hz != 0.0) { // only draw if value is set
				if (state.Hz > 0.0) { // draw crosses in circles (H_z)
					g.setColor(superlight);
					MaestroG.subscripter("H", "z", "", g, 16, xSpacing - 45 * s_Field / 10,
							ySpacing);

					for (int i = 0; i < 4; i++) {
						for (int j = 0; j < 4; j++) {
							g.setColor(Color.white);
							MaestroG.fillCircle(xSpacing + xSpacing * 2 * i, ySpacing
									+ ySpacing * 2 * j, 2 * s_Field, g);
							g.setColor(superlight);
							MaestroG.drawCircle(xSpacing + xSpacing * 2 * i, ySpacing
									+ ySpacing * 2 * j, 2 * s_Field, g);
							g.drawLine(
									xSpacing + xSpacing * 2 * i - s_inner,
									ySpacing + ySpacing * 2 * j - s_inner,
									xSpacing + xSpacing * 2 * i + s_inner,
									ySpacing + ySpacing * 2 * j + s_inner);
							// draw a cross in circle
							g.drawLine(
									xSpacing + xSpacing * 2 * i - s_inner,
									ySpacing + ySpacing * 2 * j + s_inner,
									xSpacing + xSpacing * 2 * i + s_inner,
									ySpacing + ySpacing * 2 * j - s_inner);
						}
					}
				} else { // draw dots in circles (H_z)
					for (int i = 0; i < 4; i++) {
						for (int j = 0; j < 4; j++) {
							g.setColor(Color.white);
							MaestroG.fillCircle(xSpacing + xSpacing * 2 * i, ySpacing
									+ ySpacing * 2 * j, 2 * s_Field, g);
							g.setColor(superlight);
							MaestroG.drawCircle(xSpacing + xSpacing * 2 * i, ySpacing
									+ ySpacing * 2 * j, 2 * s_Field, g);
							MaestroG.fillCircle(xSpacing + xSpacing * 2 * i, ySpacing
									+ ySpacing * 2 * j, 2 * s_Field / 3, g);
							// draw a dot in circle
						}
					}
				}
			}

			// Arrows in the 4 quadrants
			double Etheta = Math.atan(state.Ey / state.Ex);
			double Mtheta = Math.atan(state.MFy / state.MFx);
			double arrowsize = 15;
			double length = 60; // base length

			double fabs_E_vector = Math.sqrt(state.EleFx * state.EleFx
					+ state.EleFy * state.EleFy);
			double fabs_M_vector = Math.sqrt(state.MFx * state.MFx
					+ state.MFy * state.MFy);
			double length_M = length; // base length, scaled by the field ratio
			// The magnetic arrow is scaled by |M| / |E| against the 60 px electric arrow. For
			// example, a ratio of 2 gives 120 px, while a ratio of 3 gives 180 px, which is cut to
			// 150. When |E| is zero the ratio cannot be used, so the base length is kept.
			length_M = length * fabs_M_vector / fabs_E_vector;
			if (length_M > 150) {
				length_M = 150;
			} // does not exceed 150px on scale of 600px
			if (fabs_E_vector == 0.0) {
				length_M = length;
			}

			// Arrow heads scale with the shaft but never grow past 15 px. For example, length_M =
			// 30 gives a 7.5 px head, while the 60 px electric shaft always gets the full 15.
			double arrowsize_E = arrowsize * length / 60; // arrow size linear
															// ratio to length
			double arrowsize_M = arrowsize * length_M / 60;

			if (arrowsize_E > 15) {
				arrowsize_E = 15;
			} // fixes arrow sizes
			if (arrowsize_M > 15) {
				arrowsize_M = 15;
			}

			double ex;
			double Ex;
			double ey;
			double Ey;
			double Mx;
			double My;

			// E-Field C.S. selection
			if (state.Ex > 0) {
				ex = Math.abs(Math.cos(Etheta)) * 25;
				Ex = Math.abs(Math.cos(Etheta)) * length;
			} else {
				ex = -Math.abs(Math.cos(Etheta)) * 25;
				Ex = -Math.abs(Math.cos(Etheta)) * length;
			}

			if (state.Ey > 0) {
				ey = Math.abs(Math.sin(Etheta)) * 25;
				Ey = Math.abs(Math.sin(Etheta)) * length;
			} else {
				ey = -Math.abs(Math.sin(Etheta)) * 25;
				Ey = -Math.abs(Math.sin(Etheta)) * length;
			}

			// M-Field C.S. selection
			if (state.MFx > 0) {
				Mx = -Math.abs(Math.cos(Mtheta)) * length_M;
			} else {
				Mx = Math.abs(Math.cos(Mtheta)) * length_M;
			}

			if (state.MFy > 0) {
				My = -Math.abs(Math.sin(Mtheta)) * length_M;
			} else {
				My = Math.abs(Math.sin(Mtheta)) * length_M;
			}

			// arrow heads at +/- 18deg around the field direction
			double theta_arrows_plus = Etheta + Math.PI / 10;
			double theta_arrows_minus = Etheta - Math.PI / 10;
			double Mtheta_arrows_plus = Mtheta + Math.PI / 10;
			double Mtheta_arrows_minus = Mtheta - Math.PI / 10;

			double q1x, q1y, q2x, q2y, q3x, q3y, q4x, q4y; // coordinates of
															// centre of 4
															// quadrants

			// define centres of quadrants
			q1x = 150;
			q1y = 150; // y axis points downwards on screen
			q2x = 450;
			q2y = 150;
			q3x = 150;
			q3y = 450;
			q4x = 450;
			q4y = 450;

			// Drawings
			// 1st Arrow in 1st QUADRANT
			drawLineThick(g, q1x - ex, q1y - ey, q1x + ex, q1y + ey, 2,
					superlight); // base line from -ex to ex about the quadrant
									// centre reflecting the E-field
			if (state.Ex != 0 || state.Ey != 0) {
				if (state.Ex >= 0 && state.Ey >= 0) {
					MaestroG.subscripter("E", "", "", g, 16, (int) (q1x) + 10,
							(int) (q1y) - 10); // position label of field
				} else if (state.Ex >= 0 && state.Ey <= 0) {
					MaestroG.subscripter("E", "", "", g, 16, (int) (q1x) + 10,
							(int) (q1y) + 20); // position label of field
				} else if (state.Ex <= 0 && state.Ey >= 0) {
					MaestroG.subscripter("E", "", "", g, 16, (int) (q1x) - 20,
							(int) (q1y) - 10); // position label of field
				} else if (state.Ex <= 0 && state.Ey <= 0) {
					MaestroG.subscripter("E", "", "", g, 16, (int) (q1x) - 20,
							(int) (q1y) + 20); // position label of field
				}
			}

			if (state.Ex >= 0) {
				g.setColor(superlight);
				drawLineThick(
						g,
						q1x + ex,
						q1y + ey,
						q1x + ex - arrowsize * Math.cos(theta_arrows_minus),
						q1y + ey - arrowsize * Math.sin(theta_arrows_minus),
						2, superlight); // draws the minus 'head' of the arrow
				drawLineThick(
						g,
						q1x + ex,
						q1y + ey,
						q1x + ex - arrowsize * Math.cos(theta_arrows_plus),
						q1y + ey - arrowsize * Math.sin(theta_arrows_plus), 2,
						superlight); // draws the plus 'head' of the arrow
			} else { // reverse arrow head at other end
				drawLineThick(
						g,
						q1x + ex,
						q1y + ey,
						q1x + ex + arrowsize * Math.cos(theta_arrows_minus),
						q1y + ey + arrowsize * Math.sin(theta_arrows_minus),
						2, superlight); // draws the minus 'head' of the arrow
				drawLineThick(
						g,
						q1x + ex,
						q1y + ey,
						q1x + ex + arrowsize * Math.cos(theta_arrows_plus),
						q1y + ey + arrowsize * Math.sin(theta_arrows_plus), 2,
						superlight); // draws the plus 'head' of the arrow
			}

			// 2nd Arrow in 2nd QUADRANT

			drawLineThick(g, q2x - ex, q2y - ey, q2x + ex, q2y + ey, 2,
					superlight);

			if (state.Ex >= 0) {
				drawLineThick(
						g,
						q2x + ex,
						q2y + ey,
						q2x + ex - arrowsize * Math.cos(theta_arrows_minus),
						q2y + ey - arrowsize * Math.sin(theta_arrows_minus),
						2, superlight); // draws the minus 'head' of the arrow
				drawLineThick(
						g,
						q2x + ex,
						q2y + ey,
						q2x + ex - arrowsize * Math.cos(theta_arrows_plus),
						q2y + ey - arrowsize * Math.sin(theta_arrows_plus), 2,
						superlight); // draws the plus 'head' of the arrow
			} else { // reverse arrow head at other end
				drawLineThick(
						g,
						q2x + ex,
						q2y + ey,
						q2x + ex + arrowsize * Math.cos(theta_arrows_minus),
						q2y + ey + arrowsize * Math.sin(theta_arrows_minus),
						2, superlight); // draws the minus 'head' of the arrow
				drawLineThick(
						g,
						q2x + ex,
						q2y + ey,
						q2x + ex + arrowsize * Math.cos(theta_arrows_plus),
						q2y + ey + arrowsize * Math.sin(theta_arrows_plus), 2,
						superlight); // draws the plus 'head' of the arrow
			}

			// 3rd Arrow in 3RD QUADRANT

			drawLineThick(g, q3x - ex, q3y - ey, q3x + ex, q3y + ey, 2,
					superlight);

			if (state.Ex >= 0) {
				drawLineThick(
						g,
						q3x + ex,
						q3y + ey,
						q3x + ex - arrowsize * Math.cos(theta_arrows_minus),
						q3y + ey - arrowsize * Math.sin(theta_arrows_minus),
						2, superlight); // draws the minus 'head' of the arrow
				drawLineThick(
						g,
						q3x + ex,
						q3y + ey,
						q3x + ex - arrowsize * Math.cos(theta_arrows_plus),
						q3y + ey - arrowsize * Math.sin(theta_arrows_plus), 2,
						superlight); // draws the plus 'head' of the arrow
			} else { // reverse arrow head at other end
				drawLineThick(
						g,
						q3x + ex,
						q3y + ey,
						q3x + ex + arrowsize * Math.cos(theta_arrows_minus),
						q3y + ey + arrowsize * Math.sin(theta_arrows_minus),
						2, superlight); // draws the minus 'head' of the arrow
				drawLineThick(
						g,
						q3x + ex,
						q3y + ey,
						q3x + ex + arrowsize * Math.cos(theta_arrows_plus),
						q3y + ey + arrowsize * Math.sin(theta_arrows_plus), 2,
						superlight); // draws the plus 'head' of the arrow
			}

			// 4th Arrow in 4TH QUADRANT

			drawLineThick(g, q4x - ex, q4y - ey, q4x + ex, q4y + ey, 2,
					superlight);

			if (state.Ex >= 0) {
				drawLineThick(
						g,
						q4x + ex,
						q4y + ey,
						q4x + ex - arrowsize * Math.cos(theta_arrows_minus),
						q4y + ey - arrowsize * Math.sin(theta_arrows_minus),
						2, superlight); // draws the minus 'head' of the arrow
				drawLineThick(
						g,
						q4x + ex,
						q4y + ey,
						q4x + ex - arrowsize * Math.cos(theta_arrows_plus),
						q4y + ey - arrowsize * Math.sin(theta_arrows_plus), 2,
						superlight); // draws the plus 'head' of the arrow
			} else { // reverse arrow head at other end
				drawLineThick(
						g,
						q4x + ex,
						q4y + ey,
						q4x + ex + arrowsize * Math.cos(theta_arrows_minus),
						q4y + ey + arrowsize * Math.sin(theta_arrows_minus),
						2, superlight); // draws the minus 'head' of the arrow
				drawLineThick(
						g,
						q4x + ex,
						q4y + ey,
						q4x + ex + arrowsize * Math.cos(theta_arrows_plus),
						q4y + ey + arrowsize * Math.sin(theta_arrows_plus), 2,
						superlight); // draws the plus 'head' of the arrow
			}

			// create and draw the force arrows for each particle
			drawStart(g);

			// For particle 1, the electric arrow ends at the particle, drawn from xxpos - Ex. For
			// particle 2 it starts at the particle and runs to xxpos + Ex, so it points the
			// opposite way.
			if (state.particle == 1) { // electron
				// force of E
				drawLineThick(g, xxpos - Ex, yypos - Ey, xxpos, yypos, 2,
						Color.red); // base line of the electric force
				if (state.Ex >= 0) {
					drawLineThick(g, xxpos - Ex, yypos - Ey, xxpos - Ex
							+ arrowsize_E * Math.cos(theta_arrows_minus), yypos
							- Ey + arrowsize_E * Math.sin(theta_arrows_minus),
							2, Color.red); // draws the minus 'head' of the
											// arrow
					drawLineThick(g, xxpos - Ex, yypos - Ey, xxpos - Ex
							+ arrowsize_E * Math.cos(theta_arrows_plus), yypos
							- Ey + arrowsize_E * Math.sin(theta_arrows_plus), 2,
							Color.red); // draws the plus 'head' of the arrow
				} else { // reverse arrow head at other end
					drawLineThick(g, xxpos - Ex, yypos - Ey, xxpos - Ex
							- arrowsize_E * Math.cos(theta_arrows_minus), yypos
							- Ey - arrowsize_E * Math.sin(theta_arrows_minus),
							2, Color.red); // draws the minus 'head' of the
											// arrow
					drawLineThick(g, xxpos - Ex, yypos - Ey, xxpos - Ex
							- arrowsize_E * Math.cos(theta_arrows_plus), yypos
							- Ey - arrowsize_E * Math.sin(theta_arrows_plus), 2,
							Color.red); // draws the plus 'head' of the arrow
				}

				// force due to H
				drawLineThick(g, xxpos - Mx, yypos - My, xxpos, yypos, 2,
						Color.blue); // base line of the magnetic force

				if (state.MFx > 0) {
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							- arrowsize_M * Math.cos(Mtheta_arrows_plus), yypos
							- My - arrowsize_M * Math.sin(Mtheta_arrows_plus),
							2, Color.blue); // draws the plus 'head' of the
											// arrow
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							- arrowsize_M * Math.cos(Mtheta_arrows_minus), yypos
							- My - arrowsize_M * Math.sin(Mtheta_arrows_minus),
							2, Color.blue); // draws the minus 'head' of the
											// arrow
				} else if (state.MFx < 0) { // reverse arrow head at other end
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							+ arrowsize_M * Math.cos(Mtheta_arrows_plus), yypos
							- My + arrowsize_M * Math.sin(Mtheta_arrows_plus),
							2, Color.blue); // draws the plus 'head' of the
											// arrow
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							+ arrowsize_M * Math.cos(Mtheta_arrows_minus), yypos
							- My + arrowsize_M * Math.sin(Mtheta_arrows_minus),
							2, Color.blue); // draws the minus 'head' of the
											// arrow
				} else if (state.MFx == 0 && state.MFy > 0 && state.vx > 0.0) {
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							+ arrowsize_M * Math.cos(Mtheta_arrows_plus), yypos
							- My + arrowsize_M * Math.sin(Mtheta_arrows_plus),
							2, Color.blue); // draws the plus 'head' of the
											// arrow
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							+ arrowsize_M * Math.cos(Mtheta_arrows_minus), yypos
							- My + arrowsize_M * Math.sin(Mtheta_arrows_minus),
							2, Color.blue); // draws the minus 'head' of the
											// arrow
				} else if (state.MFx == 0 && state.MFy > 0 && state.vx < 0.0) {
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							- arrowsize_M * Math.cos(Mtheta_arrows_plus), yypos
							- My - arrowsize_M * Math.sin(Mtheta_arrows_plus),
							2, Color.blue); // draws the plus 'head' of the
											// arrow
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							- arrowsize_M * Math.cos(Mtheta_arrows_minus), yypos
							- My - arrowsize_M * Math.sin(Mtheta_arrows_minus),
							2, Color.blue); // draws the minus 'head' of the
											// arrow
				} else if (state.MFx == 0 && state.MFy < 0 && state.vx < 0.0) {
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							+ arrowsize_M * Math.cos(Mtheta_arrows_plus), yypos
							- My + arrowsize_M * Math.sin(Mtheta_arrows_plus),
							2, Color.blue); // draws the plus 'head' of the
											// arrow
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							+ arrowsize_M * Math.cos(Mtheta_arrows_minus), yypos
							- My + arrowsize_M * Math.sin(Mtheta_arrows_minus),
							2, Color.blue); // draws the minus 'head' of the
											// arrow
				} else if (state.MFx == 0 && state.MFy < 0 && state.vx > 0.0) {
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							- arrowsize_M * Math.cos(Mtheta_arrows_plus), yypos
							- My - arrowsize_M * Math.sin(Mtheta_arrows_plus),
							2, Color.blue); // draws the plus 'head' of the
											// arrow
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							- arrowsize_M * Math.cos(Mtheta_arrows_minus), yypos
							- My - arrowsize_M * Math.sin(Mtheta_arrows_minus),
							2, Color.blue); // draws the minus 'head' of the
											// arrow
				}
			} else if (state.particle == 2) { // proton
				// electric force
				drawLineThick(g, xxpos, yypos, xxpos + Ex, yypos + Ey, 2,
						Color.red); // base line of the electric force
				if (state.Ex >= 0) {
					drawLineThick(g, xxpos + Ex, yypos + Ey, xxpos + Ex
							- arrowsize_E * Math.cos(theta_arrows_minus), yypos
							+ Ey - arrowsize_E * Math.sin(theta_arrows_minus),
							2, Color.red); // draws the minus 'head' of the
											// arrow
					drawLineThick(g, xxpos + Ex, yypos + Ey, xxpos + Ex
							- arrowsize_E * Math.cos(theta_arrows_plus), yypos
							+ Ey - arrowsize_E * Math.sin(theta_arrows_plus), 2,
							Color.red); // draws the plus 'head' of the arrow
				} else { // reverse arrow head at other end
					drawLineThick(g, xxpos + Ex, yypos + Ey, xxpos + Ex
							+ arrowsize_E * Math.cos(theta_arrows_minus), yypos
							+ Ey + arrowsize_E * Math.sin(theta_arrows_minus),
							2, Color.red); // draws the minus 'head' of the
											// arrow
					drawLineThick(g, xxpos + Ex, yypos + Ey, xxpos + Ex
							+ arrowsize_E * Math.cos(theta_arrows_plus), yypos
							+ Ey + arrowsize_E * Math.sin(theta_arrows_plus), 2,
							Color.red); // draws the plus 'head' of the arrow
				}

				// 2. Force of H
				drawLineThick(g, xxpos - Mx, yypos - My, xxpos, yypos, 2,
						Color.blue); // base line of the magnetic force
				if (state.MFx > 0) {
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							- arrowsize_M * Math.cos(Mtheta_arrows_plus), yypos
							- My - arrowsize_M * Math.sin(Mtheta_arrows_plus),
							2, Color.blue); // draws the plus 'head' of the
											// arrow
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							- arrowsize_M * Math.cos(Mtheta_arrows_minus), yypos
							- My - arrowsize_M * Math.sin(Mtheta_arrows_minus),
							2, Color.blue); // draws the minus 'head' of the
											// arrow
				} else { // reverse arrow head at other end
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							+ arrowsize_M * Math.cos(Mtheta_arrows_plus), yypos
							- My + arrowsize_M * Math.sin(Mtheta_arrows_plus),
							2, Color.blue); // draws the plus 'head' of the
											// arrow
					drawLineThick(g, xxpos - Mx, yypos - My, xxpos - Mx
							+ arrowsize_M * Math.cos(Mtheta_arrows_minus), yypos
							- My + arrowsize_M * Math.sin(Mtheta_arrows_minus),
							2, Color.blue); // draws the minus 'head' of the
											// arrow
				}
			} else if (state.particle == 3) { // neutron

			}
		}

		g.setColor(Color.black); // Canvas border
		// Border is drawn last so no fill covers it.
		g.draw3DRect(0, 0, getSize().width - 1, getSize().height - 1, false);
	}

	private synchronized void drawPoints(Graphics g, int black_white) {

		// Mode 1 draws the particle. Mode 2 erases it by filling the 9 px circle at the old
		// position with the background colour.
		switch (black_white) {

		case 1: // black

			// draws the particle
			g.setColor(Color.black);
			MaestroG.fillCircle(xxpos, yypos, 9, g);
			g.setColor(Color.white);
			MaestroG.fillCircle(xxpos - 1, yypos - 1, 2, g); // highlight

			break;
		case 2: // white

			g.setColor(bgcolor);
			MaestroG.fillCircle(xxpos_old, yypos_old, 9, g);

			break;

		}
	}

	private synchronized void drawStart(Graphics g) {
		g.setColor(Color.red);
		// Marks the start point saved on the last reset, in pixels.
		MaestroG.fillCircle(xxpos_0, yypos_0, 9, g);
		g.setColor(Color.pink.brighter());
		MaestroG.fillCircle(xxpos_0 - 1, yypos_0 - 1, 2, g); // highlight

	}

	// Method that draws a line using Java2DGraphics for improved stroke control
	private void drawLineThick(Graphics g, double x1, double y1, double x2,
			double y2, int width, Color color) {
		// Only the stroke width is put back afterwards. The paint colour and the antialiasing hint
		// stay set on g for later drawing.
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(color);
		g2.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.draw(new Line2D.Double(x1, y1, x2, y2));
		g2.setStroke(new BasicStroke(1));
	}

	public synchronized void reset() {
		// Despite its name, this turns trace on and cancels any pending clean-up.
		IsTraceOn = true; // activate trace
		IsCleanUpOn = false; // Do not clean up automatically
	}

	public synchronized void cleanUp() {
		// Only a flag is set here. The clear happens on the next dynamic update.
		IsCleanUpOn = true; // Schedule a clean up
	}

	public synchronized void setTrace(boolean IsOn) { // sets trace
		IsTraceOn = IsOn;
	}

	public synchronized void setField(boolean IsOn) { // sets field arrows
		IsFieldOn = IsOn;
	}

	public synchronized void setDynamics(boolean IsDyn) { // sets animate mode
		IsDynamic = IsDyn;
	}

	// Update method
	// if not dynamic, use paint method
	// if dynamic, redraw the point and the axis directly
	public void update(Graphics g) {

		if (!IsDynamic) {
			paint(g);
			return;
		} else {
			if (IsDynamic && IsTraceOn) {

				g.clipRect(LeftMargin + 1, TopMargin + 1, getSize().width - LeftMargin
						- RightMargin - 1, getSize().height - TopMargin - BottomMargin - 1);

			}
		}

		// A scheduled clean-up clears the screen once, then the flag drops so later frames keep
		// accumulating.
		if (IsCleanUpOn) { // clean up once if scheduled
			g.clearRect(0, 0, getSize().width, getSize().height); // clean up
			IsCleanUpOn = false; // cleanUp is done once. Don't clean up
									// anymore
			drawAxis(g); // redraw axes
		}

		// With trace off, the particle is painted over in the background colour at its old pixel
		// position before the new point is drawn.
		if (!IsTraceOn) { // get rid of all drawn points, if trace is off
			drawPoints(g, 2);
		}

		drawPoints(g, 1); // draw new point

		drawAxis(g); // redraw axis

	}

	////////////////////////////////////////////////////////////////////////////
	// GETTERS AND SETTERS
	public synchronized void setMargins(int LeftMargin, int RightMargin,
			int TopMargin, int BottomMargin) {
		this.LeftMargin = LeftMargin;
		this.RightMargin = RightMargin;
		this.TopMargin = TopMargin;
		this.BottomMargin = BottomMargin;
	}

	/**
	 * Only the physics values are stored. The pixel positions change only once ignition runs.
	 */
	public synchronized void setPositions(double xpos, double ypos,
			double xpos_old, double ypos_old) {
		this.xpos = xpos;
		this.ypos = ypos;
		this.xpos_old = xpos_old;
		this.ypos_old = ypos_old;
	}

	/**
	 * Parameter order is xmax, ymax, xmin, ymin, not grouped by axis.
	 */
	public synchronized void setNewBoundaries(double xnewmax, double ynewmax,
			double xnewmin, double ynewmin) {
		this.xnewmax = xnewmax;
		this.ynewmax = ynewmax;
		this.xnewmin = xnewmin;
		this.ynewmin = ynewmin;
	}

	public synchronized void setStop(boolean IsStop) {
		this.IsStop = IsStop;
	}

	public synchronized void setStart(boolean IsStart) {
		this.IsStart = IsStart;
	}

	public synchronized void setReset(boolean IsReset) {
		this.IsReset = IsReset;
	}

}
