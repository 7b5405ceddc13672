/*
 * Runnable that reloads the owning SpanSessionPanel's session through its static reloadSession.
 */
package unnamed;

final class RefreshRunnable implements Runnable {
    private final SpanSessionPanel owner;

    RefreshRunnable(SpanSessionPanel panel) {
        this.owner = panel;
    }

    public void run() {
        SpanSessionPanel.reloadSession(this.owner);
    }
}
