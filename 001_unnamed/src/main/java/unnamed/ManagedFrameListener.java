package unnamed;

/**
 * Callback set for frame nodes; DEFAULT provides a listener that does nothing.
 */
public interface ManagedFrameListener
{
    ManagedFrameListener DEFAULT = new ManagedFrameAdapter();
    boolean accepts(ManagedFrame node);
    void onRemoved(ManagedFrame node);
    void onSelected(ManagedFrame node);
    void onChanged(ManagedFrame node);
    void onInserted(ManagedFrame node);
    void onDeleted(ManagedFrame node);
    void onUpdated(ManagedFrame node);
}
