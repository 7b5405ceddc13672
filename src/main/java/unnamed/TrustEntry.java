/*
 * A table row for a named item with a trust level label, a numeric level, an enabled flag and a
 * description, exposed as five cells in that order. Rows match by name alone, copyFrom copies
 * every field but the name, and equals compares all five fields.
 */
package unnamed;

public class TrustEntry implements ItemTableRow {

    private String name;

    private String trustLevel;

    private byte level;

    private boolean enabled;

    private String description;

    /**
     * A new entry starts as "Not Trusted", level 0, disabled and with an empty description.
     */
    public TrustEntry(String name) {
        this(name, "Not Trusted", (byte) 0x0, false, "");
    }

    public TrustEntry(String name, String trustLevel, byte level, boolean enabled, String description) {
        this.name = name;
        this.trustLevel = trustLevel;
        this.level = level;
        this.enabled = enabled;
        this.description = description;
    }

    /**
     * A shallow copy through Object.clone; if cloning is refused, the stack trace is printed and
     * null is returned.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }

        return obj;
    }

    /**
     * A null source is ignored, and the name is kept so this row still matches the same entry.
     */
    public void copyFrom(Copyable source) {
        if (source == null) {
            return;
        }

        TrustEntry entry = (TrustEntry) source;

        this.trustLevel = entry.trustLevel;
        this.level = entry.level;
        this.enabled = entry.enabled;
        this.description = entry.description;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        TrustEntry otherEntry = (TrustEntry) obj;

        if (!name.equals(otherEntry.name)) {
            return false;
        }

        if (!trustLevel.equals(otherEntry.trustLevel)) {
            return false;
        }

        if (level != otherEntry.level) {
            return false;
        }

        if (enabled != otherEntry.enabled) {
            return false;
        }

        if (!description.equals(otherEntry.description)) {
            return false;
        }

        return true;
    }

    public byte getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Cell 2 gives the level widened to a Long and cell 3 the flag as a Boolean; an index outside
     * 0 to 4 gives null.
     */
    public Object getCell(int which) {
        switch (which) {
        case 0:
            return name;

        case 1:
            return trustLevel;

        case 2:
            return new Long(level);

        case 3:
            return new Boolean(enabled);

        case 4:
            return description;

        default:
            return null;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getTrustLevel() {
        return trustLevel;
    }

    /**
     * Uses only the name, unlike equals, which compares all fields.
     */
    public boolean matches(Copyable other) {
        return name.equals(((TrustEntry) other).getName());
    }

    public boolean isEmpty() {
        return true;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setEnabled(boolean on) {
        enabled = on;
    }

    /**
     * Cell 2 takes a Long and keeps only its low byte, so 300 becomes 44; a null value leaves the
     * level unchanged. Indexes outside 0 to 4 are ignored.
     */
    public void setCell(int which, Object value) {
        switch (which) {
        case 0:
            name = (String) value;
            break;

        case 1:
            trustLevel = (String) value;
            break;

        case 2:
            if (value != null) {
                byte temp = ((Long) value).byteValue();
                level = temp;
            }
            break;

        case 3:
            enabled = ((Boolean) value).booleanValue();
            break;

        case 4:
            description = (String) value;
            break;
        }
    }

    public void setDescription(String str) {
        description = str;
    }

    public void setTrustLevel(String str) {
        trustLevel = str;
    }

    public String toString() {
        return name;
    }
}
