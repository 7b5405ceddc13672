/*
 * Models a WS-C3550-12G with twelve ports in slot 0: ten GBIC gigabit ports and two fixed gigabit
 * ports, numbered 1 to 12. When the switch is up and of supported type, or of switch type 8,
 * updateMenuItems adds a queue-threshold item and reads the environment status. It also gives the
 * GBIC ports transceivers from the reported connector types. getExtraStatus turns the stored
 * status into a fan and temperature message.
 */
package unnamed;

import java.awt.Image;
import java.util.StringTokenizer;

/**
 * unnamed.Ws3550Switch - provides configuration for Catalyst WS-C3550 switches.
 *
 */

public final class Ws3550Switch extends AbstractCatalystDevice
{

    /**
     * builds the switch and its fixed ports
     */
    public Ws3550Switch(Cluster context, CmsApplet applet)
    {
        super(context, applet);
        modelName = "WS-C3550-12G";
        label = modelName;

        // populate the ports

        Slot fixed = Slot.create("Fixed", 0, this);
        for (int i = 0; i < 10; ++i)
        {
            fixed.addPort(new GbicGigabitEthernetPort(this, 0, i + 1));
        }
        // i values 10 and 11 give port numbers 11 and 12.
        for (int i = 10; i < 12; ++i)
        {
            fixed.addPort(new GigabitEthernetPort(this, 0, i + 1));
        }
        slots.add(0, fixed);
        menuItems.add("is_layer_3");
    }


    public void updateMenuItems()
    {

        super.updateMenuItems();

        // A switch that is not up gets only the superclass items.
        if (!isUp())
            return;

        if (!(isSupportedType() || (switchType == 8)))
            return;

        menuItems.add("Configurable Multiple Queue Thresholds");
        // getExtraStatus parses the status stored here until the next call replaces it.
        powerStatus = getCli().getEnvironmentStatus(getSwitchId());
        applyPortTypes();
        checkPowerStatus();
    }

    /**
     * assigns the transceiver types of the first ten ports from the port types reported by the switch
     */
    public void applyPortTypes()
    {
        // A null switchId is replaced in the field itself by an empty string before the CLI call.
        if (switchId == null)
        {
            switchId = "";
        }
        String[] modules = getCli().getSlotConnectorTypes(switchId, 0);
        // With fewer than 12 types, no transceiver changes.
        if (modules.length < 12)
        {
            Device.log.error("WSC3512XL_Switch: expected 12 port types, received " +
                    modules.length + " types.");
            return;
        }

        Slot fixed = ((Slot) slots.get(0));

        for (int i = 0; i < 10; ++i)
        {
            // The cast holds only because the constructor placed GbicGigabitEthernetPort instances at
            // indices 0 to 9.
            GbicGigabitEthernetPort port = (GbicGigabitEthernetPort) fixed.getPort(i);
            // A null type leaves that port's transceiver as it was.
            if (modules[i] != null)
                port.setGbic(Transceiver.create(modules[i], port));
        }
    }

    public String getExtraStatus()
    {
        String msg = "";
        if (powerStatus == null)
        {
            return msg;
        }

        /*
         * Fan, Temp
         */
        StringTokenizer tokens = new StringTokenizer(powerStatus, ",\n ");
        // Index 0 is the fan and index 1 the temperature; each starts OK, and any token other than
        // "OK" marks its position faulty.
        int[] components = { 1, 1 };
        int i = 0;
        int faulty = 0;
        while (tokens.hasMoreTokens())
        {
            String next = tokens.nextToken();
            if (!next.trim().equalsIgnoreCase("OK"))
            {
                components[i] = 0;
            }
            ++i;
        }

        for (i = 0; i < components.length; ++i)
        {
            if (components[i] == 1)
            {
                continue;
            }
            ++faulty;
            if (faulty == 1)
            {
                // "OK,BAD" gives "Temperature is faulty"; "BAD,BAD" gives "Fan 1, temperature are
                // faulty".
                if (i == components.length - 1)
                {
                    msg += "Temperature";
                }
                else
                {
                    msg += "Fan " + (i + 1);
                }
            }
            else
            {
                if (i == components.length - 1)
                {
                    msg += ", temperature";
                }
                else
                {
                    msg += ", fan " + (i + 1);
                }
            }
        }

        // With no fault the result is null, while a missing status returns an empty string.
        if (faulty == 0)
        {
            return null;
        }

        if (faulty == 1)
        {
            msg += " is faulty";
        }
        else
        {
            msg += " are faulty";
        }
        return msg;
    }

    /**
     * Gets the data management object for this device.
     */
    public CliDevice getCli()
    {
        // The object is static, so it is built from the host, port and file of the first instance
        // that has a host; an empty host stores nothing, so a later call tries again.
        if (sharedModel == null)
        {
            if ((host == null) || host.equals(""))
            {
                return null;
            }

            sharedModel = new VegasCliCommands(host, port, file);
        }
        return sharedModel;
    }

    public ClusterCommands getConnection()
    {
        // Built on the first call with a non-empty host; until then null is returned.
        if (connection == null)
        {
            if ((host == null) || host.equals(""))
            {
                return null;
            }

            connection = new ClusterCommands(host, port, file);
        }
        return connection;
    }


    public Image getImage()
    {
        return session.getHook().getImage("c3550P.gif");
    }

    /**
     * returns the device panel, creating it on first use
     */
    public BasePortPanel getAppearance()
    {
        if (appearance == null)
        {
            appearance = new SwitchPortPanel(this);
        }
        return appearance;
    }

    private static VegasCliCommands sharedModel = null;

}
