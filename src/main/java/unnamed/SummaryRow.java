/*
 * Stores a five-string table row whose label, type and value sit in cells 0, 1 and 3; cells 2 and
 * 4 have no accessor here.
 */
package unnamed;

class SummaryRow extends ValueArray implements SwitchSetting {
  private SummaryRow(String label, String type, String column2, String value, String column4) {
    super(new String[] { label, type, column2, value, column4 }, new int[] { 0 });
  }

  SummaryRow(PlaceholderOne owner, String label, String type, String column2, String value, String column4) {
    this(label, type, column2, value, column4);
  }

  public String getLabel() {
    return (String) getCell(0);
  }

  public String getValue() {
    return (String) getCell(3);
  }

  public String getType() {
    return (String) getCell(1);
  }

  /**
   * Replaces cell 3, the cell getValue returns.
   */
  public void setValue(String value) {
    setCell(3, value);
  }

  public void setType(String type) {
    setCell(1, type);
  }
}
