/*
 * Two-tab VMPS configuration page, holding a primary and a secondary page that are both built with
 * this panel as owner. The constructor picks one device and keeps its position in selectedIndex.
 * The pages reach that index, the device array, the two address fields and the modified flag
 * through the static accessors.
 */
package unnamed;

/**
 * VMPS configuration panel.
 */
public class VmpsConfigPanel extends WizardPanel {

    private static Logger flagHolder = Logger.forLevel(1);

    private Device[] switches;
    private IpAddressField secondPanel;
    private IpAddressField firstPanel;
    private boolean modified;
    private int selectedIndex=-1;

    public VmpsConfigPanel(CmsApplet context) {
        super(context);
        modified = false;
        switches = ((ClusterApplet)context).getDevices();
        // selectedIndex defaults to device 0. The loop takes the first device that has the VMPS
        // feature and the cluster role "CC" or "AC"; failing that, it takes the last device with
        // the feature. With the feature on devices 1 (role "CC") and 3, the result is 1; with
        // neither role, it is 3. With no such device, 0 remains.
        selectedIndex = 0;

        for(int i=0; i< switches.length; i++){
            if(  switches[i].hasFeature(">VLAN>VMPS...") )
            {
                selectedIndex = i;
                String type = switches[i].getClusterRole();
                if ( type.equals("CC") || type.equals("AC") )
                    break;
            }
        }
    }

    static IpAddressField getSecondPanel (VmpsConfigPanel target){
        return target.secondPanel;
    }
    static void setSecondPanel (VmpsConfigPanel target, IpAddressField value){
        target.secondPanel = value;
    }
    static IpAddressField getFirstPanel (VmpsConfigPanel target){
        return target.firstPanel;
    }
    static void setFirstPanel (VmpsConfigPanel target, IpAddressField value){
        target.firstPanel = value;
    }
    static Device[] getSwitches (VmpsConfigPanel target){
        return target.switches;
    }
    static int getSelectedIndex (VmpsConfigPanel target){
        return target.selectedIndex;
    }
    static boolean isModified (VmpsConfigPanel target){
        return target.modified;
    }
    static void setModified (VmpsConfigPanel target, boolean value){
        target.modified = value;
    }
    static Logger getFlagHolder (){
        return flagHolder;
    }
    
    public void buildContent(){
        VmpsPage vmpsPage;
        VmpsSecondaryPage vmpsSecPage;

		setTitle("VMPS Configuration");
		setDescription("vmpscfg");
        SectionTabs vmpsCfgPage = new SectionTabs();
        addVisitor(vmpsCfgPage);

        vmpsPage = new VmpsPage(this, super.context);
        vmpsCfgPage.addGuide(vmpsPage);

        vmpsSecPage = new VmpsSecondaryPage(this, super.context);
        vmpsCfgPage.addGuide(vmpsSecPage);
    }
    
    
}
