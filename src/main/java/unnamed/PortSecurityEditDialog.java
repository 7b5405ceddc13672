/*
 * Edits port security for the rows selected in an interface table and writes the edits back into
 * those row objects. apply loads the form: one selected row shows its own values, while several
 * rows add a blank choice and show a value only where every row agrees. onSectionChanged keeps the
 * fields consistent with each other, accept checks the maximum address count against the status,
 * and matches copies each changed, non-blank value into every selected row. buildContent decides
 * from the device which violation fields appear and what the count limit is.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PortSecurityEditDialog extends WizardPanel{
    private Device device;
    private ItemTablePanel portTable;
    private ComboBoxField statusCombo, trapCombo, shutdownPortCombo, actionCombo;
    /**
     * Number of action choices before "N/A" is added: 3 for one row, 4 when apply adds the blank
     * choice for several rows.
     */
    private int actionIndex;
    private StringField maxAddressField;

    /**
     * Upper bound of the maximum address count, shown in the field title and error texts;
     * buildContent replaces the constructor's value with "128" or "132".
     */
    String maxAddressLimit;

    PortSecurityEditDialog(CmsApplet context_, Device device_, ItemTablePanel portTable_, String maxAddressLimit_){
        super(context_);
        this.device = device_;
        this.portTable = portTable_;
        this.maxAddressLimit = maxAddressLimit_;
    }
    
    /**
     * Inclusive range test on a decimal string, where a non-number fails. Example with limits 1
     * and 128: "128" passes, "0" and "abc" fail.
     */
    private boolean isWithinRange(final String strNum, final int lowerLimit, final int upperLimit){
        boolean result = true;
        try{
            final int num = Integer.parseInt(strNum);
            if (num < lowerLimit || num > upperLimit)
                result = false;
        }
        catch (final NumberFormatException ex){
            result = false;
        }
        return result;
    }

    /**
     * All four combos are created either way, so apply and matches can use them even when only
     * some are shown. The title names the interface only for a single selected row.
     */
    public void buildContent(){
        setDescription("prtsecdg");
        final List interfaces = portTable.getSelectedItems();
        if (interfaces.size() == 1){
            final InterfaceTableRow iface = (InterfaceTableRow)interfaces.get(0);
            setTitle("Port Security Configuration - " + iface.getName());
        }else{
            setTitle("Port Security Configuration");
        }
        final FormSection portSecPanel = new FormSection(2);
        portSecPanel.setTitle("Port Security");
        addVisitor(portSecPanel);
        statusCombo = new ComboBoxField("Status: ");
        portSecPanel.addVisitor(statusCombo);
        final FormSection actionPanel = new FormSection(2);
        actionPanel.setTitle("Violation Action");
        addVisitor(actionPanel);
        trapCombo = new ComboBoxField("Send Trap: ");
        shutdownPortCombo = new ComboBoxField("Shutdown Port: ");
        actionCombo = new ComboBoxField(new Object[]{"Shutdown", "Restrict", "Protect"});
        // With the feature, AbstractCatalystDevice instances allow 128 addresses and other devices
        // 132, giving a title such as "Maximum Address Count (1-128):".
        if (device.hasFeature("portsecurity_actions")){
            actionPanel.addVisitor(actionCombo);
            actionCombo.addListener((SectionListener) this);
            if (device instanceof AbstractCatalystDevice)
                maxAddressLimit = "128";
            else
                maxAddressLimit = "132";
        }else{
            actionPanel.addVisitor(trapCombo);
            actionPanel.addVisitor(shutdownPortCombo);
            trapCombo.addListener((SectionListener) this);
            shutdownPortCombo.addListener((SectionListener) this);
            maxAddressLimit = "132";
        }
        statusCombo.addListener((SectionListener) this);
        final FormSection addrPanel = new FormSection(2);
        addVisitor(addrPanel);
        final String maxTitle = new StringBuffer("Maximum Address Count (1-").append(maxAddressLimit).append("):").toString();
        maxAddressField = new StringField(maxTitle, 3);
        maxAddressField.addListener((SectionListener) this);
        maxAddressField.addListener((Acceptor) this);
        addrPanel.addVisitor(maxAddressField);
        addListener((Visitor) this);
    }

    /**
     * Refuses to finish when status is Enabled but no action is chosen. Otherwise a field is
     * copied only when non-blank and changed, so a blank left in a multi-row edit keeps each row's
     * own value.
     */
    public boolean matches(final Action a){
        if (statusCombo.getOriginalValue().equals("Enabled") && actionCombo.getOriginalValue().equals("")){
            actionCombo.setError(true, "Action should not be empty");
            return false;
        }
        boolean changed = false;
        for (final Iterator it = portTable.getSelectedItems().iterator(); it.hasNext();){
            // Values go into row fields by position: status to address, action to status, trap to
            // mask, shutdown to gateway, count to port.
            final InterfaceTableRow ifaceRow = (InterfaceTableRow)it.next();
            final String status = (String)statusCombo.getOriginalValue();
            if (status.length() != 0){
                if (statusCombo.isChanged()){
                    ifaceRow.setAddress(status);
                    changed = true;
                }
            }
            final String action = (String)actionCombo.getOriginalValue();
            if (action.length() != 0){
                if (actionCombo.isChanged()){
                    ifaceRow.setStatus(action);
                    changed = true;
                }
            }
            final String trap = (String)trapCombo.getOriginalValue();
            if (trap.length() != 0){
                if (trapCombo.isChanged()){
                    ifaceRow.setMaskValue(trap);
                    changed = true;
                }
            }
            final String shutdown = (String)shutdownPortCombo.getOriginalValue();
            if (shutdown.length() != 0){
                if (shutdownPortCombo.isChanged()){
                    ifaceRow.setGateway(shutdown);
                    changed = true;
                }
            }
            final String maxAddress = maxAddressField.getDefaultValue();
            if (maxAddress.length() != 0){
                if (maxAddressField.isChanged()){
                    ifaceRow.setPort(maxAddress);
                    changed = true;
                }
            }
        }
        // The whole table is marked changed, not just the selected rows.
        if (changed)
            portTable.markRangeChanged(0, portTable.getCount() - 1);
        return true;
    }

    public void apply(final Action a){
        // The blank first value is offered only for several rows, where it means "leave as is";
        // one row gets only Enabled and Disabled.
        final String[] values = new String[]{"", "Enabled", "Disabled"};
        final Vector items = new Vector(values.length);
        boolean singlePage = true;
        final List interfaces = portTable.getSelectedItems();
        if (interfaces.size() != 1)
            singlePage = false;
        final int start = singlePage ? 1 : 0;
        for (int i = start; i < values.length; i++)
            items.add(values[i]);
        statusCombo.setItems(items);
        // Each combo gets its own copy of the list, so changing one combo's items leaves the
        // others alone.
        trapCombo.setItems((List)items.clone());
        shutdownPortCombo.setItems((List)items.clone());
        // Needs at least one selected row; the first one is the reference the others are compared
        // with.
        final InterfaceTableRow selectedRow = (InterfaceTableRow)interfaces.get(0);
        boolean sameStatus = true, sameTrap = true, sameShutdown = true, sameMaxAddress = true, sameAction = true;
        String commonStatus = selectedRow.getAddress();
        String commonTrap = selectedRow.getMask();
        String commonShutdown = selectedRow.getGateway();
        String selectedMaxAddress = selectedRow.getPort();
        String selectedAction = selectedRow.getStatus();
        if (interfaces.size() != 1){
            statusCombo.setValue("");
            trapCombo.setValue("");
            shutdownPortCombo.setValue("");
            maxAddressField.setValue("");
            actionCombo.addItem("");
            actionCombo.setValue("");
            actionIndex = 4;
            // Each flag turns false at the first row that differs and stays false. Example:
            // statuses Enabled, Enabled, Disabled leave the status combo blank.
            for (int i = 1; i < interfaces.size(); i++){
                final InterfaceTableRow portRow = (InterfaceTableRow)interfaces.get(i);
                if (sameStatus) sameStatus = commonStatus.equals(portRow.getAddress());
                if (sameTrap) sameTrap = commonTrap.equals(portRow.getMask());
                if (sameShutdown) sameShutdown = commonShutdown.equals(portRow.getGateway());
                if (sameAction) sameAction = selectedAction.equals(portRow.getStatus());
                if (sameMaxAddress) sameMaxAddress = selectedMaxAddress.equals(portRow.getPort());
            }
            if (sameStatus) statusCombo.setValue(commonStatus);
            if (sameTrap) trapCombo.setValue(commonTrap);
            if (sameShutdown) shutdownPortCombo.setValue(commonShutdown);
            if (sameAction){
                // An agreed "N/A" action is shown as blank and the "N/A" choice is removed.
                if (selectedAction.equals("N/A")){
                    selectedAction = "";
                    actionCombo.removeItem("N/A");
                }
                actionCombo.setValue(selectedAction);
            }else{
                actionCombo.setValue("");
            }
            if (sameMaxAddress){
                maxAddressField.setValue(selectedMaxAddress);
            }else{
                maxAddressField.setValue("");
            }
        }else{
            statusCombo.setValue(commonStatus);
            trapCombo.setValue(commonTrap);
            shutdownPortCombo.setValue(commonShutdown);
            maxAddressField.setValue(selectedMaxAddress);
            actionCombo.setValue(selectedAction);
            actionIndex = 3;
        }
    }

    /**
     * Runs only for maxAddressField and only sets errors; onSectionChanged clears the error on
     * every change.
     */
    public void accept(final Action a){
        // Checks the max count against the status: a disabled port must show "N/A", a blank status
        // allows only "" or "N/A", and an enabled port needs an int from 1 to maxAddressLimit, the
        // limit the message names.
        if (a.equals(maxAddressField)){
            if ("Disabled".equals(statusCombo.getSelectedItem())){
                if (!"N/A".equals(maxAddressField.getText()))
                    maxAddressField.setError(true, "Please specify Max Address Count between 1 - " + maxAddressLimit + ".");
            }else if ("".equals(statusCombo.getSelectedItem())){
                if (!"".equals(maxAddressField.getText()) && !"N/A".equals(maxAddressField.getText()))
                    maxAddressField.setError(true, "Please specify Max Address Count between 1 - " + maxAddressLimit + ".");
            }else if ("Enabled".equals(statusCombo.getSelectedItem())){
                // When the status was left as loaded, a blank count is an error here; the range
                // check below rejects a blank count in any case.
                if (!statusCombo.isChanged() && "".equals(maxAddressField.getText()))
                    maxAddressField.setError(true, "Please specify Max Address Count between 1 - " + maxAddressLimit + ".");
                // maxAddressLimit holds "128" or "132", as set by buildContent.
                if (!isWithinRange(maxAddressField.getText(), 1, Integer.parseInt(maxAddressLimit)))
                    maxAddressField.setError(true, "Please specify Max Address Count between 1 - " + maxAddressLimit + ".");
            }
        }
    }

    /**
     * Enabled status turns the trap on, fills a blank or "N/A" count with the limit and defaults
     * the action to Shutdown. Disabled sets trap and shutdown to Disabled and locks action and
     * count at "N/A". A blank status blanks the combos and sets the count to "N/A".
     */
    public void onSectionChanged(final Action a){
        maxAddressField.setError(false, "Please specify Max Address Count between 1 - " + maxAddressLimit + ".");
        if (a.equals(statusCombo)){
            if ("Enabled".equals(statusCombo.getSelectedItem())){
                trapCombo.setSelectedItem("Enabled");
                if ("N/A".equals(maxAddressField.getText()) || "".equals(maxAddressField.getText()))
                    maxAddressField.setText(maxAddressLimit);
                maxAddressField.setEnabled(true);
                actionCombo.setEnabled(true);
                if (actionCombo.getOriginalValue().equals("") || actionCombo.getOriginalValue().equals("N/A"))
                    actionCombo.setSelectedItem("Shutdown");
                actionCombo.removeItem("N/A");
            }else if ("Disabled".equals(statusCombo.getSelectedItem())){
                trapCombo.setSelectedItem("Disabled");
                shutdownPortCombo.setSelectedItem("Disabled");
                // Adds "N/A" only while the combo still has its base number of choices, so
                // choosing Disabled twice adds it once. Example: one row gives 3 choices, "N/A"
                // makes 4, and the next check fails.
                if (actionCombo.getItemCount() == actionIndex)
                    actionCombo.addItem("N/A");
                actionCombo.setSelectedItem("N/A");
                actionCombo.setEnabled(false);
                maxAddressField.setText("N/A");
                maxAddressField.setEnabled(false);
            }else if ("".equals(statusCombo.getSelectedItem())){
                trapCombo.setSelectedItem("");
                shutdownPortCombo.setSelectedItem("");
                actionCombo.setSelectedItem("");
                maxAddressField.setText("N/A");
            }
        }else if (a.equals(trapCombo)){
            if ("Enabled".equals(trapCombo.getSelectedItem())){
                statusCombo.setSelectedItem("Enabled");
                if ("N/A".equals(maxAddressField.getText()))
                    maxAddressField.setText(maxAddressLimit);
                maxAddressField.setEnabled(true);
            }
        }else if (a.equals(shutdownPortCombo)){
            if ("Enabled".equals(shutdownPortCombo.getSelectedItem())){
                statusCombo.setSelectedItem("Enabled");
                if ("N/A".equals(maxAddressField.getText()))
                    maxAddressField.setText(maxAddressLimit);
                maxAddressField.setEnabled(true);
            }
        }else if (a.equals(actionCombo)){
            if (!"".equals(actionCombo.getSelectedItem()) && !"N/A".equals(actionCombo.getSelectedItem()) && !statusCombo.getOriginalValue().equals("Enabled"))
                statusCombo.setSelectedItem("Enabled");
        }
    }
}
