/*
 * Base for parsing an interface's text counter dump into two label-to-string maps, stringStats and
 * valueStats, which the getters read by label. The constructor records the creation time, creates
 * both maps and only then calls the subclass's initCounters to fill them. Sum getters such as
 * getReceiveErrors and getDroppedFrames parse stored strings as longs and combine them with the
 * abstract counts that subclasses supply.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class InterfaceStats implements SwitchInfo {
  protected String text = null;
  private long timestamp = 0L;
  protected Map stringStats = null;
  protected Map valueStats = null;

  public InterfaceStats(String text) {
    this.text = text;
    // Creation time in milliseconds, returned by getTimestamp.
    this.timestamp = System.currentTimeMillis();
    this.stringStats = new HashMap();
    this.valueStats = new HashMap();
    // Runs before any subclass constructor body or field initializer, so initCounters can rely
    // only on text and the two maps.
    initCounters();
  }

  public String getAlignmentErrors() {
    return (String) this.valueStats.get("Alignment errors");
  }

  public String getCollisionFragments() {
    return (String) this.valueStats.get("Collision fragments");
  }

  public String getExcessiveCollisions() {
    return (String) this.stringStats.get("Excessive collisions");
  }

  public String getFcsErrors() {
    return (String) this.valueStats.get("FCS errors");
  }

  public String getLateCollisions() {
    return (String) this.stringStats.get("Late collisions");
  }

  public String getOversizeFrames() {
    return (String) this.valueStats.get("Oversize frames");
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  // Stores the number printed just before the given occurrence of the label
  public boolean parseAfterOccurrence(int occurrence, String label, boolean useStringStats) {
    int index = 0;
    int count = 1;
    int from = 0;
    // Finds the occurrence-th match, each search starting after the previous one; a missing match
    // stores "0" and returns false.
    while (count <= occurrence) {
      index = this.text.indexOf(label, from);
      if (index != -1) {
        count++;
        from = index + label.length();
      } else {
        if (useStringStats)
          this.stringStats.put(label, "0");
        else
          this.valueStats.put(label, "0");
        return false;
      }
    }
    // Steps back over spaces to the last character before the gap, then back over the digits
    // ending there. Example: "  42 Bytes" with occurrence 1 stops at '2' and yields "42"; if no
    // digit precedes the gap, an empty string is stored.
    while (index > 0) {
      index--;
      if (this.text.charAt(index) != ' ')
        break;
    }
    int start = index;
    while ((start >= 0) && (Character.isDigit(this.text.charAt(start)))) {
      start--;
    }
    String value = this.text.substring(start + 1, index + 1);
    if (useStringStats)
      this.stringStats.put(label, value);
    else {
      this.valueStats.put(label, value);
    }
    return true;
  }

  public String getReceivedBroadcastFrames() {
    return (String) this.valueStats.get("Broadcast frames");
  }

  public String getDiscardedFrames() {
    return Long.toString(getDiscardedFrameCount());
  }

  public String getReceivedMulticastFrames() {
    return (String) this.valueStats.get("Multicast frames");
  }

  public String getReceivedUnicastFrames() {
    return (String) this.valueStats.get("Unicast frames");
  }

  // Stores the text between start and the label under that label; returns the offset after the label
  protected int parseField(int start, String label, boolean useStringStats) {
    int matchIndex = 0;
    int endIndex = 0;
    Object result = null;
    int labelIndex = this.text.indexOf(label, start);
    String value;
    int next;
    // A missing label stores "0" and returns start unchanged, so the next label is searched for
    // from the same point.
    if (labelIndex == -1) {
      value = "0";
      next = start;
    } else {
      value = this.text.substring(start, labelIndex);
      next = labelIndex + label.length();
    }

    if (useStringStats)
      this.stringStats.put(label, value.trim());
    else {
      this.valueStats.put(label, value.trim());
    }
    return next;
  }

  public String getSingleCollisions() {
    return Long.toString(getSingleCollisionCount());
  }

  abstract public long getSingleCollisionCount();

  public String getDroppedFrames() {
    long total = 0L;
    // Dropped frames are the subclass's aborted count plus its discarded count.
    total += getAbortedFrameCount();
    total += getDiscardedFrameCount();
    return Long.toString(total);
  }

  public String getReceivedBytes() {
    return (String) this.valueStats.get("Bytes");
  }

  abstract public long getDiscardedFrameCount();

  abstract public long getAbortedFrameCount();

  public String getReceiveErrors() {
    long total = 0L;
    // Throws NumberFormatException if any of these five stored values is absent or not a plain
    // number; a label missing from the dump is stored as "0".
    total += Long.parseLong(getAlignmentErrors());
    total += Long.parseLong(getFcsErrors());
    total += Long.parseLong(getCollisionFragments());
    total += Long.parseLong(getUndersizeFrames());
    total += Long.parseLong(getOversizeFrames());
    return Long.toString(total);
  }

  public String getTransmittedBytes() {
    return (String) this.stringStats.get("Bytes");
  }

  public String getTransmittedBroadcastFrames() {
    return (String) this.stringStats.get("Broadcast frames");
  }

  public String getTransmittedMulticastFrames() {
    return (String) this.stringStats.get("Multicast frames");
  }

  public String getTransmittedUnicastFrames() {
    return (String) this.stringStats.get("Unicast frames");
  }

  public String getUndersizeFrames() {
    return (String) this.valueStats.get("Undersize frames");
  }

  abstract protected void initCounters();
}
