package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Starts one IpAddrJob per FPV device and blocks until the jobs signal completion through
 * pendingCount or until the 3-minute timeout expires.
 */
public final class IpAddressAdapter implements DataAdapter {
	protected CmsApplet context;

	/**
	 * Guarded by this object's monitor; the jobs decrement it and call notify.
	 */
	protected int pendingCount = 0;

	protected DesktopPanel progressListener = null;

	protected ProgressPanel progressReporter = null;

	private static Logger LOG = Logger.forLevel(1);

	public IpAddressAdapter(CmsApplet c) {
		context = c;
	}

	static Logger getLog() {
		return LOG;
	}

	/**
	 * Collects the IP addresses of the cluster's FPV devices. The data
	 * is gathered via a thread pool with one task per device.
	 * @return map of IP addresses, or null if cluster data is unavailable
	 */
	public CachedValue createEvent() {
		// Result data structure.
		IpAddressMap map = new IpAddressMap();
		ThreadPool pool = context.getHelper().getThreadPool();

		Cluster c = null;

		try {
			// A ConfigException is swallowed on purpose, leaving c null so it is handled by the
			// check below.
			c = (Cluster) context.getHelper().getData("clusterdata");
		} catch (ConfigException ce) {
		}

		if (c == null) {
			LOG.error("IP_AddressAdapter: Unable to IP addresses because cluster data was unavailable.");
			return null;
		}

		List list = c.getMembers();

		Iterator i = list.iterator();

		if (progressReporter != null) {
			// The maximum is set to 0 and the value to the member count, in the order these calls
			// make.
			progressReporter.setMaximum(0, null);
			progressReporter.setValue(list.size(), null);
			progressReporter.setCount(0, null);
			progressReporter.setBusy(null);
			progressReporter.setMessage("Determining the IP addresses for all devices...",
			    null);
		}

		while (i.hasNext()) {
			Device dev = (Device) i.next();

			// Only FPV devices are queried.
			if (dev.hasFeature("FPV Device")) {
				// Create a new independent thread.
				IpAddrJob job = new IpAddrJob(this, map, dev);

				synchronized (this) {
					// The count is raised before execute so a fast job cannot drive it to zero
					// early.
					pendingCount++;
				}

				// Add to job queue of the thread pool.
				pool.execute(job);
			}
		}

		// Wait at most 3 minutes.
		synchronized (this) {
			try {
				// Only while jobs are pending: the last job to finish notifies.
				if (pendingCount > 0) this.wait(3 * 60 * 1000);
			} catch (InterruptedException ie) {
				LOG.error("IP_AddressAdapter: Interrupted while waiting for LED data - "
				    + ie);
			}
		}

		if (progressReporter != null) {
			progressReporter.setCount(0, null);
			progressReporter.setMessage("", null);
			progressReporter.clearBusy(null);
		}

		// The map may be partial if the wait timed out while jobs were still running.
		return map;
	}

	public void setListeners(DesktopPanel l, ProgressPanel r) {
		progressListener = l;
		progressReporter = r;
	}
}
