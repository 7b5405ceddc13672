/*
 * Maps topic names to help locations and shows them in one lazily built HelpDialog. mapTopic and
 * setCurrentTopic register this object with the system's handler under a topic name. invoke then
 * shows the mapped location, or refreshes the current document for the current topic. The dialog
 * is built on first use and forgotten when its frame closes.
 */
package unnamed;

import java.net.URL;
import java.util.HashMap;

public class HelpTopicHandler implements MenuItemHandler, ManagedFrameListener {

    private CmsApplet system;
    private String baseName;
    private String bundleName;
    private HashMap topicMap;
    private String currentTopic;
    private HelpDialog helpSet = null;

    public HelpTopicHandler(CmsApplet system, String baseName, String bundleName)
    {
        this.system = system;
        this.baseName = baseName;
        this.bundleName = bundleName;
        topicMap = new HashMap();
        system.setDeviceInfo(this);
    }
    public void mapTopic(String topic, String url)
    {
        // Null topics are ignored, and a repeated topic replaces its earlier location.
        if(topic == null) return;

        topicMap.put(topic, url);
        system.getHandler().setItemHandler(topic, this);
    }
    public void setArgument(String key, String value)
    {
        // Whatever the key and value, the only effect is hiding an open help dialog.
        if(helpSet != null)
            helpSet.setFrameVisible(false);
    }
    public boolean accepts(ManagedFrame frame)
    {
        return true;
    }
    public void onClosed(ManagedFrame frame)
    {
        // Forgetting the dialog here makes ensureHelpSet build a fresh one, with this object as
        // its frame listener, on the next request.
        helpSet = null;
    }
    public void onHidden(ManagedFrame frame)
    {

    }
    public void onMoved(ManagedFrame frame)
    {

    }
    public void onOpened(ManagedFrame frame)
    {

    }
    public void onResized(ManagedFrame frame)
    {

    }
    public void onShown(ManagedFrame frame)
    {

    }
    private void ensureHelpSet()
    {
        if(helpSet == null)
        {
            helpSet = new HelpDialog(system, baseName, bundleName);
            helpSet.setFrameState(this);
        }
    }
    public ManagedFrame getFrame(String string)
    {
        return null;
    }
    public URL getTopicUrl(String s)
    {
        ensureHelpSet();
        return helpSet.urlForTag(s);
    }
    public boolean hasItem(String string)
    {
        // False until a dialog has been built, then whether its frame is visible.
        if(helpSet == null)
            return false;
        return helpSet.isFrameVisible();
    }
    public void invoke(String s)
    {
        // Reference comparison: only the very String object passed to setCurrentTopic takes this
        // path, and an equal but distinct string is looked up in the map instead.
        if(s == currentTopic)
        {
            showCurrentTopic();
            return;
        }
        String url = (String)topicMap.get(s);
        if(url == null)
            url = "";
        showTopic(url);
    }
    public void setCurrentTopic(String s)
    {
        currentTopic = s;
        system.getHandler().setItemHandler(s, this);
    }
    private void showCurrentTopic()
    {
        ManagedFrame frame = system.getCurrentDocument();
        // With no current document, the dialog is opened at the empty location instead.
        if(frame == null)
            showTopic("");
        else
            frame.refresh();
    }
    public void showTopic(String string)
    {
        ensureHelpSet();
        helpSet.showTag(string);
        helpSet.showFrame();
    }
    public void showUrls(URL url, URL otherUrl)
    {
        ensureHelpSet();
        if(helpSet.followLink(url, otherUrl))
            helpSet.showFrame();
    }
}
