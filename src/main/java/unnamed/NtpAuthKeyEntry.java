/*
 * Holds a name, address, role and trusted flag for one entry, with whole-value copy, clone and
 * equality. equals compares all four fields, while matches compares names only, so two entries
 * match whenever their names are equal, even if their other fields differ.
 */
package unnamed;

class NtpAuthKeyEntry implements Copyable {
  private String name;
  private String address;
  private String role;
  private boolean trusted;

  public NtpAuthKeyEntry(String name, String address, String role, boolean trusted) {
    this.name = name;
    this.address = address;
    this.role = role;
    this.trusted = trusted;
  }

  public Object clone() {
    Object copy = null;
    try {
      // Shallow field copy through Object.clone; if it throws, the stack trace is printed and null
      // is returned.
      copy = super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return copy;
  }

  public void copyFrom(Copyable source) {
    NtpAuthKeyEntry entry = (NtpAuthKeyEntry) source;
    this.name = entry.name;
    this.address = entry.address;
    this.role = entry.role;
    this.trusted = entry.trusted;
  }

  public boolean equals(Object other) {
    // An instance of a subclass never equals this class. All four fields must be non-null, because
    // equals is called on them.
    if ((other == null) || (!other.getClass().equals(getClass()))) {
      return false;
    }
    NtpAuthKeyEntry entry = (NtpAuthKeyEntry) other;
    return (this.name.equals(entry.name)) && (this.address.equals(entry.address)) && (this.role.equals(entry.role))
        && (this.trusted == entry.trusted);
  }

  public String getRole() {
    return this.role;
  }

  public String getName() {
    return this.name;
  }

  public String getAddress() {
    return this.address;
  }

  public boolean isTrusted() {
    return this.trusted;
  }

  /**
   * A non-NtpAuthKeyEntry argument returns false instead of throwing.
   */
  public boolean matches(Copyable other) {
    Object result = null;
    NtpAuthKeyEntry entry;
    try {
      entry = (NtpAuthKeyEntry) other;
    } catch (ClassCastException e) {
      return false;
    }

    return this.name.equals(entry.name);
  }

  public String toString() {
    // Example: name "k1" with trusted false gives "k1 Not Trusted".
    StringBuffer buffer = new StringBuffer(this.name);
    buffer.append(' ');
    buffer.append(this.trusted ? "Trusted" : "Not Trusted");
    return buffer.toString();
  }
}
