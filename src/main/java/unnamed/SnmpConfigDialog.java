package unnamed;

/** 
  * This class is used for configuring SNMP and SNMP Traps through a tabbed
  * dialog.
  *
  */

public class SnmpConfigDialog extends WizardPanel
{
    /** Device selection box. */
    private DeviceSelectorPanel deviceTree;

    /** SNMP enable/disable tick box */
    private CheckBoxCellEditor enableCheckBox;

    /** Panel containing and handling all snmp related subdialogs */
    private SectionTabs subPanelGroup;

    /** views/sets snmp community strings */
    private CommunityStringsPanel communityPanel;

    /** views/sets snmp system options */
    private SystemOptionsPanel    accessPanel;

    /** views/sets snmp trap options */
    private SnmpTrapPanel       trapPanel;

    private static Logger logger = Logger.forLevel(1);

    public SnmpConfigDialog(CmsApplet context)
    {
        super(context);
    }

    /** Adds the fields and subpanels that build the dialog */
    public void buildContent()
    {
        setTitle("SNMP Management");
        setDescription("snmpdg");
        deviceTree = new DeviceSelectorPanel(context);
        deviceTree.setDeviceFilterPattern(
                ">Administration>SNMP...");
        addItemField(deviceTree);
        
        enableCheckBox = new CheckBoxCellEditor("Enable SNMP");
        addVisitor(enableCheckBox);
        
        subPanelGroup = new SectionTabs();
        addVisitor(subPanelGroup);
        
        accessPanel = new SystemOptionsPanel(
                context, deviceTree, enableCheckBox);
        subPanelGroup.addGuide(accessPanel);
        
        communityPanel = new CommunityStringsPanel(
                    context, deviceTree, enableCheckBox);
        subPanelGroup.addGuide(communityPanel);
        
        trapPanel = new SnmpTrapPanel(
                    context, deviceTree, enableCheckBox);
        subPanelGroup.addGuide(trapPanel);
        
        deviceTree.addListener((SectionListener)this);
        enableCheckBox.addListener((SectionListener)this);
        enableCheckBox.addListener((Visitor)this);
    }

    /**
     * Verifies the enable change against the device before it is committed; an unchanged tick box
     * always passes.
     */
    public boolean matches(Action action)
        throws ApplyException
    {
        if(!enableCheckBox.isChanged()) return true;

        Device dev = deviceTree.getSelectedDevice();

        // The community string goes to the check along with the enable state, so the two are
        // verified together.
        String commStr = communityPanel.buildCommunityString();

        CliDevice cli = dev.getCli();

        String error = cli.setSnmpCommunity(
                    dev.getSwitchId(), 
                    enableCheckBox.isCommittedChecked(),
                    commStr);

        // The result of checkCredentials sets both the tick box's error state and the return
        // value.
        boolean result = isBlank(error);
        enableCheckBox.finishEdit(result,error);
        return result;
    }

    /** 
     * Loads the SNMP state of the selected device into the enable tick box.
     */
    public void apply(Action action)
        throws ApplyException
    {
        Device dev = deviceTree.getSelectedDevice();
        String hostname = dev.getSwitchId(); 
        enableCheckBox.setChecked(dev.getCli().isSnmpRunning(hostname));

        // Series1900Switch devices show their SNMP state, but the tick box stays read-only for
        // them.
        enableCheckBox.setEnabled(!(dev instanceof Series1900Switch));

    }

    /** 
        Refreshes the sections when another device is selected and enables
        the subpanels according to the tick box.
    */
    public void onSectionChanged(Action action)
    {
        // A new device means the tick box and every tab must reload from that device.
        if(action.equals(deviceTree)) {
            enableCheckBox.refresh();
            subPanelGroup.refresh();
        }
        else if(action.equals(enableCheckBox)) {
            // The tabs follow the committed tick box state, not the pending one.
            subPanelGroup.setEnabled(enableCheckBox.isCommittedChecked());
            trapPanel.setSnmpEnabled(enableCheckBox.isCommittedChecked());
        }
    }
}
