/*
 * Wraps one HSRP group entry as a seven-cell table row whose cells run group number, name, state,
 * virtual IP, priority, preemption and interface. Each getter and setter reads or writes one of
 * those cells by a fixed index.
 */
package unnamed;

/**
 * Utility class used as items in the HSRP ItemTablePager.
 */
public class HsrpGroupRow extends ValueArray
{
    /**
     * The cell order matches RouterReports.hsrpHeaders, so these rows line up with that table's
     * columns.
     */
    public HsrpGroupRow(HsrpGroupEntry data)
    {
        // The int array lists cells 6 and 0, the interface and group number.
        super(new String[] {data.group, data.name,
                data.state, data.virtualIp, data.priority,
                data.preempt, data.interfaceName}, new int[] { 6, 0});
    }

    public String getGroupNumber()
    {
        // Each getter casts its cell to String, so a cell holding any other type would throw
        // ClassCastException here.
        return (String) this.getCell(0);
    }

    public String getVirtualIp()
    {
        return (String) this.getCell(3);
    }

    public String getGroupName()
    {
        return (String) this.getCell(1);
    }

    public String getPreemption()
    {
        return (String) this.getCell(5);
    }

    public String getPriority()
    {
        return (String) this.getCell(4);
    }

    public String getInterface()
    {
        return (String) this.getCell(6);
    }

    public void setGroupNumber(String groupNumber)
    {
        this.setCell(0, groupNumber);
    }

    public void setVirtualIp(String virtualIp)
    {
        this.setCell(3, virtualIp);
    }

    public void setGroupName(String groupName)
    {
        this.setCell(1, groupName);
    }

    public void setPreemption(String preemption)
    {
        this.setCell(5, preemption);
    }

    public void setPriority(String priority)
    {
        this.setCell(4, priority);
    }

    public void setInterface(String interfaceName)
    {
        this.setCell(6, interfaceName);
    }
}
