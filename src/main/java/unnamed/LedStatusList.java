package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Thread-safe adding for worker jobs; getResults gives a read-only view of the live list.
 */
public final class LedStatusList extends CachedValue
{
    List results = new ArrayList();

    /**
     * Add a port status event to the results list.
     * 
     * @param port - A port status update.
     */
    synchronized void addResult(LedData port)
    {
        results.add(port);
    }

    /**
     * Get an unmodifiable list of the device LED status results.
     * @return List
     */
    public List getResults()
    {
        return Collections.unmodifiableList(results);
    }

    public String toString()
    {
        // Not synchronized; call it only after the jobs have finished adding results.
        Iterator iter = results.iterator();
        StringBuffer scratch = new StringBuffer();
        while (iter.hasNext())
        {
            scratch.append(((LedData)iter.next()).toString());
            scratch.append("\n");
        }

        return scratch.toString();
    }
}
