package unnamed;

/**
 * This interface is implemented by objects that are notified of a change in state with
 * respect to a specified attribute.
 */

public interface StateListener {


/**
 * Processes a change in the state of the specified object, with respect to the given attribute.
 */
    void onStateChanged( boolean newState, Object attribute );


}
