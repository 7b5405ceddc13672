package unnamed;

import java.util.Iterator;
import java.util.List;

public class QosQueueConfig {
	/**
	 * Queue threshold values for the 4 queues.
	 */
	public final static int[] QUEUE_THRESHOLDS = new int[] {
		10, 20, 40, 80
	};
		
	/**
	 * Queue limits for the 4 queues, used on devices with
	 * configurable queue limits.
	 */
	public final static int[] QUEUE_LIMITS = new int[] {
		65, 15, 10, 10
	};
		
	/** 
	 * Minimum reserve levels, used on devices that support
	 * minimum reserve.
	 */
	public final static int[] MIN_RESERVE = new int[] {
		65, 15, 10, 100, 100, 100, 100, 100
	};
	
	/**
	 * This array runs in parallel with the four queues, giving the group number for each queue.
	 */
	public final static int[] QUEUE_GROUPS = new int[] {
		1, 2, 3, 3
	};
	
	/**
	 * DSCP values assigned to CoS values 0-7.
	 */
	public final static int[] DSCP_CLASS_MAP = new int[] {
	  0,	//Default
	  10,
	  18,
	  26,	//Critical - AF3
	  34,
	  46,
	  48,
	  56,
	};

	/**
	 * Maps priority levels 0-7 to queue numbers 1-4.
	 */
	public final static int[] MAP_VALUES = {1, 1, 2, 2, 3, 4, 4, 4};
	
	
	/**
	 * Configures the QoS queues of each device in the list that
	 * supports queue configuration.
	 */
	public static void configureQueues(List devices, ConfigSource src)
														throws DeviceException {
		List interfaces;
		CliDevice cc;
		Device device;
		String host;

		// Go through each device.
		for (Iterator i = devices.iterator(); i.hasNext(); ) {
			device = (Device) i.next();
			cc = device.getCli();
			host = device.getSwitchId();
			interfaces = device.getPortNameList();

			// Process devices that support queuing.
			if (!device.hasFeature(">Device>QoS>Queues...")) continue;

			// Designate beginning of QoS queue configuration.
			Thread t[] = new Thread[] { Thread.currentThread() };

			// Allow script builder to process to the end of the script
			// by trapping exceptions and ignoring the entire device.
			boolean declaredSession = false;
			ConfigSource devSrc = src;

			try {
				// devSrc is replaced by the device's own command record when one exists. The
				// addSection calls below then go to that record.
				devSrc = cc.getCommandRecord(t[0]);
				declaredSession = true;
			} catch (CommandRecordException e) {
				try {
					cc.send(t, src);
				} catch (CommandRecordException e2) {
					continue;
				}
			}

			devSrc.addSection(new StringBuffer("\t").append(device
				.getName()).append(" queues").toString());
			
			// Set DSCP-CoS mapping regardless of class configuration.
			if (device.hasFeature(">Device>QoS>Maps...")) {
				setDscpMap(device, cc, host);
				// The DSCP map is set before the CoS-DSCP map is loaded.
				cc.setCosDscpMap(host, DSCP_CLASS_MAP);
			}

			// Configure minimum reserve, or queue limits where supported.
			if (device.hasFeature("Minimum Reserve")) {
				cc.setMinReserve(host, MIN_RESERVE);
				cc.setWrrMinReserve(host, QUEUE_GROUPS, interfaces);
			} else if (device.hasFeature("Configurable Queue Limits")) {
				cc.setWrrQueueLimit(host, QUEUE_LIMITS, interfaces, false);
			}

			// Configure queue threshold.
			if (device.hasFeature("Per-Interface Queue Configuration")) {
				cc.setWrrCosMap(host, QosUtil.toIntegers(MAP_VALUES), interfaces);
				cc.setWrrBandwidth(host, QUEUE_THRESHOLDS, interfaces, false);			
			} else {
				cc.setWrrCosMap(host, QosUtil.toIntegers(MAP_VALUES), null);
				cc.setWrrBandwidth(host, QUEUE_THRESHOLDS, null, false);
			}		

			if (device.hasFeature("Configurable Multiple Queue Thresholds")) {
				// Queues 1 to 4 each get the range option with the values 40 and 100.
				for (int k = 1; k <= 4; k++)
					cc.setWrrThreshold(host, k, 40, 100, true, interfaces);

				// Set queue thresholds.
				setQueueThresholds(cc, host, interfaces);
			}
						
			// Enable QoS on devices that allow it to be switched on.
			if (device.hasFeature(">Device>QoS>Enable/Disable...")) {
				cc.setQosEnabled(host, true);
			}

			if (!declaredSession) {
				try {
					cc.close(t);
				} catch (CommandRecordException e2) {}
			}
		}
	}
		
		
	/**
	 * Sets the DSCP to a fixed COS value via a map.
	 */
	public static void setDscpMap(Device device, CliDevice cc, String host)
														throws DeviceException {		
		// Set map for mapping DSCP values to their behavior classes.
		Integer[] values = null;
		
		// Devices with full DSCP support use 64 entries, 0 to 63. Other devices use 57 entries, 0
		// to 56. Index 56 is the highest value mapped.
		if (device.hasFeature("DSCP Values 0-63 Supported"))
			values = new Integer[64];
		else values = new Integer[57];

		for (int i = 0; i < values.length; i++) {
			switch (i) {
				case 0:
					values[i] = new Integer(0);
					break;
				case 10:
				case 16:
				case 8:
					values[i] = new Integer(1);
					break;
				case 18:
				case 24:
					values[i] = new Integer(2);
					break;
				case 26:
				case 32:
					values[i] = new Integer(3);
					break;
				case 34:
				case 40:
					values[i] = new Integer(4);
					break;
				case 46:
					values[i] = new Integer(5);
					break;
				case 48:
					values[i] = new Integer(6);
					break;
				case 56:
					values[i] = new Integer(7);
					break;
				default:
					// A null entry is left unmapped. Only the DSCP values listed get a CoS value.
					values[i] = null;
			}
		}
		
		cc.setDscpCosMap(host, values);
	}
		
		
	/**
	 * Assigns DSCP values 10, 16, 26, 34 and 36 to threshold 2 and
	 * all other DSCP values to threshold 1.
	 */
	public static void setQueueThresholds(CliDevice cc, String host,
		List interfaces) throws DeviceException {

		// Every DSCP value from 0 to 63 gets a threshold. Only 10, 16, 26, 34 and 36 get threshold
		// 2.
		Integer[] assign = new Integer[64];
		
		for (int i = 0; i < 64; i++) {
			switch (i) {
				case 10:
				case 16:
				case 26:
				case 36:
				case 34:
					assign[i] = new Integer(2);
					break;
				default:
					assign[i] = new Integer(1);
			}
		}
		
		cc.setWrrDscpThresholds(host, assign, interfaces);
	}
}
