/*
 * Stores a two-cell table row: a String label in cell 0 and a Boolean flag in cell 1. isEnabled
 * unboxes cell 1, so a null flag throws NullPointerException there.
 */
package unnamed;

class StringBooleanRow
  extends ValueArray
{

  private final EtherChannelDialog owner;

  private StringBooleanRow(final EtherChannelDialog aowner, final String name, final Boolean enabled) {
    super(new Object[] { name, enabled }, new int[1]);
    owner = aowner;
  }

  /**
   * The marker parameter only selects this package-level overload and is not used.
   */
  StringBooleanRow(final EtherChannelDialog owner1, final PlaceholderOne marker, final String name, final Boolean enabled) {
    this(owner1,name,enabled);
  }

  public boolean isEnabled() {
    return ((Boolean) getCell(1)).booleanValue();
  }

  public String getLabel() {
    return (String) getCell(0);
  }

}
