package unnamed;

/**
 * A <b>Visitor</b> is tested against and applied to actions.
 *
 * @see Action
 */
public interface Visitor {

	/**
	 * Should this visitor be applied to this action?
	 *
	 * @param action the candidate to which this visitor is to be applied.
	 * @return <b>true</b> if this visitor should be applied to the
	 * 		<i>action</i>.
	 * @throws ApplyException if the test fails.
	 */
	public boolean matches(Action action) throws ApplyException;

	/**
	 * Apply this visitor to an action.
	 *
	 * @param action the action to which this visitor is to be applied.
	 * @throws ApplyException if the application fails.
	 */
	public void apply(Action action) throws ApplyException;
}
