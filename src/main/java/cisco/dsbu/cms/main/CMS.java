package cisco.dsbu.cms.main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.util.Arrays;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JSplitPane;

import unnamed.AccessDeniedThread;
import unnamed.AdapterRegistry;
import unnamed.BeepKeyListener;
import unnamed.BeepMouseListener;
import unnamed.CachedValue;
import unnamed.ClusterAdapter;
import unnamed.ClusterApplet;
import unnamed.MenuItemFilter;
import unnamed.CmsInternalFrame;
import unnamed.CmsPrinter;
import unnamed.CmsWindowListener;
import unnamed.Cluster;
import unnamed.ConfigException;
import unnamed.Device;
import unnamed.DesktopPanel;
import unnamed.DataFormatException;
import unnamed.DeviceStatusAdapter;
import unnamed.IpAddressAdapter;
import unnamed.HelpTopicHandler;
import unnamed.InteractionModePanel;
import unnamed.KeyValueHolder;
import unnamed.LayoutConstants;
import unnamed.LinkSpeedAdapter;
import unnamed.LinkSpeedChecker;
import unnamed.Logger;
import unnamed.MenuBarComponent;
import unnamed.ValueCacheListener;
import unnamed.PrintMenuHandler;
import unnamed.NetworkException;
import unnamed.PortView;
import unnamed.ProgressPanel;
import unnamed.SwitchPanel;
import unnamed.ToolBarMenu;
import unnamed.ViewManager;

/**
 * This is "the" top level applet for Cisco Management System. It instantiates the
 * application context holder and sets up the top level user interface framework.
 */
public final class CMS extends JApplet
    implements LayoutConstants, MenuItemFilter, ValueCacheListener {
    /**
     * Refers to the array of menu map names to load menu descriptions from.
     * Some of them are given as fully qualified class names.
     */
    public final String[] menuMapNames = {
	"unnamed.SwitchMenuRegistry",
	"unnamed.FallbackBridgingMenu",
	"unnamed.CmsMenuRegistry",
	"unnamed.AclMenuExtension",
	"unnamed.QosMenuRegistry",
	"cisco.dsbu.cms.wrr.WRRMenuMap",
	"cisco.dsbu.cms.voicewizard.VoiceWizardMenuMap",
	"unnamed.RouterMenuRegistrar",
	"unnamed.MulticastWizardMenu"
    };

    /**
     * menu items that comprise the main menu system of the CMS.
     */
    private final String[] cmsMenuItems = {
	">CMS>Page Setup...",
	">CMS>Print Preview...",
	">CMS>Print...",
	">CMS>-----",
	">CMS>Interaction Mode",
	">CMS>-----",
	">CMS>Preferences...",
	">Administration>IP Addresses...",
	">Administration>SNMP...",
	">Administration>System Time...",
	">Administration>HTTP Port...",
	">Administration>Console Baud Rate...",
	">Administration>-----",
	">Administration>MAC Addresses...",
	">Administration>ARP...",
	">Administration>-----",
	">Administration>Save Configuration",
	">Administration>Software Upgrade...",
	">Administration>System Reload...",
	">Cluster>Create Cluster...",
	">Cluster>Delete Cluster...",
	">Cluster>-----",
	">Cluster>Add To Cluster...",
	">Cluster>Remove From Cluster...",
	">Cluster>-----",
	">Cluster>Standby Command Switches...",
	">Cluster>-----",
	">Cluster>Hop Count...",
	">Cluster>Cluster Manager...",
	">Device>Device Manager...",
	">Device>Host Name...",
	">Device>-----",
	">Device>STP...",
	">Device>STP Backbone Fast...",
	">Device>CGMP...",
	">Device>IGMP Snooping...",
	">Device>802.1X...",
	">Device>-----",
	">Device>ACL...",
	">Device>Security Wizard...",
	">Device>QoS>Enable/Disable...",
	">Device>QoS>Trust Settings...",
	">Device>QoS Queues...",
	">Device>QoS>Queues...",
	">Device>QoS>Maps...",
	">Device>QoS>Classes...",
	">Device>QoS>Aggregate Policers...",
	">Device>QoS>Policies...",
	">Device>QoS>Statistics...",
	">Device>Voice Wizard...",
	">Device>AVVID Wizards>Voice...",
	">Device>AVVID Wizards>Video...",
	">Device>AVVID Wizards>Data...",
	">Device>-----",
	">Device>IP Routing>Protocols...",
	">Device>IP Routing>Static Routing...",
	">Device>IP Routing>Equal- and Unequal-Cost Routing...",
	">Device>-----",
	">Device>IP Multicast Wizard...",
	">Device>IP Multicast Routing...",
	">Device>-----",
	">Device>Router Redundancy...",
	">Device>Fallback Bridging...",
	">Device>LRE Profiles...",
	">Port>Port Settings...",
	">Port>Port Search...",
	">Port>Port Security...",
	">Port>EtherChannels...",
	">Port>SPAN...",
	">Port>Protected Port...",
	">Port>Flooding Control...",
	">Port>Root Guard...",

	">VLAN>VLAN...",
	">VLAN>Management VLAN...",
	">VLAN>VTP...",
	">VLAN>VMPS...",
	">VLAN>VLAN Maps...",
	">VLAN>Voice VLAN...",


	">Reports>Inventory...",
	">Reports>-----",
	">Reports>Port Statistics...",
	">Reports>Bandwidth Graphs...",
	">Reports>Link Graphs...",
	">Reports>Link Reports...",
	">Reports>-----",
	">Reports>QoS Reports...",
	">Reports>QoS Graphs...",
	">Reports>-----",
	">Reports>Router Reports...",
	">Reports>-----",
	">Reports>Multicast Report...",
	">Reports>Fallback Bridging...",
	">Reports>Resource Monitor...",
	">Reports>System Messages...",

	">View>Refresh",
	">View>-----",
	">View>Front Panel...",
	">View>Arrange Front Panel...",
	">View>-----",
	">View>Topology...",
	">View>Topology Options...",
	">View>Automatic Topology Layout",
	">View>Save Topology Layout",
	">Window",
	">Help>Overview...",
	">Help>What's New?...",
	">Help>-----",
	">Help>Help For Active Window...",
	">Help>Contents...",
	">Help>Legend...",
	">Help>-----",
	">Help>About..."
    };

    /**
     * menu items to appear in the toolbar. These are a subset of the main menu.
     */
    private final String[] toolBarItems = {
	">CMS>Print...",
	">CMS>Preferences...",
	">CMS>-----",
	">Administration>Save Configuration",
	">Administration>Software Upgrade...",
	">Administration>-----",
	">Port>Port Settings...",
	">VLAN>VLAN...",
	">Reports>Inventory...",
	">Reports>-----",
	">View>Refresh",
	">View>Front Panel...",
	">View>Topology...",
	">View>Topology Options...",
	">View>Save Topology Layout",
	">View>-----",
	">Help>Legend...",
	">Help>Help For Active Window...",
	">Help>-----",
	">CMS>Interaction Mode"
    };

    /**
     * menu items which are enabled regardless of the devices in the network.
     */
    private final String[] windowMenuItems = {
	">CMS>Page Setup...",
	">CMS>Print Preview...",
	">CMS>Print...",
	">Window",

	">Help>Overview...",
	">Help>What's New?...",
	">Help>Help For Active Window...",
	">Help>Contents...",
	">Help>Legend...",
	">Help>About..."
    };

    /**
     * Log object for diagnose purposes.
     */
    protected static Logger log = Logger.forLevel(2);

    /**
     * Glass mouse listener. In order to prevent activities behind modally displayed
     * dialogs, all top level components will grab and silence mouse and key activities.
     */
    public static MouseAdapter glassMouseListener = new BeepMouseListener();

    /**
     * Glass key listener. @see glassMouseListener
     */
    public static KeyAdapter glassKeyListener = new BeepKeyListener();

    /**
     * handle on central application context.
     */
    private ClusterApplet appContext;

    /**
     * hold on to toolkit object in case we ever need to beep...
     */
    private Toolkit toolkit;

    /**
     * window listener created together with the applet.
     */
    private WindowAdapter windowListener;

    /**
     * remember where the glass pane is located.
     */
    private Component glassPane;

    /**
     * flag to indicate whether cursor can be changed dynamically.
     */
    private boolean cursorLocked;

    /**
     * list of menu items which are enabled regardless of the devices in the network.
     */
    private List alwaysEnabledItems;

    /** handle on window/menu population engine. */
    private MenuBarComponent menuManager;

    /** handles interaction with toolbar */
    private ToolBarMenu toolBar;

    /*
     * Applet life style methods
     */

    /**
     * Creates the applet and installs the glass pane listeners.
     */
    public CMS() {
	// The constructor only wires the glass pane listeners and the window listener; the application
	// context and the user interface are built later in init.
	JSplitPane jspmain = new JSplitPane();
	toolkit = Toolkit.getDefaultToolkit();
	glassPane = getGlassPane();
	// The glass pane swallows mouse and key input only while it is visible, so these listeners
	// take effect only after setGlassVisible(true).
	glassPane.addMouseListener(glassMouseListener);
	glassPane.addKeyListener(glassKeyListener);
	windowListener = new CmsWindowListener(this);
    }

    /**
     * Static accessors give PollingStarter and ShownListener, which hold only a CMS reference,
     * access to the private context, menus and toolbar.
     */
    public static ClusterApplet getAppContext(CMS cms) {
	return cms.appContext;
    }

    public static void triggerStartPolling(CMS cms) {
	cms.startPolling();
    }

    public static MenuBarComponent getMenuManager(CMS cms) {
	return cms.menuManager;
    }

    public static ToolBarMenu getToolBar(CMS cms) {
	return cms.toolBar;
    }

    /**
     * Walks the component tree depth first and closes every CmsInternalFrame found at any depth.
     * Any exception from closing one frame is swallowed so the walk still reaches the rest of the
     * tree.
     */
    public void closeWindows(Component aComp)
    {	
	if (aComp instanceof Container)
	{
		Component[] allComps = ((Container) aComp).getComponents();
		for (int i=0; i<allComps.length; ++i)
		{
		    if (allComps[i] instanceof CmsInternalFrame) {
		    		System.out.println("Closing window : " + ((CmsInternalFrame) allComps[i]).getTitle());
				try {
					((CmsInternalFrame) allComps[i]).closePermanently();	
				} catch(Exception ex) {         }
		    								
		    	}
			// Recursion continues into the frame itself as well, so frames nested inside other
			// frames are closed too.
			closeWindows(allComps[i]);
		} //for
	} //if
    } 

    /**
     * Called for events from the registry's "clusterdata" listener. Only Cluster events rebuild
     * the menus and toolbar, because the enabled state of items depends on the devices in the
     * cluster.
     */
    public void onEvent(CachedValue cce)
    {
	// repopulate menus and toolbar when cluster data arrives
	if (cce instanceof Cluster)
	{
	    menuManager.updateState(this,null);
	    toolBar.updateState(this,null);
	    
	}
    }

    /**
     * Left empty; teardown of windows and polling happens in stop.
     */
    public void destroy()
    {
    }

    /**
     * Sets up the application context and the user interface of the applet.
     */
    public void init() {
	// appContext must exist before applyHostSettings, which reads the code base from it.
	appContext=new ClusterApplet(CMS.this);

	applyHostSettings();

	// log setup values
	log.write("CMS applet is initializing...");

	// instantiate master view manager.
	ViewManager.setController(appContext);

	// Backs isKnownDevice; these items stay enabled whatever devices are present.
	alwaysEnabledItems = Arrays.asList(windowMenuItems);

	// The menu bar must exist before the toolbar is linked to it and before the window manager and
	// interaction mode panel are added to it.
	menuManager=new MenuBarComponent(appContext,cmsMenuItems,menuMapNames);
	setJMenuBar(menuManager.getMenuBar());

	toolBar = new ToolBarMenu(appContext,toolBarItems);
	getContentPane().add(toolBar.getToolBar(),BorderLayout.NORTH);

	// allow menubar to forward operations to toolbar
	menuManager.setToolBar(toolBar);

	// create some structure for front panel pops
	DesktopPanel desktopPanel=new DesktopPanel(appContext);
	appContext.setSettings(desktopPanel);
	getContentPane().add(desktopPanel, BorderLayout.CENTER);

	// The progress panel is shown read-only whenever the context is not local.
	appContext.session=new ProgressPanel();
	appContext.session.setReadOnlyVisible(!appContext.isLocal());
	getContentPane().add(appContext.session,BorderLayout.SOUTH);

	// Binds the enabled state of the three print items; the listener is kept alive by what it
	// registers with, not by a local reference.
	new PrintMenuHandler(appContext,">CMS>Page Setup...",">CMS>Print Preview...",">CMS>Print...");
	CmsPrinter printer=new CmsPrinter(appContext);
	appContext.setPrinter(printer);

	// setup mappings and bind up initial help topic
	HelpTopicHandler helph=new HelpTopicHandler(appContext,"cms.toc","cms.inx");
	helph.setCurrentTopic(">Help>Help For Active Window...");
	helph.mapTopic(">Help>Overview...","ui");
	helph.mapTopic(">Help>What's New?...","uichange");
	// The Contents item maps to an empty topic name.
	helph.mapTopic(">Help>Contents...","");
	helph.mapTopic(">Help>Legend...","leghelp");

	menuManager.setItemCallback(">Window",desktopPanel.getDesktopManager());

	// install interaction mode panel into menu system
	menuManager.setItemCallback(">CMS>Interaction Mode",new InteractionModePanel(appContext));
	// The first populate runs before any cluster data exists. onEvent and PollingStarter populate
	// again once data arrives.
	menuManager.updateState(this,null);
	toolBar.updateState(this,null);

	// without a connection the access denied thread takes over; otherwise polling starts once shown
	if (!appContext.isConnected())
	  {
	    Object pseudoParent=null;
	    // Without a connection, polling is never started; the access denied thread takes over the
	    // user interface instead.
	    AccessDeniedThread uiblocker=new AccessDeniedThread(this);
	    uiblocker.start();
	  }
	else addComponentListener(new ShownListener(this));
    }



    /**
     * Tells the view manager the host of the code base.
     */
    protected void applyHostSettings() {
	    ViewManager.setModuleName(appContext.getCodeBase().getHost());
    }

    /**
     * Registers the cluster, link speed, LED and IP address adapters with the registry. It must
     * run after startPolling has installed the registry. Each registration fails on its own: a
     * ConfigException is logged and the remaining adapters are still registered.
     */
    protected void registerClusterTasks(){
            try {
                    int port=appContext.getCodeBase().getPort();
                    // A URL with no explicit port reports -1; this treats it as the HTTP default
                    // of 80, for logging only.
                    if (port==-1) port=80;
                    String httpfile=appContext.getCodeBase().getFile();
                    if (httpfile.length()>0) log.write("CMS: HTTP codebase file - "+httpfile);
                    else httpfile="";
                    log.write("CMS: Host - "+appContext.getCodeBase().getHost()+" port - "+port+" file - "+httpfile);

                    // setup cluster "global" information collector object
                    ClusterAdapter cmsadapter=new ClusterAdapter(appContext);
                    // Listeners are attached before init so that progress and desktop updates from
                    // the first fetch are not lost.
                    cmsadapter.setListeners(appContext.getSettings(),appContext.session);

                    try {
                            // A data format failure during init is only logged; the adapter is
                            // still registered.
                            cmsadapter.init();
                    } catch (DataFormatException e) {
                            log.error("Exception when registering clusteradapter - "+e);
                    }
                    appContext.getHelper().registerAdapter(cmsadapter,"clusterdata",180);
            } catch (ConfigException e) {
                    log.error("Error while registering [clusterdata] - "+e);
            }
            LinkSpeedAdapter lsadapter=new LinkSpeedAdapter(appContext);
            lsadapter.setCallbacks(appContext.getSettings(),appContext.session);
            LinkSpeedChecker checker=new LinkSpeedChecker(this);
            lsadapter.addListener(checker);
            try {
                    // The link speed adapter takes the cluster data history length, so both keep
                    // the same depth. "clusterdata" must already be registered; otherwise the
                    // ConfigException is logged here.
                    appContext.getHelper().registerAdapter(lsadapter,"ActualSpeedAdapter",appContext.getHelper().getHistoryLength("clusterdata"));
            } catch (ConfigException e) {
                    log.error("Exception when registering ActualSpeedAdapter - "+e);
            }
            try {
                    // The listener is added before push starts so that the first Cluster event
                    // reaches onEvent.
                    appContext.getHelper().addListener("clusterdata",this);
                    // a new cluster makes the link speed adapter collect its data again
                    appContext.getHelper().addListener("clusterdata",lsadapter);
                    appContext.getHelper().startPush("clusterdata");
            } catch (ConfigException e) {
                    log.write("CMS: Unable to register listener for [clusterdata]: "+e);
            }

            DeviceStatusAdapter dsadapter=new DeviceStatusAdapter(appContext);
            dsadapter.setCallbacks(appContext.getSettings(),appContext.session);
            try {
                    appContext.getHelper().registerAdapter(dsadapter,"clusterLED",180);
            } catch (ConfigException e) {
                    log.error("Exception when registering clusterLED - "+e);
            }

            IpAddressAdapter ipadapter=new IpAddressAdapter(appContext);
            ipadapter.setListeners(appContext.getSettings(),appContext.session);
            try {
                    appContext.getHelper().registerAdapter(ipadapter,"ipaddresses",180);
            } catch (ConfigException e) {
                    log.error("Exception when registering ipaddresses - "+e);
            }
    }

    /**
     * Runs each time the applet is shown, through ShownListener. Every call installs a new
     * AdapterRegistry, replacing any earlier one.
     */
    private void startPolling() {
	    // initialize central adapter registry instance and store in appContext
        AdapterRegistry adapreg=new AdapterRegistry();
        appContext.setHelper(adapreg);

        // the rest of the polling startup runs from the push timer
        appContext.getHelper().getPushTimer().execute(new PollingStarter(this));
    }

    /**
     * check whether the item named by the given holder is allowed.
     * @return true if the item is allowed
     */
    public boolean canClose(KeyValueHolder key) throws NetworkException {
	// The item text is checked with the same rule used for enabling menu items.
	return isKnownDevice(key.getText());
    }

    /**
     * check whether given menu item is allowed. Items of the always enabled list
     * pass; any other item needs a device in the network that matches it.
     * @param hint menu item to check for
     * @return menu item enabled true/false
     * @throws NetworkException if list of devices cannot be retrieved anymore.
     */
    private boolean isKnownDevice(String hint)
	throws NetworkException {
	// Always enabled items pass without querying the network, so they work even when the device
	// list is unavailable.
	if (alwaysEnabledItems.contains(hint))
	  {
	    return true;
	  }

	// A null device list is treated as a network failure, not as an empty network. An empty array
	// simply returns false.
	Device devs[]=appContext.getDevices();
	boolean found=false;
	if (devs==null)
	  {
	    throw new NetworkException("Unable to determine devices in network");
	  }
	for (int k=0;k<devs.length;k++)
	  {
	    if (devs[k].matches(hint))
	      {
			found=true;
			break;
	      }
	  }
	return found;
    }

    public void setGlassVisible(boolean on)
    {
	glassPane.setVisible(on);
    }

    /**
     * changes the cursor unless the cursor is locked.
     * @see #cursorLocked
     */
    public void setCursor(Cursor cursor) {
	// While cursorLocked is set, cursor changes from any caller are ignored.
	if (!cursorLocked) {
	    super.setCursor(cursor);
	}
    }

    /**
     * occurs when browser leaves main page.
     */
    public void stop() {
	// tear down all CmsInternalFrames
	Component[] allComps=getComponents();
	// Closes every internal frame before stopping push, so no frame is left behind when the
	// browser leaves the page.
	for (int k=0;k<allComps.length;k++) closeWindows(allComps[k]);
	
	try {
	    // This assumes startPolling already ran; a ConfigException from stopping push is ignored
	    // so the static resets below still run.
	    appContext.getHelper().stopPush("clusterdata");
        } catch (ConfigException e) {
		// ignored
	}
	SwitchPanel.reset();
	PortView.resetMenu();
    }
}
