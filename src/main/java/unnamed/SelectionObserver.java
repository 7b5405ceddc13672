package unnamed;

/**
 * Callback for when an action is selected or deselected.
 */
public interface SelectionObserver {
  void onSelect(Action action);

  void onDeselect(Action action);
}
