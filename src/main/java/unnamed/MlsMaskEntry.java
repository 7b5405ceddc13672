/*
 * Holds one mask entry as public string fields plus an index and an options list, and renders them
 * as text. describe() and toCliString() both join the non-empty fields through appendField in a
 * fixed order, while toString() builds a different comma-led form that checks only for null.
 * Equality compares every field, null-safely, through same().
 */
package unnamed;

import java.util.List;

public class MlsMaskEntry implements Copyable {
    public int index;
    public String type, protocol;
    public String srcIp, dstIp;
    public String srcPort, dstPort, extra;
    public String srcMac, dstMac;
    public List options;

	/**
	 * Joins values with ", "; a null or empty orig means nothing has been written yet, so newVal
	 * is returned alone and the first field gets no leading separator.
	 */
	private String appendField(String orig, String newVal) {
    	if ((orig == null) || (orig.equals(""))) {
			return newVal;
		} else {
			StringBuffer ret = new StringBuffer(orig);
			ret.append(", ");
			ret.append(newVal);
			return ret.toString();
		}
	}

    /**
     * Object.clone copies the fields shallowly, so the options list is shared with the clone; a
     * refused clone yields null after the trace is printed.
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
    }

    /**
     * Two entries are equal when all their fields are equal; matches() uses the same comparison.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof MlsMaskEntry)) {
            return false;
        }
        MlsMaskEntry e = (MlsMaskEntry) o;
        return index == e.index && same(type, e.type) && same(protocol, e.protocol)
                && same(srcIp, e.srcIp) && same(dstIp, e.dstIp)
                && same(srcPort, e.srcPort) && same(dstPort, e.dstPort)
                && same(extra, e.extra) && same(srcMac, e.srcMac)
                && same(dstMac, e.dstMac) && same(options, e.options);
    }

    /**
     * Two nulls are equal; a null and a non-null are not, and otherwise the first value's equals()
     * decides.
     */
    private static boolean same(Object a, Object b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    public boolean matches(Copyable other) {
        return equals(other);
    }

    /**
     * Order is protocol, source and destination IP, source and destination port, source and
     * destination MAC, then extra; index, type and options never appear. With protocol tcp and
     * dstPort eq 80 set the result is "tcp, eq 80"; with no field set it is empty.
     */
    public String describe() {
        String result = new String();
        String query = new String();
        if ((protocol != null) && (!protocol.equals(""))) {
            result = appendField(result, protocol);
        }
        if ((srcIp != null) && (!srcIp.equals(""))) {
            query = "ip-sa(" + srcIp + ")";
            result = appendField(result, query);
        }
        if ((dstIp != null) && (!dstIp.equals(""))) {
            query = "ip-da(" + dstIp + ")";
            result = appendField(result, query);
        }
        if ((srcPort != null) && (!srcPort.equals(""))) {
            result = appendField(result, srcPort);
        }
        if ((dstPort != null) && (!dstPort.equals(""))) {
            result = appendField(result, dstPort);
        }
        if ((srcMac != null) && (!srcMac.equals(""))) {
            query = "mac-sa(" + srcMac + ")";
            result = appendField(result, query);
        }
        if ((dstMac != null) && (!dstMac.equals(""))) {
            query = ",mac-da(" + dstMac + ")";
            result = appendField(result, query);
        }
        if ((extra != null) && (!extra.equals(""))) {
            result = appendField(result, extra);
        }

        return result;
    }

    /**
     * Same field order and skipping as describe(); the two differ only in how the destination MAC
     * part is written.
     */
    public String toCliString() {
        String result = new String();
        String query = new String();
        if ((protocol != null) && (!protocol.equals(""))) {
            result = appendField(result, protocol);
        }
        if ((srcIp != null) && (!srcIp.equals(""))) {
            query = "ip-sa(" + srcIp + ")";
            result = appendField(result, query);
        }
        if ((dstIp != null) && (!dstIp.equals(""))) {
            query = "ip-da(" + dstIp + ")";
            result = appendField(result, query);
        }
        if ((srcPort != null) && (!srcPort.equals(""))) {
            result = appendField(result, srcPort);
        }
        if ((dstPort != null) && (!dstPort.equals(""))) {
            result = appendField(result, dstPort);
        }
        if ((srcMac != null) && (!srcMac.equals(""))) {
            query = "mac-sa(" + srcMac + ")";
            result = appendField(result, query);
        }
        if ((dstMac != null) && (!dstMac.equals(""))) {
            query = "mac-da(" + dstMac + ")";
            result = appendField(result, query);
        }
        if ((extra != null) && (!extra.equals(""))) {
            result = appendField(result, extra);
        }

        return result;
    }

	/**
	 * Here a field is skipped only when null, so an empty string still adds its comma. A set
	 * protocol adds the literal ip-proto, not its value, and every later field is preceded by a
	 * comma, so with only srcPort x set the result is "Fields: ,x".
	 */
	public String toString() {
        String outboundACL = new String();

		if(this.protocol!= null)
			outboundACL += "ip-proto";

		if(this.srcIp != null)
			outboundACL += ",ip-sa(" + this.srcIp + "(";

		if(this.dstIp != null)
			outboundACL += ",ip-da(" + this.dstIp + "(";

        if (this.srcPort != null)
            outboundACL += "," + this.srcPort;

        if (this.dstPort != null)
        	outboundACL += "," + this.dstPort;

		if(this.srcMac != null)
			outboundACL += ",mac-sa(" + this.srcMac + "(";

		if(this.dstMac != null)
			outboundACL += ",mac-da(" + this.dstMac + "(";

        if (this.extra != null)
        	outboundACL += "," + this.extra;

        return "Fields: " + outboundACL;
    }
}
