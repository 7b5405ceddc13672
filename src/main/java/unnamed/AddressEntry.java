/*
 * Holds one address string with a primary flag. Entries can be cloned, take another entry's state
 * through the Copyable contract, compare equal on both fields, and match on the address alone.
 */
package unnamed;

class AddressEntry implements Copyable {

    private String address;
    private boolean primary;

    public AddressEntry(String address, boolean primary) {
        this.address = address;
        this.primary = primary;
    }

    public Object clone() {
        Object dup = null;
        try {
            // Uses Object's field-by-field clone. If that throws, the stack trace is printed and
            // null is returned.
            dup = super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dup;
    }

    public void copyFrom(Copyable value) {
        // A non-null argument that is not an AddressEntry throws ClassCastException here.
        AddressEntry addr = (AddressEntry) value;

        // Copy internal state literally
        address = addr.address;
        primary = addr.primary;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Requires the exact same runtime class, so a subclass instance never equals this entry
        // even with equal fields.
        if (obj != null && obj.getClass().equals(this.getClass())) {
            AddressEntry addr = (AddressEntry) obj;
            return this.address.equals(addr.address) && this.primary == addr.primary;
        }
        return false;
    }

    public String getAddress() {
        return address;
    }

    public boolean matches(Copyable value) {
        AddressEntry addr = null;
        try {
            // Unlike copyFrom, a wrong type yields false instead of an exception. Only the address
            // is compared, so a primary "a" matches a non-primary "a".
            addr = (AddressEntry) value;
        }
        catch (ClassCastException e) {
            return false;
        }
        return this.address.equals(addr.address);
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean b) {
        primary = b;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(address);
        if (primary) {
            buf.append(" (primary)");
        }
        return buf.toString();
    }

}
