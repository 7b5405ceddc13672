/*
 * Shows and edits the static MAC address table of the device chosen in a shared
 * DeviceSelectorPanel. apply reloads the table through the device's CLI, and the buttons edit it
 * locally: Create and Modify open a StaticAddressDialog, while Remove and Clear All change the
 * table directly. matches later pushes the pending edits to the device. With the
 * Mac_One_Time_Config feature, usageCounts counts records per address, and the address-level clear
 * command is sent when a release brings that count to zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;

public class StaticAddressPanel extends WizardPanel
{

   protected DeviceSelectorPanel selector;
   protected Device device;

   private ItemTablePanel  addressTable;
   private LabeledButton   createButton;
   private LabeledButton   modifyButton;
   private LabeledButton   removeButton;
   private LabeledButton   clearButton;

   protected String[] columnNames = {"MAC Address", "VLAN ID", "Input Interface", "Output Interface"};
   /**
    * Used when the device lacks MAC_Inport_Port; it drops the Input Interface column.
    */
   protected String[] readOnlyColumnNames = {"MAC Address", "VLAN ID", "Output Interface"};

   /**
    * Set by Clear All. The next matches then sends one clear command for the whole static table
    * instead of the per-entry edits.
    */
   private boolean  pendingClear;

   /**
    * Maps each address string to an Integer count of its records; it is null when the device lacks
    * Mac_One_Time_Config.
    */
   private HashMap  usageCounts;

   public StaticAddressPanel(CmsApplet app, DeviceSelectorPanel selector)
   {
      super(app);
      this.selector = selector;
   }


   /**
    * The add and release paths share the same two CLI calls, chosen by feature and told apart by
    * the last argument: false here, true in releaseEntries.
    */
   public void addEntries(Iterator entries)
   {
      CliDevice cd = device.getCli();
      String host = device.getSwitchId();
      while (entries.hasNext())
      {
         ConfigRecord record = (ConfigRecord)entries.next();
         String addr = record.getName();
         String result = "";
         try
         {
            if (device.hasFeature( "Mac_One_Time_Config"))
               result =  cd.addStaticMacAddress( host, addr, record.getKind(), record.getExtra(), record.getItems(), false);
            else
               result =  cd.removeStaticMacAddress( host, addr, record.getKind(), null, record.getItems(), false);

              // Counted once per added record, so an address used by several records needs as many
              // releases before it is cleared.
              CliDevice.incrementCounter( usageCounts, addr);
         }
         catch (DeviceException nse)
         {
            showError( nse.getMessage());
            // A DeviceException stops the loop, so this record and the remaining ones are not
            // committed to the table. A non-empty result string is shown, but the record is still
            // committed.
            return;
         }
         if (!result.equals( ""))
            showError( result);
         addressTable.commitAdd( record, true, "");
      }
   }

   public void buildContent()
   {
      setTitle( "Static Address");
      setDescription( "macaddr");

      FormSection topPanel = new FormSection();
      addVisitor( topPanel);

      addressTable = new ItemTablePanel();
      addressTable.setPreferredSize( 400, 200);
      topPanel.addVisitor( addressTable);
      addressTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      addressTable.addListener( (Visitor) this);
      addressTable.addListener( (SectionListener) this);

      FormSection buttonRow = new FormSection( false);
      topPanel.addVisitor( buttonRow);
      createButton = new LabeledButton( "Create");
      createButton.setEnabled( true);
      modifyButton = new LabeledButton( "Modify");
      modifyButton.setEnabled( false);
      removeButton = new LabeledButton( "Remove");
      removeButton.setEnabled( false);
      clearButton = new LabeledButton( "Clear All");

      buttonRow.addVisitor( createButton);
      buttonRow.addVisitor( modifyButton);
      buttonRow.addVisitor( removeButton);
      buttonRow.addVisitor( clearButton);

      addressTable.addListener( (Visitor) this);
      addressTable.addListener( (SectionListener) this);
      createButton.addListener( (SectionListener) this);
      modifyButton.addListener( (SectionListener) this);
      removeButton.addListener( (SectionListener) this);
      clearButton.addListener( (SectionListener) this);
   }


   public void releaseEntries(Iterator entries)
   {
      CliDevice cd = device.getCli();
      String host = device.getSwitchId();
      while (entries.hasNext())
      {
         ConfigRecord record = (ConfigRecord)entries.next();
         String addr = record.getName();
         String name = record.getKind();
         String result = "";
	      try
   	   {
            if (device.hasFeature( "Mac_One_Time_Config"))
              result =  cd.addStaticMacAddress( host, addr, name, record.getExtra(), record.getItems(), true);
            else
              result =  cd.removeStaticMacAddress( host, addr, name, null, record.getItems(), true);

            // Update the usage count map and command removal if all references have been removed
            if (usageCounts != null)
            {
               // Example: a count of 2 becomes 1 and is stored back. A count of 1 reaches 0, so
               // the address is cleared on the device and removed from the map. A missing count is
               // reported as an error, and nothing is cleared.
               Integer oridinal = (Integer)usageCounts.get( addr);
               if (oridinal != null)
               {
                  // Dereference
                  int refCount = oridinal.intValue() - 1;
                  if (refCount == 0)
                  {
                     String clear;
                     if (device.hasFeature( "Mac_One_Time_Config"))
                        clear = cd.clearStaticMacAddress( host, addr, name);
                     else
                        clear = cd.releaseStaticMacAddress( host, addr, name);
                     
                     usageCounts.remove( addr);
                     if (!clear.equals( ""))
                        showError( clear);
                  }
                  else
                  {
                     usageCounts.put( addr, new Integer( refCount));
                  }
               }
               else
                  showError( "Inconsistent map entries");
            }

   	   }
	      catch (DeviceException nse)
   	   {
	         showError( nse.getMessage());
	         return;
   	   }
	      if (!result.equals( ""))
            showError( result);
         // undoAdd runs whatever the result string was; only a DeviceException skips it.
         addressTable.undoAdd( record, true, "");
      }
   }


   public boolean isValid()
   {
      return true;
   }


   /**
    * Each item is a ValuePair of the original and the modified record. The original is released
    * before the modified one is added, using the same flag convention as releaseEntries and
    * addEntries; usageCounts is not changed here.
    */
   public void applyChanges(Iterator entries)
   {
      CliDevice cd = device.getCli();
      String host = device.getSwitchId();
      while (entries.hasNext())
      {
         ValuePair pair = (ValuePair)entries.next();
         ConfigRecord original = (ConfigRecord)pair.first;
         ConfigRecord modified = (ConfigRecord)pair.second;
         String undoResult, applyResult;
	       try
   	      {
            if (device.hasFeature( "Mac_One_Time_Config"))
            {
               undoResult =  cd.addStaticMacAddress( host, original.getName(), original.getKind(), original.getExtra(), original.getItems(), true);
               applyResult =  cd.addStaticMacAddress( host, modified.getName(), modified.getKind(), modified.getExtra(), modified.getItems(), false);
            }
            else
            {
              undoResult =  cd.removeStaticMacAddress( host, original.getName(), original.getKind(), null, original.getItems(), true);
              applyResult =  cd.removeStaticMacAddress( host, modified.getName(), modified.getKind(), null, modified.getItems(), false);
            }
   	      }
      	  catch (DeviceException nse)
	      {
   	      showError( nse.getMessage());
      	   return;
	      }
         if (!undoResult.equals( ""))
            showError( undoResult);
         if (!applyResult.equals( ""))
            showError( applyResult);
         // commitReplace runs even when a result string reported an error, after both messages are
         // shown.
         addressTable.commitReplace( pair, true, "");
      }
   }


   public void onSectionDeactivated(Action source)
   {
      if (source == addressTable)
      {
         // Enable edit buttons
         List selected = addressTable.getSelectedItems();
         // Example: with three rows selected, Modify is disabled and Remove enabled; with none
         // selected, both are disabled.
         modifyButton.setEnabled( selected.size() == 1);
         removeButton.setEnabled( selected.size() > 0);
      }
   }

   public boolean matches(Action source)
   {

      device = selector.getSelectedDevice();
      CliDevice cd = device.getCli();
      String host = device.getSwitchId();
      if (source == addressTable)
      {
         // A pending Clear All replaces the item-level edits: the table was already emptied
         // locally, and after the single clear command commitAll is called on it.
         if (pendingClear)
         {
            cd.clearMacAddressTable( host, "static");
            addressTable.commitAll( true, null);
            pendingClear = false;
         }
         else
         {
            // Removals go first, then modifications, then additions, so an address that was
            // removed and created again in one edit is released before it is added back.
            releaseEntries( addressTable.getRemovedItems().iterator());
            applyChanges( addressTable.getChangedItems().iterator());
            addEntries( addressTable.getAddedItems().iterator());
            addressTable.finishEdit( true, null);
         }
      
      }
      return true;
   }


   public void apply(Action source)
   {
      device = selector.getSelectedDevice();
      CliDevice cd = device.getCli();
      String host = device.getSwitchId();
      if (source == addressTable)
      {
         // Allocate the usage counting map if the device supports one-time configuration
         if (device.hasFeature( "Mac_One_Time_Config"))
            usageCounts = new HashMap();
         else
            usageCounts = null;
         
         // Emptied before loading, so a DeviceException below leaves the table empty.
         addressTable.clearAll();
         
         if (device.hasFeature( "MAC_Inport_Port"))
            addressTable.setData (columnNames);
         else
            addressTable.setData (readOnlyColumnNames);

         List addrs = new ArrayList();
         try
         {
            // get new list of entries
            if (device.hasFeature( "MAC_Inport_Port"))
               addrs = cd.getMacTable( host,"static",usageCounts);
            else
               addrs = cd.getMacAddressTable( host,"static",(HashMap)null);

            // Enable/disable the clear all button appropiately.
            if (device.hasFeature( "MAC_Clear_Non_Dynamic"))
            {
               clearButton.setVisible( true);
               // Clear All is shown only with MAC_Clear_Non_Dynamic, and enabled only when at
               // least one address was loaded.
               clearButton.setEnabled( addrs.size() > 0);
            }
            else
            {
               clearButton.setVisible( false);
            }

            pendingClear = false;
         }
         catch (DeviceException nse)
         {
            showError( nse.getMessage());
            return;
         }

         // A load that returns exactly one record whose name equals this literal is treated as the
         // read-only response: the table is shown empty and the user is told that read-write
         // access is needed.
         if (addrs.size() == 1)
         {
            if (((ConfigRecord)addrs.get(0)).getName().equals("0000.0000.0000"))
            {
               addressTable.setItems(new ArrayList());
               showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
               }
            else
            {
               addressTable.setItems(addrs);
            }
         }  
         else
         {
            addressTable.setItems(addrs);
         }

      }
   }

   public void onSectionChanged(Action source)
   {
      // Create and Modify differ only in the last dialog argument; both pass the table and the
      // Clear All button to the dialog.
      if (source == createButton)
         addChildPanel(new StaticAddressDialog( super.context, device, addressTable, clearButton, false));
      else if (source == modifyButton)
         addChildPanel(new StaticAddressDialog( super.context, device, addressTable, clearButton, true));
      else if (source == removeButton)
      {
         addressTable.removeSelected();
         clearButton.setEnabled( addressTable.getCount() > 0);
      }
      else if (source == clearButton)
      {
         addressTable.clearAll();
         clearButton.setEnabled( false);
         // Nothing is sent yet; the flag makes the next matches clear the device's static table.
         pendingClear = true;
      }
   }
}
