/*
 * Wizard page that lists a device's bridge groups in a table and pushes edits to the device over
 * its CLI session. apply takes the selected device from the owner, loads the device's groups into
 * the table, reads its interface labels into memberNames, and derives availableGroups as the
 * labels not yet used by any group. The Create, Modify and Details buttons open sub-pages through
 * createPage. Delete removes the selected group and returns its ports to the available list.
 * matches then sends the table's removed, changed and added items to the device, in that order.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class BridgeGroupsPanel extends WizardPanel
{

   /**
    * Owning panel; apply reads the selected device from its fallbackMenuItem.
    */
   private final FallbackBridgingPanel owner;

   /**
    * Interface labels read from the device by loadGroups; computeAvailableGroups derives
    * availableGroups from them.
    */
   protected List memberNames;

   /**
    * Member names not assigned to any group in the table; handed to the create and modify pages,
    * and refilled with a deleted group's port names.
    */
   protected List availableGroups;

   protected ItemListPanel groupTable;

   protected FactoryPageItem createButton;

   protected FactoryPageItem modifyButton;

   protected FactoryPageItem detailsButton;

   protected LabeledButton deleteButton;

   /**
    * Set in apply together with deviceName; the add, delete and modify methods need apply to have
    * run first.
    */
   protected VegasCliCommands cliSession;

   protected String deviceName;

   private BridgeGroupsPanel(FallbackBridgingPanel owner, CmsApplet context)
   {
      super(context);
      this.owner = owner;
   }

   /**
    * The module argument is not kept; only owner and context reach the private constructor.
    */
   BridgeGroupsPanel(FallbackBridgingPanel owner, PlaceholderOne module, CmsApplet context)
   {
      this(owner, context);
   }

   /**
    * Each group is sent to the device first and then reported to the table as successfully added.
    */
   protected void addBridgeGroups(Iterator items)
   {
      BridgeGroup group;

      while( items.hasNext() )
      {
         group = (BridgeGroup) items.next();
         this.cliSession.addBridgeGroup(this.deviceName, group);
         this.groupTable.onAdded(group, true, null);
      }
   }

   public void removeGroup(BridgeGroup groupData)
   {
      this.groupTable.addItem(groupData);
   }

   public void buildContent()
   {
      FormSection section, buttonSection;

      section = new FormSection(2);
      section.setTitle("Bridge Groups");
      section.setTitled(true);
      this.addVisitor(section);

      this.groupTable = new ItemListPanel();
      this.groupTable.setSelectionMode(0);

      // building the page
      section.addVisitor(this.groupTable);

      buttonSection = new FormSection();
      buttonSection.setFillEnabled(true);
      section.addVisitor(buttonSection);
      buttonSection.addVisitor(this.createButton = new FactoryPageItem("Create", this));
      buttonSection.addVisitor(this.modifyButton = new FactoryPageItem("Modify", this));
      // Modify, Delete and Details start disabled; onSectionDeactivated enables them only while
      // the table has a selection.
      this.modifyButton.setEnabled(false);
      buttonSection.addVisitor(this.deleteButton = new LabeledButton("Delete"));
      this.deleteButton.setEnabled(false);
      buttonSection.addVisitor(this.detailsButton = new FactoryPageItem("Details", this));
      this.detailsButton.setEnabled(false);

      // The event handlers compare the event source to these exact objects, so the table and the
      // delete button must be the ones registered here.
      this.groupTable.addListener((Visitor) this);
      this.deleteButton.addListener((SectionListener) this);
      this.groupTable.addListener((SectionListener) this);
   }

   /**
    * Each group is deleted on the device first and then reported to the table as successfully
    * removed.
    */
   protected void deleteGroups(Iterator groups)
   {
      BridgeGroup group;

      while( groups.hasNext() )
      {
         group = (BridgeGroup) groups.next();
         this.cliSession.deleteBridgeGroup(this.deviceName, group);
         this.groupTable.onRemoved(group, true, null);
      }
   }

   /*
    * Creates the page for the button that was pressed.
    */
   public WizardPanel createPage(FactoryPageItem callback)
   {
      WizardPanel page = null;

      // The page is chosen by which button object was pressed; any other callback yields null.
      // Modify and Details take the first selected group, so they depend on those buttons being
      // enabled only while there is a selection.
      if( callback == this.createButton )
      {
         // A new group gets the lowest free number; false marks the task as a create, while the
         // modify branch passes true.
         page = new FallbackBridgeGroupTask(super.context, this, new BridgeGroup(this.findUnusedGroupNum()),
               false, this.getAvailableGroups());
      }
      else if( callback == this.modifyButton )
      {
         page = new FallbackBridgeGroupTask(super.context, this, (BridgeGroup) this.groupTable.getSelectedItems().get(0),
               true, this.getAvailableGroups());
      }
      else if( callback == this.detailsButton )
      {
         page = new FallbackBridgeDetailsTask(super.context, (BridgeGroup) this.groupTable
               .getSelectedItems().get(0));
      }
      return page;
   }

   /**
    * Example: memberNames [a, b, c] and one table group with ports [b] give availableGroups [a,
    * c]; port names come from toString.
    */
   protected void computeAvailableGroups()
   {
      BridgeGroup group;
      Iterator items, ports;
      List<String> names;

      items = this.groupTable.getItems().iterator();
      this.availableGroups = BridgeGroup.copyList(this.memberNames);
      while( items.hasNext() )
      {
         group = (BridgeGroup) items.next();

         // extracting names of all the ports assigned to the group
         ports = group.getPorts().iterator();
         names = new Vector<String>();
         while( ports.hasNext() )
         {
            names.add(((BridgePort) ports.next()).toString());
         }
         // removeAll drops every occurrence, so a name that appears twice in memberNames still
         // disappears.
         this.availableGroups.removeAll(names);
      }
   }

   /**
    * Returns the lowest number from 1 to 255 that no table group uses. Example: ids 1, 2, 4 match
    * 1 and 2, and no group matches 3, so 3 is returned.
    */
   protected long findUnusedGroupNum()
   {
      Iterator existingGroups;
      List otherGroups;
      BridgeGroup existingGroup;

      otherGroups = BridgeGroup.copyList(this.groupTable.getItems());
      search : for( int groupNum = 1 ; groupNum < 256 ; ++groupNum )
      {
         existingGroups = otherGroups.iterator();
         while( existingGroups.hasNext() )
         {
            existingGroup = (BridgeGroup)existingGroups.next();
            if( groupNum == existingGroup.getBridgeId() )
            {
               // A matched group is dropped from the working copy, so scans for later numbers are
               // shorter.
               otherGroups.remove(existingGroup);
               continue search;
            }
         }

         // no existing group uses this number
         return groupNum;
      }
      // Reached only when all numbers from 1 through 255 are taken.
      throw new Error("FlbkBrdgTask.getUnusedGroupNum(): All group number are used.");
   }

   public boolean isGroupNumberUsed(long id)
   {
      Iterator existingGroups;

      existingGroups = this.groupTable.getItems().iterator();
      while( existingGroups.hasNext() )
      {
         if( id == ((BridgeGroup) existingGroups.next()).getBridgeId() )
            return true;
      }
      return false;
   }

   /**
    * Each changed pair is sent to the device with modifyBridgeGroup and then reported to the table
    * as successfully replaced.
    */
   protected void addLinks(Iterator links)
   {
      DevicePair link;

      while( links.hasNext() )
      {
         link = (DevicePair) links.next();
         this.cliSession.modifyBridgeGroup(this.deviceName, link);
         this.groupTable.onReplaced(link, true, null);
      }
   }

   public void reloadTable()
   {
      this.groupTable.copySelected();
   }

   /**
    * Runs for every event, but only events from the table toggle the three selection-dependent
    * buttons.
    */
   public void onSectionDeactivated(Action evt)
   {
      if( evt == this.groupTable )
      {
         boolean selected = !this.groupTable.isSelectionEmpty();
         this.deleteButton.setEnabled(selected);
         this.modifyButton.setEnabled(selected);
         this.detailsButton.setEnabled(selected);
      }
   }

   public void setAvailableGroups(List list)
   {
      this.availableGroups = list;
   }

   /**
    * Removals are sent first, then changes, then additions. After that the table edit is closed as
    * successful. The method returns true for any event.
    */
   public boolean matches(Action evt)
   {
      if( evt == this.groupTable )
      {
         this.deleteGroups(this.groupTable.getRemovedItems().iterator());
         this.addLinks(this.groupTable.getChangedItems().iterator());
         this.addBridgeGroups(this.groupTable.getAddedItems().iterator());
         this.groupTable.finishEdit(true, null);
      }
      return true;
   }

   /**
    * The device is read from the owner on every call, so switching devices in the owner takes
    * effect on the next apply.
    */
   public void apply(Action evt)
   {
      String devName;

      devName = this.owner.fallbackMenuItem.getSelectedDevice().getSwitchId();
      this.cliSession = (VegasCliCommands) this.owner.fallbackMenuItem.getSelectedDevice().getCli();
      this.deviceName = this.owner.fallbackMenuItem.getSelectedDevice().getSwitchId();
      List list = this.cliSession.getBridgeGroups(this.deviceName);
      BridgeGroup item;

      for( Iterator i = list.iterator(); i.hasNext(); )
      {
         item = (BridgeGroup) i.next();
         this.groupTable.addBaseItem(item);
      }

      // Both the table fill above and loadGroups must come before computeAvailableGroups, which
      // reads the table items and memberNames.
      this.loadGroups(this.deviceName, this.cliSession);
      this.computeAvailableGroups();
   }

   public void onSectionChanged(Action evt)
   {
      Iterator i;

      // Only the first selected group's ports are returned, by getName, to availableGroups before
      // the selection is removed.
      if( evt == this.deleteButton )
      {
         i = ((BridgeGroup) this.groupTable.getSelectedItems().get(0)).getPorts().iterator();
         while( i.hasNext() )
         {
            this.availableGroups.add(((BridgePort) i.next()).getName());
         }
         this.groupTable.removeSelected();
         return;
      }

   }

   protected void loadGroups(String devAddress, CliDevice cliSession)
   {
      InterfaceParser section;
      InfoRecord record;

      // memberNames is replaced before the query. After a DeviceException it stays empty, so
      // availableGroups also ends up empty.
      this.memberNames = new Vector();
      try
      {
         section = cliSession.getInterfaceInfo(devAddress);
         for( Iterator i = section.getEntries().iterator(); i.hasNext(); )
         {
            record = (InfoRecord) i.next();
            this.memberNames.add(record.label);
         }
      }
      catch (DeviceException ex)
      {
         this.showError(ex.toString());
      }
   }

   /**
    * Returns the field passed through BridgeGroup.copyList rather than the field itself.
    */
   public List getAvailableGroups()
   {
      return BridgeGroup.copyList(this.availableGroups);
   }

}
