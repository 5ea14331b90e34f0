// MaestroA Class: static number helpers shared by the state and the canvas

public class MaestroA {

 /**
  * The value rounded to the given number of decimal places; for example 0.12345 with 3 gives
  * 0.123.
  */
 public static double rounder(double value, int decimals)
  {
   double scale = Math.pow(10.0, decimals);
   // Math.round rounds halves up, so -2.5 with 0 decimals gives -2.0.
   return Math.round(value * scale) / scale;
  }

 /**
  * Linear map of value from physmin..physmax onto pixmin..pixmax. Screen y grows downward, so
  * a y value of physmax lands on pixmax, the bottom edge.
  */
 public static double mapper(double value, double pixmin, double pixmax,
                             double physmin, double physmax)
  {
   // Equal physmin and physmax divide by zero and give an infinite or NaN result.
   return pixmin + (value - physmin) * (pixmax - pixmin) / (physmax - physmin);
  }

}// end class MaestroA
