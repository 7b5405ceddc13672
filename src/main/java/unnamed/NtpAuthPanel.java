/*
 * Wizard page for NTP authentication keys. The user fills in key number, value, encryption type
 * and trusted flag, then adds or removes rows in a table that records base, added, removed and
 * changed items. apply reads the current keys from the owner's selected device into the table as
 * base items. matches sends removals, then additions, then changes to every device in the owner's
 * array that is not "Down" and has the system-time feature. TimePage supplies the device array,
 * the selected index and the busy flag through static accessors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

class NtpAuthPanel extends WizardPanel
{
  /**
   * Tracks the base list loaded in apply plus the user's pending adds, removes and replacements,
   * which matches reads back and reports on item by item.
   */
  private ItemListPanel keyTable;
  private StringField keyNumberField;
  private StringField keyValueField;
  private StringField encryptionTypeField;
  private CheckBoxCellEditor trustedCheckBox;
  private LabeledButton addButton;
  private LabeledButton removeButton;
  private LabeledButton selectAllButton;
  private final TimePage owner;

  private NtpAuthPanel(TimePage paramTimePage, CmsApplet paramCmsApplet)
  {
    super(paramCmsApplet, false);

    this.owner = paramTimePage;
  }

  public void buildContent()
  {
    super.setTitle("NTP Authentication");

    FormSection localFormSection1 = new FormSection(2);
    FormSection localFormSection2 = new FormSection();
    FormSection localFormSection3 = new FormSection();

    localFormSection1.setTitle((String)null);
    localFormSection2.setFillEnabled(true);
    localFormSection3.setTitle("Current Authentication(s)");

    addVisitor(localFormSection1); //Section
    addVisitor(localFormSection2); //Section
    addVisitor(localFormSection3); //Section

    this.keyNumberField = new StringField("Key Number: ", 10);
    // Entry fields are not validated as they change; the key number range is checked only when Add
    // is pressed.
    this.keyNumberField.setValidationEnabled(false);

    this.keyValueField = new StringField("Key Value:", 10);
    this.keyValueField.setValidationEnabled(false);

    this.encryptionTypeField = new StringField("Encryption Type:", 10);
    this.encryptionTypeField.setValidationEnabled(false);

    this.trustedCheckBox = new CheckBoxCellEditor("Trusted");
    this.trustedCheckBox.setValidationEnabled(false);

    localFormSection1.addVisitor(this.keyNumberField); //Field
    localFormSection1.addVisitor(this.keyValueField); //Field
    localFormSection1.addVisitor(this.encryptionTypeField); //Field
    localFormSection1.addVisitor(this.trustedCheckBox); //Field

    this.addButton = new LabeledButton("Add");
    this.addButton.setIcon(super.context.getHook().getIcon("rarrow.gif"), 13);
    // Add starts disabled and is enabled in onSectionChanged only once both key number and key
    // value are non-empty.
    this.addButton.setEnabled(false);

    this.removeButton = new LabeledButton("Remove");
    this.removeButton.setIcon(super.context.getHook().getIcon("larrow.gif"), 17);
    // Remove starts disabled and follows the table's selection in onSectionDeactivated.
    this.removeButton.setEnabled(false);

    localFormSection2.addVisitor(this.addButton);
    localFormSection2.addVisitor(this.removeButton);

    this.keyTable = new ItemListPanel();

    this.selectAllButton = new LabeledButton("Select All");
    // Select All starts disabled and is enabled in onSectionChanged while not every row is
    // selected.
    this.selectAllButton.setEnabled(false);

    localFormSection3.addVisitor(this.keyTable);
    localFormSection3.addVisitor(this.selectAllButton);

    localFormSection1.setPriority(3);
    localFormSection2.setPriority(3);
    this.selectAllButton.setPriority(3);

    // Only the number and value fields are listened to, so editing encryption type or the trusted
    // box does not change whether Add is enabled.
    this.keyNumberField.addListener((SectionListener) this);
    this.keyValueField.addListener((SectionListener) this);
    this.addButton.addListener((SectionListener) this);
    this.removeButton.addListener((SectionListener) this);
    this.keyTable.addListener((Visitor) this);
    this.keyTable.addListener((SectionListener) this);
    this.selectAllButton.addListener((SectionListener) this);
  }

  public void disableForReadOnly()
  {
    // Ends the table edit as failed, with the read-only message shown on it.
    this.keyTable.finishEdit(false, "Not Supported in Read-Only mode.");
  }

  public void onSectionDeactivated(Action paramAction)
  {
    if (paramAction.equals(this.keyTable))
      this.removeButton.setEnabled(!this.keyTable.isSelectionEmpty());
  }

  public boolean matches(Action paramAction)
    throws ApplyException
  {
    // Overall result; each item also keeps its own flag so the table can mark just that item as
    // succeeded or failed.
    boolean bool1 = true;

    Iterator localIterator1 = this.keyTable.getRemovedItems().iterator();
    NtpAuthKeyEntry localHostEntry2;
    while (localIterator1.hasNext()) {
      localHostEntry2 = (NtpAuthKeyEntry)localIterator1.next();
      boolean bool3 = true;
      // Devices that are "Down" or lack the system-time feature are skipped and do not affect the
      // result. An item with no eligible device counts as a success, because its flag starts true.
      for (int j = 0; j < TimePage.getPorts(this.owner).length; j++) {
        if ((!TimePage.getPorts(this.owner)[j].getStatus().equals("Down")) && (TimePage.getPorts(this.owner)[j].hasFeature(">Administration>System Time...")))
        {
          // Removal sends only the key number, the entry's name.
          bool3 &= isBlank(TimePage.getPorts(this.owner)[j].getCli().removeNtpAuthKey(TimePage.getPorts(this.owner)[j].getSwitchId(), localHostEntry2.getName()));
        }
      }

      // Reports this item's combined result across all devices to the table.
      this.keyTable.onRemoved(localHostEntry2, bool3, null);
      bool1 &= bool3;
    }
    // Additions are processed after all removals, reusing the same iterator and entry variables.
    localIterator1 = this.keyTable.getAddedItems().iterator();
    while (localIterator1.hasNext()) {
      localHostEntry2 = (NtpAuthKeyEntry)localIterator1.next();
      boolean bool4 = true;
      for (int k = 0; k < TimePage.getPorts(this.owner).length; k++) {
        if ((!TimePage.getPorts(this.owner)[k].getStatus().equals("Down")) && (TimePage.getPorts(this.owner)[k].hasFeature(">Administration>System Time...")))
        {
          // A blank CLI response means success, so any non-blank reply on any eligible device
          // marks this addition as failed.
          bool4 &= isBlank(TimePage.getPorts(this.owner)[k].getCli().setNtpAuthenticationKey(TimePage.getPorts(this.owner)[k].getSwitchId(), localHostEntry2.getRole(), localHostEntry2.getAddress(), localHostEntry2.getName(), localHostEntry2.isTrusted()));
        }
      }

      this.keyTable.onAdded(localHostEntry2, bool4, null);
      bool1 &= bool4;
    }
    Iterator localIterator2 = this.keyTable.getChangedItems().iterator();
    while (localIterator2.hasNext()) {
      // Changed items arrive as pairs, and the pair's second element is the new entry. It is
      // written with the same set call used for additions.
      DevicePair localValuePair = (DevicePair)localIterator2.next();
      NtpAuthKeyEntry localHostEntry1 = (NtpAuthKeyEntry)localValuePair.second;
      boolean bool2 = true;
      for (int i = 0; i < TimePage.getPorts(this.owner).length; i++) {
        if ((!TimePage.getPorts(this.owner)[i].getStatus().equals("Down")) && (TimePage.getPorts(this.owner)[i].hasFeature(">Administration>System Time...")))
        {
          bool2 &= isBlank(TimePage.getPorts(this.owner)[i].getCli().setNtpAuthenticationKey(TimePage.getPorts(this.owner)[i].getSwitchId(), localHostEntry1.getRole(), localHostEntry1.getAddress(), localHostEntry1.getName(), localHostEntry1.isTrusted()));
        }
      }

      this.keyTable.onReplaced(localValuePair, bool2, null);
      bool1 &= bool2;
    }
    // Closes the whole edit with the overall result.
    this.keyTable.finishEdit(bool1, null);
    return bool1;
  }

  public void apply(Action paramAction)
    throws ApplyException
  {
    // While the owner is busy, nothing is loaded and the table keeps its current items.
    if (TimePage.isBusy(this.owner)) {
      return;
    }
    // Only the selected device is read, whereas matches writes to every eligible device.
    Device localDevice = TimePage.getPorts(this.owner)[TimePage.getSelectedPortIndex(this.owner)];
    CliDevice localCliDevice = localDevice.getCli();
    String str = localDevice.getSwitchId();

    List localList1 = new ArrayList();
    Object localObject;
    // Either feature flag selects the driver path: getKeys returns key objects, and the finally
    // block closes the driver on the same condition, whether getKeys succeeds or throws
    // DeviceException.
    if ((localDevice.hasFeature("is_vegas_switch")) || (localDevice.hasFeature("is_calhounII_running")))
    {
      try
      {
        localObject = ((BaseCliDriver)localCliDevice).getKeys(str);

        Iterator localIterator = ((List)localObject).iterator();

        while (localIterator.hasNext()) {
          NtpKey localNtpKey = (NtpKey)localIterator.next();
          // Keys from this path carry only an id and the trusted flag, so value and encryption
          // type are filled with "unknown".
          localList1.add(new NtpAuthKeyEntry(Integer.toString(localNtpKey.keyId), "unknown", "unknown", localNtpKey.trusted));
        }
      }
      catch (DeviceException localNamedSection)
      {
        // The error message is shown on the table. Keys collected before the failure are still
        // handed to the table below.
        this.keyTable.finishEdit(false, localNamedSection.getMessage());
      }
      finally {
        if ((localDevice.hasFeature("is_vegas_switch")) || (localDevice.hasFeature("is_calhounII_running")))
        {
          ((BaseCliDriver)localCliDevice).close();
        }
      }
    } else {
      localObject = localCliDevice.getNtpKey(str);
      // Splitting on "\n" skips empty lines. Each remaining line's first token is the key number,
      // and a second token starting with "trusted" in any case sets trusted: "5 Trusted" gives key
      // "5", trusted; "7" alone gives key "7", untrusted.
      StringTokenizer localStringTokenizer = new StringTokenizer((String)localObject, "\n");
      // skip the header line
      localStringTokenizer.nextToken();

      while (localStringTokenizer.hasMoreTokens()) {
        String str2 = localStringTokenizer.nextToken();
        StringTokenizer localStringTokenizer2 = new StringTokenizer(str2);
        String str1 = localStringTokenizer2.nextToken();
        boolean bool = false;

        if (localStringTokenizer2.hasMoreTokens()) {
          String str3 = localStringTokenizer2.nextToken();
          if (str3.toLowerCase().startsWith("trusted"))
            bool = true;
        }
        localList1.add(new NtpAuthKeyEntry(str1, "unknown", "unknown", bool));
      }
    }
    // The list becomes the table's base items, against which later adds, removes and changes are
    // tracked.
    this.keyTable.setBaseItems(localList1);
  }

  public void onSectionChanged(Action paramAction)
  {
    if ((paramAction.equals(this.keyNumberField)) || (paramAction.equals(this.keyValueField))) {
      // Add stays disabled while either field is empty: number "1" with an empty value leaves it
      // off.
      this.addButton.setEnabled((!this.keyNumberField.getText().equals("")) && (!this.keyValueField.getText().equals("")));
    }
    else if (paramAction.equals(this.addButton)) {
      String str = this.keyNumberField.getText();
      String defaultKeyId;
      if (str.equals("")) {
        defaultKeyId = "0";
      } else try {
        long keyId = Long.parseLong(str);
        // The key id must fit in an unsigned 32-bit range. Parsing as long lets 3000000000 pass,
        // while "-1", "4294967296" or non-numeric text show the error and add nothing.
        if ((keyId < 0L) || (keyId > 4294967295L)) {
          showError("Please specify a Key ID between 0 - 4294967295.");
          return;
        }
      } catch (NumberFormatException localNumberFormatException) {
        showError("Please specify a Key ID between 0 - 4294967295.");
        return;
      }
      // The entry uses the raw field texts and the checkbox's committed state.
      NtpAuthKeyEntry localHostEntry = new NtpAuthKeyEntry(this.keyNumberField.getText(), this.keyValueField.getText(), this.encryptionTypeField.getText(), this.trustedCheckBox.isCommittedChecked());

      // A key the table already contains is rejected with an error instead of being added twice.
      if (this.keyTable.containsItem(localHostEntry)) {
        showError("Cannot add since the NTP authentication already exist.");
      }
      else {
        this.keyTable.addItem(localHostEntry);
      }
    }
    else if (paramAction.equals(this.removeButton)) {
      this.keyTable.removeSelected();
    }
    else if (paramAction.equals(this.keyTable)) {
      // Select All is offered only while some row is still unselected.
      this.selectAllButton.setEnabled(!this.keyTable.isAllSelected());
    } else if (paramAction.equals(this.selectAllButton))
      this.keyTable.selectAll();
  }

  NtpAuthPanel(TimePage paramTimePage, PlaceholderOne paramPanelHelper2, CmsApplet paramCmsApplet)
  {
    // The PlaceholderOne argument is ignored; construction goes to the private constructor.
    this(paramTimePage, paramCmsApplet);
  }
}
