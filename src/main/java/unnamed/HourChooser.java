package unnamed;

/**
 * Drop-down for selecting an hour field of a time.
 */
public class HourChooser extends ComboBoxField {
  /**
   * The 24 entries are built once and shared by every chooser; the index equals the hour.
   */
  private static final PaddedInt[] HOURS = new PaddedInt[24];

  static {
    for (int index = 0; index < 24; index++) {
      HOURS[index] = new PaddedInt(index);
    }
  }

  
  public HourChooser() {
    super("Hour: ", HOURS);
  }
}
