/*
 * Draws a static credits panel: a shadowed title box, a red divider, several lines of text and a
 * double border, next to a CLOSE button framed by two slightly larger panels. The constructor
 * places every component at absolute bounds because the layout is null. paint renders drawCanvas
 * into an offscreen image created on the first paint and reused after that, then copies the image
 * to the screen. update goes straight to paint.
 */
import java.awt.BasicStroke;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class About extends Panel implements ActionListener {
   
   /// Set Defaults
   private static final Color bgcolor = Color.white;
   private static final Font labfont = new Font("SanSerif",Font.PLAIN,12);
   private static final Font symbolfont = new Font("Symbol",Font.PLAIN, 12);
   private static final Font normalfont12 = new Font("SanSerif",Font.PLAIN,12);
   private static final Font normalfont14 = new Font("SanSerif",Font.PLAIN,14);
   private static final Font normalfont16 = new Font("SanSerif",Font.PLAIN,16);
   private static final Font normalfont18 = new Font("SanSerif",Font.PLAIN,18);
   private static final Font normalfont20 = new Font("SanSerif",Font.PLAIN,20);
   private static final Font textfont = new Font("SanSerif",Font.PLAIN,14);
   private static final Font font_one = new Font("Serif",Font.PLAIN,20);
   private static final Font font_two = new Font("Serif",Font.PLAIN,40);

   
   /// Text Fields

   public TextField epsilon;
   private Paint paint;

   /// Command Button
   public Button bupdate; 


   /// buffer image for double buffering
   private Image im;
   private Graphics buf; 

   // Class constructor for objects
	 public About() {

   /// Set layout manager to null layout
   setLayout (null);
   setBackground(bgcolor);
      
   /// Close button
   bupdate = new Button("CLOSE");
   bupdate.setBackground(new Color(240,240,255)) ;
   add(bupdate);
   int x, y, width, height;
   // These four values also size the two frame panels below, so moving or resizing the button
   // means changing only this line.
   x = 280; y = 140; width = 70; height = 27;
   bupdate.setBounds(x, y, width, height);
	 Panel bpanel = new Panel();
	 bpanel.setBackground(Color.lightGray);
	 add(bpanel);
	 // bpanel is one pixel larger on every side: with the button at 280,140 and 70x27, it covers
	 // 279,139 at 72x29, which leaves a light gray ring.
	 bpanel.setBounds(x-1, y-1, width+2, height+2);
	 Panel bpanel2 = new Panel();
	 bpanel2.setBackground(Color.black);
	 add(bpanel2);
	 // bpanel2 grows by two pixels per side (278,138 at 74x31), which leaves a one-pixel black
	 // ring outside the gray one. The button was added first, so AWT keeps it above both panels;
	 // adding it last would hide it.
	 bpanel2.setBounds(x-2, y-2, width+4, height+4);
   bupdate.addActionListener(this);
   }
  
   public void paint (Graphics g) {
    /// double buffering
    if (im == null) {
	// The buffer takes the panel size at first paint and is kept afterwards, so every later paint
	// redraws into this same image.
	im = createImage(getSize().width,getSize().height);
	buf = im.getGraphics();
	drawCanvas(buf);
	}
    else {
	drawCanvas(buf);
	}
    g.drawImage (im,0,0,null);
    }


   /**
    * Calling paint directly skips AWT's default background clear, so the screen gets only the
    * finished buffered frame and does not flicker.
    */
   public void update (Graphics g) {
    paint(g);
   }
   
   public void clear() {
    // This clears the visible area directly, and then repaint redraws the buffered content over
    // it.
    Graphics s = getGraphics();
    s.clearRect(0, 0, getSize().width, getSize().height);
    s.dispose();
    repaint();
   }
   
   public void drawCanvas(Graphics g) {
    // Turn on Anti-Aliasing for Graphics2D
    Graphics2D g2=(Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			    RenderingHints.VALUE_ANTIALIAS_ON);
    
   // Clearing the reused buffer first keeps the previous frame's drawing from showing through.
   g.clearRect(0, 0, getSize().width-1, getSize().height-1);
   g.setFont(font_one);
   int left = 40;
   g.setColor(Color.blue.darker());
   g.fillRect(left, 34, 550, 54);
   g.setColor(Color.white);
   // The white box sits 6 px left of and above the dark blue one, so a 6 px blue shadow shows
   // along its right and bottom edges.
   g.fillRect(left-6, 28, 550, 54);
   g.setColor(Color.black);
   g.drawRect(left-6, 28, 550, 54);
   g.setColor(Color.blue.darker());
   String str0 = "Fundamentals of Applied Electromagnetics  - ";
   String str1 = "Sixth Edition";
   MaestroG.subscripter2types(str0, "", str1, g, 18, 50, 60);
   g.setColor(Color.red.darker());
   g.drawLine(20, 220, getSize().width-20, 220);
   // Each text line moves the baseline down by dy, giving baselines at 260, 290, 320 and 350.
   int ypos = 260; int dy = 30; int xpos = 60;
   g.setFont(normalfont16);
   g.drawString("Module 5.X - Electron Motion in Static Fields - version 1.0 (October 2009)", xpos, ypos); ypos += dy;
   g.setColor(Color.blue.darker());
   g.setFont(normalfont14);
   g.drawString("Applet Design: Jane Doe", xpos, ypos); ypos += dy;
   MaestroG.superscripter("Interactive Java", "TM", " platform:  www.applets.example", g, 12, xpos, ypos); ypos += dy;
   g.setFont(normalfont12);

   g.drawString("All Rights Reserved", xpos, ypos); ypos += dy;
   
   // draw border lines
   g2.setStroke(new BasicStroke(2.0F));
   // The color is still the dark blue set before the credits, so this 2-pixel frame, inset 5 px,
   // is blue, while the outer 1-pixel edge drawn next is black.
   g.drawRect(5, 5, getSize().width-10, getSize().height-10);
   // The stroke goes back to 1 so that the outline at the very edge stays one pixel wide and fits
   // inside the panel.
   g2.setStroke(new BasicStroke(1.0F));
   g.setColor(Color.black);
   g.drawRect(0, 0, getSize().width-1, getSize().height-1);
   
  } // end drawCanvas method

   public void actionPerformed(ActionEvent e) {
       if (e.getSource() == bupdate) {

	       }
	      }
  

  } /// class About
