/*
 * Drives a wizard page that edits the settings of the ports selected in a switch table.
 * buildContent creates a description field and a set of combo boxes, each combo starting with an
 * empty choice. apply then either fills the widgets from a single selected row or, when several
 * rows are selected, narrows and locks the choices from the device model, its features and the
 * port names. matches copies every changed, non-empty choice back into the columns of each
 * selected row and asks the table to redraw. The widget fields are shared state, so buildContent
 * must run before apply or matches, which dereference them.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class PortSettingsPage extends WizardPanel
{
    // the ItemTablePanel that this wizard read from and will write to
    private ItemTablePanel   ports;

    private Device           device;         // the device we are to work on

    /**
     * The widgets are created in buildContent, so apply and matches must not run before it. In
     * each combo an empty first item stands for no change.
     */
    private StringField       description;
    private ComboBoxField    status;
    private ComboBoxField    duplex;
    private ComboBoxField    speed;
    private ComboBoxField    portFast;
    private ComboBoxField    priority;
    private ComboBoxField    flowControl;
    private ComboBoxField    inlinePower;

    private static Logger one = Logger.forLevel(1);

    public PortSettingsPage(CmsApplet owner, Device device, ItemTablePanel ports)
    {
        super(owner, 2);

        this.device = device;
        this.ports = ports;
    }

    public void buildContent()
    {
        // The title names the port only when exactly one row is selected. With zero or several
        // rows the generic title is used.
        List iis = ports.getSelectedItems();
        if (iis.size() == 1) {
            SwitchTableRow ii = (SwitchTableRow)iis.get(0);
            setTitle("Modify Port Settings - " + ii.getColumn0());
        } else {
            setTitle("Modify Port Settings");
        }
        setDescription("portdg");

        description = new StringField("Description:", 13);
        description.setText("?");
        // The description can be edited only for a single port, since one text cannot stand for
        // several rows. In that case apply sets it from the row's column 1.
        description.setEnabled(iis.size() == 1);

        // The leading empty item lets the user leave a setting alone, because matches skips any
        // combo whose chosen text is empty.
        status = new ComboBoxField("Status:",
            new String[]{"", "Enable", "Disable"});

        duplex = new ComboBoxField("Duplex:",
            new String[]{"", "Half", "Full", "Auto", "Full with Flow Control"});

        speed = new ComboBoxField("Speed:",
            new String[]{"", "10", "100", "Auto"});

        portFast = new ComboBoxField("Port Fast:",
            new String[]{"", "Enable", "Disable"});

        priority = new ComboBoxField("802.1p Priority:",
            new String[]{"", "0","1","2","3","4","5","6","7"});

        flowControl = new ComboBoxField("Flow Control:",
            new String[]{"", "None","Asymmetric","Symmetric","Any"});
        inlinePower = new ComboBoxField("Inline Power:",
            new String[]{"","auto", "never"});

        addVisitor(description);
        addVisitor(status);
        addVisitor(duplex);
        addVisitor(speed);
        addVisitor(portFast);
        addVisitor(priority);
        addVisitor(flowControl);
        addVisitor(inlinePower);

        // The page registers itself as a listener on the status combo only. The other fields get
        // no listener here.
        status.addListener((Visitor)this);
    }

    /* True when the device is a 2820 and every selected port lies in
     * the slot that holds a 2818 module.
     */
    private boolean isPortInSlot()
    {
        Object slot;
        int slotNo = -1;

        // Any model name without 2820 ends the check at once.
        if ( this.device.getModelName().indexOf("2820") == -1 )
            return false;

        // Takes the slot number of the first slot whose type name contains 2818. Later matching
        // slots are ignored.
        for(Iterator i = this.device.getSlots().iterator();
                i.hasNext(); ) {

            slot = i.next();
            if (((Slot)slot).getTypeName().
                    indexOf("2818") != -1) {

                slotNo = ((Slot)slot).getSlot();
                break;
            }
        }

        // With no such slot, no port can lie in it.
        if (slotNo == -1)
            return false;

        for(Iterator i = this.ports.getSelectedItems().iterator(); i.hasNext(); ) {

            String portStr = ((SwitchTableRow)i.next()).getColumn0();

            // The slot is read as the single character just before the slash, e.g. FastEthernet2/5
            // yields 2.
            int slashSlot = portStr.indexOf('/');
            // A name without a slash fails the whole check, and so does a non-digit before the
            // slash.
            if (slashSlot == - 1)
                return false;

            int selectedPortSlot;
            try {
                selectedPortSlot = Integer.parseInt(
                    portStr.substring(slashSlot-1,slashSlot));
                if ( selectedPortSlot != slotNo)
                    return false;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        // Reached only when every selected port's slot matched. An empty selection also reaches
        // here.
        return true;
    }

    /** True when the device is a vegas switch and none of the selected
     * ports is marked false in its port state map.
     */
    private boolean allPortsSupported()
    {
        // Devices without the is_vegas_switch feature never qualify.
        if(! this.device.hasFeature("is_vegas_switch"))
            return false;

        // Port states are fetched from the CLI for this switch. The CLI must be a VegasCliCommands
        // instance, or the cast throws ClassCastException. A null map means no state is known.
        Map speedDuplexMap = ((VegasCliCommands)
            this.device.getCli()).getPortStates(this.device.getSwitchId());
        if (speedDuplexMap == null)
            return false;

        for(Iterator i = this.ports.getSelectedItems().iterator(); i.hasNext();) {
            String portId= ((SwitchTableRow)i.next()).getColumn0();
            // Only a stored Boolean.FALSE rejects a port. Any other stored value, such as TRUE,
            // lets the loop continue.
            if (speedDuplexMap.get(portId).equals(Boolean.FALSE))
                return false;
        }

        // An empty selection also yields true here.
        return true;
    }

    /**
     * Copies the form into every selected row and always returns true. The neighbor argument is
     * not read.
     */
    public boolean matches(final Action neighbor)
        throws ApplyException
    {
        // chessy records whether any column was written, which decides whether the table is
        // redrawn after the loop.
        boolean chessy = false;
        for (Iterator i = this.ports.getSelectedItems().iterator();
            i.hasNext(); ) {

            SwitchTableRow itemInfo = (SwitchTableRow)i.next();

            // The description is written from getDefaultValue when the field reports a change. The
            // same text goes to every selected row.
            if (this.description.isChanged()) {
                itemInfo.setColumn1(this.description.getDefaultValue());
                chessy = true;
            }

            String bAble = (String)this.status.getOriginalValue();
            // Because && short-circuits, the |= runs only when a status was picked. The column is
            // then written whenever the accumulated flag is true. Enable is stored as enabled, and
            // anything else as disabled.
            if (bAble.length() != 0 &&
                (chessy |= this.status.isChanged()) ) {
                itemInfo.setColumn2(bAble.equals("Enable")?
                    "enabled":"disabled");
            }

            // Duplex and speed are stored in lowercase, e.g. Full with Flow Control becomes full
            // with flow control and Auto becomes auto.
            String duplex =
                ((String)this.duplex.getOriginalValue()).toLowerCase();
            if (duplex.length() != 0 && this.duplex.isChanged()) {
                chessy = true;

                itemInfo.setColumn7(duplex);
            }

            String speed =
                ((String)this.speed.getOriginalValue()).toLowerCase();
            if (speed.length() != 0 && this.speed.isChanged()) {
                chessy = true;
                itemInfo.setColumn9(speed);
            }

            // Rows whose port fast column holds NA are left alone. Elsewhere the combo text,
            // Enable or Disable, is stored as shown.
            if (! itemInfo.getColumn11().equals("NA") ) {
                String bFastEnabled = (String)this.portFast.getOriginalValue();
                if (bFastEnabled.length() != 0 && this.portFast.isChanged()) {
                    chessy = true;
                    itemInfo.setColumn11(bFastEnabled);
                }
            }

            // Flow control, priority and inline power are stored as the selected text, so priority
            // 5 becomes the string 5.
            String flowCntl;
            if ( ((flowCntl=(String)this.flowControl.getOriginalValue()).
                    length() != 0) && this.flowControl.isChanged()) {
                chessy = true;
                itemInfo.setColumn12(flowCntl);
            }

            String pri;
            if ( ((pri=(String)this.priority.getOriginalValue()).
                    length() != 0) && this.priority.isChanged()) {
                chessy = true;
                itemInfo.setColumn13(pri);
            }
            String power;
            if ( ((power=(String)this.inlinePower.getOriginalValue()).
                    length() != 0) && this.inlinePower.isChanged()) {
                chessy = true;
                itemInfo.setColumn14(power);
            }
        }

        // The whole table range, from row 0 to getCount()-1, is marked changed rather than just
        // the edited rows. Nothing is marked when no field was written.
        if (chessy) // then must refresh the data displayed in the table
            ports.markRangeChanged(0, (ports.getCount()-1));

        return true;
    }

    /** Fills the widgets from the selected ports and restricts the
     * choices offered according to the device and the port types.
     */
    public void apply(final Action neighbor)
        throws ApplyException
    {
        List iis = this.ports.getSelectedItems();
        // Several rows, or none, take this branch. Choices are narrowed and locked, but no widget
        // is filled from row data. With an empty selection every all-style flag below stays true,
        // since no row can clear it.
        if (iis.size() != 1) {  // if more than a single row selected

            // bits2820 covers model names containing C19 as well as 2820.
            boolean bits2820 = false;
            String modelName = this.device.getModelName();
            if ( modelName.indexOf("C19") != -1
                    || modelName.indexOf("2820") != -1 )
                bits2820 = true;

            // bAllEthers tests a case-sensitive Ether prefix and bAllFastEthers a case-insensitive
            // fastether prefix. So FastEthernet0/1 clears bAllEthers but keeps bAllFastEthers. The
            // loop stops once both are false.
            boolean bAllEthers = true;
            boolean bAllFastEthers = true;
            if (bits2820) for(Iterator i = iis.iterator(); i.hasNext(); ) {
                SwitchTableRow itemInfo = (SwitchTableRow)i.next();

                if (! itemInfo.getColumn0().startsWith("Ether") )
                    bAllEthers = false;
                if (! itemInfo.getColumn0().toLowerCase().
                        startsWith("fastether") )
                    bAllFastEthers = false;

                if (! (bAllEthers | bAllFastEthers) )
                    break;
            }

            boolean bForce100 = false;
            // True only when every name contains gig in any case, e.g. GigabitEthernet0/1.
            boolean bAllGigaports = true;
            for(Iterator i = iis.iterator(); i.hasNext(); ) {
                SwitchTableRow itemInfo = (SwitchTableRow)i.next();
                if ( itemInfo.getColumn0().toLowerCase().
                        indexOf("gig") == -1) {

                    bAllGigaports = false;
                    break;
                }
            }

            // ATM is matched case-sensitively, while the FDD test below lowercases the name first.
            boolean bAllATM = true;
            for(Iterator i = iis.iterator(); i.hasNext(); ) {
                SwitchTableRow ii = (SwitchTableRow)i.next();
                if ( ii.getColumn0().indexOf("ATM") == -1 ) {
                    bAllATM = false;
                    break;
                }
            }

            boolean bAllFDD = true;
            for(Iterator i = iis.iterator(); i.hasNext(); ) {
                SwitchTableRow ii = (SwitchTableRow)i.next();
                if ( ii.getColumn0().toLowerCase().indexOf("fdd") == -1 ) {
                    bAllFDD = false;
                    break;
                }
            }

            // Priority stays enabled only on images the CLI reports as enterprise edition.
            boolean bDisablePriority = true;
            String deviceObjId = this.device.getSwitchId();
            if (this.device.getCli().isEnterpriseEdition(deviceObjId))
                bDisablePriority = false;

            // flow control is disabled unless a gigaport is selected
            boolean bGigaportsOnly = true;
            // The flag stays true only when no selected name contains gig.
            for(Iterator i = iis.iterator(); i.hasNext(); ) {
                SwitchTableRow itemInfo = (SwitchTableRow)i.next();
                if (itemInfo.getColumn0().toLowerCase().indexOf("gig") != -1) {
                    bGigaportsOnly = false;
                    break;
                }
            }

            /*  12.0 images don't offer the 1000 Mbps speed choices */
            boolean support1000Mbps = false;
            // Only the first relevant row decides. On WS-C2950T-24, non-gig rows are skipped until
            // a gig row turns both flags on. On a vegas switch, 1000 is always supported, but the
            // additive choice needs an IOS version not starting with 12.0, so a 12.0 image walks
            // every row without setting it. On other models the first row breaks out with both
            // flags false.
            boolean bForceAdditiveSpeed = false;
            for(Iterator i = iis.iterator(); i.hasNext(); ) {
                SwitchTableRow row= (SwitchTableRow)i.next();
                if (this.device.getModelName().indexOf("WS-C2950T-24")!=-1) {
                    if (row.getColumn0().toLowerCase().indexOf("gig") ==  -1)
                        continue;
                    support1000Mbps = true;
                    bForceAdditiveSpeed = true; // means give choice as to 10 or 1000
                } else if (this.device.hasFeature("is_vegas_switch")) {
                    support1000Mbps = true; // meaning 1000 mbps
                    if (this.device.getIosVersion().startsWith("12.0"))
                        continue;
                    bForceAdditiveSpeed = true;
                }
                break;
            }

            // Set only when the device has the LRE feature and every selected name both starts
            // with Long and appears in the CLI's LRE device list. One failing row clears it.
            boolean bAllISLLR = false;
            if ( this.device.hasFeature("CISCO585-LRE")) {
                bAllISLLR = true;
                Iterator i = iis.iterator();
                List interfaces =
                    this.device.getCli().
                        listLreDevices(this.device.getSwitchId());
                while (i.hasNext()) {
                    String name = ((SwitchTableRow)i.next()).getColumn0();
                    if ( ! name.startsWith("Long")
                            || ! interfaces.contains(name) ){
                        bAllISLLR = false;
                        break;
                    }
                }
            }

            boolean bDisable802Dot1p = true;
            if ( this.device.hasFeature("802Dot1p"))
                bDisable802Dot1p = false;

            // The blocks below run in order, and later ones override earlier ones. For example, an
            // all-gig selection on a vegas switch whose ports all pass allPortsSupported ends with
            // duplex and speed locked to Auto.
            if (bits2820) {
                // On these models, a selection of plain Ether ports only is fixed at speed 10 and
                // offers only half or full duplex.
                if (bAllEthers) {

                    this.speed.setValue("10");
                    this.speed.setEnabled(false);

                    this.duplex.setItems(Arrays.asList(new String[] { "",
                        "Half", "Full",}));
                    this.duplex.setValue("");

                } else if (bAllFastEthers) {

                    this.speed.setValue("100");
                    this.speed.setEnabled(false);

                    // Fast Ethernet ports in the 2818 slot are locked to half duplex. Other fast
                    // ports may pick full with flow control.
                    if ( isPortInSlot() ) {

                        this.duplex.setItems(Arrays.asList(new String[] {
                            "Half"}));
                        this.duplex.setValue("Half");
                        this.duplex.setEnabled(false);
                    } else {
                        this.duplex.setItems(Arrays.asList(new String[] {
                            "", "Half", "Full", "Full with Flow Control"}));
                        this.duplex.setValue("");
                    }
                } else {
                    // A mixed selection gets the flow-control duplex list unless all its ports lie
                    // in the 2818 slot, in which case the list from buildContent stays.
                    if ( ! isPortInSlot() ) {
                        this.duplex.setItems(Arrays.asList(new String[] {
                            "", "Half", "Full", "Full with Flow Control"}));
                        this.duplex.setValue("");
                    }
                }
            }

            // Gig selections and C35 or C29 models trade full with flow control for Auto,
            // replacing any list set by the 2820 block.
            if (bAllGigaports || (modelName.indexOf("C35") != -1)
                    || (modelName.indexOf("C29") != -1)) {


                this.duplex.setItems(Arrays.asList(new String[] {
                    "", "Half", "Full", "Auto"}));
                this.duplex.setValue("");
            }

            if (bForce100) {

                this.speed.setValue("100");
                this.speed.setEnabled(false);
            }

            // When 1000 is supported without the additive choice, nothing changes here. The
            // all-gig branch is skipped too, since it hangs off the else.
            if(support1000Mbps) {
                if (bForceAdditiveSpeed) {
                    this.speed.setItems(Arrays.asList(new String[]
                        {"", "10", "100", "1000", "Auto"}));
                    this.speed.setValue("");
                }
            } else if (bAllGigaports) {

                this.speed.setItems(Arrays.asList(new String[]
                    {"", "10", "100", "1000", "Auto"}));
                this.speed.setValue("1000");
                this.speed.setEnabled(false);

                // With calhounII the gig ports are locked further, and duplex is forced to Auto.
                if(this.device.hasFeature("is_calhounII_running")) {
                    this.speed.setEnabled(false);
                    this.duplex.setValue("Auto");
                    this.duplex.setEnabled(false);
                }
            }

            if(this.device.hasFeature("is_calhounII_running"))
                this.flowControl.setVisible(false);

            // ATM ports are pinned at 155 and lose port fast editing.
            if (bAllATM) {

                this.speed.setItems(Arrays.asList(new String[]
                    {"","10", "100", "155", "Auto"}));
                this.speed.setValue("155");
                this.speed.setEnabled(false);
                this.portFast.setEnabled(false);
            }

            if (bAllFDD) {

                this.speed.setValue("100");
                this.speed.setEnabled(false);
                this.duplex.setValue("Full");
                this.duplex.setEnabled(false);
                this.portFast.setEnabled(false);
            }

            // Priority is disabled on non-enterprise images and also hidden when 802Dot1p is
            // absent. Both calls may apply.
            if (bDisablePriority)
                this.priority.setEnabled(false);

            if (bGigaportsOnly)
                this.flowControl.setEnabled(false);

            if (bDisable802Dot1p)
                this.priority.setVisible(false);

            // Inline power appears only with the tel feature and is greyed out for all-gig
            // selections.
            boolean bGivePower = false;
            if ( this.device.hasFeature("tel"))
                bGivePower = true;

            if (bGivePower) {
                if (bAllGigaports)
                    this.inlinePower.setEnabled(false);

            } else
                this.inlinePower.setVisible(false);

            // These two locks come last, so they override every speed and duplex choice made
            // above.
            if (allPortsSupported()) {

                this.duplex.setItems(Arrays.asList(new String[]
                    { "Auto"}));
                this.duplex.setValue("Auto");
                this.duplex.setEnabled(false);

                this.speed.setItems(Arrays.asList(new String[]
                    { "Auto"}));
                this.speed.setValue("Auto");
                this.speed.setEnabled(false);
            }

            if (bAllISLLR) {

                this.duplex.setItems(Arrays.asList(new String[]
                    { "Auto"}));
                this.duplex.setValue("Auto");
                this.duplex.setEnabled(false);

                this.speed.setItems(Arrays.asList(new String[]
                    { "Auto"}));
                this.speed.setValue("Auto");
                this.speed.setEnabled(false);
            }

            return; // not interested in populating widgets
        }

        // Single selection: the widgets are filled from the row, then narrowed by the same kinds
        // of rules.
        SwitchTableRow itemInfo = (SwitchTableRow)iis.get(0);

        String port = itemInfo.getColumn0().toLowerCase();

        this.description.setValue(itemInfo.getColumn1());

        String enable = itemInfo.getColumn2(); // check the status
        // Any status text containing enabled maps to Enable. Everything else, including an empty
        // column, maps to Disable.
        if (enable.indexOf("enabled") != -1)
            this.status.setValue("Enable");
        else
            this.status.setValue("Disable");

        // The duplex list is chosen before the value is set, and the C19 and 2820 rules below can
        // replace the gig list.
        if (port.indexOf("gig") != -1 || (this.device.getModelName().
                indexOf("C35") != -1) || (this.device.getModelName().
                indexOf("C29") != -1))
            this.duplex.setItems(Arrays.asList(new String[] { "",
                "Half", "Full", "Auto",}));

        if (this.device.getModelName().indexOf("C19") != -1 ||
                device.getModelName().indexOf("2820") != -1)
            if (port.startsWith("ether"))
                this.duplex.setItems(Arrays.asList(new String[] { "",
                    "Half", "Full",}));
            else {
                if ( ! isPortInSlot() )
                    this.duplex.setItems(Arrays.asList(new String[] { "",
                        "Half", "Full", "Full with Flow Control"}));
            }

        String duplex = itemInfo.getColumn7().toLowerCase();
        // half is tested first, and full-flow before full, because full-flow also contains full.
        // Text that matches none of them leaves the combo on its default.
        if (duplex.indexOf("half") != -1)
            this.duplex.setValue("Half");
        else if (duplex.indexOf("full-flow") != -1)
            this.duplex.setValue("Full with Flow Control");
        else if (duplex.indexOf("full") != -1)
            this.duplex.setValue("Full");
        else if (duplex.indexOf("auto") != -1)
            this.duplex.setValue("Auto");

        String speed = itemInfo.getColumn9().toLowerCase();
        // 100 is tested before 10 because 100 contains 10. A stored 1000 also matches 100 here and
        // is corrected to 1000 in the gig block below.
        if (speed.indexOf("100") != -1)
            this.speed.setValue("100");
        else if (speed.indexOf("10") != -1)
            this.speed.setValue("10");
        else if (speed.indexOf("auto") != -1)
            this.speed.setValue("Auto");

        String portfast = itemInfo.getColumn11();
        // An NA port fast column gets its own list containing NA so the value can be shown, and
        // the combo is locked. disabled maps to Disable, and any other text to Enable.
        if (portfast.equals("NA")) {
            this.portFast.setItems(Arrays.asList(new String[]
                {"NA", "Enable", "Disable"}));
            this.portFast.setValue("NA");
            this.portFast.setEnabled(false);

        } else if (portfast.equals("disabled"))
            this.portFast.setValue("Disable");
        else
            this.portFast.setValue("Enable");

        String flow = itemInfo.getColumn12();

        // Flow control is filled only when the column is not NA and the device is not a vegas
        // switch; otherwise it is disabled. With calhounII it is hidden instead.
        if ( ! flow.equals("NA") && ! this.device.hasFeature("is_vegas_switch") ) {

            if (this.device.hasFeature("is_calhounII_running"))
                this.flowControl.setVisible(false);
            else {
                // snarf the first one
                StringTokenizer st = new StringTokenizer(flow, ",");
                // Only the first comma-separated token is shown, e.g. Symmetric,Any shows
                // Symmetric.
                this.flowControl.setValue(st.nextToken());
            }

        } else
            this.flowControl.setEnabled(false);

        if ( this.device.hasFeature("802Dot1p") ) {
            String priority = itemInfo.getColumn13();
            this.priority.setValue(priority);
        } else
            this.priority.setVisible(false);

        if (this.device.hasFeature("tel")) {

            if (port.indexOf("gig") != -1)
                this.inlinePower.setEnabled(false);
            else {
                String iPow = itemInfo.getColumn14();
                this.inlinePower.setValue(iPow);
            }
        } else
            this.inlinePower.setVisible(false);

        // Gig ports on non-vegas models are pinned at 1000, except on WS-C2950T-24, which keeps
        // the choice. Vegas switches offer 1000 unless the IOS version starts with 12.0.
        if (port.indexOf("gig") != -1) {
            if (! this.device.hasFeature("is_vegas_switch")) {

                this.speed.setItems(Arrays.asList(new String[]
                    {"","10", "100", "1000", "Auto"}));

                // only the WS-C2950T-24 lets a gigabit port pick its speed
                if ( this.device.getModelName().indexOf("WS-C2950T-24") == -1) {
                    this.speed.setValue("1000");
                    this.speed.setEnabled(false);
                } else {
                    if ( speed.indexOf("1000") != -1)
                        this.speed.setValue("1000");
                }
            } else {
                if (! this.device.getIosVersion().startsWith("12.0") ) {
                    this.speed.setItems(Arrays.asList(new String[]
                        {"","10", "100", "1000", "Auto"}));

                    if ( speed.indexOf("1000") != -1)
                        this.speed.setValue("1000");
                }
            }

            if(this.device.hasFeature("is_calhounII_running")) {
                this.speed.setEnabled(false);
                this.duplex.setEnabled(false);
                this.flowControl.setVisible(false);
            }
        }

        // ATM and FDD are matched here against the lowercased port name.
        if (port.indexOf("atm") != -1 ) {

            this.speed.setItems(Arrays.asList(new String[]
                {"", "10", "100", "155", "Auto"}));
            this.speed.setValue("155");
            this.speed.setEnabled(false);
            this.duplex.setValue("Full");
            this.duplex.setEnabled(false);
            this.portFast.setEnabled(false);
        }

        if (port.indexOf("fdd") != -1 ) {

            this.speed.setValue("100");
            this.speed.setEnabled(false);
            this.duplex.setValue("Full");
            this.duplex.setEnabled(false);
            this.portFast.setEnabled(false);

        }

        // ethernet as a prefix excludes fastethernet and gigabitethernet, so only plain Ethernet
        // ports are fixed at 10.
        if (port.startsWith("ethernet")) {

            this.speed.setValue("10");
            this.speed.setEnabled(false);
        }

        // A port in the 2818 slot of a 2820 is forced to half duplex, whatever its stored value.
        if ( isPortInSlot()) {

            this.duplex.setItems(Arrays.asList(new String[] { "Half"}));
            this.duplex.setValue("Half");
            this.duplex.setEnabled(false);
        }

        if ( (this.device.getModelName().indexOf("C19") != -1
                    || device.getModelName().indexOf("2820") != -1)
                && port.startsWith("fastether") ) {

            this.speed.setValue("100");
            this.speed.setEnabled(false);
        }

        // As in the multi-row branch, the vegas and LRE locks run last and override the speed and
        // duplex settings made above.
        if (allPortsSupported()) {

            this.duplex.setItems(Arrays.asList(new String[] {"Auto"}));
            this.duplex.setValue("Auto");
            this.duplex.setEnabled(false);

            this.speed.setItems(Arrays.asList(new String[] {"Auto"}));
            this.speed.setValue("Auto");
            this.speed.setEnabled(false);
         }

        // The prefix test uses the lowercased name, but list membership is checked with the
        // original column text.
        if (this.device.hasFeature("CISCO585-LRE") && port.startsWith("long")) {
            if (this.device.getCli().listLreDevices(this.device.
                    getSwitchId()).contains(itemInfo.getColumn0())) {

                this.duplex.setValue("Auto");
                this.duplex.setEnabled(false);
                this.speed.setValue("Auto");
                this.speed.setEnabled(false);
            }
        }
    }
}
