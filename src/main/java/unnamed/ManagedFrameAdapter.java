/*
 * Listener that does nothing for every frame event and accepts every frame, so subclasses override
 * only the callbacks they need.
 */
package unnamed;

public class ManagedFrameAdapter implements ManagedFrameListener {

    public boolean accepts(ManagedFrame cmsInternalFrame) {
        return true;
    }

    public void onClosed(ManagedFrame cmsInternalFrame) {
    }

    public void onHidden(ManagedFrame cmsInternalFrame) {
    }

    public void onMoved(ManagedFrame cmsInternalFrame) {
    }

    public void onOpened(ManagedFrame cmsInternalFrame) {
    }

    public void onResized(ManagedFrame cmsInternalFrame) {
    }

    public void onShown(ManagedFrame cmsInternalFrame) {
    }
}
