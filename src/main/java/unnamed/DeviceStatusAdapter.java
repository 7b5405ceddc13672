package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Collects the LED status of the devices in the cluster.
 */
public final class DeviceStatusAdapter implements DataAdapter
{
    /**
     * Guarded by this object's monitor; the jobs presumably decrement it and notify, since that is
     * the only wake-up other than the timeout.
     */
    protected int pendingCount = 0;

    protected DesktopPanel statusListener = null;
    protected ProgressPanel progress = null;

    /** Application context */
    protected CmsApplet context;

    private static Logger logger = Logger.forLevel(2);

    static Logger getLogger()
    {
        return logger;
    }

    public DeviceStatusAdapter(CmsApplet context)
    {
        this.context = context;

    } // End of constructor

    /**
     * Create jobs for collecting the LED state of each switch and run them in the thread pool.
     * A progress panel lets the user know what's happening.
     */
    public CachedValue createEvent()
    {
        LedStatusList ledStatuses = new LedStatusList();
        ThreadPool slave = context.getHelper().getThreadPool();
        Cluster cluster;
        try
        {
            // A ConfigException while reading cluster data is treated the same as missing data.
            cluster = (Cluster)context.getHelper().getData("clusterdata");
        }
        catch (ConfigException e)
        {
            cluster = null;
        }

        if (cluster != null)
        {
            List members = cluster.getMembers();
            Iterator memberIter = members.iterator();
            // Set up the progress panel.
            if (progress != null)
            {
                // Maximum is set to 0 and value to the member count.
                progress.setMaximum(0, null);
                progress.setValue(members.size(), null);
                progress.setCount(0, null);
                progress.setBusy(null);
                progress.setMessage("Determining LED status for all devices...", null);
            }

            // Create a job for each switch.
            while (memberIter.hasNext())
            {
                Device dev = (Device)memberIter.next();
                // Only devices with the "FPV Device" feature get a job.
                if (dev.hasFeature("FPV Device"))
                {
                    LedJob job = new LedJob(this, ledStatuses, dev);
    
                    synchronized (this)
                    {
                        // The count is raised before execute, so a fast job cannot finish against
                        // a count that has not yet been raised.
                        pendingCount++;
                    }

                    // Send the job to the pool of worker threads to get the data.
                    slave.execute(job);
                }
            }
        }
        else
        {
            logger.write("DeviceStatusAdapter: Unable to gather status because cluster data was unavailable.");
            return null;
        }

        // Wait for all the jobs to complete or time out.
        synchronized(this)
        {
            try
            {
                // Waits at most 180000 ms (3 minutes); after a timeout, results holds only
                // finished jobs.
                if (pendingCount > 0) this.wait(180000);
            }
            catch (InterruptedException ie)
            {
                logger.error(new StringBuffer("DeviceLEDAdapter: Interrupted while waiting for LED data - ")
                        .append(ie).toString());
            }
        }

        // Check the job results
        if (!context.isReady())
        {
            LedData port;
            Iterator status;
            List results = ledStatuses.getResults();
            status = results.iterator();
            while (status.hasNext())
            {
                port = (LedData)status.next();
                if (port.ledFlag)
                {
                    logger.error(new StringBuffer("DeviceLEDAdapter: Some LED data did not correspond to the cached network data - ")
                            .append(port.description).toString());
                }
            }
        }

        if (progress != null)
        {
            progress.setCount(0, null);
            progress.setMessage("", null);
            progress.clearBusy(null);
        }

        return ledStatuses;

    } // End of createEvent()
    
    /*
     * Set the status listener and the progress panel used while collecting status.
     */
    public void setCallbacks(DesktopPanel statusListener, 
        ProgressPanel progress)
    {
        this.statusListener = statusListener;
        this.progress       = progress;
    
    } // End of setCallbacks()

} // End of DeviceStatusAdapter
