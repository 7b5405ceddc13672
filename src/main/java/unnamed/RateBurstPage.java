/*
 * Shows the rows from the owner's interface table as a four-column table where only the rate and
 * burst columns can be edited, and copies the edited rows back to that table when matches is
 * called with the table as the action. The allowed rate and burst ranges, and which of the two
 * fields notifies this page, depend on a device feature read once in the constructor. When that
 * feature is present, accept checks each entered rate against a step size chosen from the selected
 * row's policy name.
 */
package unnamed;

import java.util.List;

class RateBurstPage extends WizardPanel
{
   private final VideoWizard owner;
   ItemTablePanel ratePolicyTable;
   final String[] columnNames;
   boolean policerRangeSupported;
   LongField rateField;
   CellEditorSource burstField;

   RateBurstPage(VideoWizard owner, CmsApplet context) {
      super(context);
      this.owner = owner;
      columnNames = new String[] { "Video Server", "Interface", "Max Rate (Kbps)", "Max Burst (KB)" };
      rateField = null;
      burstField = null;
      // Read once from the device selected on the owner when the page is constructed, so a later
      // change of device does not alter the ranges used in buildContent or the check in accept.
      policerRangeSupported = owner.deviceSelector.getSelectedDevice()
            .hasFeature("Calhoun II Limited Policer Rate Range");
   }

   public void buildContent() {
      setTitle("Advanced Options: Rate and Burst");
      setDescription("videowiz");
      List serverSettings = owner.interfaceTable.getItems();
      ratePolicyTable = new ItemTablePanel(columnNames, serverSettings);
      ratePolicyTable.setSelectionMode(0);
      // Only the rate and burst columns are editable; the server and interface columns stay
      // read-only, in line with the null editors given for them below.
      ratePolicyTable.setEnabledFlags(new boolean[] { false, false, true, true });

      // Without the feature, rate accepts 8 to 2000000 and burst 8 to 512000, and only the burst
      // field notifies this page; accept ignores that field, so no step check applies in this
      // case.
      if (policerRangeSupported == false) {
         rateField = new LongField("", null, 8L, 2000000L);
         burstField = new LongField("", null, 8L, 512000L);
         ((LongField)burstField).addListener((Acceptor) this);
      } else {
         // With the feature, rate is limited to 1000 to 1000000 and its edits reach accept, while
         // burst is picked from a fixed list instead of typed.
         rateField = new LongField("", null, 1000L, 1000000L);
         rateField.addListener((Acceptor) this);
         burstField = new ComboBoxField(QosUtil.BANDWIDTH_VALUES);
      }

      CellEditorSource[] editors = { null, null, rateField, burstField };
      ratePolicyTable.setColumns(editors);
      addVisitor(ratePolicyTable);
      setNextEnabled(true);
      ratePolicyTable.addListener((SectionListener) this);
   }

   protected void onBeforeShow() {
      ratePolicyTable.setHelpId("vidwiz4");
   }

   public boolean matches(Action action) {
      // Replaces every row of the owner's interface table with the rows edited here, so the owner
      // sees the new rate and burst values.
      if (action == ratePolicyTable) {
         owner.interfaceTable.clearAll();
         List items = ratePolicyTable.getItems();
         owner.interfaceTable.addItems(items);
      }
      // Returns true for every action, including ones other than the table.
      return true;
   }

   public void accept(Action action) {
      if (action == rateField && policerRangeSupported) {
         Long rateVal = rateField.getEditValue();
         if (rateVal == null) return;

         int rate = rateVal.intValue();

         // Uses the first selected row, so a row must be selected when the rate is edited.
         PolicyRow row = (PolicyRow)ratePolicyTable.getSelectedItems().get(0);
         boolean gigabitEthernet = false;

         gigabitEthernet = (row.policyName.indexOf("GigabitEthernet") == -1) ? false : true;

         // Example: 12000 on a row whose policy name contains GigabitEthernet gives 12000 % 8000 =
         // 4000 and sets the error; on any other row 12000 % 1000 = 0 and the value passes.
         if (gigabitEthernet) {
            if ((rate % 8000) != 0) rateField.setError(true, "Value must be multiple of 8000");
         }
         else {
            if ((rate % 1000) != 0) rateField.setError(true, "Value must be multiple of 1000");
         }
      }
   }
}
