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
   * A null listener is dropped rather than wrapped, so chaining null with null gives null.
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

  /**
   * Accepts a node only if both listeners do; the second is not asked once the first refuses.
   */
  public boolean accepts(ManagedFrame node)
  {
    return ((first.accepts(node)) && (second.accepts(node)));
  }

  /**
   * Every event goes to the first listener and then to the second.
   */
  public void onRemoved(ManagedFrame node)
  {
    first.onRemoved(node);
    second.onRemoved(node);
  }

  public void onSelected(ManagedFrame node)
  {
    first.onSelected(node);
    second.onSelected(node);
  }

  public void onChanged(ManagedFrame node)
  {
    first.onChanged(node);
    second.onChanged(node);
  }

  public void onInserted(ManagedFrame node)
  {
    first.onInserted(node);
    second.onInserted(node);
  }

  public void onDeleted(ManagedFrame node)
  {
    first.onDeleted(node);
    second.onDeleted(node);
  }

  public void onUpdated(ManagedFrame node)
  {
    first.onUpdated(node);
    second.onUpdated(node);
  }
}
