/*
 * Runnable that calls pack on the stored CmsInternalFrame, so the call can be queued to run later.
 */
package unnamed;

final class PackTask implements Runnable {
    private final CmsInternalFrame frame;

    PackTask(CmsInternalFrame internalframe)
    {
        frame = internalframe;
    }

    public void run()
    {
        frame.pack();
    }
}
