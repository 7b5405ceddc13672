/*
 * Shows the QoS class maps of the device picked in the selector and pushes the user's list edits
 * to that device's CLI. apply loads the device's class maps into classList. Delete and the Create,
 * Modify and Details dialogs only change the list locally. matches then sends the removed, changed
 * and added entries to the device and closes the edit. The device field is shared by every
 * device-facing method and is reassigned from the selector in apply, matches and on a selector
 * change, so the CLI helpers always act on the device chosen most recently.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * Page listing a device's QoS class maps, with create, modify, details and delete actions sent to
 * the device on commit.
 */
public class QosClassListPage extends WizardPanel
{
    public QosClassListPage(CmsApplet context) {
        super(context);
    }
    /**
     * A failure on one class is shown, and the class is still marked added so the loop goes on
     * with the rest.
     */
    public void createClasses(Iterator i) {
        // Reads the device field set by matches just before, so calling this on its own needs
        // device to be assigned already.
        CliDevice cli = device.getCli();
        String dev = device.getSwitchId();
        while (i.hasNext())  {
            MatchCriteria map = (MatchCriteria)i.next();
            try {
                cli.createClassMap(dev, map);
            }
            catch (DeviceException e) {
                showError(e.getMessage());
            }
            classList.onAdded(map, true, "");
        }
    }
    public void buildContent() {
        setTitle("QoS Classes");
        setDescription("qosclass");
        setModes(new Object[] {
            "Expert", "Guide"
        });
        // The selector's changes are handled in onSectionChanged, which reassigns device and
        // refreshes the class panel.
        deviceSource = new DeviceSelectorPanel(context, null, this);
        deviceSource.setDeviceFilterPattern(">Device>QoS>Classes...");
        addItemField(deviceSource);
        classPanel = new FormSection(false);
        classPanel.setTitle("Traffic Classes");
        classPanel.setTitled(true);
        addVisitor(classPanel);
        classList = new ItemListPanel();
        classPanel.addVisitor(classList);
        FormSection buttonPanel = new FormSection();
        buttonPanel.setFillEnabled(true);
        classPanel.addVisitor(buttonPanel);
        // Create, Modify and Details are factory items tied to this page, and createPage tells
        // them apart by identity; Delete is a plain button handled in onSectionChanged.
        createButton = new FactoryPageItem("Create", this);
        modifyButton = new FactoryPageItem("Modify", this);
        detailsButton = new FactoryPageItem("Details", this);
        deleteButton = new LabeledButton("Delete");
        detailsButton.setPriority(1);
        createButton.setPriority(3);
        modifyButton.setPriority(3);
        deleteButton.setPriority(3);
        buttonPanel.addVisitor(createButton);
        buttonPanel.addVisitor(modifyButton);
        buttonPanel.addVisitor(detailsButton);
        buttonPanel.addVisitor(deleteButton);
        deleteButton.addListener((SectionListener) this);
        classList.addListener((SectionListener) this);
        classList.addListener((Visitor) this);
        classList.setPreferredSize(100, 200);
        // Modify, Details and Delete start disabled because no class is selected yet;
        // onSectionDeactivated enables them once the list has a selection, while Create stays
        // enabled.
        detailsButton.setEnabled(false);
        modifyButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }
    /**
     * Unlike create and update, a class is marked removed only when the device call succeeds.
     */
    public void deleteClasses(Iterator items) {
        CliDevice cli = device.getCli();
        String dev = device.getSwitchId();
        String unusedName = "";
        while (items.hasNext())  {
            MatchCriteria map = (MatchCriteria)items.next();
            try {
                cli.deleteClassMap(dev, map.getKeyName());
                classList.onRemoved(map, true, "");
            }
            catch (DeviceException e) {
                showError(e.getMessage());
            }
        }
    }
    /**
     * Uses whichever device is currently assigned, so apply sets device before calling this.
     */
    public Vector fetchClassMaps() {
        return device.getCli().getClassMaps(device.getSwitchId());
    }
    public WizardPanel createPage(FactoryPageItem source) {
        WizardPanel result = null;
        // Without DSCP or precedence matching, a class can only match an ACL, so creating or
        // modifying one needs at least one ACL on the device.
        if ((source == createButton || source == modifyButton) && !device.hasFeature("Class Maps Can Match DSCP") && !device.hasFeature("IP Precedence") && ClassMapDialog.getAclList(device).isEmpty()) {
            showError("No ACLs have been defined on this device.\nPlease create an ACL before creating a class to match it.");
            return null;
        }
        // A null existing class makes the dialog create a new class rather than modify one.
        if (source == createButton)
            result = new QosClassDialog(context, device, classList, null);
        else
        if (source == modifyButton) {
            // Modify is enabled only for exactly one selection, so element 0 is the target.
            MatchCriteria existingClass = (MatchCriteria)classList.getSelectedItems().toArray()[0];
            result = new QosClassDialog(context, device, classList, existingClass);
        } else
        if (source == detailsButton) {
            Object items[] = classList.getSelectedItems().toArray();
            MatchCriteria details[] = new MatchCriteria[items.length];
            for (int i = 0; i < items.length; i++)
                details[i] = (MatchCriteria)items[i];

            // Details returns at once with a page covering every selected class, so the result
            // variable is not used on this path.
            return new QosClassDetails(context, details, device);
        }
        // Stays null when the source is none of the three factory items.
        return result;
    }
    public void updateMatches(Iterator items) {
        CliDevice cli = device.getCli();
        String dev = device.getSwitchId();
        while (items.hasNext())  {
            DevicePair updatePair = (DevicePair)items.next();
            try {
                cli.modifyClassMap(dev, (MatchCriteria)updatePair.first, (MatchCriteria)updatePair.second);
            }
            catch (DeviceException e) {
                showError(e.getMessage());
            }
            classList.onReplaced(updatePair, true, "");
        }
    }
    public void onSectionDeactivated(Action e) {
        if (e == classList) {
            // Modify needs exactly one selected class; details and delete accept several.
            boolean itemsAvailable = !classList.isSelectionEmpty();
            int selectionCount = classList.getSelectedItems().size();
            boolean multiSelected = selectionCount > 1;
            modifyButton.setEnabled(!multiSelected && itemsAvailable);
            detailsButton.setEnabled(itemsAvailable);
            deleteButton.setEnabled(itemsAvailable);
        }
    }
    protected void onBeforeShow() {
        deviceSource.setHelpId("qclas1");
        classPanel.setHelpId("qclas2");
    }
    /**
     * Order matters: removals, then replacements, then additions, so a name freed by a delete can
     * be reused in the same commit.
     */
    public boolean matches(Action e) {
        // Re-reading the selector first ensures the deletes, updates and creates below go to the
        // device currently chosen, even if it changed after the list was loaded.
        device = deviceSource.getSelectedDevice();
        if (e == classList) {
            deleteClasses(classList.getRemovedItems().iterator());
            updateMatches(classList.getChangedItems().iterator());
            createClasses(classList.getAddedItems().iterator());
            // The list edit is closed as successful even when some device calls failed, because
            // each failure has already been shown by the helper that hit it.
            classList.finishEdit(true, "");
        }
        return true;
    }
    public void apply(Action e) {
        device = deviceSource.getSelectedDevice();
        if (e == classList) {
            // The class maps are fetched again on every apply of the list, so switching devices
            // and reloading replaces the old device's entries.
            Vector classMaps = fetchClassMaps();
            classList.setBaseItems(classMaps);
        }
    }
    public void onSectionChanged(Action e) {
        if (e == deleteButton) {
            // The selected classes are only removed from the list here; the device deletion
            // happens at commit, when matches passes the removed items to deleteClasses.
            classList.removeSelected();
        } else
        if (e == deviceSource) {
            device = deviceSource.getSelectedDevice();
            classPanel.refresh();
        }
    }
    protected Device device;
    protected DeviceSelectorPanel deviceSource;
    protected FormSection classPanel;
    private ItemListPanel classList;
    FactoryPageItem createButton;
    FactoryPageItem modifyButton;
    FactoryPageItem detailsButton;
    LabeledButton deleteButton;
}
