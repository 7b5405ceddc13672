/*
 * A value object for one NTP server. clone and copyFrom carry all four fields, while equals
 * compares all four and matches compares only the address. A list can therefore find the row of an
 * address with matches, then use equals to see whether its settings changed.
 */
package unnamed;

/**
 * One NTP server of NtpServerPanel's list: address, NTP version, key id and whether it is preferred.
 * Entries match by address.
 */
class NtpServerEntry implements Copyable {
  private String address;
  private String version;
  private String keyId;
  private boolean preferred;

  public NtpServerEntry(String address, String version, String keyId, boolean preferred) {
    this.address = address;
    this.version = version;
    this.keyId = keyId;
    this.preferred = preferred;
  }

  public Object clone() {
    return new NtpServerEntry(address, version, keyId, preferred);
  }

  public void copyFrom(Copyable source) {
    NtpServerEntry entry = (NtpServerEntry) source;
    this.address = entry.address;
    this.version = entry.version;
    this.keyId = entry.keyId;
    this.preferred = entry.preferred;
  }

  public boolean equals(Object other) {
    // Only an object of exactly this class can be equal; a subclass instance never is.
    if ((other == null) || (!other.getClass().equals(getClass()))) {
      return false;
    }
    NtpServerEntry entry = (NtpServerEntry) other;
    return this.address.equals(entry.address) && this.version.equals(entry.version) && this.keyId.equals(entry.keyId)
        && (this.preferred == entry.preferred);
  }

  /**
   * An entry with the same address but another version or key still matches, yet is not equal.
   */
  public boolean matches(Copyable other) {
    return (other instanceof NtpServerEntry) && this.address.equals(((NtpServerEntry) other).address);
  }

  /** The server's address. */
  public String getAddress() {
    return this.address;
  }

  /** The NTP version. */
  public String getVersion() {
    return this.version;
  }

  /** The authentication key id, "0" for none. */
  public String getKeyId() {
    return this.keyId;
  }

  public boolean isPreferred() {
    return this.preferred;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer(this.address);
    buffer.append(" v").append(this.version);
    if (!this.keyId.equals("0")) {
      buffer.append(" key ").append(this.keyId);
    }
    if (this.preferred) {
      buffer.append(" preferred");
    }
    return buffer.toString();
  }
}
