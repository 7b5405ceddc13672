package unnamed;

import java.io.PrintWriter;

import javax.swing.JComponent;

/**
 *	The global logging instance from which all logging requests originate.
 */
public abstract class Logger {

	/**
	 * Both instances are created once at class load and shared by all callers.
	 */
	private static VerboseLogger verboseLogger = new VerboseLogger();
	private static DebugLogger silentLogger = new DebugLogger();

	protected Runtime runtime;
	protected PrintWriter out;

	private JComponent component;

	/**
	 *	Constructs a new Logger object.
	 */
	protected Logger() {
		runtime = Runtime.getRuntime();
		out = new PrintWriter(System.out, true);
		component = null;
	}

	/**
	 *	Returns a silent reference to our logging instance.
	 */
	public static Logger getSilent() {
		return silentLogger;
	}

	/**
	 *	Returns a reference to our logging instance for a given
	 *	logging level.
	 *
	 *	@param	level	The logging level for which we desire an
	 *	instance.
	 */
	public static Logger forLevel(int level) {
		// Only level 2 gives the verbose logger; every other level, unknown ones included, gives
		// the silent one.
		switch (level) {
			case 2:
				return verboseLogger;
		}

		return silentLogger;
	}

	/**
	 *	Returns a reference to the default logging instance.
	 */
	public static Logger getDefault() {
		return verboseLogger;
	}

	/**
	 *	Writes a message to the log.
	 */
	public abstract void write(String message);

	/**
	 *	Writes an error message to the log.
	 */
	public void error(String errorMessage) {
		// The component is always null in the shown code, so messages always go to standard
		// output. The message is trimmed, so a null message throws.
		if (component == null) {
			System.out.println("CSM++: ERROR: " + errorMessage.trim());
		}
	}

	/**
	 *	Writes an informational message to the log.
	 */
	public void info(String infoMessage) {
		if (component == null) {
			System.out.println("CSM++: " + infoMessage.trim());
		}
	}

	/**
	 *	Writes a debug message to the log.
	 */
	public abstract void debug(String infoMessage);

	public void warning(String warningMessage) {
		if (component == null) {
			System.out.println("CSM++: WARNING: " + warningMessage.trim());
		}
	}

}
