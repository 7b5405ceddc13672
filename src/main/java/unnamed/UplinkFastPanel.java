/*
 * Spanning-tree UplinkFast page with an Enable/Disable choice, a max update rate field, and a
 * table of GigaStack GBIC ports whose third column sets the cross-stack stack port. apply reads
 * status and rate from the device selected in the owning StpPanel, and rebuilds the table from the
 * device's slots when the action is the table. matches writes back only what changed. accept
 * validates the rate while UplinkFast is enabled, and onSectionChanged turns off the earlier
 * Enabled row when another row is enabled. CLI calls identify the device by its name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class UplinkFastPanel extends WizardPanel
{
  private ComboBoxField uplinkFastChoice;
  private StringField maxUpdateRateField;
  private ItemTablePanel portTable;
  private ComboBoxField stackChoice;
  /**
   * Contains both crossStackOptions (the port table) and crossStackGroup (the no-module message);
   * updatePorts decides which one is visible.
   */
  FormSection uplinkFastGroup;
  FormSection crossStackGroup;
  FormSection crossStackOptions;
  private final StpPanel owner;
  private boolean readOnly;

  private UplinkFastPanel(StpPanel paramStpPanel, CmsApplet paramCmsApplet, boolean paramBoolean)
  {
    super(paramCmsApplet);

    this.owner = paramStpPanel;

    // Only the third column, Stack Port, is editable (see setEnabledFlags in buildContent).
    this.portTable = new ItemTablePanel(new String[] { "Port", "Connector Type", "Stack Port" });

    this.uplinkFastGroup = new FormSection();
    this.crossStackGroup = new FormSection();
    this.crossStackOptions = new FormSection();

    this.readOnly = paramBoolean;
  }

  /**
   * Bounds are inclusive: with 0 and 1000, "1000" passes, while "1001", "abc" and "" fail.
   */
  private boolean isInRange(String paramString, int paramInt1, int paramInt2)
  {
    try {
      int i = Integer.parseInt(paramString);
      if ((i < paramInt1) || (i > paramInt2)) {
        return false;
      }
      return true;
    }
    catch (NumberFormatException localNumberFormatException) {
    }
    return false;
  }

  public void buildContent()
  {
    setTitle("UplinkFast");

    this.owner.getMenuItem(this.owner).getSelectedDevice();

    FormSection localFormSection = new FormSection(2);
    localFormSection.setTitle("UplinkFast");

    addVisitor(localFormSection); //Section

    this.uplinkFastChoice = new ComboBoxField("UplinkFast:", new String[] { "Enable", "Disable" });
    this.maxUpdateRateField = new StringField("Max. Update Rate (0-1000 Packets/Second):", 10);

    localFormSection.addVisitor(this.uplinkFastChoice); //Field
    localFormSection.addVisitor(this.maxUpdateRateField); //Field

    this.uplinkFastChoice.addListener((Visitor) this);
    this.uplinkFastChoice.addListener((SectionListener) this);
    // Registering as Acceptor routes rate edits through accept for range checking.
    this.maxUpdateRateField.addListener((Acceptor) this);
    this.maxUpdateRateField.addListener((Visitor) this);
    addVisitor(this.uplinkFastGroup); //Section

    this.stackChoice = new ComboBoxField(new String[] { "Enabled", "Disabled" });
    this.portTable.setEnabledFlags(new boolean[] { false, false, true });
    // The first two columns get no editor; Stack Port is edited through the Enabled/Disabled combo
    // box.
    this.portTable.setColumns(new CellEditorSource[] { null, null, this.stackChoice });
    this.portTable.setSelectionMode(0);

    this.crossStackOptions.addVisitor(this.portTable);
    this.uplinkFastGroup.addVisitor(this.crossStackOptions);

    this.portTable.addListener((Visitor) this);
    this.portTable.addListener((SectionListener) this);

    this.crossStackOptions.setTitle("Cross-stack UplinkFast");

    this.crossStackGroup.addVisitor(new MessageField("No GigaStack GBIC module was detected."));
    this.crossStackGroup.addVisitor(new MessageField("This feature can only be configured on a GigaStack GBIC"));
    this.crossStackGroup.setTitle("Cross-stack UplinkFast");
    this.uplinkFastGroup.addVisitor(this.crossStackGroup);
    // Hidden until updatePorts finds gigabit ports but none carrying a CX module.
    this.crossStackGroup.setVisible(false);
  }

  public void updatePorts(Device paramDevice, CliDevice paramCliDevice, String paramString)
  {
    List localList1 = new ArrayList();
    List localList2 = new ArrayList();
    // Name of the current stack port, possibly null. It is compared after trimming.
    String str = paramCliDevice.getStackPort(paramString);

    // Set to 1 when any gigabit port is seen, whether GBIC or plain. It decides which message
    // shows when no CX port is found.
    int i = 0;
    for (int j = 0; j < paramDevice.getSlots().size(); j++) {
      Slot localSlot = paramDevice.getSlot(j);
      for (int k = 0; k < localSlot.getPortCount(); k++)
        if ((localSlot.getPort(k) instanceof GbicGigabitEthernetPort)) {
          i = 1;
          // Only GBIC ports with a GbicCxModule are listed. Names go to the first list, and
          // toString text, used for the connector type, goes to the second.
          if (((GbicGigabitEthernetPort)localSlot.getPort(k)).getGbic() instanceof GbicCxModule) {
            localList1.add(localSlot.getPort(k).getName());
            localList2.add(localSlot.getPort(k).toString());
          }
        }
        else if ((localSlot.getPort(k) instanceof GigabitEthernetPort)) {
          i = 1;
        }
    }
    // With no CX port, the table is emptied. If other gigabit ports exist, the message is shown
    // and the table hidden; otherwise the whole UplinkFast group is hidden.
    if (localList1.size() == 0) {
      this.portTable.setItems(Collections.EMPTY_LIST);
      if (i != 0) {
        this.crossStackGroup.setVisible(true);
        this.crossStackOptions.setVisible(false);
      }
      else {
        this.uplinkFastGroup.setVisible(false);
      }
      return;
    }
    this.crossStackGroup.setVisible(false);
    this.crossStackOptions.setVisible(true);
    this.uplinkFastGroup.setVisible(true);

    List localList3 = new ArrayList();
    for (int m = 0; m < localList1.size(); m++) {
      // Rows are created and handed to the table before their cells are filled column by column
      // below.
      localList3.add(new StackPortRow(this, 3));
    }

    this.portTable.setItems(localList3);

    for (int m = 0; m < 3; m++)
      for (int k = 0; k < localList1.size(); k++) {
        ValueArray localStringRow2 = (StackPortRow)localList3.get(k);
        if (m == 0) {
          localStringRow2.setCell(m, (String)localList1.get(k));
        }
        else if (m == 1) {
          String str2 = (String)localList2.get(k);
          // The connector type is the text between the first "(" and the final character,
          // upper-cased: "Port1(cx)" gives "CX". This relies on toString ending with ")".
          localStringRow2.setCell(m, str2.substring(str2.indexOf("(") + 1, str2.length() - 1).toUpperCase());
        } else if ((str != null) && (localList1.get(k).equals(str.trim())))
          localStringRow2.setCell(m, "Enabled");
        else {
          localStringRow2.setCell(m, "Disabled");
        }
        this.portTable.updateRange(m, m);
      }
  }

  public boolean matches(Action paramAction) throws ApplyException {
    // With no edits, success is returned and no device call is made.
    if ((!this.uplinkFastChoice.isChanged()) && (!this.maxUpdateRateField.isChanged()) && (!this.portTable.isChanged()))
    {
      return true;
    }

    Device localDevice = this.owner.getMenuItem(this.owner).getSelectedDevice();
    CliDevice localCliDevice = localDevice.getCli();
    String str1 = localDevice.getName();

    boolean bool1 = true;
    Object localObject = null;

    if (this.uplinkFastChoice.isChanged()) {
      // The choice is written without checking the reply, and its edit is always finished as a
      // success.
      localCliDevice.setUplinkFast(str1, this.uplinkFastChoice.getOriginalValue().equals("Enable"));
      this.uplinkFastChoice.finishEdit(true, null);
    }
    this.maxUpdateRateField.getText();
    if (this.maxUpdateRateField.isChanged()) {
      // The rate is written only when the choice is Enable. With Disable, the edit is still
      // finished as a success without a write.
      if (this.uplinkFastChoice.getOriginalValue().equals("Enable")) {
        localCliDevice.setUplinkFastUpdateRate(str1, this.maxUpdateRateField.getText());
      }
      this.maxUpdateRateField.finishEdit(true, null);
    }
    // Stack-port edits are written only when the action is the port table itself.
    if ((paramAction == this.portTable) && (this.portTable.isChanged())) {
      Iterator localIterator = this.portTable.getChangedItems().iterator();
      // Sized for one or two changed rows, as happens when the stack port moves from one row to
      // another.
      StackPortRow[] arrayOfStringRow1 = new StackPortRow[2];
      ValuePair[] arrayOfValuePair = new ValuePair[2];

      int j = 0;

      while (localIterator.hasNext()) {
        arrayOfValuePair[j] = ((ValuePair)localIterator.next());
        arrayOfStringRow1[j] = ((StackPortRow)arrayOfValuePair[j].second);
        j++;
      }

      boolean bool2 = true;
      String str3;
      // When row 0 is Enabled, row 1 is written first, so an Enabled row 0 is set only after the
      // other row has been written.
      if (j == 2) {
        if (arrayOfStringRow1[0].getThird().equals("Enabled")) {
          str3 = localCliDevice.setStackPort(str1, arrayOfStringRow1[1].getFirst(), arrayOfStringRow1[1].getThird());
          // bool2 carries over between the two rows, so a failure on the first row also marks the
          // second row's commit as failed.
          bool2 &= isBlank(str3);
          this.portTable.commitReplace(arrayOfValuePair[1], bool2, null);
          bool1 &= bool2;
          // On failure, every row is marked changed, the row's commit is redone as failed with the
          // CLI reply, and the reply is shown as an error.
          if (!bool1)
          {
            this.portTable.markRangeChanged(0, this.portTable.getCount() - 1);
            this.portTable.commitReplace(arrayOfValuePair[1], false, str3);
            showError(str3);
          }

          str3 = localCliDevice.setStackPort(str1, arrayOfStringRow1[0].getFirst(), arrayOfStringRow1[0].getThird());
          bool2 &= isBlank(str3);
          this.portTable.commitReplace(arrayOfValuePair[0], bool2, null);
          bool1 &= bool2;
          if (!bool1)
          {
            this.portTable.markRangeChanged(0, this.portTable.getCount() - 1);
            this.portTable.commitReplace(arrayOfValuePair[0], false, str3);
            showError(str3);
          }
        }
        else
        {
          str3 = localCliDevice.setStackPort(str1, arrayOfStringRow1[0].getFirst(), arrayOfStringRow1[0].getThird());
          bool2 &= isBlank(str3);
          this.portTable.commitReplace(arrayOfValuePair[0], bool2, null);
          bool1 &= bool2;
          if (!bool1) {
            this.portTable.markRangeChanged(0, this.portTable.getCount() - 1);
            this.portTable.commitReplace(arrayOfValuePair[0], false, str3);
            showError(str3);
          }

          str3 = localCliDevice.setStackPort(str1, arrayOfStringRow1[1].getFirst(), arrayOfStringRow1[1].getThird());
          bool2 &= isBlank(str3);
          this.portTable.commitReplace(arrayOfValuePair[1], bool2, null);
          bool1 &= bool2;
          if (!bool1) {
            this.portTable.markRangeChanged(0, this.portTable.getCount() - 1);
            this.portTable.commitReplace(arrayOfValuePair[1], false, str3);
            showError(str3);
          }
        }

      }
      else
      {
        // Single changed row: it is written on its own.
        str3 = localCliDevice.setStackPort(str1, arrayOfStringRow1[0].getFirst(), arrayOfStringRow1[0].getThird());
        bool2 &= isBlank(str3);
        this.portTable.commitReplace(arrayOfValuePair[0], bool2, null);
        bool1 &= bool2;
        if (!bool1) {
          this.portTable.markRangeChanged(0, this.portTable.getCount() - 1);
          this.portTable.commitReplace(arrayOfValuePair[0], false, str3);
          showError(str3);
        }
      }

      this.portTable.finishEdit(bool1, null);
    }
    // The page is refreshed after any write attempt, successful or not.
    refresh();
    return bool1;
  }

  public void apply(Action paramAction)
    throws ApplyException
  {
    Device localDevice = this.owner.getMenuItem(this.owner).getSelectedDevice();
    CliDevice localCliDevice = localDevice.getCli();
    String str1 = localDevice.getName();
    // "Not Supported" takes the early path, "ENABLED" means on, and any other reply is treated as
    // disabled.
    String str2 = localCliDevice.getUplinkFastStatus(str1);
    Object localObject;
    if (str2.equals("Not Supported")) {
      // Only when the owner is enabled: both fields are marked failed with the read-only message,
      // and the owner is shown and disabled. In either case, the table is not loaded.
      if (this.owner.isEnabled(this.owner)) {
        localObject = "Not Supported in Read-Only mode.";
        this.uplinkFastChoice.finishEdit(false, (String)localObject);
        this.maxUpdateRateField.finishEdit(false, (String)localObject);
        this.owner.setVisible(this.owner, true);
        this.owner.setEnabled(this.owner, false);
      }
      return;
    }
    if (str2.equals("ENABLED")) {
      this.uplinkFastChoice.setValue("Enable");
      // The rate is read from the device only while UplinkFast is enabled.
      this.maxUpdateRateField.setValue(localCliDevice.getUplinkFastMaxUpdateRate(str1));
    }
    else {
      this.uplinkFastChoice.setValue("Disable");
      // A disabled UplinkFast shows an empty rate, which accept does not flag as invalid.
      this.maxUpdateRateField.setValue("");
    }

    // Ports are rebuilt from the device only when the action is the port table.
    if (paramAction == this.portTable) {
      updatePorts(localDevice, localCliDevice, str1);
    }

    this.portTable.selectRowsLater(0, this.owner.getStpInfo(this.owner).getPortsFor(localDevice));
  }

  public void accept(Action paramAction) {
    if (paramAction.equals(this.maxUpdateRateField)) {
      String str = (String)this.uplinkFastChoice.getOriginalValue();
      // With UplinkFast disabled, any rate text is accepted and the error cleared. Otherwise, text
      // outside 0 to 1000 is flagged.
      if (str.equals("Disable")) {
        this.maxUpdateRateField.setError(false, "");
      } else if (!isInRange(this.maxUpdateRateField.getText(), 0, 1000))
        this.maxUpdateRateField.setError(true, "The entry for Max Update Rate is invalid");
    }
  }

  public void onSectionChanged(Action paramAction)
  {
    if (paramAction.equals(this.uplinkFastChoice)) {
      String str = (String)this.uplinkFastChoice.getOriginalValue();
      // The rate can be edited only while the choice is Enable, and switching to Disable clears
      // any rate error.
      this.maxUpdateRateField.setEnabled(str.equals("Enable"));
      if (str.equals("Disable"))
        this.maxUpdateRateField.setError(false, "");
    }
    else if (paramAction.equals(this.portTable)) {
      // Looks only at the first selected row. If its Stack Port is null or Disabled, nothing else
      // changes.
      if ((!this.portTable.isEmpty()) && (!this.portTable.isSelectionEmpty())) {
        StackPortRow localStringRow2 = (StackPortRow)this.portTable.getSelectedItems().get(0);
        String str = localStringRow2.getThird();
        if ((str == null) || (str.equals("Disabled"))) {
          return;
        }
        // only one port may be the stack port: disable the previously enabled one
        int i = 0;
        Iterator localIterator = this.portTable.getItems().iterator();
        while (localIterator.hasNext()) {
          StackPortRow localStringRow2_2 = (StackPortRow)localIterator.next();
          // The first other row still Enabled is set to Disabled and marked changed at its index.
          // For example, rows A Enabled and B newly Enabled, with B selected, turn row 0 (A) to
          // Disabled.
          if ((!localStringRow2_2.getFirst().equals(localStringRow2.getFirst())) && (localStringRow2_2.getThird().equals("Enabled"))) {
            localStringRow2_2.setThird("Disabled");
            this.portTable.markRangeChanged(i, i);
            return;
          }
          i++;
        }
      }
      return;
    }
  }

  UplinkFastPanel(StpPanel paramStpPanel, PlaceholderOne paramUplinkFastPanelAccess, CmsApplet paramCmsApplet, boolean paramBoolean) {
    // The PlaceholderOne argument is ignored.
    this(paramStpPanel, paramCmsApplet, paramBoolean);
  }

  static ItemTablePanel getPortTable(UplinkFastPanel paramUplinkFastPanel)
  {
    // Gives other classes direct access to this panel's port table.
    return paramUplinkFastPanel.portTable;
  }
}
