package unnamed;

import java.util.Iterator;

/**
 * Base of the 1900 and 2820 switches, which answer the 1900 command set. Their front panels have
 * no speed LEDs, so the LED status is read without them.
 */
public abstract class Series1900Switch extends Device
{
    public Series1900Switch(Cluster cluster, CmsApplet session)
    {
        super(cluster, session);
    }

    /**
     * The 1900 command set sets UplinkFast and root guard otherwise than the STP window does.
     */
    public boolean supportsUplinkFast()
    {
        return false;
    }

    /**
     * Created lazily and cached; null while no host is set.
     */
    public ClusterCommands getConnection()
    {
        // The connection is built once and then reused, so port and file are read only when it is
        // first created.
        if (connection == null)
        {
            // A null or empty host returns null without caching anything, so a later call tries
            // again once a host is set.
            if ((host == null) || host.equals(""))
            {
                return null;
            }
            connection = new ClusterCommands(host, port, file);
        }
        return connection;
    }

    /**
     * Reads the status and duplex LEDs of every port, the module LEDs and the RPS LED; the speed
     * LEDs stay black. Returns null whenever session.isReady() reports true, like the base.
     */
    public LedData getLedStatus(CmsApplet session)
    {
        // initLedData runs before every early return, so even the result for a down switch has its
        // arrays set up.
        LedData ledData = new LedData();
        ledData.ledFlag = false;
        initLedData(ledData);
        if (!isUp())
        {
            log.write("CommonSwitch: No LED data because switch is down");
            return ledData;
        }
        // The check is repeated before each CLI query, so a ready session ends the read with null,
        // not with part of the LEDs filled in.
        if (session.isReady())
            return null;
        String[] status = getCli().getPortLedStatus(getSwitchId(), "status", getModelName());
        if (session.isReady())
            return null;
        String[] duplex = getCli().getPortLedStatus(getSwitchId(), "duplex", getModelName());
        // A missing first entry in either array counts as a CLI failure, just like a null array.
        if ((status == null) || (duplex == null) || (status[0] == null) || (duplex[0] == null))
        {
            ledData.ledFlag = true;
            ledData.description = "Failed to obtain LEDs for device [" + getName() + "] because CLI failed.";
            return ledData;
        }
        markShutdownPorts(status, session);
        // The LED arrays are sized by initLedData; a different CLI port count returns a described
        // error instead of indexing past the end.
        if (ledData.status.length != status.length)
        {
            ledData.ledFlag = true;
            ledData.description = "Device [" + getName() + "] has a port count mismatch. Network: "
                + ledData.status.length + " LED: " + status.length + ".";
            return ledData;
        }
        for (int i = 0; i < status.length; i++)
        {
            ledData.status[i] = LedData.parseLedColor(status[i]);
            ledData.speed[i] = LedData.parseLedColor("BLACK");
            ledData.duplex[i] = LedData.parseLedColor(duplex[i]);
        }
        for (Iterator i = getSlots().iterator(); i.hasNext();)
        {
            Slot slot = (Slot) i.next();
            // Slot 0 has no module LED; slot n goes to module[n - 1], so slot 1 fills index 0.
            if (slot.getSlot() != 0)
            {
                if (session.isReady())
                    return null;
                ledData.module[slot.getSlot() - 1] = LedData.parseLedColor(getCli().getModuleLedColor(getSwitchId(), slot.getSlot()));
            }
        }
        if (session.isReady())
            return null;
        ledData.rps[0] = LedData.parseLedColor(getCli().getRpsLedColor(getSwitchId()));
        // The power status is checked only after every LED was read.
        checkPowerStatus();
        return ledData;
    }
}
