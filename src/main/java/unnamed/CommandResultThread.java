/*
 * Runs one image download over a CLI connection on its own thread and stores the returned string
 * in a caller-supplied array at a fixed index, where the creator can read it once the thread
 * finishes.
 */
package unnamed;

final class CommandResultThread extends Thread
{

    public void run()
    {
        // The checkbox is read when the thread runs, not when it is built, so its state at start
        // time is what gets passed to the download.
        boolean retainNames = SoftwareUpgradePanel.getRetainNames(session).isChecked();
        results[resultIndex] = cliConnection.downloadImageTar(command, target, option, retainNames);
    }

    CommandResultThread(CliDevice cliDevice, String command, int resultIndex, String results[], String option, String target, 
            SoftwareUpgradePanel softwareupgradepanel)
    {
        this.option = option;
        this.target = target;
        cliConnection = cliDevice;
        this.command = command;
        this.resultIndex = resultIndex;
        this.results = results;
        session = softwareupgradepanel;
    }

    private final String option;
    private final String target;
    private final String command;
    private final CliDevice cliConnection;
    private final int resultIndex;
    /**
     * The array reference comes from the creator; this thread writes only the slot at resultIndex.
     */
    private final String results[];
    private final SoftwareUpgradePanel session;
}
