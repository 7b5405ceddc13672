package unnamed;

/**
 * Accepts every frame and ignores all events.
 */
public class ManagedFrameAdapter implements ManagedFrameListener {

    public boolean accepts(ManagedFrame cmsInternalFrame) {
        return true;
    }

    public void onRemoved(ManagedFrame cmsInternalFrame) {
    }

    public void onSelected(ManagedFrame cmsInternalFrame) {
    }

    public void onChanged(ManagedFrame cmsInternalFrame) {
    }

    public void onInserted(ManagedFrame cmsInternalFrame) {
    }

    public void onDeleted(ManagedFrame cmsInternalFrame) {
    }

    public void onUpdated(ManagedFrame cmsInternalFrame) {
    }
}
