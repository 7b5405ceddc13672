/*
 * Row of string cells backed by ValueArray, sized by the caller. Named accessors cover cells 0 and
 * 2, so callers that use getThird or setThird need a size of at least three.
 */
package unnamed;

class StackPortRow extends ValueArray
{
  private final UplinkFastPanel owner;

  public StackPortRow(final UplinkFastPanel owner, int size) {
    super(new String[size], new int[1]);
    this.owner = owner;
  }
  

  public String getFirst() {
    return get(0);
  }


  public String getThird() {
    return get(2);
  }


  public String get(int i)
  {
    return (String) getCell(i);
  }


  public void setThird(String s)
  {
    set(2, s);
  }


  public void set(int i, String s)
  {
    setCell(i, s);
  }
  
}
