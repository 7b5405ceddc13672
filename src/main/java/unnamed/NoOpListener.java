package unnamed;

/**
 * A listener that does nothing for any action.
 */
public final class NoOpListener implements SectionListener {
	/**
	 * One shared instance, created eagerly; all handlers are empty, so sharing it has no effect.
	 */
	private static NoOpListener instance = new NoOpListener();

	public void onSectionActivated(Action source) {
	}

	public static NoOpListener getInstance() {
		return instance;
	}
	
	public void onSectionDeactivated(Action source) {
	}

	public void onSectionChanged(Action source) {
	}

}
