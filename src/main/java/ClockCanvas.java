import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

/**
 * Shows elapsed angle as a white sector on a cyan disc. A background thread advances it one step
 * every SleepTime ms unless paused.
 */
public class ClockCanvas extends Canvas implements Runnable {

 private static final Color bgcolor = Color.lightGray;
 
 /// Clock state variables
 private    int CL_START;  // angle (deg) to start clock hand
 private    int CL_FINISH; // angle (deg) to finish clock hand
 private    int CL_DELTA;  // angle increment (deg)
 private    int CL_ROTOR;   // angle offset (deg) to rotate clock
 private    int current_angle;
 private    int clock_width, clock_height;
 private    int clock_centerx, clock_centery;
 private    double clock_centerx_double, clock_centery_double;
 private    double clock_width_double, clock_height_double;
 double angle_double;

 /// Image buffers used for double buffering
 private Image im;
 private Graphics buf;

 private boolean CLEAR_FLAG;

 private volatile Thread tron;
 private boolean isTronRunning;
 private int SleepTime;

   // Class constructor for object ClockCanvas
 public ClockCanvas() {
  setBackground(bgcolor);
  CL_START = 0;
  CL_FINISH = 360;
  CL_DELTA = 1; 
  current_angle = 0;  // starting angle, in deg from start
  angle_double = 0.;  // starting angle, in deg from start (double precision for better accuracy)
  CL_ROTOR = 90;
  CLEAR_FLAG = false;
  SleepTime = 200; // sets initial animation speed
  isTronRunning = false; // switch animation "on/off" [tron]
  }

 public void paint(Graphics g) 

  {
   clock_centerx = getSize().width/2;
   clock_centery = getSize().height/2;
   clock_centerx_double = clock_centerx;
   clock_centery_double = clock_centery;
   clock_width_double = clock_width;
   clock_height_double = clock_height;
   
   // The dial diameter is 80% of the canvas width, so a width of 200 gives a centre of 100 and a
   // dial of 160.
   clock_width  = 2 * clock_centerx * 80 / 100;
   clock_height = clock_width;
 
   /// double buffering
   if (im == null) {
     im = createImage(getSize().width,getSize().height);
     buf = im.getGraphics();
     drawClock(buf);
     }
	 drawClock(buf);
   g.drawImage(im,0,0,null);
  }



 private void drawClock(Graphics g) 
  {
   ( (Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			    RenderingHints.VALUE_ANTIALIAS_ON);
 
   g.setColor(Color.black);
   g.drawRect(0,0,getSize().width - 1,getSize().height - 1);

   g.setColor(Color.gray);
   g.fillOval(clock_centerx-clock_width/2-1, 
                       clock_centery-clock_height/2-1, clock_width+2, clock_height+2);

   g.setColor(Color.cyan);
   g.fillOval(clock_centerx-clock_width/2, 
                       clock_centery-clock_height/2, clock_width, clock_height);

	 g.setColor(Color.white);
   // AWT arcs start at 3 o'clock and run counter-clockwise. The 90° offset moves the start to 12
   // o'clock, and the negative extent sweeps clockwise.
   g.fillArc(clock_centerx-clock_width/2, 
                       clock_centery-clock_height/2, clock_width, clock_height, 
                       CL_START + CL_ROTOR, - current_angle);
 	 g.setColor(Color.gray);
 	 // The crosshair is drawn after the sector so it stays visible on top.
 	 g.drawLine(clock_centerx-clock_width/2, 
                       clock_centery, 
                       clock_centerx+clock_width/2,
                       clock_centery); 
 	 g.drawLine(clock_centerx, 
                       clock_centery-clock_height/2, 
                       clock_centerx, 
                       clock_centery +clock_height/2); 
  }  // end drawclock method
 

 public synchronized void increment()
  {
   current_angle += CL_DELTA;
   // Wraps past the finish angle: with range 0..360 and step 1, an angle of 361 becomes 1.
   if (current_angle > CL_FINISH) {
      current_angle -= (CL_FINISH - CL_START);
      CLEAR_FLAG = true;
     }

   repaint();
  }

 public void decrement()
  {
   // Wraps below the start angle: with range 0..360 and step 1, an angle of -1 becomes 359.
   current_angle -= CL_DELTA;
   if (current_angle < CL_START) 
     current_angle += (CL_FINISH - CL_START);
   CLEAR_FLAG = true;
   repaint();
  }

 
 /**
  * Changes the range and step without touching current_angle; the new values apply from the next
  * step.
  */
 public synchronized void setStatus(int start, int finish, int delta)
  {
   CL_START = start;
   CL_FINISH = finish;
   CL_DELTA = delta;
  }

 public synchronized void reset()
  { current_angle = 0;
    CLEAR_FLAG = true;
    repaint();
  }
 

	public void start() {
      // A thread is created only when no reference is held, so repeated start calls do not add
      // threads.
      if(tron == null) {
      tron = new Thread(this);
      tron.start();
      }
	}
	
	public void stop() {
      if(tron != null) tron = null;
	}

	/**
	 * The loop ends once stop clears tron, or a later start replaces it. An interrupt is printed
	 * and the loop goes on, and only isTronRunning decides whether the angle advances.
	 */
	public void run() {
	  while (tron == Thread.currentThread()) {
		  try { Thread.sleep(SleepTime); 
		   }
			catch (InterruptedException e) 
			{ e.printStackTrace(); }
		  
		  if (isTronRunning) {
			  increment();
             repaint();
			  }
      }
    }

  /**
   * Pausing stops the stepping but leaves the thread sleeping and waking.
   */
  public void pause(boolean isPaused) {
	if (isPaused) isTronRunning = false;
	else isTronRunning = true;
	  
	}  

  /**
   * A larger time means a longer sleep between steps, so the hand moves more slowly.
   */
  public synchronized void  setSleepTime(int time) {
	  SleepTime = time;
	}
  

 /**
  * Skips the default clear so the buffered image is drawn without flicker.
  */
 public void update(Graphics g) 
  { paint(g); }

}
