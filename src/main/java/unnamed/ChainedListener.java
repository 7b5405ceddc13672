/*
 * Combines two frame listeners into one: each event goes to the first listener, then to the
 * second, and a frame is accepted only if both accept it, with the second not asked once the first
 * refuses.
 */
package unnamed;

/**
 * Provides event notifcation chaining between multiple listeners.
 */
public class ChainedListener implements ManagedFrameListener
{
  protected final ManagedFrameListener first;
  protected final ManagedFrameListener second;

  protected ChainedListener(ManagedFrameListener first, ManagedFrameListener second)
  {
    this.first = first;
    this.second = second;
  }

  /**
   * A null side is dropped rather than wrapped, so chaining onto a null start returns the other
   * listener unchanged, and two nulls give null.
   */
  public static ManagedFrameListener chain(ManagedFrameListener first, ManagedFrameListener second)
  {
    if (first == null)
    {
      return second;
    }

    if (second == null)
    {
      return first;
    }

    return new ChainedListener(first, second);
  }

  public boolean accepts(ManagedFrame node)
  {
    return ((first.accepts(node)) && (second.accepts(node)));
  }

  public void onClosed(ManagedFrame node)
  {
    first.onClosed(node);
    second.onClosed(node);
  }

  public void onHidden(ManagedFrame node)
  {
    first.onHidden(node);
    second.onHidden(node);
  }

  public void onMoved(ManagedFrame node)
  {
    first.onMoved(node);
    second.onMoved(node);
  }

  public void onOpened(ManagedFrame node)
  {
    first.onOpened(node);
    second.onOpened(node);
  }

  public void onResized(ManagedFrame node)
  {
    first.onResized(node);
    second.onResized(node);
  }

  public void onShown(ManagedFrame node)
  {
    first.onShown(node);
    second.onShown(node);
  }
}
