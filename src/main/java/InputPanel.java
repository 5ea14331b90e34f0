import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// InputPanel Class: the particle, box, trace and field choices and the sliders for the start
// values, the fields, the time step and the speed. It listens to its own controls first and
// writes the state; the frame's handlers, registered later, then redraw.

public class InputPanel extends Panel implements AdjustmentListener, ItemListener {

 PlaneWave_State state;
    protected static final Color bgcolor = Color.white;
    protected TextField text1[];
    public Button b1, about;
    public Scrollbar slider1, sliderx0, slidery0, slidervx0, slidervy0;
    public Scrollbar sliderEx, sliderEy, sliderHz, sliderTime1, sliderTime2;

    public Checkbox c1,c2,c3,c_closed,c_open,c_trace,c_field;
    public CheckboxGroup cparticle, cbox;
    /**
     * With a visible amount of 1, an AWT scrollbar's value runs from its minimum to maximum - 1,
     * so these bounds give 750..1000, 0..20000 and 0..2000.
     */
    public  int SCROLLMIN = 750;
    public  int SCROLLMAX = 1001;
    public  int SCROLLMIN2 = 0;
    public  int SCROLLMAX2 = 20001;
    public  int SCROLLMIN3 = 0;
    public  int SCROLLMAX3 = 2001;
    /**
     * Start pause in ms; the speed slider starts at 1000 - 50 = 950, which the frame turns back
     * into 50 ms.
     */
    private int SleepTime = 50;
    protected static final Font labfont = new Font("SanSerif",Font.PLAIN,12);
    protected static final Font smallfont = new Font("SanSerif",Font.PLAIN,10);

 /// Image buffers used for double buffering
 private Image im;
 private Graphics buf;

    public InputPanel( PlaneWave_State state )
      {
	  // No layout manager: every child is placed by its own setBounds, so moving a control means
	  // editing its coordinates.
	  setLayout( null);
	  this.state = state;
	  setBackground( bgcolor );

	  // Particle choice; the electron is selected at start, as in the state
	  cparticle = new CheckboxGroup();
	  c1 = addCheckbox(new Checkbox("Electron",cparticle,true), 10, 6, 80);
	  c2 = addCheckbox(new Checkbox("Proton",cparticle,false), 95, 6, 70);
	  c3 = addCheckbox(new Checkbox("Neutron",cparticle,false), 165, 6, 75);

	  about = new Button("About");
	  about.setBackground(new Color(240,240,255));
	  add(about);
	  about.setBounds(244, 5, 54, 22);

	  // Closed box, no trace and field marks on at start
	  cbox = new CheckboxGroup();
	  c_closed = addCheckbox(new Checkbox("Closed",cbox,true), 10, 32, 70);
	  c_open = addCheckbox(new Checkbox("Open",cbox,false), 85, 32, 60);
	  c_trace = addCheckbox(new Checkbox("Trace",null,false), 160, 32, 65);
	  c_field = addCheckbox(new Checkbox("Field",null,true), 230, 32, 65);

	  // Start position and velocity: the middle of 20001 positions is the origin, and the
	  // velocities start at 1.0 (x 1e5 m/s)
	  sliderx0 = addSlider(new Scrollbar(Scrollbar.HORIZONTAL,10000,1,SCROLLMIN2,SCROLLMAX2), 12, 77, 280);
	  slidery0 = addSlider(new Scrollbar(Scrollbar.HORIZONTAL,10000,1,SCROLLMIN2,SCROLLMAX2), 12, 113, 280);
	  slidervx0 = addSlider(new Scrollbar(Scrollbar.HORIZONTAL,11000,1,SCROLLMIN2,SCROLLMAX2), 12, 149, 280);
	  slidervy0 = addSlider(new Scrollbar(Scrollbar.HORIZONTAL,11000,1,SCROLLMIN2,SCROLLMAX2), 12, 185, 280);

	  // Fields: value v is (v - 1000)/10, so 1010 is 1.0
	  sliderEx = addSlider(new Scrollbar(Scrollbar.HORIZONTAL,1010,1,SCROLLMIN3,SCROLLMAX3), 12, 221, 280);
	  sliderEy = addSlider(new Scrollbar(Scrollbar.HORIZONTAL,1010,1,SCROLLMIN3,SCROLLMAX3), 12, 257, 280);
	  sliderHz = addSlider(new Scrollbar(Scrollbar.HORIZONTAL,1010,1,SCROLLMIN3,SCROLLMAX3), 12, 293, 280);

	  // Time step: mantissa 0..90 in tenths above 1, exponent 1..20; 0 and 12 give 1e-9 s
	  sliderTime1 = addSlider(new Scrollbar(Scrollbar.HORIZONTAL,0,1,0,91), 12, 329, 135);
	  sliderTime2 = addSlider(new Scrollbar(Scrollbar.HORIZONTAL,12,1,1,21), 157, 329, 135);

	  // Speed scrollbar: the frame turns value v into a pause of SCROLLMAX - 1 - v ms
	  slider1 = addSlider(new Scrollbar(Scrollbar.HORIZONTAL,SCROLLMAX -1 - SleepTime, 1, SCROLLMIN, SCROLLMAX), 12, 398, 150);

	  // The update form behind setValue and getValue is made but never shown
	  b1 = new Button("Update");
	  // Only indexes 0..8 are valid for setValue and getValue; any other throws
	  // ArrayIndexOutOfBoundsException.
	  text1 = new TextField[9];
	  for (int i = 0; i < text1.length; i++) {
	     text1[i] = new TextField("0", 10);
	    }
	  } // end constructor

 private Checkbox addCheckbox(Checkbox c, int x, int y, int width)
  {
   add(c);
   c.setFont(labfont);
   c.setBackground( bgcolor );
   c.setBounds(x, y, width, 20);
   c.addItemListener(this);
   return c;
  }

 // The black panel, one pixel larger per side and added after the slider, shows as a frame
 // around it.
 private Scrollbar addSlider(Scrollbar s, int x, int y, int width)
  {
   add(s);
   s.setBounds(x, y, width, 15);
   Panel spanel = new Panel();
   spanel.setBackground(Color.black);
   add(spanel);
   spanel.setBounds(x - 1, y - 1, width + 2, 17);
   s.addAdjustmentListener(this);
   return s;
  }

 public void setValue(double value, int index)
  {
   text1[index].setText(String.valueOf(value));
  }

 /**
  * Parses the field's text; a bad entry throws NumberFormatException.
  */
 public double getValue(int index)
  {
   return Double.valueOf(text1[index].getText()).doubleValue();
  }

 public void adjustmentValueChanged(AdjustmentEvent e)
  {
   Object source = e.getSource();
   if (source == sliderx0) {
      // With Deltax 1e-5 and xmax 0.1, slider 15000 gives 0.05 m and 2000 gives -0.08 m.
      state.xpos_0 = sliderx0.getValue() * state.Deltax - state.xmax;
      // The current and previous positions follow the start, so the canvas shows the particle
      // there before any step.
      state.xpos = state.xpos_0;
      state.xpos_old = state.xpos_0;
     }
   else if (source == slidery0) {
      // The y position uses Deltax too, as the canvas does: the box is square.
      state.ypos_0 = slidery0.getValue() * state.Deltax - state.ymax;
      state.ypos = state.ypos_0;
      state.ypos_old = state.ypos_0;
     }
   else if (source == slidervx0) state.vx_0 = slidervx0.getValue() * state.Deltavx - state.vmax;
   else if (source == slidervy0) state.vy_0 = slidervy0.getValue() * state.Deltavx - state.vmax;
   else if (source == sliderEx) state.Ex = (sliderEx.getValue() - 1000) / 10.0;
   else if (source == sliderEy) state.Ey = (sliderEy.getValue() - 1000) / 10.0;
   else if (source == sliderHz) state.Hz = (sliderHz.getValue() - 1000) / 10.0;
   else if (source == sliderTime1 || source == sliderTime2) {
      // Both sliders are read whichever one moved, so dt always matches the pair; 40 and 13 give
      // 5.0 x 10^-8 s.
      state.dt = (1 + sliderTime1.getValue() / 10.0) * Math.pow(10.0, sliderTime2.getValue() - 21);
      state.ignition();
     }
   // Repaints only this panel, so the value labels above the sliders show the new state.
   repaint();
  }

 public void itemStateChanged(ItemEvent e)
  {
   Object source = e.getSource();
   // Trace and field events match no branch here and only repaint this panel.
   if (source == c1) state.particle = 1;
   else if (source == c2) state.particle = 2;
   else if (source == c3) state.particle = 3;
   else if (source == c_closed) state.IsOpen = false;
   else if (source == c_open) state.IsOpen = true;
   repaint();
  }

 public void paint(Graphics g)
  {
   // The buffer is made once at the size of the first paint; a later resize keeps the old image.
   if (im == null) {
      im = createImage(getSize().width,getSize().height);
      buf = im.getGraphics();
     }
   drawPanel(buf);
   g.drawImage(im,0,0,null);
  }

 /**
  * Skips the default clear so the buffered image is drawn without flicker.
  */
 public void update(Graphics g)
  { paint(g); }

 // Names each control and shows its present value from the state, above its slider.
 public void drawPanel(Graphics g)
  {
   g.setColor(bgcolor);
   g.fillRect(0, 0, getSize().width, getSize().height);
   ( (Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			    RenderingHints.VALUE_ANTIALIAS_ON);
   g.setColor(Color.black);
   MaestroG.subscripter("x", "0", " = " + MaestroA.rounder(state.xpos_0, 5) + "  m", g, 12, 12, 72);
   MaestroG.subscripter("y", "0", " = " + MaestroA.rounder(state.ypos_0, 5) + "  m", g, 12, 12, 108);
   MaestroG.subscripter("v", "x0", " = " + MaestroA.rounder(state.vx_0, 3), g, 12, 12, 144);
   MaestroG.superscripter("x 10", "5", "  m/s", g, 12, 100, 144);
   MaestroG.subscripter("v", "y0", " = " + MaestroA.rounder(state.vy_0, 3), g, 12, 12, 180);
   MaestroG.superscripter("x 10", "5", "  m/s", g, 12, 100, 180);
   g.setColor(Color.red.darker());
   MaestroG.subscripter("E", "x", " = " + MaestroA.rounder(state.Ex, 1) + "  V/m", g, 12, 12, 216);
   MaestroG.subscripter("E", "y", " = " + MaestroA.rounder(state.Ey, 1) + "  V/m", g, 12, 12, 252);
   g.setColor(Color.blue.darker());
   MaestroG.subscripter("H", "z", " = " + MaestroA.rounder(state.Hz, 1) + "  A/m", g, 12, 12, 288);

   // dt split into a mantissa and a decimal exponent for display
   int exponent = (int) Math.floor(Math.log10(state.dt) + 1.0e-9);
   // 5.0e-8 gives exponent -8 and mantissa 5.0; rounding to two places can show 10.0 for a value
   // just under a power of ten.
   double mantissa = MaestroA.rounder(state.dt / Math.pow(10.0, exponent), 2);
   g.setColor(Color.black);
   MaestroG.superscripter("time step  \u0394t = " + mantissa + " x 10", "" + exponent, "  s", g, 12, 12, 324);
   g.setColor(Color.magenta.darker());
   MaestroG.superscripter("suggested  \u0394t = " + state.mantissa + " x 10", "" + state.exponent, "  s", g, 12, 12, 378);
   g.setColor(Color.gray);
   g.setFont(smallfont);
   g.drawString("mantissa", 12, 356);
   g.drawString("exponent", 157, 356);
   g.setColor(Color.black);
   g.setFont(labfont);
   g.drawString("Speed", 172, 410);
  }

}// end class InputPanel
