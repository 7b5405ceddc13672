package unnamed;

public class FrontPanelMenuHandler implements MenuItemHandler
{
  protected CmsApplet appContext;
  protected AdapterRegistry dataStore;

  public FrontPanelMenuHandler(CmsApplet app)
  {
    appContext = app;
    dataStore = appContext.getHelper();
  }

  public ManagedFrame getFrame(String str)
  {
    return null;
  }


  public boolean hasItem(String str)
  {
    return false;
  }

  public void setArgument(String deviceID, String errorMessages)
  {
  }

  /**
  Install the cluster data refresher, and the front panel refresher when
  the front panel menu item exists.
   */
  public void invoke(String constraint)
  {
    /**
    Always install the cluster data refresher.
     */
    installDefaultListener();
    /**
    See if there is a display for this component and add the front panel refresher if so.
     */
    if (appContext.getHandler().isItemEnabled(">View>Front Panel...") )
    {
      installFrontPanelListener();
    }
  }

  protected void installDefaultListener()
  {
    // Both refreshers run on the push timer, not on the calling thread.
    dataStore.getPushTimer().execute(new ClusterDataRefresher(this));
  }

  protected void installFrontPanelListener()
  {
    dataStore.getPushTimer().execute(new ClusterLedRefresher(this));
  }
}
