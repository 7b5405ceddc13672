package unnamed;

/**
 * Cells by index: 0 name, 1 id, 2 kind, 3 detail, 4 items, 5 immutable.
 */
class VlanEntry extends ValueArray implements TrunkPortRow {

  VlanEntry(
      PlaceholderOne marker,
      String name,
      String id,
      String kind,
      String detail,
      String items,
      String immutable) {
    this(name, id, kind, detail, items, immutable);
  }

  private VlanEntry(
      String name,
      String id,
      String kind,
      String detail,
      String items,
      String immutable) {
    super(new String[] {name,
          id,
          kind,
          detail,
          items,
          immutable},
          new int[1]);
  }

  public String getDescription(){
    return (String) getCell(1);
  }

  public String getLabel(){
    return (String)getCell(3);
  }

  public String getSummary(){
    return (String) getCell(0);
  }

  public String getDetail(){
    return (String) getCell(5);
  }

  /**
   * getStatus reads cell 4, the items.
   */
  public String getStatus() {
    return (String) getCell(4);
  }

  public void setDescription(String collisions) {
    setCell(1, collisions);
  }

  public void setLabel(String collisions) {
    setCell(3, collisions);
  }

  /**
   * setSummary writes cell 5, which getDetail reads, not cell 0, which getSummary reads.
   */
  public void setSummary(String collisions) {
    setCell(5, collisions);
  }

  /**
   * setDetail writes cell 4, which getStatus reads.
   */
  public void setDetail(String collisions) {
    setCell(4, collisions);
  }
}
