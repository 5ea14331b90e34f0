/*
 * Paints a fixed two-line heading on a white panel each time AWT calls paint, using the two
 * strings given at construction, which nothing here changes afterwards.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.RenderingHints;

// TitlePanel Class: the module number above the module title

public class TitlePanel extends Panel {

 private static final Color bgcolor = Color.white;
 private static final Font modulefont = new Font("SanSerif",Font.PLAIN,14);
 private static final Font titlefont = new Font("SanSerif",Font.BOLD,16);

 private String module, title;

 public TitlePanel(String module, String title) {
  setLayout (null);
  setBackground(bgcolor);
  this.module = module;
  this.title = title;
  }

 /**
  * Baselines 20 and 46 set the bold 16-point title a line below the 14-point module string; the
  * cast assumes a Graphics2D so the antialiasing hint can be set.
  */
 public void paint(Graphics g)
  {
   ( (Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			    RenderingHints.VALUE_ANTIALIAS_ON);
   g.setColor(Color.red.darker());
   g.setFont(modulefont);
   g.drawString(module, 10, 20);
   g.setColor(Color.blue.darker());
   g.setFont(titlefont);
   g.drawString(title, 10, 46);
  }

}// end class TitlePanel
