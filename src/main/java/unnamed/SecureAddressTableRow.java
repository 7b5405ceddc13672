/*
 * Table row holding a string, a Boolean and three strings as its five cells in argument order; the
 * public constructor drops its ed argument.
 */
package unnamed;

class SecureAddressTableRow extends ValueArray
{

  // Constructors
  SecureAddressTableRow(PlaceholderStub ed, String s, Boolean b, String s1,
                        String s2, String s3)
  {
    this(s, b, s1, s2, s3);
  }

  private SecureAddressTableRow(String s, Boolean b, String s1, String s2,
                                String s3)
  {
    super(new Object[]
    { s, b, s1, s2, s3 }, new int[1]);
  }
}
