/*
 * Holds the VLAN pages under a device selector in a section tab container, and keeps per-device
 * data the pages share: the port name, VLAN mode and membership arrays read by apply, plus several
 * row vectors. Pages reach this state through static accessors that take the dialog as an
 * argument. apply matches the VTP config page to the device's features and reloads the arrays. A
 * selector change recomputes the VLAN page's button states, refreshes the container and clears the
 * pending rows.
 */
package unnamed;

import java.util.Vector;

public class VlanDialog extends WizardPanel {
	
	 private DeviceSelectorPanel pageTabs;
	    private SectionTabs container;
	    private VlanPanel vtpPanel;
	    private VtpConfigPanel trunkPanel;
	    private WizardPanel vlanPanel;
	    private WizardPanel trunkingPanel;

	    private NodeCollection switchInfo = null;
	    
	    private Vector pendingRows = new Vector();
	    private Vector vlanRows = new Vector();
	    private Vector portRows = new Vector();
	    private Vector trunkRows = new Vector();
	    private Vector vtpRows = new Vector();
	    private Vector cacheRows = new Vector();
	    private Vector listRows = new Vector();
	    private Vector tmpRows = new Vector();
	    
	    /**
	     * apply indexes vlanModes and the trunk encapsulations by position up to vlanNames.length,
	     * so the three arrays are expected to line up entry for entry.
	     */
	    private String[] vlanNames = null;
	    private String[] vlanModes = null;
	    private String[] vlanResults = null;
	    
	    /**
	     * Set by apply when the first membership entry contains Invalid input; pages read it
	     * through isInvalidInput.
	     */
	    private boolean invalidInput = false;
	    private boolean vtpEnabled = false;

	    private static Logger defaultFlags = Logger.forLevel(1);

	    public VlanDialog(CmsApplet applet)
	    {
	        super(applet);
	    }

	    static DeviceSelectorPanel getPageTabs(VlanDialog panel)
	    {
	        return panel.pageTabs;
	    }


	    static boolean isVtpEnabled(VlanDialog panel)
	    {
	        return panel.vtpEnabled;
	    }
	    
	    
	    static Vector getCacheRows(VlanDialog panel)
	    {
	        return panel.cacheRows;	   
	    }

	    static Vector getListRows(VlanDialog panel)
	    {
	        return panel.listRows;	   
	    }
	    
	    static Vector getTmpRows(VlanDialog panel)
	    {
	        return panel.tmpRows;	   
	    }
	    
	    static VtpConfigPanel getTrunkPanel(VlanDialog panel)
	    {
	        return panel.trunkPanel;	   
	    }
	    
	    static String[] getVlanNames(VlanDialog panel)
	    {
	        return panel.vlanNames;	   
	    }
	    
	    static String[] getVlanModes(VlanDialog panel)
	    {
	        return panel.vlanModes;	   
	    }

	    static Vector getPendingRows(VlanDialog panel)
	    {
	        return panel.pendingRows;	   
	    }
	    
	    static String[] getVlanResults(VlanDialog panel)
	    {
	        return panel.vlanResults;	   
	    }
	    
	    static boolean isInvalidInput(VlanDialog panel)
	    {
	        return panel.invalidInput;	   
	    }

	    static void setVtpEnabled(VlanDialog panel, boolean e)
	    {
	    	panel.vtpEnabled = e;	   
	    }
	    
	    static NodeCollection getSwitchInfo(VlanDialog panel)
	    {
	        return panel.switchInfo;
	    }

	    
	    static SectionTabs getContainer(VlanDialog panel)
	    {
	        return panel.container;
	    }
	    
	    static VlanPanel getVtpPanel(VlanDialog panel)
	    {
	        return panel.vtpPanel;
	    }

	    static Vector getTrunkRows(VlanDialog panel)
	    {
	        return panel.vlanRows;
	    }
	    
	    static Vector getVlanRows(VlanDialog panel)
	    {
	        return panel.portRows;
	    }

	    static Vector getVtpRows(VlanDialog panel)
	    {
	        return panel.trunkRows;
	    }
	    
	    static Vector getPortRows(VlanDialog panel)
	    {
	        return panel.vtpRows;
	    }

	    /**
	     * Does nothing when pendingRows is empty. Otherwise it passes the pending devices to
	     * colorDevices with a null color and empties all eight row vectors together.
	     */
	    public void clearRows()
	    {
	        if (pendingRows.size()!=0){
	        	FrontPanelView.colorDevices(pendingRows, null);
	        	pendingRows.removeAllElements();
	        	vlanRows.removeAllElements();
	        	portRows.removeAllElements();
	        	trunkRows.removeAllElements();
	        	vtpRows.removeAllElements();
	        	cacheRows.removeAllElements();
	        	listRows.removeAllElements();
	        	tmpRows.removeAllElements();	       	
	        }
	    }
	    
	    public void buildContent()
	    {
	        setTitle("VLAN");
	        setHelpId("vlanw");
	        setDescription("vlanw");
	        setModes(new Object[] { "Expert", "Guide" } );

	        pageTabs = new DeviceSelectorPanel(context, null, this);
	        pageTabs.setDeviceFilterPattern(">VLAN>VLAN...");
	        addItemField(pageTabs);

	        container = new SectionTabs();
	        addVisitor(container);

	        // Pages are added in the order assign, trunking, VTP config, VLAN; apply keeps the VTP
	        // config page before the VLAN page when it adds it back.
	        vlanPanel = new VlanAssignPanel(this, null, context);
	        container.addGuide(vlanPanel);
	        
	        trunkingPanel = new TrunkConfigPanel(this, null, context);
	        container.addGuide(trunkingPanel);

	        trunkPanel = new VtpConfigPanel(this, null, context);
	        container.addGuide(trunkPanel);

	        vtpPanel = new VlanPanel(this, null, context);
	        container.addGuide(vtpPanel);
	        
	        container.addListener((Visitor) this);
	        pageTabs.addListener((SectionListener) this);
	        
	        switchInfo = new NodeCollection(context.getFirstPageItems());
	    }

	    protected void onBeforeShow()
	    {
	        pageTabs.setHostName("vln1");
	        container.setHelpId("vln2");
	    }

	    /**
	     * After the dialog is shown, passes the pending devices and then all visible devices to
	     * colorDevices with a null color, skipping either list when it is empty.
	     */
	    protected void onAfterShow()
	    {
	    	if (pendingRows.size()!=0){
	    		FrontPanelView.colorDevices(pendingRows, null);
	    	}
	    	Vector visible = FrontPanelView.getVisibleDevices();
	        if (visible.size()!=0){
	        	FrontPanelView.colorDevices(visible, null);
	        }
	    }

	    public void apply(Action source)
	        throws ApplyException
	    {       
	        Device device = pageTabs.getSelectedDevice();
	        
	        trunkingPanel.setEnabledState(pageTabs.getSelectedDevice().hasFeature("trunking"));
	        	
	        // vtpFlag is true when the device has the >VLAN>VTP... feature and is either
	        // is_vegas_switch, is_calhounII_running, or an IOS switch without is_vegas_switch.
	        // onSectionChanged repeats the same test.
	        boolean vtpFlag = (device.hasFeature(">VLAN>VTP...")) && (  device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running") || !device.hasFeature("is_vegas_switch")&&device.isIosSwitch() );
	        
	        if (vtpFlag) {
	        	// To put the VTP config page back before the VLAN page, the VLAN page is removed
	        	// and both are added again in order.
	        	if (!container.acceptsSection(trunkPanel)) {
	        		container.removeSection(vtpPanel);
	        		container.addGuide(trunkPanel);
	        		container.addGuide(vtpPanel);
	        	}
	        } else { 
	        	if (container.acceptsSection(trunkPanel)) {
	        		container.removeSection(trunkPanel);
	        	}
	        } 
	        vtpPanel.setCreateEnabled(vtpFlag);
	     
	        CliDevice cli = device.getCli();
	       	String host = device.getSwitchId();
	       	// These two variants need the driver cast to BaseCliDriver; a driver of any other type
	       	// would throw ClassCastException here.
	       	if (device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running")) 
	       		((BaseCliDriver)cli).finishSwitch();
	       	vlanNames = cli.getPortNameArray(host);
	       	vlanModes = cli.getVlanMode(host);
	       	vlanResults = cli.getVlanMembership(host);
	       		    	
	    	// Only the first membership entry is checked for the Invalid input reply.
	    	if ( vlanResults[0].indexOf("Invalid input") != -1) 
				invalidInput = true;
			else invalidInput = false;
	    	
	    	// On these variants, each trunk port's mode is replaced according to its
	    	// encapsulation: 802.1Q gives 1Q Trunk, ISL gives ISL Trunk, and Negotiate gives Trunk
	    	// Negotiate. Any other encapsulation leaves the mode as read.
	    	if (device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running")) {
	    		String[] trunkEncaps = ((BaseCliDriver)cli).getTrunkEncapsulations ( host);
	    		for ( int q=0; q<vlanNames.length; q++) {
	    			if (vlanModes[q].indexOf("Trunk")!=-1){
	    				if ( trunkEncaps[q].equals("802.1Q") ) 
	    					vlanModes[q] = "1Q Trunk";
	    				else if ( trunkEncaps[q].equals("ISL") )
	    					vlanModes[q] = "ISL Trunk";
	    				else if ( trunkEncaps[q].equals("Negotiate") )
	    					vlanModes[q] = "Trunk Negotiate";
	    			}
	    		}
	    	}       
	    }

	    /**
	     * Only a device change from the selector is handled. It sets the VLAN page's create,
	     * modify and remove buttons from the new device's vtpFlag, sets the trunking page state,
	     * and refreshes the pages. It then clears the port selection and pending rows, recolors
	     * the visible devices with a null color, and clears the VLAN page's selection.
	     */
	    public void onSectionChanged(Action source)
	    {
	        if (source.equals(pageTabs)) {
	         	Device device = pageTabs.getSelectedDevice();
	         	boolean vtpFlag = (device.hasFeature(">VLAN>VTP...")) && (  device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running") || !device.hasFeature("is_vegas_switch")&&device.isIosSwitch() );
		        vtpPanel.setCreateEnabled(vtpFlag);
		        vtpPanel.setModifyEnabled(vtpFlag);
		        vtpPanel.setRemoveEnabled(vtpFlag);
		        trunkingPanel.setEnabledState(pageTabs.getSelectedDevice().hasFeature("trunking"));
	        	container.refresh();
	            BasePortPanel.clearSelection();
	        	clearRows();
	        	Vector visible = FrontPanelView.getVisibleDevices();
	        	if (visible.size()!=0){
	        		FrontPanelView.colorDevices(visible, null);
	        	}
	            vtpPanel.clearSelection();
	        }
	    }
	    
}
