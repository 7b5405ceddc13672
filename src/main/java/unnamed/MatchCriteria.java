/*
 * Describes one match rule: a key name, a text value, an inverted flag, and a match value whose
 * Java type follows matchType. Types 1 and 2 hold a long array and type 3 holds a String.
 * setValues and copyFrom copy long arrays and turn any other type into type 1 with a null value.
 * equals compares all fields, while matches and toString use only the key name.
 */
package unnamed;

import java.util.Arrays;

public class MatchCriteria implements Copyable {
    
    private boolean inverted;
    
    private String keyName;
    
    private String value;
    
    private byte matchType;
    
    private Object matchValue;
    
    /**
     * Starts empty: a blank value, type 1 with no match value, and inverted set to true, unlike
     * setValues, which clears it.
     */
    public MatchCriteria(String name) {
        if (name == null) {
            name = "";
        }
        
        this.keyName = name;
        this.value = "";
        matchType = (byte)1;
        matchValue = null;
        inverted = true;
    }
    
    public MatchCriteria(String name, String value, byte matchType, Object matchValue) {
        setValues(name, value, matchType, matchValue);
    }
    
    public MatchCriteria(String name, String value, byte matchType, Object matchValue, boolean inverted) {
        setValues(name, value, matchType, matchValue);
        this.inverted = inverted;
    }
    
    /**
     * An unrecognised type name leaves x at -1, which setValues turns into type 1 with a null
     * match value; for example, "cos" gives -1, then type 1. matchType must not be null.
     */
    public MatchCriteria(String name, String value, String matchType, Object matchValue) {
        byte x = -1;
        if (matchType.equals("dscp")) {
            x = 1;
        } else if (matchType.equals("precedence")) {
            x = 2;
        } else if (matchType.equals("access-group")) {
            x = 3;
        }
        setValues(name, value, x, matchValue);
        this.inverted = false;
    }
    
    /**
     * Builds a fresh instance and copies every field into it, so a long array is duplicated rather
     * than shared.
     */
    public Object clone() {
        MatchCriteria result = new MatchCriteria(this.keyName);
        result.copyFrom(this);
        return result;
    }
    
    public void copyFrom(Copyable o){
        if(o == null) {
            return;
        }
        
        MatchCriteria arg = (MatchCriteria)o;
        this.keyName = arg.keyName;
        this.value = arg.value;
        this.inverted = arg.inverted;
        this.matchType = arg.matchType;
        // Switches on the type just taken from the source. For types 1 and 2 with a null source
        // value, matchValue keeps whatever this object held before; a type-3 string is copied with
        // new String.
        switch(matchType) {
            case (byte)1:
            case (byte)2:
                if(arg.matchValue != null) {
                    long[] tmp = (long[])arg.matchValue;
                    this.matchValue = new long[tmp.length];
                    System.arraycopy(tmp, 0, this.matchValue, 0, tmp.length);
                }
                break;
            case (byte)3:
                this.matchValue = (arg.matchValue == null) ? null : new String((String)arg.matchValue);
                break;
            default:
                this.matchType = (byte)1;
                this.matchValue = null;
                break;
        }
    }
    
    /**
     * For types 1 and 2 the array is copied, but a null argument keeps the previous matchValue; a
     * type-3 value is stored by reference. inverted is always cleared here, which is why the
     * five-argument constructor sets it after this call.
     */
    public void setValues(String name, String value, byte matchType, Object matchValue) {
        if (name == null) {
            name = "";
        }
        
        this.keyName = name;
        this.value = value;
        this.matchType = matchType;
        switch(matchType) {
            case (byte)1:
            case (byte)2:
                if(matchValue != null) {
                    long[] tmp = (long[])matchValue;
                    this.matchValue = new long[tmp.length];
                    System.arraycopy(tmp, 0, this.matchValue, 0, tmp.length);
                }
                break;
            case (byte)3:
                this.matchValue = matchValue;
                break;
            default:
                this.matchType = (byte)1;
                this.matchValue = null;
                break;
        }
        this.inverted = false;
    }
    
    public boolean equals(Object o) {
        
        if (o == null) {
            return false;
        }
        
        // o must be a MatchCriteria. Checks run in order: type, then that both match values are
        // null or both present, then their contents, key, value and inverted flag.
        MatchCriteria arg = (MatchCriteria)o;
        boolean state0 = matchType == arg.matchType;
        if (!state0) {
            return false;
        }
        
        if(matchValue != null && arg.matchValue == null
                || matchValue == null && arg.matchValue != null) {
            return false;
        }
        
        // Any type other than 1 and 2 is compared as a String.
        if(this.matchType == 1 || this.matchType == 2) {
            if(!Arrays.equals((long[])matchValue, (long[])arg.matchValue)) {
                return false;
            }
        } else {
            // Two null values of type 3 count as equal.
            if(matchValue != null && !((String)matchValue).equals((String)arg.matchValue)) {
                return false;
            }
        }
        
        boolean state1 = keyName.equals(arg.keyName);
        if(!state1) {
            return false;
        }
        if(!value.equals(arg.value)) {
            return false;
        }
        boolean state2 = inverted == arg.inverted;
        if(!state2) {
            return false;
        }
        return true;
    }
    
    public String getKeyName() {
        return this.keyName;
    }
    
    public boolean isInverted() {
        return this.inverted;
    }
    
    public String getValue() {
        return this.value;
    }
    
    public byte getMatchType() {
        return this.matchType;
    }
    
    public Object getMatchValue() {
        return matchValue;
    }
    
    public boolean matches(Copyable o) {
        return this.keyName.equals( ((MatchCriteria)o).getKeyName());
    }
    
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
    
    public String toString() {
        return this.keyName;
    }
}
