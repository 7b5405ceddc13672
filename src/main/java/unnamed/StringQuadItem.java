/*
 * Wraps four strings as a ValueArray; the outer argument is not used, and a one-element int array
 * is passed along.
 */
package unnamed;

class StringQuadItem extends ValueArray {
  StringQuadItem( PlaceholderStub outer, String a, String b, String c, String d ) {
    this( a, b, c, d );
  }

  private StringQuadItem( String a, String b, String c, String d ) {
    super( new Object[] { a, b, c, d }, new int[1] );
  }
}
