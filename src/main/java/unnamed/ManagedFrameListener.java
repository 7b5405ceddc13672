/*
 * Callbacks for the open, close, show, hide, move and resize events of a ManagedFrame, plus
 * accepts to test a frame; DEFAULT is a shared ManagedFrameAdapter.
 */
package unnamed;

public interface ManagedFrameListener
{
    ManagedFrameListener DEFAULT = new ManagedFrameAdapter();
    boolean accepts(ManagedFrame node);
    void onClosed(ManagedFrame node);
    void onHidden(ManagedFrame node);
    void onMoved(ManagedFrame node);
    void onOpened(ManagedFrame node);
    void onResized(ManagedFrame node);
    void onShown(ManagedFrame node);
}
