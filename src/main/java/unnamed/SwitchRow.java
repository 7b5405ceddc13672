/*
 * Three-cell table row: cell 0 holds a name string, and cells 1 and 2 hold Boolean flags. The
 * constructor sets only the name. Other code reads and writes the cells through static helpers
 * that take the row and delegate to private typed accessors.
 */
package unnamed;

/**
 * A row holding a name and two flags.
 */
class SwitchRow extends ValueArray
{
  /**
   * Create a row with the given name.
   */
  SwitchRow(final PanelFactory factory, String name)
  {
    this(name);
  }

  
  private SwitchRow(String name) {
    super(new Object[3], new int[1]);
    setNameValue(name);
  }



  /**
   * Static helpers taking the row; a null row throws NullPointerException.
   */
  static void setSecond(final SwitchRow switchrow, final Boolean flag) {
    switchrow.setSecondFlag(flag);
  }


  static void setThird(final SwitchRow switchrow, final Boolean flag) {
    switchrow.setThirdFlag(flag);
  }


  static String getName(final SwitchRow switchrow) {
    return switchrow.getNameValue();
  }


  static Boolean getSecond(final SwitchRow switchrow) {
    return switchrow.getSecondFlag();
  }


  static Boolean getThirdValue(final SwitchRow switchrow) {
    return switchrow.getThirdFlag();
  }



  private String getNameValue() {
    return (String) getCell(0);
  }


  /**
   * The casts assume the flag cells hold Boolean values.
   */
  private Boolean getThirdFlag() {
    return ((Boolean) getCell(2));
  }

  private Boolean getSecondFlag() {
    return ((Boolean) getCell(1));
  }

  private void setNameValue(final String s) {
    setCell(0, s);
  }


  private void setThirdFlag(final Boolean b) {
    setCell(2, b);
  }


  private void setSecondFlag(final Boolean b) {
    setCell(1, b);
  }
}
