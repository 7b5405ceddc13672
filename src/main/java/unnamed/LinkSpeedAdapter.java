/*
 * Builds a LinkCache of per-link speed records for the cluster. createEvent proceeds only if a
 * listener accepts. It then starts one SpeedJob per supported switch and waits on this object
 * until the jobs count pendingJobs down to zero, or until three minutes pass. Last, it turns every
 * cluster link into a LinkRecord through storeSpeedData. onEvent asks for fresh data whenever a
 * Cluster arrives.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class LinkSpeedAdapter implements DataAdapter, ValueCacheListener
{

    public LinkSpeedAdapter(CmsApplet ps)
    {
        session = ps;
    }

    static Logger getLog()
    {
        return LOG;
    }

    /**
     * Order matters because anyReady passes true only to the first listener; a listener already
     * present, by equals, is not added again.
     */
    public synchronized void addListener(BooleanPredicate listener)
    {
        if (listeners.indexOf(listener) == -1)
        {
            listeners.add(listener);
        }
        return;
    }

    /**
     * create the cross-reference data for the given link
     *
     * @param link   to be processed
     * @param update the cache where the data is stored
     */
    public static synchronized void storeSpeedData(LinkEndpoint link, LinkCache update)
    {
        // A null link or cache returns at once with nothing stored.
        if ((link == null) || (update == null))
        {
            return;
        }

        try
        {
            // Any exception is swallowed, so a failing link is left out, or is stored under its
            // first key only, and the loop in createEvent goes on.
            LinkRecord data = new LinkRecord();

            // store the original data
            data.localType = (link.localDeviceName == null) ? null : new String(link.localDeviceName);
            data.remoteType = (link.remoteDeviceName == null) ? null : new String(link.remoteDeviceName);
            data.localPortName = (link.localPortName == null) ? null : new String(link.localPortName);
            data.remotePortName = (link.remotePortName == null) ? null : new String(link.remotePortName);

            // store object references for later resolution into names
            data.localDevice = link.localDevice;
            data.remoteDevice = link.remoteDevice;

            // resolve the names
            data.resolveNames(update.resolver);
            data.resolveVdslNames(update.resolver);

            // clear the connection to the devices
            data.localDevice = null;
            // The cached record keeps names only; the Device references exist just for the two
            // resolve calls.
            data.remoteDevice = null;

            update.entries.put(LinkCache.buildKey(link), data);

            // Long Reach links are also stored under their Long Reach key
            String reachKey = LongReachKeys.buildLongReachKey(link);
            if (reachKey != null)
            {
                // The same LinkRecord instance sits under both keys, so a change made through one
                // key shows through the other.
                update.entries.put(reachKey, data);
            }

        } // best effort
        catch (Exception ex)
        {
        }

        return;
    }

    public synchronized CachedValue createEvent()
    {
        LinkCache cache = new LinkCache();
        int managed = 0;
        ThreadPool jobsList = session.getHelper().getPushTimer();

        // If no listener accepts, the cache is returned empty, without disable, progress updates
        // or any device query.
        if (anyReady())
        {
            cache.disable();

            try
            {
                Cluster data = (Cluster) session.getHelper().getData("clusterdata");

                // count managed switches
                if (data != null)
                {
                    // This pass only counts supported switches, so the progress panel gets the
                    // number before any job starts; the second loop uses the same filter.
                    for (Iterator i = data.getSwitches().iterator(); i.hasNext();)
                    {
                        Device device = (Device) i.next();
                        if ((device == null) || !device.isSupportedType())
                        {
                            continue;
                        }
                        ++managed;
                    }

                    if (progress != null)
                    {
                        progress.setMaximum(0, null);
                        progress.setValue(managed, null);
                        progress.setCount(0, null);
                        progress.setBusy(null);
                        progress.setMessage("Determining link speeds...", null);
                    }

                    // execute each retrieval as a separate job
                    for (Iterator i = data.getSwitches().iterator(); i.hasNext();)
                    {
                        Device device = (Device) i.next();
                        if ((device == null) || !device.isSupportedType())
                        {
                            continue;
                        }
                        SpeedJob job = new SpeedJob(this, cache, device);
                        synchronized(this)
                        {
                            // The count is raised before execute, and a job cannot count down
                            // before wait releases this monitor, because createEvent is itself
                            // synchronized.
                            pendingJobs++;
                        }
                        jobsList.execute(job);
                    }

                    // wait till all jobs have completed, or the thread is
                    // interrupted, or for 3 mins, whichever comes first
                    synchronized(this)
                    {
                        // wait gives up this object's monitor so that the jobs can enter
                        // synchronized(adapter); pendingJobs is zero here only when no supported
                        // switch was found, and then no wait happens.
                        try
                        {
                            // Waits at most 3 * 60 * 1000 = 180000 ms, while jobs are pending.
                            if (pendingJobs > 0) this.wait(3 * 60 * 1000);
                        }
                        catch (InterruptedException ex)
                        {
                            LOG.error("ActualSpeedAdapter: Interrupted while waiting link speed data - " + ex);
                        }
                        finally
                        {
                            // The count is cleared whether the wait ended by notify, by timeout or
                            // by interrupt.
                            pendingJobs = 0;
                        }
                    }

                    // pass all link records to the cache
                    for (Iterator i = data.getLinks().iterator(); i.hasNext();)
                    {
                        // Links are stored after the wait, so names resolve against whatever the
                        // jobs delivered, which after a timeout may cover only some of the
                        // devices.
                        LinkEndpoint link = (LinkEndpoint) i.next();
                        storeSpeedData(link, cache);
                    }
                }
                if (progress != null)
                {
                    progress.setCount(0, null);
                    progress.setMessage("", null);
                    progress.clearBusy(null);
                }
            }
            catch (ConfigException ex)
            {
                // The cache is still returned after this error, holding whatever was stored before
                // it.
                LOG.error("ActualSpeedAdapter: Error while getting [clusterdata] - " + ex);
            }
        }

        return cache;
    }

    public void onEvent(CachedValue event)
    {

        /* a new cluster triggers a fresh request for the speed data */
        if (event instanceof Cluster)
        {
            try
            {
                // The Cluster itself is not read; the helper is only asked for the data under the
                // "ActualSpeedAdapter" key.
                session.getHelper().getData("ActualSpeedAdapter", 0);
            }
            catch (ConfigException ex)
            {
                LOG.error("Exception when gathering ActualSpeedData - " + ex);
            }
        }

        return;
    }

    /**
     * returns true if any listener accepts; only the first listener
     * is passed true.
     */
    private boolean anyReady()
    {
        // With three listeners where the second accepts, the first is called with true, the second
        // with false, and the third is never asked.
        boolean you = false;
        for (int i = 0; i < listeners.size(); ++i)
        {
            if (((BooleanPredicate) listeners.get(i)).accept(i == 0))
            {
                you = true;
                break;
            }
        }
        return you;
    }

    public void setCallbacks(DesktopPanel panel, ProgressPanel progressPanel)
    {
        desktopPanel = panel;
        progress = progressPanel;
    }

    private ArrayList listeners = new ArrayList();
    private static Logger LOG = Logger.forLevel(2);
    /**
     * Shared with SpeedJob, which decrements it; both sides change it only under this object's
     * lock.
     */
    protected int pendingJobs = 0;
    protected DesktopPanel desktopPanel = null;
    protected ProgressPanel progress = null;
    /**
     * host Applet interface
     */
    protected CmsApplet session;
}
