import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.RenderingHints;

// PlaneWaveOutputPanel Class: the run's readouts, drawn from the state on the canvas pwocA

public class PlaneWaveOutputPanel extends Panel {

 private static final Color bgcolor = Color.white;
 private static final Font titlefont = new Font("SanSerif",Font.BOLD,12);

 PlaneWave_State state;

 /// The canvas that the frame repaints after every step and every change
 public Canvas pwocA;

 public PlaneWaveOutputPanel(PlaneWave_State state) {
  setLayout (null);
  setBackground(bgcolor);
  this.state = state;
  pwocA = new OutputCanvas();
  pwocA.setBackground(bgcolor);
  add(pwocA);
  // These bounds fix the size of the canvas's buffer, which is made at its first paint.
  pwocA.setBounds(0, 0, 306, 161);
  }

 // Draws the readouts in the top 95 px; the Start/Stop/Reset panel covers the canvas below.
 private class OutputCanvas extends Canvas {

  /// Image buffers used for double buffering
  private Image im;
  private Graphics buf;

  public void paint(Graphics g)
   {
    if (im == null) {
       // Made once at the first paint's size; a later resize keeps the old image.
       im = createImage(getSize().width,getSize().height);
       buf = im.getGraphics();
      }
    drawReadouts(buf);
    g.drawImage(im,0,0,null);
   }

  /**
   * Skips the default clear so the buffered image is drawn without flicker.
   */
  public void update(Graphics g)
   { paint(g); }

  private void drawReadouts(Graphics g)
   {
    g.setColor(bgcolor);
    g.fillRect(0, 0, getSize().width, getSize().height);
    ( (Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			    RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(Color.black);
    g.setFont(titlefont);
    g.drawString("Output", 10, 16);
    g.setColor(Color.blue.darker());
    // An empty subscript draws nothing, so these labels come out as plain text.
    MaestroG.subscripter("time  t = ", "", format(state.tempo) + "  s", g, 12, 120, 16);
    MaestroG.subscripter("x = ", "", format(state.xpos) + "  m", g, 12, 10, 40);
    MaestroG.subscripter("y = ", "", format(state.ypos) + "  m", g, 12, 160, 40);
    MaestroG.subscripter("v", "x", " = " + format(state.vx) + "  m/s", g, 12, 10, 62);
    MaestroG.subscripter("v", "y", " = " + format(state.vy) + "  m/s", g, 12, 160, 62);
    g.setColor(Color.red.darker());
    MaestroG.subscripter("Kinetic energy  K = ", "", format(state.kineticE) + "  J", g, 12, 10, 86);
   }

  private String format(double value)
   {
    // Four significant digits in the default locale: 0.05 shows as 0.05000 and 3.0e5 as 3.000e+05;
    // some locales write a decimal comma.
    return String.format("%.4g", value);
   }
 }

}// end class PlaneWaveOutputPanel
