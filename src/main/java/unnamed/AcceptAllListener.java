package unnamed;

/**
 * <p><b>Singleton class.</b></p>
 */
public final class AcceptAllListener implements Visitor {
	/**
	 * A single shared instance is created eagerly when the class loads.
	 */
	private static AcceptAllListener INSTANCE = new AcceptAllListener();

	/**
	 * @return an <code>AcceptAllListener</code> object
	 */
	public static AcceptAllListener getInstance() {
		return INSTANCE;
	}

	/**
	 * @return always <code>true</code>
	 * @exception ApplyException 
	 */
	public boolean matches(Action action) throws ApplyException {
		// Every action is accepted with no checks.
		return true;
	}

	/**
	 * Does nothing.
	 *
	 * @exception ApplyException 
	 */
	public void apply(Action action) throws ApplyException {}
}
