/*
 * Decides whether a parsed log entry passes a set of per-index flags plus optional owner and host
 * text filters, all of which must hold.
 */
package unnamed;

class EventFilter {
  boolean[] dayFlags;
  String ownerFilter;
  String hostFilter;
        
  public EventFilter(boolean[] dayFlags, String ownerFilter,
                     String hostFilter) {
    int flagsCount=8;

    // An array of any length other than eight is replaced by eight false flags, so no entry with a
    // header matches until flags are set.
    if (dayFlags != null && dayFlags.length == flagsCount) {
      this.dayFlags = dayFlags;
    } else {
      this.dayFlags = new boolean[flagsCount];
    }

    this.ownerFilter = ownerFilter.trim();
    this.hostFilter = hostFilter.trim();
  }

  public String getOwnerFilter() {
    return ownerFilter;
  }

  public String getHostFilter() {
    return hostFilter;
  }

  public boolean[] getDayFlags() {
    return dayFlags;
  }

  public boolean matches(Source se) {

    if (!se.hasHeader()) {
      return false;
    }

    // The second header field is read as an integer index into the flags, so "3" checks
    // dayFlags[3].
    if (!dayFlags[Integer.parseInt(se.getSecondField())]) {
      return false;
    }
                                
    if (ownerFilter != null && ownerFilter.length() != 0) {
      if (!ownerFilter.equalsIgnoreCase(se.getFirstField())) return false;
    }

    if (hostFilter != null && hostFilter.length() != 0) {
      if (!hostFilter.equalsIgnoreCase(se.getThirdField())) return false;
    }

    return true;
  }
  }
