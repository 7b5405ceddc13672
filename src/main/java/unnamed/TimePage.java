/*
 * Wizard page for system time settings, built as three tabs for the clock, summer time and NTP.
 * The static blocks build the shared lookup tables once per class: month and day names, hour
 * offsets, minute values and minute-of-day items. The page exposes these tables, together with its
 * device list, selected index and busy flag, through static accessors. The constructor picks the
 * device the tabs work on before buildContent runs.
 */
package unnamed;

public class TimePage extends WizardPanel {
	private static final String[] monthAbbreviations = {
		"Jan",
		"Feb",
		"Mar",
		"Apr",
		"May",
		"Jun",
		"Jul",
		"Aug",
		"Sep",
		"Oct",
		"Nov",
		"Dec",
	};
	
	private static final String[] monthNames = {
		"January",
		"February",
		"March",
		"April",
		"May",
		"June",
		"July",
		"August",
		"September",
		"October",
		"November",
		"December",
	};
	
	private static final String[] dayNames = {
		"Sunday",
		"Monday",
		"Tuesday",
		"Wednesday",
		"Thursday",
		"Friday",
		"Saturday",
	};
	
	private static final Integer[] hourOffsets;

	private static final Integer[] minuteValues;
	
	private static final PaddedInt[] minuteOfDayItems;

	static {
		// 47 slots hold offsets -23 to 23, so index = offset + 23, e.g. -5 sits at index 18.
		hourOffsets = new Integer[47];

		for(int i = -23; i < 24; i++) {
			hourOffsets[i  + 23] = new Integer(i);
		}
		
		minuteValues = new Integer[60];
		
		// Each slot holds its own index, so minute values 0 to 59 are looked up directly.
		for(int i = 0; i < 60; i++) {
			minuteValues[i] = new Integer(i);
		}
		
		// 1441 items cover values 0 through 1440, the last being a full 24 * 60.
		minuteOfDayItems = new PaddedInt[1441];
		
		for(int i = 0; i < 1441; i++) {
			minuteOfDayItems[i] = new PaddedInt(i);
		}
	}
	
	private Device[] ports;

	private int selectedPortIndex = -1;

	private SystemTimePanel clockPanel;

	private SummerTimeTab summerTimePanel;

	private NtpPanel ntpPanel;

	private static Logger logger;
	
	/**
	 * The flag is private, so code outside this class reaches it only through isBusy and setBusy.
	 */
	private boolean busy = false;
	
	static {
		logger = Logger.forLevel(1);
	}
	
	/**
	 * The applet context must be a ClusterApplet, or the cast below throws ClassCastException.
	 */
	public TimePage(CmsApplet appContext) {
		super(appContext);
		
		// Falls back to index 0 when no device reports mode "CC" or "AC"; the first match wins.
		ports = ((ClusterApplet) appContext).getDevices();
		
		selectedPortIndex = 0;
		for(int i = 0; i < ports.length; i++) {
			// A device whose getClusterRole returns null throws NullPointerException here, and an
			// empty device array leaves the index at 0.
			if(ports[i].getClusterRole().equals("CC") ||
					ports[i].getClusterRole().equals("AC")) {
				selectedPortIndex = i;
				break;
			}
		}
	}

	static Integer[] getHourOffsets() {
		return hourOffsets;
	}

	static Integer[] getMinuteValues() {
		return minuteValues;
	}

	static String[] getDayNames() {
		return dayNames;
	}

	/**
	 * Static accessors that take the page are used by the tab panels built in buildContent.
	 */
	static Device[] getPorts(TimePage pageObj0) {
		return pageObj0.ports;
	}

	static int getSelectedPortIndex(TimePage pageObj0) {
		return pageObj0.selectedPortIndex;
	}

	static String[] getMonthAbbreviations() {
		return monthAbbreviations;
	}

	static String[] getMonthNames() {
		return monthNames;
	}

	static boolean isBusy(TimePage pageObj0) {
		return pageObj0.busy;
	}

	static void setBusy(TimePage pageObj0, boolean busy0) {
		pageObj0.busy = busy0;
	}

	static Logger getLogger() {
		return logger;
	}
	
	static PaddedInt[] getMinuteOfDayItems() {
		return minuteOfDayItems;
	}
	
	public void buildContent() {
		setTitle("System Time");
		setDescription("timemgmt");
		
		SectionTabs pane = new SectionTabs();
		addVisitor(pane);
		
		clockPanel = new SystemTimePanel(this, null, super.context);
		pane.addGuide(clockPanel);
		
		summerTimePanel = new SummerTimeTab(this, null, super.context);
		pane.addGuide(summerTimePanel);
		
		ntpPanel = new NtpPanel(this, null, super.context);
		pane.addGuide(ntpPanel);
		
		return;
	}
}
