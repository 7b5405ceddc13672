/*
 * Run by invokeAndWait from packOnEdt, so that the frame is added and packed on the event dispatch
 * thread.
 */
package unnamed;

final class FrameRunnable implements Runnable {

    private final CmsInternalFrame cmsInternalFrame;

    FrameRunnable(CmsInternalFrame cmsInternalFrame) {
        this.cmsInternalFrame = cmsInternalFrame;
    }

    public void run() {
        CmsInternalFrame.doLayoutFrame(cmsInternalFrame);
    }
}
