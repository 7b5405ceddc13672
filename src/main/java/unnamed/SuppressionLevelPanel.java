/*
 * Wizard page that shows broadcast, multicast and unicast suppression levels per interface for the
 * device selected in the owner's flood panel, and writes changed levels back through the CLI.
 * apply sets the device, lists the interfaces and fills the table from getSuppressionLevels.
 * isStormSupported decides whether levels are fractional or whole numbers and whether "STORM" is
 * passed to the CLI. accept checks each edited cell, and matches sends only the levels that
 * changed. matches uses the device stored by apply, so apply must run first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SuppressionLevelPanel extends WizardPanel implements Acceptor
{
   private final FloodingControlPanel owner;

   private ItemTablePanel levelTable;

   /**
    * Set by apply and accept from the flood panel's current selection; read by matches.
    */
   private Device device;

   StringField broadcastField;

   StringField multicastField;

   StringField unicastField;

   private SuppressionLevelPanel(FloodingControlPanel painter, CmsApplet dReference)
   {
      super(dReference);
      this.owner = painter;

      broadcastField = new StringField();
      multicastField = new StringField();
      unicastField = new StringField();

   }

   SuppressionLevelPanel(FloodingControlPanel owner, PlaceholderOne helper, CmsApplet applet)
   {
      this(owner, applet);
   }

   /**
    * Returns false only when the version string contains either of the two listed substrings, and
    * true for every other version.
    */
   public boolean isStormSupported(Device device)
   {
      if ( device.getIosVersion().indexOf("12.1(4)EA1") == -1 && device.getIosVersion().indexOf("12.1(6)EA1") == -1)
      {
         return true;
      }
      else
      {
         return false;
      }

   }

   public void buildContent()
   {
      setTitle("Suppression Level");

      String headerNames[] = { "Interface", "Broadcast Suppression Level",
         "Unicast Suppression Level", "Multicast Suppression Level" };
      levelTable = new ItemTablePanel(headerNames);

      CheckBoxCellEditor checkBoxEditor = new CheckBoxCellEditor();
      // The interface column cannot be edited; the three level columns can.
      levelTable.setEnabledFlags(new boolean[]
      { false,
            true,
            true,
            true });

      // Only digits and a dot can be typed, so a negative level cannot be entered; the checks
      // below test only the upper bound.
      broadcastField.setAllowedChars("0123456789.");
      multicastField.setAllowedChars("0123456789.");
      unicastField.setAllowedChars("0123456789.");

      CellEditorSource editors[] = { null, broadcastField, multicastField, unicastField };

      levelTable.setColumns(editors);

      this.addVisitor(levelTable);
      levelTable.addListener((Visitor) this);
      levelTable.addListener((SectionListener) this);
      broadcastField.addListener((Acceptor) this);
      multicastField.addListener((Acceptor) this);
      unicastField.addListener((Acceptor) this);
   }

   /**
    * In each row, the VLAN-id, input-interface and output-interface slots hold the broadcast,
    * multicast and unicast levels. Only slots whose old and new values differ are sent. The first
    * level over 100 or the first non-blank CLI reply stops the loop with false, and later changed
    * rows are not sent.
    */
   public boolean matches(Action a) throws ApplyException
   {
      String argument, result;
      CliDevice cli = this.device.getCli();
      String address = this.device.getSwitchId();
      String stormSupported = null;

      Iterator changedIt = levelTable.getChangedItems().iterator();
      if( isStormSupported(this.device))
      {
         stormSupported = "STORM";
      }

      while( changedIt.hasNext() )
      {
         ValuePair pair = (ValuePair)changedIt.next();
         ForwardingEntryRow oldPair = (ForwardingEntryRow)pair.first;
         ForwardingEntryRow newPair = (ForwardingEntryRow)pair.second;
         // The value from getMacAddressOf on the new row is passed to every setSuppressionLevel
         // call for that row.
         argument = ForwardingEntryRow.getMacAddressOf(newPair);

         // broadcast limit
         if( !ForwardingEntryRow.getVlanIdOf(oldPair).equals(ForwardingEntryRow.getVlanIdOf(newPair)) )
         {
            if( Float.parseFloat(ForwardingEntryRow.getVlanIdOf(newPair)) > 100 )
            {

               result = "Level out of range [0-100].";
               showError(result);
               return false;
            }

            result = cli.setSuppressionLevel(address, argument, "broadcast",
                  ForwardingEntryRow.getVlanIdOf(newPair), stormSupported);
            if( !isBlank(result) )
            {
               // The row is marked failed with the CLI reply before the error is shown.
               levelTable.commitReplace(pair, false, result);
               showError(result);
               return false;
            }
         }

         // multicast
         if( !ForwardingEntryRow.getInputInterfaceOf(oldPair).equals(ForwardingEntryRow
               .getInputInterfaceOf(newPair)) )
         {
            if( Float.parseFloat(ForwardingEntryRow.getInputInterfaceOf(newPair)) > 100 )
            {

               result = "Level out of range [0-100].";
               showError(result);
               return false;
            }

            result = cli.setSuppressionLevel(address, argument, "multicast",
                  ForwardingEntryRow.getInputInterfaceOf(newPair), stormSupported);
            if( !isBlank(result) )
            {
               levelTable.commitReplace(pair, false, result);
               showError(result);
               return false;
            }
         }

         // unicast limit
         if( !ForwardingEntryRow.getOutputInterfaceOf(oldPair).equals(ForwardingEntryRow
               .getOutputInterfaceOf(newPair)) )
         {
            if( Float.parseFloat(ForwardingEntryRow.getOutputInterfaceOf(newPair)) > 100 )
            {
               result = "Level out of range [0-100].";
               showError(result);
               return false;
            }

            result = cli.setSuppressionLevel(address, argument, "unicast",
                  ForwardingEntryRow.getOutputInterfaceOf(newPair), stormSupported);
            if( !isBlank(result) )
            {
               levelTable.commitReplace(pair, false, result);
               showError(result);
               return false;
            }
         }
         // inform ItemTablePanel about operation success
         levelTable.commitReplace(pair, true, null);
      }

      levelTable.finishEdit(true, null);
      
      return true;
   }

   public void apply(Action a) throws ApplyException
   {
      ForwardingEntryRow row;
      this.device = FloodingControlPanel.getFloodPanel(this.owner).getSelectedDevice();
      CliDevice cli = this.device.getCli();
      String address = this.device.getSwitchId();
      String stormSupported = null;
		List ports;
		String[] intfNames;
		// On STORM-capable devices, port names containing "Port" are left out of the table. Other
		// devices use getPortNamesOrRefusal unfiltered.
		if( isStormSupported(this.device))
		{
			
			stormSupported = "STORM";
			ports = cli.getPortNames(address);
			List filteredPorts = new ArrayList();
			for (int i = 0; i < ports.size(); i++)
			{
				// skip entries that mention "Port"
				if (((String) ports.get(i)).indexOf("Port") == -1)
				{
					filteredPorts.add(ports.get(i));
				}
			}
			
			intfNames = new String[filteredPorts.size()];
			for (int i = 0; i < intfNames.length; i++)
			{
				intfNames[i] = (String) filteredPorts.get(i);
			}

		}
		else
		{
			intfNames = cli.getPortNamesOrRefusal(address);
		}
		
		
        //Invalid Input check
		if (intfNames[0].indexOf("Invalid input")!=-1 ) {                
	           showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
	            return;                
		}
		
		int temp = intfNames.length;
		List entries = new ArrayList(temp);
		for ( int i = 0; i < temp; ++i )
		{
			entries.add(new ForwardingEntryRow(null, intfNames[i]));
		}
		
		this.levelTable.setItems(entries);

      // intfLimits is read in step with the rows, so it needs at least one entry per interface,
      // each with three levels.
      Float[][] intfLimits = cli.getSuppressionLevels(address, stormSupported);

      if( (stormSupported != null) && (stormSupported.equals("STORM")) )
      {
         for( int i = 0; i < temp; ++i )
         {
            row = (ForwardingEntryRow) entries.get(i);
            // STORM levels keep their fraction through Float.toString, so 12.5 shows as "12.5".
            ForwardingEntryRow.setVlanIdOf(row, intfLimits[i][0].toString());
            ForwardingEntryRow.setInputInterfaceOf(row, intfLimits[i][1].toString());
            ForwardingEntryRow.setOutputInterfaceOf(row, intfLimits[i][2].toString());
         }
      }
      else
      {
         for( int i = 0; i < temp; ++i )
         {
            row = (ForwardingEntryRow) entries.get(i);
            // Without STORM, intValue truncates, so 12.5 shows as "12".
            ForwardingEntryRow.setVlanIdOf(row, String.valueOf(intfLimits[i][0].intValue()));
            ForwardingEntryRow.setInputInterfaceOf(row, String.valueOf(intfLimits[i][1].intValue()));
            ForwardingEntryRow.setOutputInterfaceOf(row, String.valueOf(intfLimits[i][2].intValue()));
         }
      }

      // Refreshes the three level columns, 1 to 3, after their values were set in place.
      levelTable.updateRange(1, 1);
      levelTable.updateRange(2, 2);
      levelTable.updateRange(3, 3);

      // Select first port on the first device
      levelTable.selectRowsLater(0, FloodingControlPanel.getStatsChart(this.owner).getPortsFor(this.device));
   }

   /**
    * Runs when any of the three level editors reports an edit, and re-reads the selected device so
    * the number format matches it.
    */
   public void accept(Action a)
   {
      if( a == broadcastField || a == multicastField || a == unicastField )
      {
         String integerInfo = "Level out of range [0-100].";
         String floatInfo = "Level out of range [0.0-100.00].";
          String value;
         StringField field;

         field = (StringField) a;
         value = field.getText();

         // get the device
         this.device = FloodingControlPanel.getFloodPanel(this.owner).getSelectedDevice();

         if( isStormSupported(this.device))
         {
            try
            {
               // Example: "55.5" passes here, "101" is flagged, and text that cannot be parsed is
               // flagged by the catch.
               if( Float.parseFloat(value) > 100 )
               {
                  field.setError(true, floatInfo);
               }
            }
            catch (Exception e)
            {
               field.setError(true, floatInfo);
            }
         }
         else
         {
            try
            {
               // Integer parsing rejects "55.5", so on these devices a fractional level is flagged
               // through the catch.
               if( Integer.parseInt(value) > 100 )
               {
                  field.setError(true, integerInfo);
               }
            }
            catch (Exception e)
            {
               field.setError(true, integerInfo);
            }
         }
      }

   }

}
