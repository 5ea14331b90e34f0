import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

// MaestroG Class: static drawing helpers for sub- and superscripted text, arrowheads, thick
// lines and circles

public class MaestroG {

 /**
  * Draws base at (x, y) in a plain SanSerif of that size, sub smaller and lowered after it,
  * then rest.
  */
 public static void subscripter(String base, String sub, String rest, Graphics g,
                                int size, int x, int y)
  {
   Font plain = new Font("SanSerif", Font.PLAIN, size);
   // Integer division: size 12 lowers the subscript 4 px.
   scripter(base, sub, rest, g, plain, plain, size, x, y, size / 3);
  }

 /**
  * As subscripter, with the base in italic sans.
  */
 public static void subscripterSansItalic3(String base, String sub, String rest, Graphics g,
                                           int size, int x, int y)
  {
   scripter(base, sub, rest, g, new Font("SanSerif", Font.ITALIC, size),
            new Font("SanSerif", Font.PLAIN, size), size, x, y, size / 3);
  }

 /**
  * As subscripter, with the base in a plain sans and the rest in an italic serif.
  */
 public static void subscripter2types(String base, String sub, String rest, Graphics g,
                                      int size, int x, int y)
  {
   scripter(base, sub, rest, g, new Font("SanSerif", Font.PLAIN, size),
            new Font("Serif", Font.ITALIC, size), size, x, y, size / 3);
  }

 /**
  * Draws base, then sup smaller and raised after it, then rest.
  */
 public static void superscripter(String base, String sup, String rest, Graphics g,
                                  int size, int x, int y)
  {
   Font plain = new Font("SanSerif", Font.PLAIN, size);
   // Size 12 raises the superscript 6 px; -size / 2 truncates toward zero, so 13 also gives 6.
   scripter(base, sup, rest, g, plain, plain, size, x, y, -size / 2);
  }

 // The middle string is drawn at two thirds of the size, shifted down by shift pixels (up when
 // shift is negative).
 private static void scripter(String base, String middle, String rest, Graphics g,
                              Font basefont, Font restfont, int size, int x, int y, int shift)
  {
   g.setFont(basefont);
   g.drawString(base, x, y);
   // The advance uses the font just drawn with, so each piece starts where the last one ended.
   x += g.getFontMetrics().stringWidth(base);
   // Size 12 gives a 9-point middle font, always plain sans whatever the base font is.
   g.setFont(new Font("SanSerif", Font.PLAIN, size * 2 / 3 + 1));
   g.drawString(middle, x, y + shift);
   x += g.getFontMetrics().stringWidth(middle);
   g.setFont(restfont);
   g.drawString(rest, x, y);
  }

 /**
  * A filled arrowhead whose base is centred on (x, y), its tip 10 px further in the direction:
  * 6 down, 7 right, 8 left, any other up.
  */
 public static void drawArrow(int x, int y, int dir, Graphics g)
  {
   int[] d = direction(dir);
   // The tip is placed 10 px ahead, so the base, 10 px behind the tip, lands on (x, y).
   drawArrowtip(x + 10 * d[0], y + 10 * d[1], dir, g);
  }

 /**
  * A filled arrowhead with its tip on (x, y), 10 px long and 8 px wide, pointing as in
  * drawArrow.
  */
 public static void drawArrowtip(int x, int y, int dir, Graphics g)
  {
   int[] d = direction(dir);
   // For dir 6 the points are (x, y), (x + 4, y - 10) and (x - 4, y - 10): an 8 px base 10 px
   // behind the tip.
   int[] xs = { x, x - 10 * d[0] + 4 * d[1], x - 10 * d[0] - 4 * d[1] };
   int[] ys = { y, y - 10 * d[1] + 4 * d[0], y - 10 * d[1] - 4 * d[0] };
   g.fillPolygon(xs, ys, 3);
  }

 // The unit step {dx, dy} of a direction code, screen y growing downward.
 private static int[] direction(int dir)
  {
   if (dir == 6) return new int[] { 0, 1 };
   if (dir == 7) return new int[] { 1, 0 };
   if (dir == 8) return new int[] { -1, 0 };
   // Any code other than 6, 7 or 8 points up.
   return new int[] { 0, -1 };
  }

 /**
  * Draws a line of the given width and colour with round ends; only the stroke width is put
  * back afterwards.
  */
 public static void drawLineThick(Graphics g, double x1, double y1, double x2, double y2,
                                  int width, Color color)
  {
   Graphics2D g2 = (Graphics2D) g;
   g2.setPaint(color);
   g2.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
   g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
   g2.draw(new Line2D.Double(x1, y1, x2, y2));
   // This is a fresh 1 px stroke with the default square caps and mitre joins, not the caller's
   // earlier stroke; the paint and antialiasing hint stay as set here.
   g2.setStroke(new BasicStroke(1));
  }

 /**
  * A filled circle centred on (x, y); d is its diameter.
  */
 public static void fillCircle(int x, int y, int d, Graphics g)
  {
   // With an odd d the integer half drops a pixel, so d = 5 starts 2 px from the centre and sits
   // half a pixel off.
   g.fillOval(x - d / 2, y - d / 2, d, d);
  }

 /**
  * The outline of a circle centred on (x, y); d is its diameter.
  */
 public static void drawCircle(int x, int y, int d, Graphics g)
  {
   g.drawOval(x - d / 2, y - d / 2, d, d);
  }

}// end class MaestroG
