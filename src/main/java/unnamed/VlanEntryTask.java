/*
 * Drives the add-VLAN form of a VlanEditDialog: it checks the VLAN ID text, fills in dependent
 * fields, turns the form into VlanTableRow entries appended to the dialog's table, and resets the
 * form to defaults. All state lives in the dialog and is reached through its static accessors. An
 * ID is either one number or a range "start-end", and that choice decides which fields stay
 * editable, how rows are named and how many rows are added.
 */
package unnamed;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * accept checks the ID on each edit, onSectionChanged checks it again and fills the name and SAID,
 * matches commits the form and apply restores defaults. isValid always returns true, so validity
 * is carried only by the ID field's error flag.
 */
class VlanEntryTask implements Visitor, Acceptor
    , SectionListener
{      private final VlanEditDialog form;

       /**
        * Keeps the dialog whose fields every method reads and writes; the activation and
        * deactivation hooks are empty.
        */
       VlanEntryTask(VlanEditDialog form)
       {            this.form = form;
       }      public void onSectionActivated(Action action)
       {
       }      public boolean isValid()
       {
           return true;
       }      public void onSectionDeactivated(Action action)
       {
       }      public boolean matches(Action action)
        throws ApplyException
       {            String stateText = (String)VlanEditDialog.getStatusBox(form).getSelectedItem();
            // matches starts here. A status of "Suspended" is stored as "Suspend", and any other
            // status passes through unchanged.
            if (stateText.equalsIgnoreCase("Suspended"))
                stateText = "Suspend";            String backupCrfText;
            // A backup CRF choice of "On", in any letter case, becomes "Enable"; every other
            // choice becomes "Disable".
            if (((String)VlanEditDialog.getBackupCrfBox(form).getSelectedItem()).equalsIgnoreCase("On"))
                backupCrfText = "Enable";
            else
                backupCrfText = "Disable";            String vlanIdText = VlanEditDialog.getVlanIdField(form).getText();            if (vlanIdText.indexOf('-') >= 0)
            {                StringTokenizer tokenizer = new StringTokenizer(vlanIdText, "-");                int startId = -1;                int endId = -1;
                // For a range such as "10-12", one row is added per ID from start to end
                // inclusive: 10, 11 and 12. The typed name and SAID are not used. The name is VLAN
                // plus the ID padded with leading zeros to at least four digits (12 overwrites the
                // right end of "0000" to give "VLAN0012"), and the SAID is the ID + 100000, here
                // 100012. A bound that fails to parse stays -1. A single ID adds one row from the
                // fields as typed. apply then resets each field to its default, e.g. SAID 100000,
                // MTU 1500, Active, hop counts 7.
                try
                {                    startId = Integer.parseInt(tokenizer.nextToken());                    endId = Integer.parseInt(tokenizer.nextToken());
                }
                catch (NumberFormatException _ex) { }                for (int currentId = startId; currentId <= endId; currentId++)
                {                    String idText = String.valueOf(currentId);                    StringBuffer vlanName = new StringBuffer("0000");                    for (int i = 0; i < idText.length() - 4; i++)
                        vlanName.append('0');                    int j = 0;                    for (int k = vlanName.length() - idText.length(); k < vlanName.length(); k++)
                        vlanName.setCharAt(k, idText.charAt(j++));                    vlanName.insert(0, "VLAN");                    VlanTableRow pInfo = new VlanTableRow(String.valueOf(currentId),  vlanName.toString(),  stateText,  (String)VlanEditDialog.getMediaTypeBox(form).getSelectedItem(),  (new Integer(currentId + 100000)).toString(),  VlanEditDialog.getMtuField(form).getText(),  VlanEditDialog.getTranslationalBridge1Field(form).getText(),  VlanEditDialog.getTranslationalBridge2Field(form).getText(),  VlanEditDialog.getRingNumberField(form).getText(),  VlanEditDialog.getParentVlanField(form).getText(),  VlanEditDialog.getBridgeNumberField(form).getText(),  (String)VlanEditDialog.getStpTypeBox(form).getSelectedItem(),  (String)VlanEditDialog.getBridgeModeBox(form).getSelectedItem(),  VlanEditDialog.getAreHopsField(form).getText(),  VlanEditDialog.getSteHopsField(form).getText(),  backupCrfText);                     VlanEditDialog.getVlanTable(form).addToItems(pInfo);
                }            } else
            {                VlanTableRow pInfo = new VlanTableRow(VlanEditDialog.getVlanIdField(form).getText(),  VlanEditDialog.getVlanNameField(form).getText(),  stateText,  (String)VlanEditDialog.getMediaTypeBox(form).getSelectedItem(),  VlanEditDialog.getSaidField(form).getText(),  VlanEditDialog.getMtuField(form).getText(),  VlanEditDialog.getTranslationalBridge1Field(form).getText(),  VlanEditDialog.getTranslationalBridge2Field(form).getText(),  VlanEditDialog.getRingNumberField(form).getText(),  VlanEditDialog.getParentVlanField(form).getText(),  VlanEditDialog.getBridgeNumberField(form).getText(),  (String)VlanEditDialog.getStpTypeBox(form).getSelectedItem(),  (String)VlanEditDialog.getBridgeModeBox(form).getSelectedItem(),  VlanEditDialog.getAreHopsField(form).getText(),  VlanEditDialog.getSteHopsField(form).getText(),  backupCrfText);                VlanEditDialog.getVlanTable(form).addToItems(pInfo);
            }            return true;
       }      public void apply(Action action)
        throws ApplyException
       {            VlanEditDialog.getVlanIdField(form).setValue("");            VlanEditDialog.getVlanNameField(form).setValue("");            VlanEditDialog.getSaidField(form).setValue("100000");            VlanEditDialog.getMediaTypeBox(form).setSelectedItem("Ethernet");            VlanEditDialog.getMtuField(form).setValue("1500");            VlanEditDialog.getTranslationalBridge1Field(form).setValue("0");            VlanEditDialog.getTranslationalBridge2Field(form).setValue("0");            VlanEditDialog.getStatusBox(form).setSelectedItem("Active");            VlanEditDialog.getRingNumberField(form).setValue("1");            VlanEditDialog.getParentVlanField(form).setValue("0");            VlanEditDialog.getBridgeNumberField(form).setValue("0");            VlanEditDialog.getStpTypeBox(form).setSelectedItem("IEEE");            VlanEditDialog.getBridgeModeBox(form).setSelectedItem("SRB");            VlanEditDialog.getAreHopsField(form).setValue("7");            VlanEditDialog.getSteHopsField(form).setValue("7");            VlanEditDialog.getBackupCrfBox(form).setSelectedItem("Off");
       }      private void validateVlanId()
       {            String vlanIdText = VlanEditDialog.getVlanIdField(form).getText();            StringTokenizer tokenizer = new StringTokenizer(vlanIdText, "-", true);            int tokens = tokenizer.countTokens();            if (tokens == 0 || tokens == 2 || tokens > 3)            {                VlanEditDialog.getVlanIdField(form).setError(true, "Please specify VLAN ID between 2 - 1001, or VLAN ids range [2 - 1001]-[2 - 1001] for creating multiple VLANs.");                return;            }            int startId = -1;            int endId = -1;            for (int tokenIdx = 0; tokenizer.hasMoreTokens();)            {                String token = tokenizer.nextToken();                if (tokenIdx++ != 1)                {                    int currentId = -1;                    try                    {                        currentId = Integer.parseInt(token);                    }                    catch (NumberFormatException _ex) { }                    if (tokenIdx == 1)                        startId = currentId;                    else if (tokenIdx == 3)                        endId = currentId;                    if (currentId < 2 || currentId > 1001)                    {                        VlanEditDialog.getVlanIdField(form).setError(true, "Please specify VLAN ID between 2 - 1001, or VLAN ids range [2 - 1001]-[2 - 1001] for creating multiple VLANs.");                        return;                    }                    for (Iterator i = VlanEditDialog.getVlanTable(form).getItems().iterator(); i.hasNext();)
                        if (token.equals(((VlanTableRow)i.next()).getHostname()))
                        {
                            // validateVlanId keeps the dash as a token, so "7" gives 1 token and
                            // "10-12" gives 3. Zero tokens, 2 tokens (as in "10-") or more than 3
                            // are rejected. tokenIdx skips the dash and sends the first number to
                            // startId and the third to endId. Each number must parse and lie in
                            // 2..1001; one that fails to parse counts as -1. It is then compared
                            // with getHostname() of every existing row, so only the typed ID or
                            // the two range ends are checked, not the IDs between them.
                            VlanEditDialog.getVlanIdField(form).setError(true, "Duplicated VLAN ID! Please specify another one");
                            // After the loop, a range needs its end above its start, so "10-10"
                            // and "12-10" fail; only then is the error cleared. onSectionChanged
                            // reruns this check and, if there is no error, handles two cases. For
                            // a range it blanks and locks the name and SAID and forces Ethernet.
                            // For a single ID it unlocks those fields and fills the name and SAID
                            // as matches does, e.g. "7" gives "VLAN0007" and SAID "100007".
                            return;
                        }                }            }            if (tokens == 3 && endId <= startId)                VlanEditDialog.getVlanIdField(form).setError(true, "End VLAN ID must be greater than Start VLAN ID.");            else                VlanEditDialog.getVlanIdField(form).setError(false, null);
       }      public void accept(Action action)
       {            if (action == VlanEditDialog.getVlanIdField(form))
            {                validateVlanId();            }
       }      public void onSectionChanged(Action action)
       {            if (action == VlanEditDialog.getVlanIdField(form))            {                validateVlanId();                if (VlanEditDialog.getVlanIdField(form).hasError())                    return;                String vlanIdText = VlanEditDialog.getVlanIdField(form).getText();                if (vlanIdText.indexOf('-') > 0)                {                    VlanEditDialog.getVlanNameField(form).setValue("");                    VlanEditDialog.getVlanNameField(form).setEnabled(false);                    VlanEditDialog.getSaidField(form).setValue("");                    VlanEditDialog.getSaidField(form).setEnabled(false);                    VlanEditDialog.getMediaTypeBox(form).setSelectedItem("Ethernet");                    VlanEditDialog.getMediaTypeBox(form).setEnabled(false);                } else                {                    VlanEditDialog.getVlanNameField(form).setEnabled(true);                    VlanEditDialog.getSaidField(form).setEnabled(true);                    VlanEditDialog.getMediaTypeBox(form).setEnabled(true);                    StringBuffer vlanName = new StringBuffer("0000");                    for (int i = 0; i < vlanIdText.length() - 4; i++)                        vlanName.append('0');                    int j = 0;                    for (int k = vlanName.length() - vlanIdText.length(); k < vlanName.length(); k++)                        vlanName.setCharAt(k, vlanIdText.charAt(j++));                    vlanName.insert(0, "VLAN");                    VlanEditDialog.getVlanNameField(form).setText(vlanName.toString());                    Long vlanId = new Long(VlanEditDialog.getVlanIdField(form).getText());                    VlanEditDialog.getSaidField(form).setValue((new Long(vlanId.longValue() + 100000L)).toString());                }            }       }
}
