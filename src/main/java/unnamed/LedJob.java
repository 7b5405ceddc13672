package unnamed;

/**
 * Runs on a pool thread for one switch and reports back to its DeviceStatusAdapter by decrementing
 * pendingCount and notifying the adapter when it reaches zero.
 */
class LedJob implements Runnable {
	private final DeviceStatusAdapter switchModel;

	LedStatusList ledCallback;

	Device ledSwitch;

	LedData ledData;

	public LedJob(DeviceStatusAdapter parent, LedStatusList list,
	    Device sw) {
		this.switchModel = parent;
		this.ledCallback = list;
		this.ledSwitch = sw;

		DeviceStatusAdapter.getLogger().write(
		    "LEDJob: New instance for [" + sw.getName() + "].");
	}

	public void run() {
		try {
			// Any exception here is logged below, and the count is still decremented, so a failing
			// switch never leaves the adapter waiting.
			ledData = ledSwitch.getLedStatus(switchModel.context);

			if (ledData != null) {
				ledData.device = ledSwitch;
			}

			if (switchModel.context.isReady()) {
				// Leave one pending job so that the decrement below
				// notifies the waiting adapter.
				switchModel.pendingCount = 1;
			} else {
				// Return the data.
				ledCallback.addResult(ledData);
			}
		} catch (Exception e) {
			DeviceStatusAdapter.getLogger().error(
			    "LEDJob: An exception occurred for switch ["
			        + ledSwitch.getName() + "] while getting its LED data - " + e);
		}

		// Send a notification regardless of success or failure.
		// This way, the count remains in sync.
		synchronized (switchModel) {
			if (switchModel.progress != null) {
				switchModel.progress.incrementCount(null);
			}

			// The decrement happens on every path, success or failure, while holding the adapter's
			// monitor, so concurrent jobs cannot lose an update.
			switchModel.pendingCount--;

			// The test is <= 0 rather than == 0 so the waiting adapter is still woken if the count
			// has already been forced down to one or below. A push and a direct request can collect
			// at once and share the count, so every waiting collection is woken.
			if (switchModel.pendingCount <= 0) {
				switchModel.notifyAll();
			}
		}
	}
}
