/*
 * Holds one access list's type, enabled flag, name, sequence and entry Vector, with cloning, field
 * copying and an equality that matches() reuses. Equality and matching look only at entry count,
 * type and name.
 */
package unnamed;

import java.util.Vector;

public class AccessList implements Copyable
{
    public int type = 0;
    public boolean enabled;
    public String name;
    public int sequence = 0;
    public Vector entries = new Vector();

    /**
     * Object.clone makes a shallow copy, so the clone shares this entries Vector; if cloning is
     * refused, the trace is printed and null returned.
     */
    public Object clone() {
        Object ret = null;
        try {
            ret = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void copyFrom(Copyable other) {
        AccessList o = (AccessList)other;
        type = o.type;
        enabled = o.enabled;
        name = o.name;
        entries = o.entries;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            AccessList a = (AccessList)o;
            if (entries.size() != a.entries.size()) 
                return false;
            if (type != a.type) 
                return false;
            if (!name.equals(a.name)) 
                return false;
            return true;
        }
    }

    public boolean matches(Copyable other) {
        return equals(other);
    }

    public String toString() {
        // type indexes AclConstants.typeNames directly, so it must lie within that array.
        return AclConstants.typeNames[type] + " access list " + name;
    }
        
}
