package unnamed;

/**
 * Equality covers all four fields, but matches() compares the name only.
 */
class HostEntry implements Copyable {
  private String name;
  private String address;
  private String role;
  private boolean trusted;

  public HostEntry(String name, String address, String role, boolean trusted) {
    this.name = name;
    this.address = address;
    this.role = role;
    this.trusted = trusted;
  }

  /**
   * If super.clone fails, this returns null after printing the stack trace.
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

  public void copyFrom(Copyable source) {
    HostEntry entry = (HostEntry) source;
    this.name = entry.name;
    this.address = entry.address;
    this.role = entry.role;
    this.trusted = entry.trusted;
  }

  public boolean equals(Object other) {
    if ((other == null) || (!other.getClass().equals(getClass()))) {
      return false;
    }
    HostEntry entry = (HostEntry) other;
    // A null name, address or role in this entry throws NullPointerException.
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
   * A non-HostEntry argument returns false instead of throwing.
   */
  public boolean matches(Copyable other) {
    Object result = null;
    HostEntry entry;
    try {
      entry = (HostEntry) other;
    } catch (ClassCastException e) {
      return false;
    }

    return this.name.equals(entry.name);
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer(this.name);
    buffer.append(' ');
    buffer.append(this.trusted ? "Trusted" : "Not Trusted");
    return buffer.toString();
  }
}
