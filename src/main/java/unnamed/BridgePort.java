/*
 * Holds one bridge port's spanning-tree settings (name, path cost, priority, whether spanning tree
 * is disabled) with the same clone, copy, compare and describe operations as BridgeGroup, whose
 * describe casts its port list to this type. equals ignores letter case in the name while matches
 * compares names case-sensitively, so "Eth0" and "eth0" with the same numbers are equal yet do not
 * match.
 */
package unnamed;

public class BridgePort implements Copyable, Describable {
    protected String name;
    protected long pathCost;
    protected long priority;
    protected boolean disableSpanningTree;

    public BridgePort() {
        // Defaults: name "Place Holder", path cost 4, priority 128, spanning tree left enabled.
        this("Place Holder", 4, 128, false);
    }

    public BridgePort(String name,
                      long pathCost,
                      long priority,
                      boolean disableSpanningTree) {
        this.name = name;
        this.pathCost = pathCost;
        this.priority = priority;
        this.disableSpanningTree = disableSpanningTree;
    }

    public Object clone() {
        return new BridgePort(name, pathCost, priority, disableSpanningTree);
    }

    /**
     * Copies all four fields from another BridgePort; null or any other type throws an Error.
     */
    public void copyFrom(Copyable source) {
        if (source == null || !(source instanceof BridgePort)) {
            throw new Error("Can't copy from");
        }

        BridgePort sourcePort = (BridgePort) source;

        name = sourcePort.name;
        pathCost = sourcePort.pathCost;
        priority = sourcePort.priority;
        disableSpanningTree = sourcePort.disableSpanningTree;
    }

    /**
     * The other three settings must match exactly; a candidate with a null name throws
     * NullPointerException.
     */
    public boolean equals(Object candidate) {
        if (candidate == null || !(candidate instanceof BridgePort)) {
            return false;
        }

        BridgePort candidatePort = (BridgePort) candidate;

        if (!(candidatePort.name.equalsIgnoreCase(name)) ||
            candidatePort.pathCost != pathCost ||
            candidatePort.priority != priority ||
            candidatePort.disableSpanningTree != disableSpanningTree) {
            return false;
        }

        return true;
    }

    public String describe() {
        StringBuffer sbuf = new StringBuffer();

        sbuf.append("Interface ").append(name).append('\n');

        sbuf.append("Disable spanning tree: ").append(disableSpanningTree).append('\n');
        sbuf.append("Pathcost: ").append(pathCost).append('\n');
        sbuf.append("Priority: ").append(priority).append('\n');

        return sbuf.toString();
    }

    public String getName() {
        return name;
    }

    public long getPathCost() {
        return pathCost;
    }

    public long getPriority() {
        return priority;
    }

    public boolean isDisableSpanningTree() {
        return disableSpanningTree;
    }

    public boolean matches(Copyable candidate) {
        if (candidate == null || !(candidate instanceof BridgePort)) {
            return false;
        }

        return (name.equals(((BridgePort) candidate).name));
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPathCost(long pathCost) {
        this.pathCost = pathCost;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public void setDisableSpanningTree(boolean disableSpanningTree) {
        this.disableSpanningTree = disableSpanningTree;
    }

    public String toString() {
        return name;
    }
}
