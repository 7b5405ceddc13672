/*
 * Defers one listener callback: run passes the stored CachedValue to the stored listener's
 * onEvent, on whichever thread executes it.
 */
package unnamed;

final class DispatchTask implements Runnable {
   private final ValueCache owner;
    private ValueCacheListener target;
    private CachedValue argument;

    DispatchTask(ValueCache cmsformpane, ValueCacheListener propertyhandler, CachedValue property)
    {
        owner = cmsformpane;
        target = propertyhandler;
        argument = property;
    }
    public void run()
    {
        target.onEvent(argument);
    }
}
