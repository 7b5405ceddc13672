package unnamed;

/**
 * Drop-down for selecting a minute field of a time.
 */
public class MinuteChooser extends ComboBoxField {
  /**
   * The 60 entries are built once and shared by every chooser; the index equals the minute.
   */
  private static final PaddedInt[] MINUTES = new PaddedInt[60];

  static {
    for (int index = 0; index < 60; index++) {
      MINUTES[index] = new PaddedInt(index);
    }
  }

  
  public MinuteChooser() {
    super("Minute: ", MINUTES);
  }
}
