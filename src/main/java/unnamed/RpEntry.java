package unnamed;

/**
 * One row of "show ip pim rp mapping": a group range, its rendezvous point, the PIM version
 * info and the times. A parser copies the last row for each further RP line of a group.
 */
class RpEntry implements Cloneable {
  String group;
  boolean forAllGroups;
  String rp;
  String info;
  String uptime;
  String expires;

  /**
   * Since the class is Cloneable, super.clone does not throw here. The copy shares the immutable
   * Strings.
   */
  public Object clone() {
    Object copy = null;
    try {
      copy = super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return copy;
  }

  public String toString() {
    return group + " " + rp + " " + info + " " + uptime + " " + expires;
  }
}
