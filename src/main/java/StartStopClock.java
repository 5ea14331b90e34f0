import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

// StartStopClock Class: the Start, Stop and Reset buttons beside the clock dial. The frame
// listens to the buttons and steps the dial itself, so the dial's own thread is never started.

public class StartStopClock extends Panel {

 private static final Color bgcolor = Color.white;
 private static final Font labfont = new Font("SanSerif",Font.PLAIN,10);

 /// Command buttons: Start, Stop and Reset
 public Button button1, button2, button3;

 /// The dial
 public ClockCanvas clockcanvas;

 /// True while the run is stopped (and at start); paint marks the button in force
 public boolean IsStop;

 public StartStopClock() {
  setLayout (null);
  setBackground(bgcolor);
  // The run begins stopped, so the first paint marks Stop.
  IsStop = true;
  clockcanvas = new ClockCanvas();
  add(clockcanvas);
  clockcanvas.setBounds(3, 3, 49, 49);
  button1 = new Button("Start");
  button2 = new Button("Stop");
  button3 = new Button("Reset");
  Button buttons[] = {button1, button2, button3};
  // Three buttons side by side right of the dial; the strip under them is left for the marks.
  for (int i = 0; i < 3; i++) {
     buttons[i].setFont(new Font("SanSerif",Font.PLAIN,12));
     buttons[i].setBackground(new Color(240,240,255));
     add(buttons[i]);
     // Buttons sit at x 58, 104 and 150, each 42 px wide with 4 px gaps, and end at y 32.
     buttons[i].setBounds(58 + 46 * i, 6, 42, 26);
    }
  }

 /**
  * Marks Start in green while the run goes on, or Stop in red while it is stopped.
  */
 public void paint(Graphics g)
  {
   // 104 is Stop's x and 58 is Start's, so the 4 px bar at y 36 sits right under the button in
   // force.
   int x = IsStop ? 104 : 58;
   g.setColor(IsStop ? Color.red : Color.green.darker());
   g.fillRect(x, 36, 42, 4);
   g.setFont(labfont);
   g.drawString(IsStop ? "stopped" : "running", x + 2, 51);
  }

 /**
  * Puts the dial back to zero.
  */
 public void reset()
  {
   clockcanvas.reset();
  }

}// end class StartStopClock
