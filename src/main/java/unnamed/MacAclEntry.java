/*
 * Holds one MAC access rule in public fields and gives the rest of the program three things:
 * copying, comparison and text forms. Copying works two ways: clone() makes a shallow Object.clone
 * copy, and copyFrom overwrites every field from another entry. matches() only delegates to
 * equals(), which compares all eight fields. The rule is rendered as a "/"-joined path, as a
 * comma-joined match description built through appendField, and as space-separated text. Both
 * toPathString and toString order each address and its wildcard by whether the address is "host",
 * "any" or anything else.
 */
package unnamed;

import java.util.Arrays;

/**
 * MAC access rule: the action, the source and destination address/wildcard pairs, ethertype, lsap
 * and cos.
 */
public class MacAclEntry implements Copyable {

    public String action;
    public String srcWildcard, srcAddr, dstWildcard, dstAddr;
    public String cos, ethertype;
    /**
     * lsap is the only non-String field, so equals unboxes it and toPathString and toString print
     * it through string concatenation.
     */
    public Long lsap;

	/**
	 * Joins the values with ", ", and an empty or null start gives newVal alone, e.g. "a" plus "b"
	 * gives "a, b".
	 */
	private String appendField(String orig, String newVal) {
    	if (orig == null || orig.equals(""))
        	return newVal;
	    StringBuffer result = new StringBuffer(orig);
    	result.append(", ");
	    result.append(newVal);
	    return result.toString();
	}

    public Object clone() {
        Object ret = null;
        try {
            // Object.clone copies field references, so the copy shares the same String and Long
            // objects. If it throws CloneNotSupportedException, the trace is printed and null is
            // returned.
            ret = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void copyFrom(Copyable other) {
        // Any other Copyable type makes this cast throw ClassCastException. All eight fields are
        // then overwritten, including with nulls from the source.
        MacAclEntry o = (MacAclEntry)other;
        action = o.action;
        srcWildcard = o.srcWildcard;
        srcAddr = o.srcAddr;
        dstWildcard = o.dstWildcard;
        dstAddr = o.dstAddr;
        cos = o.cos;
        lsap = o.lsap;
        ethertype = o.ethertype;
    }
    
    /**
     * Field-by-field equality in which two nulls count as equal; lsap is compared by its long
     * value.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            // A non-null argument of another class throws ClassCastException here instead of
            // returning false.
            MacAclEntry m = (MacAclEntry)o;
            if (action != null) {
                if(!action.equals(m.action)) 
                    return false;
            } else if (m.action != null) {
                return false;
            }
            
            if (srcWildcard != null) {
                if(!srcWildcard.equals(m.srcWildcard))
                    return false;
            } else if (m.srcWildcard != null) {
                return false;
            }
            
            if (srcAddr != null) {
                if(!srcAddr.equals(m.srcAddr))
                   return false;
            } else if (m.srcAddr != null) {
                return false;
            }
            
            if (dstWildcard != null) {
                if (!dstWildcard.equals(m.dstWildcard))
                    return false;
            } else if (m.dstWildcard != null) {
                return false;
            }
            
            if (dstAddr != null) {
                if (!dstAddr.equals(m.dstAddr))
                    return false;
            } else if (m.dstAddr != null) {
                return false;
            }
            
            if (cos != null) {
                if (!cos.equals(m.cos))
                    return false;
            } else if (m.cos != null) {
                return false;
            }
            
            if (ethertype != null) {
                if (!ethertype.equals(m.ethertype))
                    return false;
            } else if (m.ethertype != null) {
                return false;
            }
            
            if (lsap != null) {
                if (m.lsap != null) {
                    if (lsap.longValue() != m.lsap.longValue())
                        return false;
                } else {
                    return false;
                }
            } else if (m.lsap != null) {
                return false;
            }
            
            return true;
        }
    }

    public boolean matches(Copyable other) {
        // Two entries match only when every field is equal under equals, nulls included.
        return equals(other);
    }

    /**
     * Builds a "/"-joined path. For "host" the keyword comes before the wildcard, for other
     * addresses the wildcard comes first, and "any" stands alone.
     */
    public String toPathString() {
        // For example, action "permit", srcAddr "host", srcWildcard "W", dstAddr "any" and cos
        // "3", with ethertype and lsap null, gives "/permit/host/W/any/cos/3". All fields null
        // gives "".
        String s = "";

		if(this.action != null)
	        s += "/"+this.action;

	    if(this.srcAddr != null) {
	        if(this.srcAddr.equals("host")) {
	            s += "/"+this.srcAddr;
	            if(this.srcWildcard != null)
	                s += "/"+this.srcWildcard;
	        } else if(this.srcAddr.equals("any")) {
	            s += "/"+this.srcAddr;
	        } else {
	            // For an address that is neither "host" nor "any", the wildcard comes first.
	            // srcWildcard "W" with srcAddr "M" adds "/W/M", and a null wildcard adds "/M"
	            // alone.
	            if(this.srcWildcard != null)
	                s += "/"+this.srcWildcard;
	            s += "/"+this.srcAddr;
	        }
	    }

	    if(this.dstAddr != null) {
	        if(this.dstAddr.equals("host")) {
	            s += "/"+this.dstAddr;
	            if(this.dstWildcard != null)
	                s += "/"+this.dstWildcard;
	        } else if(this.dstAddr.equals("any")){
	            s += "/"+this.dstAddr;
	        } else {
	            if(this.dstWildcard != null)
	                s += "/"+this.dstWildcard;
	            s += "/"+this.dstAddr;
	        }
	    }

		if(this.ethertype != null) {
	        // An ethertype that is not a listed name, or is "none" or "other", gets a trailing
	        // "/0".
	        if(!Arrays.asList(AclConstants.ethertypes).contains(this.ethertype) || this.ethertype.equals("none") || this.ethertype.equals("other")) {
	            s += "/"+this.ethertype+"/0";
	        } else {
		        s += "/"+this.ethertype;
	        }
		}

		if (this.lsap != null && !this.lsap.equals("")) {
			// An lsap of 5 adds "/lsap/5/0".
			s += "/lsap/" + this.lsap + "/0";
		}
		if(this.cos != null && !this.cos.equals("")) {
			s += "/cos/" + this.cos;
		}

		return s;
    }

    /**
     * Lists only the non-"any" addresses plus "ethertype" for a listed type; srcAddr, dstAddr and
     * a listed ethertype must be non-null.
     */
    public String describe() {
        // For example, srcAddr "any", dstAddr "D" and an unlisted ethertype give "mac-da(D)". With
        // both addresses "any" and no listed ethertype, the result is "".
        String result = new String();
        String query = new String();
        if (!srcAddr.equals("any")) {
            query = "mac-sa(" + srcAddr + ")";
            result = appendField(result, query);
        }
        if (!dstAddr.equals("any")) {
            query = "mac-da(" + dstAddr + ")";
            result = appendField(result, query);
        }
        if(Arrays.asList(AclConstants.ethertypes).contains(ethertype) && !ethertype.equals("none") && !ethertype.equals("other")) {
            result = appendField(result, "ethertype");
        }

        return result;
    }

    /**
     * When action is null, the first append turns ret into text starting with "null".
     */
    public String toString() {
        // For example, action "deny", srcAddr "any", dstAddr "host", dstWildcard "W" and cos "2",
        // with ethertype and lsap null, gives "deny any host W cos 2".
        String ret = null;
        if (action != null)
            ret = action;
        
        if (srcAddr != null) {
            if (srcAddr.equals("host")) {
                ret += " " + srcAddr;
                if (srcWildcard != null) {
                    ret += " " + srcWildcard;
                }
            } else if (srcAddr.equals("any")) {
                ret += " " + srcAddr;
            } else {
                if (srcWildcard != null) {
                    ret += " " + srcWildcard;
                }
                // Here the wildcard prints before the address. srcWildcard "W" with srcAddr "M"
                // adds " W, wildcard bits M".
                ret += ", wildcard bits " + srcAddr;
            }
        }
        
        if (dstAddr != null) {
            if (dstAddr.equals("host")) {
                ret += " " + dstAddr;
                if (dstWildcard != null) {
                    ret += " " + dstWildcard;
                }
            } else if (dstAddr.equals("any")) {
                ret += " " + dstAddr;
            } else {
                if (dstWildcard != null) {
                    ret += " " + dstWildcard;
                }
                ret += ", wildcard bits " + dstAddr;
            }
        }
        
        if(this.ethertype != null)
            ret += " " + ethertype;
        
        // Unlike toPathString, no trailing "0" is added here, so an lsap of 5 adds " lsap 5".
        if(this.lsap != null)
            ret += " lsap " + lsap;
        
        if(this.cos != null)
            ret += " cos " + cos;
        
        return ret;
    }

	
}
