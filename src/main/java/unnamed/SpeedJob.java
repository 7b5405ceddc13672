/*
 * Runnable that fetches one device's port names and actual speeds, and also its DSR and US rates
 * and link status when the device has "is_vdsl_switch". It feeds these into the shared LinkCache's
 * resolver. Even after a caught exception it reports progress and decrements the adapter's
 * pendingJobs under the adapter's lock. It notifies the waiting createEvent when that count
 * reaches zero.
 */
package unnamed;

/**
 * job that fetches the link speed data of one device
 *
 */
class SpeedJob implements Runnable
{
    private final LinkSpeedAdapter adapter;

    public SpeedJob(LinkSpeedAdapter ada, LinkCache updated, Device device)
    {
        adapter = ada;
        cache = updated;
        this.device = device;
        if (this.device != null)
        {
            // host and cli are taken once, at construction, from the device's values at that time.
            host = this.device.getSwitchId();
            cli = this.device.getCli();
        }
    }

    public void run()
    {
        try
        {
            // upSpeeds receives the port name array, which both lookupApiValue and
            // lookupLongReachInterface use below.
            upSpeeds = cli.getPortNameArray(host);
            downSpeeds = cli.getActualSpeed(host);
            if (device.hasFeature("is_vdsl_switch"))
            {
                vdslUpSpeeds = cli.getAdminDsrRate(host);
                vdslDownSpeeds = cli.getAdminUsRate(host);
                vdslModes = cli.getLinkStatus(host);
            }
            // The resolver is filled here before storeSpeedData reads it, which createEvent
            // ensures by waiting for the jobs.
            cache.resolver.lookupApiValue(device, 0, upSpeeds);
            cache.resolver.lookupSpeedApplied(device, null, downSpeeds);
            if (device.hasFeature("is_vdsl_switch"))
            {
                cache.resolver.lookupLongReachInterface(device, 0, upSpeeds);
                cache.resolver.lookupVlanPrefix(device, null, vdslUpSpeeds, vdslDownSpeeds, vdslModes);
            }
        }
        catch (Exception ex)
        {
            LinkSpeedAdapter.getLog().error("SpeedJob: An exception occurred for device [" + device.getName() + "] while getting its link speed data - " + ex.getMessage());
        }

        // This block waits until createEvent's wait releases the adapter's monitor.
        synchronized(adapter)
        {
            if (adapter.progress != null)
            {
                adapter.progress.incrementCount(null);
            }

            adapter.pendingJobs--;
            if (adapter.pendingJobs <= 0)
            {
                adapter.notify();
            }
        }
        return;
    }

    /**
     * the unnamed.LinkCache collecting data returned by this job
     */
    LinkCache cache;
    /**
     * the current Device being processed
     */
    Device device;
    /**
     * the device management object for this job
     */
    CliDevice cli;
    /**
     * the device's host
     */
    String host;
    String[] upSpeeds;
    String[] downSpeeds;
    /**
     * read only for VDSL switches
     */
    String[] vdslUpSpeeds;
    String[] vdslDownSpeeds;
    String[] vdslModes;
}
