package unnamed;

/**
 * One port of a VLAN's spanning tree in the Port Parameters table: port, state, root path cost,
 * PortFast ("Enabled" or "Disabled"), path cost and priority.
 */
class SpanningTreeRow extends ValueArray {

    SpanningTreeRow(PlaceholderOne marker) {
        // All six cells start as null, so each getter returns null until its setter has run.
        super(new String[6], new int[1]);
    }

    public String getInterface() {
        return (String) getCell(0);
    }

    public String getPortFast() {
        // Returns whatever setPortFast stored; nothing here limits it to Enabled or Disabled.
        return (String) getCell(3);
    }

    public String getPathCost() {
        return (String) getCell(4);
    }

    public String getPortPriority() {
        return (String) getCell(5);
    }

    public void setInterface(String port) {
        setCell(0, port);
    }

    public void setState(String state) {
        setCell(1, state);
    }

    public void setRootCost(String rootCost) {
        setCell(2, rootCost);
    }

    public void setPortFast(String portFast) {
        setCell(3, portFast);
    }

    public void setPathCost(String pathCost) {
        setCell(4, pathCost);
    }

    public void setPortPriority(String priority) {
        setCell(5, priority);
    }
}
