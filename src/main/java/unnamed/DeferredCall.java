package unnamed;

/**
 * Command to call the applyMessage method of a MessageField. This can be run as
 * a Runnable on the Swing event dispatch thread.
 */
final class DeferredCall implements Runnable {
	/**
	 * Runs applyMessage through Runnable so the call can be queued to another thread.
	 */
	private final MessageField target;
	private final String message;

	/**
	 * Creates a new <code>DeferredCall</code> instance.
	 *
	 * @param message a <code>String</code> value
	 * @param target a <code>MessageField</code> value
	 */
	DeferredCall(String message, MessageField target) {
		this.message = message;
		this.target = target;
	}

	/**
	 * Passes the message to the target.
	 */
	public void run() {
		target.applyMessage(message);
	}
}
