/*
 * Holds one trunk port's settings in a fixed-position string array inside ValueArray, with typed
 * getters and setters that cast and index those cells.
 */
package unnamed;

/**
 * Trunk port row. Cells by index: 0 port, 1 admin encapsulation, 2 operational encapsulation,
 * 3 allowed VLANs, 4 pruning-eligible VLANs, 5 native VLAN.
 */
class VlanEntry extends ValueArray implements TrunkPortRow {

  /**
   * The marker argument is not stored; only the six strings are passed on.
   */
  VlanEntry(
      PlaceholderOne marker,
      String port,
      String adminEncapsulation,
      String operEncapsulation,
      String allowedVlans,
      String pruningVlans,
      String nativeVlan) {
    this(port, adminEncapsulation, operEncapsulation, allowedVlans, pruningVlans, nativeVlan);
  }

  private VlanEntry(
      String port,
      String adminEncapsulation,
      String operEncapsulation,
      String allowedVlans,
      String pruningVlans,
      String nativeVlan) {
    // The array order must match the indexes the accessors use; reordering it would swap the
    // values they return.
    super(new String[] {port,
          adminEncapsulation,
          operEncapsulation,
          allowedVlans,
          pruningVlans,
          nativeVlan},
          new int[1]);
  }

  public String getAdminEncapsulation(){
    return (String) getCell(1);
  }

  public String getAllowedVlans(){
    return (String)getCell(3);
  }

  public String getPortName(){
    return (String) getCell(0);
  }

  public String getNativeVlan(){
    return (String) getCell(5);
  }

  public String getPruningVlans() {
    return (String) getCell(4);
  }

  /**
   * No setters exist for the port name or operational encapsulation, so those two cells keep their
   * constructor values.
   */
  public void setAdminEncapsulation(String value) {
    setCell(1, value);
  }

  public void setAllowedVlans(String value) {
    setCell(3, value);
  }

  public void setNativeVlan(String value) {
    setCell(5, value);
  }

  public void setPruningVlans(String value) {
    setCell(4, value);
  }
}
