package unnamed;

import java.util.List;

/**
 * Base of the Long Reach Ethernet switches. Their LED record is a LedState whose states hold,
 * for every port of the fixed slot, the link LED of a long reach port or the status LED of the
 * other ports.
 */
public abstract class AbstractLreSwitch extends AbstractFixedCatalyst2900XlSwitch
{
    public AbstractLreSwitch(Cluster cluster, CmsApplet session)
    {
        super(cluster, session);
    }

    protected LedData createLedData()
    {
        return new LedState();
    }

    public LedData getLedStatus(CmsApplet session)
    {
        LedData data = super.getLedStatus(session);
        // Null, flagged or down results are returned as the base read left them, with no link
        // query.
        if (data == null || data.ledFlag || !isUp())
            return data;
        String[] links = getCli().getLinkStatus(getSwitchId());
        byte[] states = ((LedState) data).states;
        List ports = getSlot(0).getPorts();
        int lre = 0;
        for (int i = 0; i < states.length && i < ports.size(); i++)
        {
            if (ports.get(i) instanceof LongReachEthernetPort)
            {
                // The n-th long reach port reads links[n]; a missing entry or any value but UP
                // shows black.
                boolean up = links != null && lre < links.length && links[lre] != null && links[lre].trim().equalsIgnoreCase("UP");
                states[i] = LedData.parseLedColor(up ? "GREEN" : "BLACK");
                lre++;
            }
            else
            {
                states[i] = data.status[i];
            }
        }
        return data;
    }
}
