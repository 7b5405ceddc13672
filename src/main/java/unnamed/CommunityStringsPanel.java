/*
 * Edits the SNMP community strings of the selected device. The layout built in buildContent starts
 * with every control disabled, and onSectionChanged edits the list only locally: it adds typed
 * entries, removes selected ones and selects all. apply reads the device's current strings through
 * the CLI and loads them as base items, or marks the list read-only when the device rejects the
 * command. matches then sends deletions, additions and replacements as CLI commands, but only
 * while the shared enable checkbox is committed checked.
 */
package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CommunityStringsPanel extends WizardPanel
{
  private DeviceSelectorPanel device;
  private CheckBoxCellEditor enableBox;

  private StringField stringField;
  private LabeledButton addButton;
  private LabeledButton removeButton;
  private ItemListPanel stringList;
  private LabeledButton selectAllButton;
  private RadioGroupField accessCombo;


  /**
   * The device selector and the enable checkbox belong to the enclosing panel, so their state is
   * shared with it rather than owned here.
   */
  public CommunityStringsPanel(CmsApplet context, DeviceSelectorPanel device, CheckBoxCellEditor enableBox)
  {
    super(context, false);
    this.device = device;
    this.enableBox = enableBox;
  }


  @Override
  public void buildContent()
  {
    setTitle("Community Strings");
    setTitled(true);

    final FormSection newSection = new FormSection();
    newSection.setPriority(3);

    final FormSection buttonSection = new FormSection();
    buttonSection.setPriority(3);

    final FormSection currentSection = new FormSection();


    newSection.setTitle("New String");
    buttonSection.setFillEnabled(true);
    currentSection.setTitle("Current Strings");

    addVisitor(newSection);
    addVisitor(buttonSection);
    addVisitor(currentSection);




    // Space, '/' and '\' are rejected. '/' is also the separator that buildCommunityString places
    // between name and mode.
    stringField = new StringField(null, 15);
    stringField.setDisallowedChars(" /\\");
    // All entry controls start disabled; apply later calls setEnabled on the panel according to
    // the committed enable checkbox.
    stringField.setEnabled(false);
    newSection.addVisitor(stringField);


    accessCombo = new RadioGroupField(new String[] {"RO", "RW"}, false);
    accessCombo.setEnabled(false);
    newSection.addVisitor(accessCombo);


    addButton = new LabeledButton("Add");
    addButton.setIcon(super.context.getHook().getIcon("rarrow.gif"), 13);
    addButton.setEnabled(false);


    removeButton = new LabeledButton("Remove");
    removeButton.setIcon(super.context.getHook().getIcon("larrow.gif"), 17);
    removeButton.setEnabled(false);


    buttonSection.addVisitor(addButton);
    buttonSection.addVisitor(removeButton);



    stringList = new ItemListPanel();
    selectAllButton = new LabeledButton("Select All");
    selectAllButton.setMnemonic(3);
    selectAllButton.setEnabled(false);

    currentSection.addVisitor(stringList);
    currentSection.addVisitor(selectAllButton);

    // The list is registered both as a section listener and as a visitor, so its selection changes
    // reach onSectionDeactivated and its content changes reach onSectionChanged.
    stringField.addListener((SectionListener) this);
    addButton.addListener((SectionListener) this);
    removeButton.addListener((SectionListener) this);
    stringList.addListener((Visitor) this);
    stringList.addListener((SectionListener) this);
    selectAllButton.addListener((SectionListener) this);
  }


  /**
   * Returns "name/mode" for one entry. It picks the first base item, else the first current item,
   * else a default "public" entry built with true, the same flag that choosing RO yields. For
   * example, an empty list gives "public/" followed by that entry's mode.
   */
  String buildCommunityString()
  {
    final Collection collection = stringList.getBaseItems();
    final Collection collection1 = stringList.getItems();
    CommunityEntry entry = null;
    // Base items are checked first, so a string already on the device takes precedence over
    // unsaved additions.
    if (!collection.isEmpty())
    {
      entry = (CommunityEntry) collection.iterator().next();
    }
    else if (!collection1.isEmpty())
    {
      entry = (CommunityEntry) collection1.iterator().next();
    }
    else
    {
      entry = new CommunityEntry("public", true);
    }

    final StringBuffer buffer = new StringBuffer(entry.getName());
    buffer.append('/').append(entry.getMode());

    return buffer.toString();
  }


  @Override
  public void onSectionDeactivated(Action changeevent)
  {
    if (changeevent.equals(stringList))
    {
      // Remove is enabled only while at least one row is selected.
      removeButton.setEnabled(!stringList.isSelectionEmpty());
    }
  }


  @Override
  public boolean matches(Action changeevent)
    throws ApplyException
  {
    // With the enable box not committed checked, nothing is sent and true is returned so the
    // overall apply continues.
    if (!enableBox.isCommittedChecked())
    {
      return true;
    }

    boolean ok = true;
    final Device chassis = device.getSelectedDevice();
    final CliDevice cli = chassis.getCli();
    final String hostname = chassis.getSwitchId();

    // Deletions run first, then additions, then replacements. A call succeeds only when the CLI
    // output is blank. Because ok is ANDed, one failure makes the result false, but every
    // remaining entry is still sent.
    for (final Iterator e = stringList.getRemovedItems().iterator(); e.hasNext();)
    {
      final CommunityEntry entry = (CommunityEntry) e.next();
      final String output = cli.updateSnmpCommunity(hostname, entry.getName(), entry.getMode(), "delete");
      final boolean succeeded = isBlank(output);
      stringList.onRemoved(entry, succeeded, output);
      ok &= succeeded;
    }

    for (final Iterator e = stringList.getAddedItems().iterator(); e.hasNext();)
    {
      final CommunityEntry entry = (CommunityEntry) e.next();
      final String output = cli.updateSnmpCommunity(hostname, entry.getName(), entry.getMode(), "add");
      final boolean succeeded = isBlank(output);
      stringList.onAdded(entry, succeeded, output);
      ok &= succeeded;
    }

    // Changed items arrive as pairs, and only the new value (second) is sent, with the "add"
    // action.
    for (final Iterator e = stringList.getChangedItems().iterator(); e.hasNext();)
    {
      final DevicePair pair = (DevicePair) e.next();
      final CommunityEntry community = (CommunityEntry) pair.second;
      final String output = cli.updateSnmpCommunity(hostname, community.getName(), community.getMode(), "add");
      final boolean succeeded = isBlank(output);
      stringList.onReplaced(pair, succeeded, output);
      ok &= succeeded;
    }

    // The whole list's edit ends with the combined result and no message.
    stringList.finishEdit(ok, null);

    return ok;
  }


  @Override
  public void apply(Action changeevent)
    throws ApplyException
  {
    final Device chassis = device.getSelectedDevice();
    // The device's community lines are fetched fresh on each apply.
    final String[] communities = chassis.getCli().getSnmpCommunities(chassis.getSwitchId());
    boolean readOnly = false;
    // A single returned line containing "Invalid input" is taken as the device refusing the
    // command, and the list is switched to read-only.
    if (communities.length == 1 && communities[0].indexOf("Invalid input") != -1)
    {
      // The error text is blanked; in this case the parsed entries are never loaded anyway.
      communities[0] = "";
      readOnly = true;
    }

    List entries = new ArrayList(communities.length);
    for (int i = 0; i < communities.length; i++)
    {
      // Lines that fail to parse are skipped silently, so the list can hold fewer entries than the
      // device returned lines.
      try {
        entries.add(new CommunityEntry(communities[i]));
      }
      catch (final ParseException e) {}
    }

    if (readOnly)
    {
      // In read-only mode the base items and the panel's enabled state are left untouched, and
      // only the failure message is shown.
      stringList.finishEdit(false, "Not Supported in Read-Only mode.");
    }
    else
    {
      stringList.setBaseItems(entries);
      setEnabled(enableBox.isCommittedChecked());
    }
  }


  @Override
  public void onSectionChanged(Action changeevent)
  {
    if (changeevent.equals(stringField))
    {
      // Add is enabled only while the text field is non-empty.
      addButton.setEnabled(!stringField.getText().equals(""));
    }

    else if (changeevent.equals(addButton))
    {
      // An entry with a format error is rejected first. A duplicate according to containsItem is
      // rejected next. Only after both checks pass is the entry merged into the list.
      if (stringField.hasError())
      {
        showError("Cannot add since the string format is invalid");
      }
      else
      {
        CommunityEntry entry = new CommunityEntry(stringField.getText(),
          accessCombo.getSelectedCommand().equals("RO"));

        if (stringList.containsItem(entry))
        {
          showError("Cannot add since the string already exist.");
        }
        else
        {
          stringList.mergeItem(entry);
        }
      }
    }

    else if (changeevent.equals(removeButton))
    {
      stringList.removeSelected();
    }

    else if (changeevent.equals(stringList))
    {
      // Select All is enabled only while the list has entries.
      selectAllButton.setEnabled(!stringList.isEmpty());
    }

    else if (changeevent.equals(selectAllButton))
    {
      stringList.selectAll();
    }
  }

}
