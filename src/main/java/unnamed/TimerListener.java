/*
 * Timer action that refreshes a ValueCache once its data has outlived the cache's timeout: when
 * isExpired reports true it hands a new RefreshTask to the cache's source for execution, and
 * otherwise writes a note with the current time through ValueCache.calendarSource.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

final class TimerListener implements ActionListener
{
    TimerListener(ValueCache cache)
    {
        this.owner = cache;
    }

    public void actionPerformed(ActionEvent e)
    {
        Calendar now = Calendar.getInstance();
        if (this.owner.isExpired(this.owner.timeoutSeconds))
        {
            this.owner.source.execute(new RefreshTask(this.owner));
        }
        else
        {
            ValueCache.calendarSource.write("TimerListener: Timer expired for [" +
                this.owner.name + "] but data did not " + now.getTime().toString());
        }
    }

    private final ValueCache owner;
}
