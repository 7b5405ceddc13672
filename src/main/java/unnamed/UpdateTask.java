/*
 * Wraps CmsMenuSystem.refreshAll for one menu so the refresh can be run as a Runnable.
 */
package unnamed;

final class UpdateTask implements Runnable {
    private final CmsMenuSystem menu;
    UpdateTask(CmsMenuSystem menu){this.menu=menu;}
    public void run() {
        CmsMenuSystem.refreshAll(menu);
    }
}
