/*
 * Holds one bridge group's settings (protocol, timers, priority, acquire mode, MAC clearing) with
 * its member ports and MAC address entries, and supports copying, comparing and describing them.
 * clone and copyFrom build fresh lists through copyList, so copies share the element objects but
 * not the lists, while the list-taking constructor and the list setters keep the caller's own
 * list. equals checks every setting and both lists in order, but matches checks only the bridge
 * id. describe casts the elements to MacAddressEntry and BridgePort, so the lists must hold only
 * those types.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BridgeGroup implements Copyable, Describable {
    private static Logger defaults = Logger.getDefault();

    protected String protocol;
    protected long bridgeId;
    protected long agingTime;
    protected long priority;
    protected long maxAge;
    protected long helloTime;
    protected long forwardDelay;
    protected String acquire;
    protected boolean clearMac;

    protected List ports;
    protected List macAddresses;

    public BridgeGroup(long bridgeId) {
        // Defaults in order: vlan-bridge protocol, aging time 300, priority 32768, max age 30,
        // hello time 2, forward delay 20, acquire mode "Acquire", MAC clearing off.
        this(bridgeId, "vlan-bridge", 300, 32768, 30, 2, 20, "Acquire", false);
    }

    public BridgeGroup(long bridgeId,
                       String protocol,
                       long agingTime,
                       long priority,
                       long maxAge,
                       long helloTime,
                       long forwardDelay,
                       String acquire,
                       boolean clearMac) {
        this.bridgeId = bridgeId;
        this.protocol = protocol;
        this.agingTime = agingTime;
        this.priority = priority;
        this.maxAge = maxAge;
        this.helloTime = helloTime;
        this.forwardDelay = forwardDelay;
        this.acquire = acquire;
        this.clearMac = clearMac;

        // Starts with empty lists so describe, equals and copyList can iterate at once without
        // null checks.
        ports = new ArrayList();
        macAddresses = new ArrayList();
    }

    public BridgeGroup(long bridgeId,
                       String protocol,
                       long agingTime,
                       long priority,
                       long maxAge,
                       long helloTime,
                       long forwardDelay,
                       String acquire,
                       boolean clearMac,
                       List ports,
                       List macAddresses) {
        this.bridgeId = bridgeId;
        this.protocol = protocol;
        this.agingTime = agingTime;
        this.priority = priority;
        this.maxAge = maxAge;
        this.helloTime = helloTime;
        this.forwardDelay = forwardDelay;
        this.acquire = acquire;
        this.clearMac = clearMac;
        // The given lists are stored, not copied, so later changes by the caller show through this
        // group; a null list makes clone, equals and describe throw NullPointerException.
        this.ports = ports;
        this.macAddresses = macAddresses;
    }

    /**
     * Builds the new group from the scalar settings, then gives it Vector copies of both lists;
     * the ports and MAC entries inside are the same objects as in this group.
     */
    public Object clone() {
        BridgeGroup result = new BridgeGroup(bridgeId, protocol, agingTime,
                                             priority, maxAge, helloTime,
                                             forwardDelay, acquire, clearMac);

        result.setPorts(copyList(ports));
        result.setMacAddresses(copyList(macAddresses));

        return result;
    }

    /**
     * Returns a new Vector with the same element references in the same order; a null source
     * throws NullPointerException.
     */
    public static List copyList(List source) {
        List result = new Vector();

        for (Iterator i = source.iterator(); i.hasNext(); ) {
            result.add(i.next());
        }

        return result;
    }

    /**
     * Overwrites every field from another BridgeGroup and takes fresh copies of its lists; null or
     * any other type throws an Error, not a checked exception.
     */
    public void copyFrom(Copyable source) {
        if (source == null || !(source instanceof BridgeGroup)) {
            throw new Error("Can't copy from");
        }

        BridgeGroup sourceGroup = (BridgeGroup) source;

        bridgeId = sourceGroup.bridgeId;
        protocol = sourceGroup.protocol;
        agingTime = sourceGroup.agingTime;
        priority = sourceGroup.priority;
        maxAge = sourceGroup.maxAge;
        helloTime = sourceGroup.helloTime;
        forwardDelay = sourceGroup.forwardDelay;
        acquire = sourceGroup.acquire;
        clearMac = sourceGroup.clearMac;
        protocol = sourceGroup.protocol;

        ports = copyList(sourceGroup.ports);
        macAddresses = copyList(sourceGroup.macAddresses);
    }

    /**
     * Strings are compared case-sensitively and both lists must hold equal elements in the same
     * order via listsEqual; a candidate whose protocol or acquire is null throws
     * NullPointerException.
     */
    public boolean equals(Object candidate) {
        if (candidate == null || !(candidate instanceof BridgeGroup)) {
            return false;
        }

        BridgeGroup candidateGroup = (BridgeGroup) candidate;

        if (candidateGroup.bridgeId != bridgeId ||
            !(candidateGroup.protocol.equals(protocol)) ||
            candidateGroup.agingTime != agingTime ||
            candidateGroup.priority != priority ||
            candidateGroup.maxAge != maxAge ||
            candidateGroup.helloTime != helloTime ||
            candidateGroup.forwardDelay != forwardDelay ||
            !(candidateGroup.acquire.equals(acquire)) ||
            candidateGroup.clearMac != clearMac ||
            !(candidateGroup.protocol.equals(protocol)) ||
            !listsEqual(candidateGroup.ports, ports) ||
            !listsEqual(candidateGroup.macAddresses, macAddresses)) {
            return false;
        }

        return true;
    }

    public String getAcquire() {
        return acquire;
    }

    public long getAgingTime() {
        return agingTime;
    }

    public boolean isClearMac() {
        return clearMac;
    }

    /**
     * Writes the settings one per line, then each MAC entry's and each port's own describe text,
     * writing [NONE] in place of an empty list.
     */
    public String describe() {
        StringBuffer sbuf = new StringBuffer();

        sbuf.append("Bridge Group ").append(bridgeId).append('\n');
        sbuf.append("Protocol: ").append(protocol).append('\n');
        sbuf.append("Acquire: ").append(acquire).append('\n');
        sbuf.append("Forwarding entry aging time: ").append(agingTime).append('\n');
        sbuf.append("Priority: ").append(priority).append('\n');
        sbuf.append("Maximum allowed message age of received Hello BPDUs: ").append(maxAge).append('\n');
        sbuf.append("Interval between HELLOs: ").append(helloTime).append('\n');
        sbuf.append("Forwarding delay time: ").append(forwardDelay).append('\n');
        sbuf.append("ClearMac: ").append(clearMac).append('\n');

        sbuf.append("\nMac Addresses:\n");

        Iterator i = macAddresses.iterator();
        if (i.hasNext()) {
            while (i.hasNext()) {
                MacAddressEntry entry = (MacAddressEntry) i.next();
                sbuf.append(entry.describe());
            }
        } else {
            sbuf.append("[NONE]\n");
        }

        sbuf.append("\nMember Interfaces:\n");

        i = ports.iterator();
        if (i.hasNext()) {
            while (i.hasNext()) {
                BridgePort entry = (BridgePort) i.next();
                sbuf.append(entry.describe());
            }
        } else {
            sbuf.append("[NONE]\n");
        }

        return sbuf.toString();
    }

    public long getForwardDelay() {
        return forwardDelay;
    }

    public long getBridgeId() {
        return bridgeId;
    }

    public long getHelloTime() {
        return helloTime;
    }

    public List getMacAddresses() {
        return macAddresses;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public List getPorts() {
        return ports;
    }

    public long getPriority() {
        return priority;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Only the bridge id counts here, so two groups with id 5 but different timers or ports match.
     */
    public boolean matches(Copyable candidate) {
        if (candidate == null || !(candidate instanceof BridgeGroup)) {
            return false;
        }

        BridgeGroup candidateGroup = (BridgeGroup) candidate;

        return (candidateGroup.getBridgeId() == bridgeId);
    }

    /**
     * Sizes are checked first so the paired walk can call j.next() as often as i.next() without
     * running out. Elements are compared in order, so [a, b] and [b, a] are not equal; a null
     * element in list1 throws NullPointerException.
     */
    public static boolean listsEqual(List list1, List list2) {
        Iterator i;
        Iterator j;

        if (list1.size() != list2.size()) {
            return false;
        }

        i = list1.iterator();
        j = list2.iterator();

        while(i.hasNext()) {
            if (!(i.next().equals(j.next()))) {
                return false;
            }
        }

        return true;
    }

    public void setAcquire(String acquire) {
        this.acquire = acquire;
    }

    public void setAgingTime(long agingTime) {
        this.agingTime = agingTime;
    }

    public void setClearMac(boolean clearMac) {
        this.clearMac = clearMac;
    }

    public void setForwardDelay(long forwardDelay) {
        this.forwardDelay = forwardDelay;
    }

    public void setBridgeId(long bridgeId) {
        this.bridgeId = bridgeId;
    }

    public void setHelloTime(long helloTime) {
        this.helloTime = helloTime;
    }

    public void setMacAddresses(List macAddress) {
        this.macAddresses = macAddress;
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    public void setPorts(List ports) {
        this.ports = ports;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }


    /**
     * Returns only the bridge id as text, e.g. id 5 gives "5".
     */
    public String toString() {
        return Long.toString(bridgeId);
    }
}
