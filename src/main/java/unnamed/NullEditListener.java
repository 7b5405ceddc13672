package unnamed;

/**
 * A SelectionObserver that ignores all notifications.
 */
public final class NullEditListener implements SelectionObserver {
  /**
   * One shared instance is enough because the listener keeps no state.
   */
  private static NullEditListener INSTANCE = new NullEditListener();
  
  /**
   * Returns the shared instance of this class.
   * @return the shared NullEditListener.
   */
  public static NullEditListener getInstance() {
    return INSTANCE;
  }
  
  /*
   * @see SelectionObserver#onDeselect()
   */
  public void onDeselect(Action context) {
    // Do nothing.
  }

  /*
   * @see SelectionObserver#onSelect()
   */
  public void onSelect(Action context) {
    // Do nothing.
  }
}
