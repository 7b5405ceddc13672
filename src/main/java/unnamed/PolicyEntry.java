/*
 * Represents a table row made of a name and two match lists, in-match and out-match. The fields
 * can be reached through named getters and setters or through the column-indexed getCell and
 * setCell. clone and copyFrom share the EntryList objects rather than duplicating them, so a
 * change made to a list through one entry shows in every entry that holds it. equals compares the
 * entry name and the names of the two lists, while matches compares only the entry name.
 */
package unnamed;

public class PolicyEntry implements ItemTableRow {
    
    private String name;
    
    private EntryList inMatch;
    
    private EntryList outMatch;
    
    public PolicyEntry(String name) {
        // The default match lists have empty names, so getInMatchName returns "" for them, just as
        // it does for null.
        this(name, new EntryList(""), new EntryList(""));
    }
    
    /**
     * Null lists are accepted; getInMatchName and getOutMatchName map them to "" so that equals
     * can still compare them.
     */
    public PolicyEntry(String name, EntryList inMatch, EntryList outMatch) {
        this.name = name;
        this.inMatch = inMatch;
        this.outMatch = outMatch;
    }
    
    /**
     * The clone is shallow and shares both lists. If super.clone throws, the stack trace is
     * printed and null is returned.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
    
    public void copyFrom(Copyable o) {
        if(o == null) {
            return;
        }
        
        // Shares the match lists with the source instead of copying them.
        PolicyEntry arg = (PolicyEntry)o;
        
        name = arg.name;
        inMatch = arg.inMatch;
        outMatch = arg.outMatch;
    }
    
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        
        // A non-PolicyEntry argument throws ClassCastException here, and a null name on this entry
        // throws NullPointerException at the next check.
        PolicyEntry arg = (PolicyEntry)o;
        
        if (!name.equals(arg.name)) {
            return false;
        }
        // Match lists are compared only by name, with null treated as "".
        if (! getInMatchName().equals(arg.getInMatchName()) ) {
            return false;
        }
        if (! getOutMatchName().equals(arg.getOutMatchName())) {
            return false;
        }
        return true;
    }
    
    /**
     * Columns: 0 is the name, 1 the in-match, 2 the out-match; any other index gives null.
     */
    public Object getCell(int i) {
        Object object = null;
        
        switch(i) {
            case 0:
                object = name;
                break;
            case 1:
                object = inMatch;
                break;
            case 2:
                object = outMatch;
                break;
        }
        return object;
    }
    
    public EntryList getInMatch() {
        return inMatch;
    }
    
    public java.lang.String getInMatchName() {
        return inMatch==null ? "" : inMatch.getName();
    }
    
    public java.lang.String getName() {
        return name;
    }
    
    public EntryList getOutMatch() {
        return outMatch;
    }
    
    public java.lang.String getOutMatchName() {
        return outMatch==null ? "" : outMatch.getName();
    }
    
    public boolean matches(Copyable o) {
        return name.equals(((PolicyEntry)o).getName());
    }
    
    /**
     * Always reports empty, whatever the fields hold.
     */
    public boolean isEmpty() {
        return true;
    }
    
    /**
     * Uses the same column numbering as getCell. The cast throws ClassCastException when the
     * object does not fit the column, for example a String given for column 1. Other indexes are
     * ignored.
     */
    public void setCell(int i, Object object) {
        
        switch(i) {
            case 0:
                name = (java.lang.String)object;
                break;
            case 1:
                inMatch= (EntryList)object;
                break;
            case 2:
                outMatch = (EntryList)object;
                break;
        }
    }
    
    public void setInMatch(EntryList inMatch) {
        this.inMatch = inMatch;
    }
    
    public void setOutMatch(EntryList outMatch) {
        this.outMatch = outMatch;
    }
    
    public String toString() {
        return name;
    }
}
