package unnamed;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.Timer;

/**
 * <code>ValueCache</code> is a generic cache of time-stamped values which
 * expire when no newer value has been added within a specified amount of time.
 * It is capable of notifying registered listeners when a value is added to the
 * collection.
 */
public final class ValueCache {

    /** Owner for which this cache is used, or <code>null</code>. */
    protected DataAdapter owner;

    /**
     * Name assigned to this cache, or <code>null</code> in the base case.
     */
    protected String name;

    /**
     * Time-out in seconds since the most recent elapsed value was added to the
     * collection.
     */
    protected int timeoutSeconds;

    /**
     * Max. #of values this collection retains in memory simultaneously.
     */
    protected int maxSize = 0;

    /**
     * The time-stamped values collection, ordered from most recent to least
     * recent.
     */
    protected LinkedList values = null;

    /**
     * The collection of listeners, used for event notification when a value is
     * added to this collection.
     */
    protected LinkedList listeners = null;

    /**
     * The timer used to expire values. <code>null</code> for the base case.
     */
    protected Timer expiryTimer = null;

    /** A statistic of the #of requests for a valid value. */
    protected float requestCount = 0;

    /**
     * A statistic of how often a request found the most recent value not yet
     * expired.
     */
    protected float missCount = 0;

    /**
     * The threadPool used for dispatching cache value updates to registered
     * listeners.
     */
    protected ThreadPool source;

    /**
     * Shared by all instances since the field is static.
     */
    protected static Logger calendarSource = Logger.forLevel(2);

    /** Default constructor for base case. */
    public ValueCache() {

        super();
    }

    /**
     * Create a cache tied to an owner and with a name.
     *
     * @param owner To which this cache pertains, or <code>null</code>.
     * @param name The name assigned to this cache, in lieu of Object identity,
     * or <code>null</code>.
     * @param timeoutSeconds The number of seconds after which an element will
     * expire from the collection unless a newer value is added.
     * @param maxSize The max. #of elements that will be kept in the collection.
     * @param source Thread pool used to dispatch notices to registered
     * listeners.
     */
    ValueCache(DataAdapter owner, String name, int timeoutSeconds, int maxSize,
            ThreadPool source) {
        this.owner = owner;
        this.name = name;
        this.timeoutSeconds = timeoutSeconds;
        this.maxSize = maxSize;
        this.source = source;
        values = new LinkedList();
        listeners = new LinkedList();
    }

    /**
     * Add a timestamped value to the front of the collection, dropping the
     * oldest value when the collection is full. Listeners are notified when
     * there was no previous value or the new value differs from the previous
     * most recent value.
     *
     * @param value Value to add, in an ChangeEvent instance.
     */
    synchronized protected void addValue(CachedValue value) {
        if (value == null) {
            // don't add "null" values
            return;
        }

        CachedValue recentValue = null;
        // There are some elements in the collection, so get the most
        // recently inserted value.
        if (values.size() > 0) {
            recentValue = (CachedValue) values.getFirst();
        }

        // With maxSize 0 and an empty list this calls removeLast on an empty list, which throws
        // NoSuchElementException.
        if (values.size() >= maxSize) {
            // Remove the oldest value from the collection.
            values.removeLast();
        }

        // Set the timestamp for this element.
        value.setTimestamp(Calendar.getInstance());
        // Insert the new value at the front of the collection.
        values.addFirst(value);
        // If there was no recent value OR the new value is different
        // than the most recent value, notify all listeners.
        if (recentValue == null || !recentValue.equals(value)) {
            // Notify all listeners.
            ListIterator listenerIter = listeners.listIterator();
            while (listenerIter.hasNext()) {
                // Listeners must be ValueCacheListener instances, since each one is cast before dispatch.
                ValueCacheListener listener = (ValueCacheListener) listenerIter.next();
                // Dispatch each notice asynchronously through the thread pool.
                source.execute(new DispatchTask(this, listener, value));
            }
        }
    }

    /**
     * Add a "listener" for change events on the cache. When a value is added
     * while the collection is empty, or a value which is not equal to the most
     * recent value is added, all listeners are notified of that event.
     *
     * @param listener to be added
     */
    synchronized void addListener(ValueCacheListener listener) {
        // indexOf uses equals, so equal listeners register only once; new ones go to the front.
        if (listeners.indexOf(listener) == -1) {
            // Only if the listener is not already registered.
            listeners.addFirst(listener);
        }
    }

    /**
     * Return the most recent elapsed value from the cache, but first check to
     * see whether it has expired based on the default time-out value. If it has
     * expired, then "miss" the cache, which adds a new value and notifies
     * listeners. Regardless, return the most recent value from the cache.
     *
     * @return Time-stamped value as an Object, or <code>null</code> iff a)
     * expired and the supplier does not provide a value OR b) no value has ever
     * been obtained from the supplier without an intervening call to
     * {@link #clear}.
     */
    synchronized CachedValue getValue() {
        return getValue(timeoutSeconds);
    }

    /**
     * Return the most recent elapsed value from the cache, but first check to
     * see whether it has expired with respect to the given time-out. If it has
     * expired, then "miss" the cache, which adds a new value and notifies
     * listeners. Regardless, return the most recent value from the cache.
     *
     * @param timeout Time-out in seconds.
     * @return Time-stamped value, or <code>null</code> iff a) expired and the
     * supplier does not provide a value OR b) no value has ever been obtained
     * from the supplier without an intervening call to {@link #clear}.
     */
    synchronized CachedValue getValue(int timeout) {
        // On expiry the new value comes from the owner; a null result is dropped by
        // addValue and leaves older values in place.
        if (isExpired(timeout)) {
            addValue(owner.createEvent());
            // The timer restarts only if one is already running; this call never creates the first
            // timer.
            if (expiryTimer != null) {
                startTimer();
            }
        } else {
            // Count a request served by an unexpired value.
            missCount++;
        }
        // Update "request" count.
        requestCount++;
        // The most recent value, or null if no values are available from the
        // supplier.
        if (values.size() == 0) {
            return null;
        }
        return (CachedValue) values.getFirst();
    }

    /**
     * Return the time-out value used to determine whether or not the value is
     * expired.
     */
    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /** Remove all values from the cache. */
    synchronized void clear() {
        // Empties the list; the listeners and any running timer are left untouched.
        values.removeAll(values);
    }

    /**
     * Return <code>true</code> iff the current value has expired by comparison
     * to the specified time-out value.
     */
    protected boolean isExpired(int timeout) {
        // The collection of values is empty, so the current most recent
        // value has expired.
        if (values.size() == 0) {
            return true;
        }
        // The current calendar value.
        Calendar currentCalendar = Calendar.getInstance();
        // The most recent value from the values collection.
        CachedValue value = (CachedValue) values.getFirst();
        // The most recent time-stamp from the most recent value.
        Calendar startCalendar = (Calendar) value.getTimestamp().clone();
        // Advance that time-stamp by the time-out interval.
        startCalendar.add(Calendar.SECOND, timeout);
        // If the current calendar value is after the advanced value, then
        // the most recent value as expired as of the current calendar value.
        if (currentCalendar.after(startCalendar)) {
            return true;
        }
        // The current most recent value in the values collection has not
        // yet expired as of the current calendar value.
        return false;
    }

    /**
     * Remove a "listener" from the cache.
     *
     * @param listener to be removed
     */
    synchronized void removeListener(ValueCacheListener listener) {
        int index = listeners.indexOf(listener);
        if (index != -1) {
            // only if the listener is currently registered
            listeners.remove(index);
        }
    }

    /**
     * Set the time-out on the values in the cache.
     *
     * @param timeoutSeconds # of seconds after which each value expires.
     */
    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        // If we are using an expiry timer, then reset its timeout.
        if (expiryTimer != null) {
            // Restarting applies the new timeout; without a running timer the change takes effect
            // on the next expiry check.
            startTimer();
        }
    }

    /**
     * Start the expiry timer.
     */
    synchronized void startTimer() {
        if (expiryTimer != null) {
            stopTimer();
        }
        // create the timer
        expiryTimer = new Timer(timeoutSeconds * 1000, new TimerListener(this));
        // not repeating
        expiryTimer.setRepeats(false);
        // start the timer
        expiryTimer.start();
    }

    /**
     * Stop the expiry timer.
     */
    synchronized void stopTimer() {
        // Requires a running timer, since a null expiryTimer throws NullPointerException.
        expiryTimer.stop();
        expiryTimer = null;
    }
}
