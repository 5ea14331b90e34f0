/*
 * Builds a small legend strip: a Reset button and two checked checkboxes with no caption text,
 * colored red and blue to match the labels drawn beside them. All of them sit at fixed positions,
 * and the labels are painted through an offscreen buffer that is created on the first paint and
 * then reused.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.RenderingHints;

// FieldOn Class

public class FieldOn extends Panel {

 private static final Color bgcolor = Color.white;
 
 /// Checkboxes
  public Checkbox Ebox, Hbox;
  public Button b1;

 /// Image buffers used for double buffering
 private Image im;
 private Graphics buf;

 /// Time variables
   public int CurrentTime,TotalTime;

   // Class constructor for object FieldOn
 public FieldOn() {
  setLayout (null);
  setBackground(bgcolor);
  b1 = new Button("Reset");
	b1.setBackground(Color.white);
  add(b1);
  b1.setBounds(5, 25, 50, 18);
  // The captions are empty because drawGraph paints each label at x 50 and 120, just right of the
  // 15-px-wide boxes placed at x 35 and 105.
  Ebox = new Checkbox("", null, true);
  Hbox = new Checkbox("", null, true);
  add(Ebox);
  Ebox.setBackground(bgcolor);
  Ebox.setForeground(Color.red);
  add(Hbox);
  Hbox.setBackground(bgcolor);
  Hbox.setForeground(Color.blue);
  Ebox.setBounds(35, 2, 15, 20);
  Hbox.setBounds(105, 2, 15, 20);
  CurrentTime = 0;
  TotalTime = 0;
  }

 public void paint(Graphics g) 
  {
   if (im == null) {
      im = createImage(getSize().width,getSize().height);
      buf = im.getGraphics();
      drawGraph(buf);
   }
   else drawGraph(buf);
   g.drawImage(im,0,0,null);
  } 

 public void update(Graphics g) 
  { paint(g); }

 public void drawGraph(Graphics g)
 {   
        // Filling with the background on every call erases the last frame in the reused buffer
        // before the labels are drawn again.
        g.setColor(bgcolor);
	  // Fill drawing area with background color
        g.fillRect(0, 0, getSize().width - 1,  getSize().height  - 1); 
        ( (Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			    RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(Color.red);
    MaestroG.subscripterSansItalic3("E", "x", "( t )", g, 12, 50, 14);
    g.setColor(Color.blue);
    MaestroG.subscripterSansItalic3("H", "y", "( t )", g, 12, 120, 14);
     

  } // end drawgraph

 
}// end class FieldOn
