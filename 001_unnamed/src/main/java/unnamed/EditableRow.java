package unnamed;

/**
 * Row of four strings. The setters do not mirror the getters: setSummary writes the Detail cell
 * and setDetail writes the Status cell.
 */
class EditableRow extends ValueArray implements TrunkPortRow
{

  // Constructors
  EditableRow(PlaceholderOne ed, String s, String s1, String s2, String s3)
  {
    this(s, s1, s2, s3);
  }

  private EditableRow(String s, String s1, String s2, String s3)
  {
    super(new String[]
    { s, s1, s2, s3 }, new int[1]);
  }

  public String getLabel()
  {
    return (String) getCell(1);
  }

  public String getSummary()
  {
    return (String) getCell(0);
  }

  public String getDetail()
  {
    return (String) getCell(3);
  }

  public String getStatus()
  {
    return (String) getCell(2);
  }

  public void setLabel(String value)
  {
    setCell(1, value);
  }

  public void setSummary(String value)
  {
    setCell(3, value);
  }

  public void setDetail(String value)
  {
    setCell(2, value);
  }
}
