/*
 * Stores a trunk port's four values as cells of a ValueArray and gives getters and setters at
 * fixed cell indexes; the port name in cell 0 has a getter but no setter.
 */
package unnamed;

/**
 * Trunk port row of four strings: port, allowed VLANs, pruning-eligible VLANs and native VLAN.
 */
class EditableRow extends ValueArray implements TrunkPortRow
{

  // Constructors
  EditableRow(PlaceholderOne ed, String s, String s1, String s2, String s3)
  {
    // The PlaceholderOne argument is ignored.
    this(s, s1, s2, s3);
  }

  private EditableRow(String s, String s1, String s2, String s3)
  {
    // The argument order sets the cell indexes used below: s is cell 0 and s3 is cell 3.
    super(new String[]
    { s, s1, s2, s3 }, new int[1]);
  }

  public String getAllowedVlans()
  {
    return (String) getCell(1);
  }

  public String getPortName()
  {
    return (String) getCell(0);
  }

  public String getNativeVlan()
  {
    return (String) getCell(3);
  }

  public String getPruningVlans()
  {
    return (String) getCell(2);
  }

  public void setAllowedVlans(String value)
  {
    setCell(1, value);
  }

  public void setNativeVlan(String value)
  {
    setCell(3, value);
  }

  public void setPruningVlans(String value)
  {
    setCell(2, value);
  }
}
