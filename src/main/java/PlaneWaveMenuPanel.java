import java.awt.Panel;

// PlaneWaveMenuPanel Class: the frame creates and bounds this panel but never adds it, so it
// stays empty.

public class PlaneWaveMenuPanel extends Panel {

}// end class PlaneWaveMenuPanel
