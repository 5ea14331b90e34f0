import java.awt.Canvas;

// Timer Class: holds the run's time counters that the frame writes; the frame never adds it,
// so nothing shows it.

public class Timer extends Canvas {

 /// Time variables
   public int CurrentTime,TotalTime;

}// end class Timer
