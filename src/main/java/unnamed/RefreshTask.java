/*
 * Runnable that asks the cache's owner for a new value, adds it to the cache, and restarts the
 * cache's timer when one exists.
 */
package unnamed;

final class RefreshTask
    implements Runnable
{
    private final ValueCache cache;


    RefreshTask( ValueCache cache )
    {
        this.cache = cache;
    }


    public void run( )
    {
        CachedValue event = cache.owner.createEvent();

        cache.addValue( event );

        if ( cache.expiryTimer != null ) {
            cache.startTimer();
        }
    }
}
