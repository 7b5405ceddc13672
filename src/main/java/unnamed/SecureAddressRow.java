/*
 * Table row of five cells kept in constructor order: MAC address at 0, enabled flag at 1, VLAN ID
 * at 3 and output interface at 4, with cell 2 read by no getter here; the public constructor drops
 * its ed argument.
 */
package unnamed;

class SecureAddressRow extends ValueArray
{

  // Constructors
  SecureAddressRow(EtherChannelDialog p1, PlaceholderOne ed, String s, Boolean b, String s1,
                   String s2, String s3)
  {
    this(p1, s, b, s1, s2, s3);
  }

  private SecureAddressRow(EtherChannelDialog dlg, String s, Boolean b, String s1,
                           String s2, String s3)
  {
    super(new Object[]
    { s, b, s1, s2, s3 }, new int[1]);
    dialog = dlg;
  }

  public boolean isEnabled()
  {
    return (Boolean) getCell(1);
  }

  public String getVlanId()
  {
    return (String) getCell(3);
  }

  public String getMacAddress()
  {
    return (String) getCell(0);
  }

  public String getOutputInterface()
  {
    return (String) getCell(4);
  }

  private final EtherChannelDialog dialog;
}
