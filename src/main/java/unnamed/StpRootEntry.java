/*
 * Six-cell row of spanning tree root settings, stored in the order instance, protocol, priority,
 * max age, hello time and forward delay, each starting empty. isEmpty asks StpPanel.hasVlanFlag
 * about this row's instance.
 */
package unnamed;

public final class StpRootEntry extends ValueArray {
    private final StpPanel table;

    private StpRootEntry(StpPanel table) {
        super(new Object[] {"", "", "", "", "", ""}, new int[1]);
        this.table = table;
    }

    /**
     * The PlaceholderOne argument is ignored; this is the only non-private constructor.
     */
    StpRootEntry(StpPanel table, PlaceholderOne ignored) {this(table);}

    public String getForwardDelay() {
        return (String)getCell(5);
    }

    public String getHelloTime() {
        return (String)getCell(4);
    }

    public String getMaxAge() {
        return (String)getCell(3);
    }

    public String getPriority() {
        return (String)getCell(2);
    }

    public String getProtocol() {
        return (String)getCell(1);
    }

    public String getInstance() {
        return (String)getCell(0);
    }

    public boolean isEmpty() {
        return StpPanel.hasVlanFlag(table, getInstance());
    }

    public void setForwardDelay(String forwardDelay) {
        setCell(5, forwardDelay);
    }

    public void setHelloTime(String helloTime) {
        setCell(4, helloTime);
    }

    public void setMaxAge(String maxAge) {
        setCell(3, maxAge);
    }

    public void setPriority(String priority) {
        setCell(2, priority);
    }

    public void setProtocol(String protocol) {
        // Protocol is stored upper-cased, so "ieee" is kept as "IEEE".
        setCell(1, protocol.toUpperCase());
    }

    public void setInstance(String instance) {
        setCell(0, instance);
    }
}
