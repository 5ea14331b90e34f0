/*
 * Lays out a control strip on a light gray background. It holds distance-scale checkboxes in one
 * exclusive group, with only the first three added to the panel, and a horizontal speed scrollbar
 * on a black backing panel. paint draws straight to the screen without a buffer: a double-headed
 * span marked W, red and blue arrows labeled as the electric and magnetic forces, and a magenta "W
 * = " label.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.Scrollbar;
import java.awt.TextField;

// ForcePanel Class

public class ForcePanel extends Panel {

 PlaneWave_State state;   	
    protected static final Color bgcolor = new Color(0xF6,0xF6,0xF6);
    protected TextField text1[];
    protected Label lab1[];
    protected Label lab2[];
    public Label titlelabel;
    public Button b1;
    public Scrollbar slider1;
  
    public Checkbox c1,c2,c3,c4,c5;
    public CheckboxGroup cgrid;
    public  int SCROLLMIN = 750;
    public  int SCROLLMAX = 1001;
    public  int SCROLLMIN2 = 0;
    public  int SCROLLMAX2 = 20001;
    public  int SCROLLMIN3 = 0;
    public  int SCROLLMAX3 = 2001;
    private int SleepTime = 50;
    protected String titulo = "Unknown Title";
    protected static final Font labfont = new Font("SanSerif",Font.PLAIN,12);

   protected static final Font titlefont = new Font("SanSerif",Font.BOLD,16);

    public ForcePanel( PlaneWave_State state ) 
      {
	  setLayout( null);
	  this.state = state;
	  setBackground( bgcolor );    

	  // Distance scale checkboxes
	  cgrid = new CheckboxGroup();
	  // Sharing cgrid makes the scales mutually exclusive, and only c1 starts selected.
	  c1 = new Checkbox("0.1 m",cgrid,true); 
	  c2 = new Checkbox("1 m",cgrid,false); 
	  c3 = new Checkbox("10 m",cgrid,false);
	  c4 = new Checkbox("100 m",cgrid,false); 
	  c5 = new Checkbox("1 km",cgrid,false); 
	  add(c1); 
	  c1.setFont(new Font("SanSerif",Font.PLAIN,12));
	  c1.setBackground( bgcolor );
	  c1.setForeground( Color.magenta.darker());
	  c1.setBounds( 360, 20, 60, 20);
	  c1.setVisible(true);
	 
	  add(c2); 
	  c2.setFont(new Font("SanSerif",Font.PLAIN,12));
	  c2.setBackground( bgcolor );
	  c2.setForeground( Color.magenta.darker());
	  c2.setBounds( 440, 20, 60, 20);
	  c2.setVisible(true);
	 
	  add(c3);
	  c3.setFont(new Font("SanSerif",Font.PLAIN,12));
	  c3.setBackground( bgcolor );
	  c3.setForeground( Color.magenta.darker());
	  c3.setBounds( 500, 20, 60, 20);
	  c3.setVisible(true);
  
	  c4.setFont(new Font("SanSerif",Font.PLAIN,12));
	  c4.setBackground( bgcolor );
	  c4.setForeground( Color.magenta.darker());
	  c4.setVisible(true);
      
	  c5.setFont(new Font("SanSerif",Font.PLAIN,12));
	  c5.setBackground( bgcolor );
	  c5.setForeground( Color.magenta.darker());
	  c5.setVisible(true);
	  
	  // Speed scrollbar
	  slider1 = new Scrollbar(Scrollbar.HORIZONTAL,SCROLLMAX -1 - SleepTime, 1, SCROLLMIN, SCROLLMAX);
	  // The scrollbar just created starts at SCROLLMAX - 1 - SleepTime = 1001 - 1 - 50 = 950.
	  // Because its visible amount is 1, the values it can reach run from 750 to 1000.
	  slider1.setBounds( 12, 398, 150, 15);
	  add(slider1);

	  /// Add panel for scrollbar
	  Panel spanel = new Panel();
	  spanel.setBackground(Color.black);
      add(spanel);
	  // spanel covers 11,397 at 152x17, one pixel past the slider (12,398 at 150x15) on each side.
	  // It is added after the slider, so AWT draws it underneath and only its black rim shows.
	  spanel.setBounds(11, 397, 152, 17);
	 
	  } // end constructor
    
    
 public void paint(Graphics g) 
 {
	// Turn on Anti-Aliasing for Graphics2D
	     Graphics2D g2=(Graphics2D)g;
	     g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				    RenderingHints.VALUE_ANTIALIAS_ON);
   // Without a buffer, each paint must wipe the panel before redrawing the legend.
   g.clearRect(0, 0, getSize().width - 2,  getSize().height);
   g.setColor(Color.black);
   g.setColor(Color.black);
   int x_, y0_;
   x_=302; y0_ = 8; 
   // The two segments leave a gap from x 425 to 465, where the W label at x 440 sits.
   g.drawLine(x_, y0_, 425, y0_);
   g.drawLine(465, y0_, 590, y0_);
   // Arrowtips are asked for at both outer ends of the span.
   MaestroG.drawArrowtip(307, 8, 8, g);
   MaestroG.drawArrowtip(588, 8, 7, g);
   g.setColor(Color.black);
   
   // Turn on Anti-Aliasing for Graphics2D
   g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			    RenderingHints.VALUE_ANTIALIAS_ON);

   MaestroG.subscripter( "W", "", "", g, 12, 440, 13);
   // Draw force vectors
   // Fe
   g.setColor(Color.red);
   // Each force arrow is a shaft from x 10 to 60 plus two strokes running 12 px back and 4 px to
   // each side to form the head. The red arrow is at y 10 and the blue one at y 30.
   MaestroG.drawLineThick(g, 10.0, 10.0, 60.0, 10.0, 2, Color.red) ;
   MaestroG.drawLineThick(g, 60., 10., 48., 14., 2, Color.red) ;
   MaestroG.drawLineThick(g, 60., 10., 48., 6., 2, Color.red) ;
   
   // Fm
   MaestroG.drawLineThick(g, 10., 30., 60., 30., 2, Color.blue) ;
   MaestroG.drawLineThick(g, 60., 30., 48., 34., 2, Color.blue) ;
   MaestroG.drawLineThick(g, 60., 30., 48., 26., 2, Color.blue) ;
   
   // Turn on Anti-Aliasing for Graphics2D
   g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			    RenderingHints.VALUE_ANTIALIAS_ON);

   g.setColor(Color.red);
   // The labels start at x 70, just past the arrowheads, with baselines 5 px below each shaft.
   MaestroG.subscripter( "Electric Force", "", "", g, 12, 70, 15);
   g.setColor(Color.blue);
   MaestroG.subscripter( "Magnetic Force", "", "", g, 12, 70, 35);

   g.setColor(Color.magenta.darker());
   // This label sits under the span's W at x 325, below the checkbox row's level.
   MaestroG.subscripter( "W  = ", "", "", g, 12, 325, 33);
   
  }

}
