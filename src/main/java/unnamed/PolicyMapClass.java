/*
 * Groups the parts of a policy map class and converts the trust state between display text and CLI
 * keyword. matches and toString key on the match criteria's key name. equals compares criteria,
 * trust state, mark type and value, and the policer. clone and copyFrom share the criteria and
 * policer objects rather than copying them.
 */
package unnamed;

/**
 * One class of a policy map: its class map (a MatchCriteria), a mark or trust action, and an
 * optional policer.
 */
public class PolicyMapClass implements Copyable {

    /**
     * Despite its name, this holds the class's match criteria.
     */
    public MatchCriteria trust;
    public PolicerEntry policer;
    /**
     * -1 until setMarkTypeFromName stores 1 for dscp or 2 for precedence.
     */
    private byte markType = -1;
    private byte markValue = -1;
    private String trustState = "Not Trusted";

    public PolicyMapClass(String name) {
        // The given name becomes the match criteria name, with no policer.
        trust = new MatchCriteria(name);
        policer = null;
    }

    public PolicyMapClass(String trustValue, byte markType, byte markValue,
                         MatchCriteria match, PolicerEntry policerEntry) {
        this.trustState = trustValue;
        this.markType = markType;
        this.markValue = markValue;
        this.trust = match;
        this.policer = policerEntry;
    }

    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            cloneNotSupportedException.printStackTrace();
        }
        return obj;
    }

    public void copyFrom(Copyable copyable) {
        if (copyable == null)
            return;
        PolicyMapClass source = (PolicyMapClass) copyable;
        trustState = source.trustState;
        markType = source.markType;
        markValue = source.markValue;
        // References are shared, so later changes to the criteria or policer are seen by both
        // objects.
        trust = source.trust;
        policer = source.policer;
    }

    public boolean equals(Object object) {
        if (object == null)
            return false;
        PolicyMapClass other = (PolicyMapClass) object;
        MatchCriteria mc = other.trust;
        PolicerEntry pe = other.policer;
        if (!trust.equals(mc))
            return false;
        if (!trustState.equals(other.trustState))
            return false;
        if (markType != other.markType)
            return false;
        if (markValue != other.markValue)
            return false;
        // Presence flags: if one policer is null and the other is set, 1 != 0 and the classes are
        // unequal.
        if ((policer != null ? 0 : 1) !=
                (pe != null ? 0 : 1))
            return false;
        // Both absent counts as equal; both present falls through to PolicerEntry.equals.
        if ((policer == null) &&
                (pe == null))
            return true;
        if (!policer.equals(pe))
            return false;
        return true;
    }

    public byte getMarkType() {
        return markType;
    }

    public String getTrustState() {
        return trustState;
    }

    /**
     * Maps display text to keyword: CoS to cos, DSCP to dscp, IP Precedence to ip-precedence. "Not
     * Trusted" and unmatched text give null.
     */
    public String trustKeyword(boolean flag) {
        String trustValue = null;
        if (trustState == "Not Trusted")
            trustValue = null;
        else if (trustState == "Trust CoS")
            trustValue = "cos";
        else if (trustState == "Trust DSCP")
            trustValue = "dscp";
        else if (trustState == "Trust IP Precedence")
            trustValue = "ip-precedence";
        return trustValue;
    }

    public byte getMarkValue() {
        return markValue;
    }

    public boolean matches(Copyable copyable) {
        return trust.getKeyName().equals(((PolicyMapClass) copyable).trust.getKeyName());
    }

    /**
     * Sets the mark type: "dscp" becomes 1 and "precedence" becomes 2. Other
     * names leave it unchanged.
     */
    public void setMarkTypeFromName(String trust) {
        if (trust.equals("dscp"))
            markType = 1;
        else if (trust.equals("precedence"))
            markType = 2;
    }

    /**
     * Inverse of trustKeyword. A null keyword resets to "Not Trusted", and unknown keywords leave
     * the state unchanged.
     */
    public void setTrustFromName(String keyword, boolean flag) {
        if (keyword == null)
            trustState = "Not Trusted";
        else if (keyword.equals("cos"))
            trustState = "Trust CoS";
        else if (keyword.equals("dscp"))
            trustState = "Trust DSCP";
        else if (keyword.equals("ip-precedence"))
            trustState = "Trust IP Precedence";
    }

    public void setMarkValue(byte markValue) {
        this.markValue = markValue;
    }

    public String toString() {
        return trust.getKeyName();
    }

}
