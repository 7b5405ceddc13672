package unnamed;

/**
 * A custom implementation of JPanel that contains other port views for
 * different device types.
 *
 */

public class TallSwitchFrontPanel extends SwitchFrontPanel {
  public TallSwitchFrontPanel(Device device)
  {
    // The superclass constructor runs first, so the values below replace whatever it set.
    super(device);
    rowHeightA = 42;
    rowHeightB = 55;
    rowHeightC = 40;
    rowHeightD = 69;
    rowHeightE = 41;
    rowHeightF = 62;
    // The back image must already be loaded; if not, getHeight and getWidth return -1.
    imgHeight = backImage.getHeight(this);
    imgWidth = backImage.getWidth(this);
    // This layout uses the boundsE row table.
    rowImagesSource = boundsE;
  }
}
