/*
 * Appends a dot to the upgrade panel's status about every two seconds while its upgradeInProgress
 * flag stays set, and starts a new line after each 100 dots.
 */
package unnamed;

final class ProgressDotsThread extends Thread
{

    public void run()
    {
        int i = 0;
        do
        {
            if(!session.upgradeInProgress)
                break;
            try
            {
                // An interrupt only cuts the wait short. A dot is still appended, and the loop
                // ends only when the flag is seen cleared.
                Thread.sleep(2000L);
            }
            catch(InterruptedException e)
            {
                // Do Nothing
            }
            session.appendStatus(".");
            if(++i == 100)
            {
                session.appendStatus("\n");
                i = 0;
            }
        } while(true);
        // i counts the dots on the current line; for example, 250 dots leave i at 50, so that
        // partial line is ended here.
        if(i != 0)
            session.appendStatus("\n");
    }

    ProgressDotsThread(SoftwareUpgradePanel softwareupgradepanel)
    {
        session = softwareupgradepanel;
    }

    private final SoftwareUpgradePanel session;
}
