/*
 * Table row of three string cells, all starting empty, with one setter per column. It keeps a
 * reference to the PortSearchDialog that created it.
 */
package unnamed;

class ThreeColumnRow extends ValueArray
{
  private final PortSearchDialog owner;

  private ThreeColumnRow(PortSearchDialog paramPortSearchDialog)
  {
    super(new String[] { "", "", "" }, new int[] { 0, 1 });
    this.owner = paramPortSearchDialog;
  }

  public void setColumn0(String paramString)
  {
    setCell(0, paramString);
  }

  public void setColumn1(String paramString)
  {
    setCell(1, paramString);
  }

  public void setColumn2(String paramString)
  {
    setCell(2, paramString);
  }

  ThreeColumnRow(PortSearchDialog paramPortSearchDialog, PlaceholderOne paramThreeColumnRowAccess)
  {
    // The PlaceholderOne argument is ignored.
    this(paramPortSearchDialog);
  }
}
