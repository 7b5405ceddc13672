/*
 * Copyable value object for a policer: name, rate, burst, action code, policed DSCP and a
 * new-entry flag. Action code 1 means drop and 2 means policed-dscp-transmit. actionName and
 * setActionFromName convert between code and text. matches and toString use only the name, while
 * equals also compares every value.
 */
package unnamed;

public class PolicerEntry implements Copyable {


    private String name;
    private long rate;
    private long burst;
    private byte action;
    /**
     * Starts at -1 from the rate-based constructors.
     */
    private int policedDscp;
    /**
     * Changed only through setNew.
     */
    private boolean newEntry = false;

    /**
     * Leaves name null; the name-taking constructors chain here and then set it.
     */
    public PolicerEntry(long rate, long burst, byte action) {
        this.rate = rate;
        this.burst = burst;
        this.action = action;
        this.name = null;
        this.policedDscp = -1;
    }

    /**
     * Name-only entries start with rate and burst at -1 and action drop. The policed DSCP stays 0
     * here rather than -1.
     */
    public PolicerEntry(String name) {
        this.name = name;
        this.rate = -1;
        this.burst = -1;
        this.action = 1;
    }

    public PolicerEntry(String name, long rate, long burst,
                        byte action) {
        this(rate, burst, action);
        this.name = name;
    }

    public PolicerEntry(String name, long rate, long burst, String actionName) {
        // Action starts as drop (1), and setActionFromName overrides it only for names it knows;
        // "foo" stays 1.
        this(rate, burst, (byte) 1);
        this.name = name;
        setActionFromName(actionName);
    }

    /**
     * Shallow Object.clone copies every field, name and new flag included. If cloning is refused,
     * the stack trace is printed and null is returned.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            cloneNotSupportedException.printStackTrace();
        }
        return obj;
    }

    /**
     * The name and new-entry flag are not copied, so the target keeps its own name for matches and
     * equals.
     */
    public void copyFrom(Copyable copyable) {
        if (copyable == null)
            return;
        PolicerEntry policerEntry = (PolicerEntry) copyable;
        rate = policerEntry.rate;
        burst = policerEntry.burst;
        action = policerEntry.action;
        policedDscp = policerEntry.policedDscp;
    }

    /**
     * Names match when both are null or equal strings. The new-entry flag is not compared.
     */
    public boolean equals(Object object) {
        if (object == null)
            return false;
        // Assumes a PolicerEntry; any other type throws ClassCastException.
        PolicerEntry policerEntry = (PolicerEntry) object;
        if (rate != policerEntry.rate)
            return false;
        if (burst != policerEntry.burst)
            return false;
        if (action != policerEntry.action)
            return false;
        if (policedDscp != policerEntry.policedDscp)
            return false;
        if ((name == null) &&
                (policerEntry.name == null))
            return true;
        if ((name != null) &&
                name.equals(policerEntry.name))
            return true;
        return false;
    }

    public byte getAction() {
        return action;
    }

    public String actionName() {
        switch (action) {
            case 1:
                return "drop";
            case 2:
                return "policed-dscp-transmit";
            // Any code other than 1 or 2 has an empty name.
            default:
                return "";
        }
    }

    public long getBurst() {
        return burst;
    }

    public int getPolicedDscp() {
        return policedDscp;
    }

    public String getName() {
        return name;
    }

    public long getRate() {
        return rate;
    }

    /**
     * Compares names only, so this entry's name must be non-null.
     */
    public boolean matches(Copyable copyable) {
        return name.equals(((PolicerEntry) copyable).name);
    }

    public boolean isNew() {
        return newEntry;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public void setActionFromName(String actionName) {
        if (actionName.equals("drop"))
            action = 1;
        else if (actionName.startsWith("policed") ||
                actionName.equals("dscp"))
            action = 2;
    }

    public void setBurst(long burst) {
        this.burst = burst;
    }

    public void setNew(boolean newEntry) {
        this.newEntry = newEntry;
    }

    public void setPolicedDscp(int policedDscp) {
        this.policedDscp = policedDscp;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }

    public String toString() {
        return name;
    }


}
