/*
 * Shows the dynamic MAC addresses of the device chosen in the selector, and lets the user clear
 * them. apply reloads the rows through the device CLI. Clear All only empties the table, disables
 * the button and sets pendingClear; the next matches call for the table sends the clear command
 * and commits the result. pendingClear is the state these three methods share, and a reload drops
 * it.
 */
package unnamed;

import java.util.List;

/**
 * Tab of MacAddressPanel listing the addresses the selected device has learnt. Clear All is sent
 * to the device only when the page is applied.
 */
public class DynamicAddressPanel extends WizardPanel
{
   protected DeviceSelectorPanel selector;

   private ItemTablePanel addressTable;
   private LabeledButton  clearButton;

   /**
    * True from a Clear All press until the matches call that sends it or a reload that discards
    * it.
    */
   private boolean  pendingClear;

   public DynamicAddressPanel(CmsApplet app, DeviceSelectorPanel selector)
   {
      super(app);
      this.selector = selector;
   }

   public void buildContent()
   {
      setTitle( "Dynamic Address");
      setDescription( "macaddr");

      FormSection topPanel = new FormSection();
      addVisitor( topPanel);

      addressTable = new ItemTablePanel( new String[] {"MAC Address", "VLAN ID", "Interface"});
      addressTable.setPreferredSize( 400, 200);
      topPanel.addVisitor( addressTable);

      clearButton = new LabeledButton( "Clear All");
      // Starts disabled; apply enables it only when the device returned at least one address.
      clearButton.setEnabled( false);
      clearButton.setPriority( 3);
      topPanel.addVisitor( clearButton);

      addressTable.addListener( (Visitor) this);
      addressTable.addListener( (SectionListener) this);
      clearButton.addListener( (SectionListener) this);
   }

   public boolean matches(Action source)
   {
      Device device = selector.getSelectedDevice();
      if (source == addressTable && pendingClear)
      {
         // A blank CLI answer counts as success, and the answer is passed along as the message.
         // The flag is cleared before the commit.
         String result = device.getCli().clearMacAddressTable( device.getSwitchId(), "dynamic");
         pendingClear = false;
         addressTable.commitAll( isBlank( result), result);
      }
      return true;
   }

   /**
    * Reloads the table from the selected device and forgets a pending Clear All.
    */
   public void apply(Action source)
   {
      Device device = selector.getSelectedDevice();
      if (source == addressTable)
      {
         List addrs;
         try
         {
            addrs = device.getCli().getMacAddressTable( device.getSwitchId(), "dynamic", null);
         }
         catch (DeviceException nse)
         {
            // A failed read shows the error and returns early, so the table, the button and any
            // pending clear stay as they were.
            showError( nse.getMessage());
            return;
         }
         pendingClear = false;
         addressTable.setItems( addrs);
         clearButton.setEnabled( addrs.size() > 0);
      }
   }

   public void onSectionChanged(Action source)
   {
      if (source == clearButton)
      {
         addressTable.clearAll();
         clearButton.setEnabled( false);
         pendingClear = true;
      }
   }
}
