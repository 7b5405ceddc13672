/*
 * Renames a device chosen in a device selector. The constructor preselects a node, and
 * buildContent adds the selector and a name field, with this panel listening for changes,
 * validation and apply. accept and isValid check the name against length and backslash rules.
 * matches sends the name through the device CLI, then holds the session for nine seconds. It then
 * rereads cluster data and renames and repaints the matching front-panel device.
 */
package unnamed;

public final class HostNamePanel extends WizardPanel implements Acceptor
{
   protected DeviceSelectorPanel hostNamePanel;
   
   protected StringField hostNameField;
   protected Device device =null;
   static private Logger statusStyle = Logger.forLevel(2); // style for status messages

   public HostNamePanel(CmsApplet dReference) {
      super(dReference);
      NodeCollection nodes = new NodeCollection(dReference.getFirstPageItems());
      // The first node from the first page items, if any, is preselected.
      device = nodes.getFirstNode();
   }

   public void buildContent() {
      setTitle("Host Name");
      setDescription("chngnmdg");
      if (device != null)
      {
         // Wrapping the preselected device makes it the selector's starting choice; without one
         // the selector starts with none.
         hostNamePanel = new DeviceSelectorPanel(super.context, new DeviceItem(device), this);
      }
      else{
         hostNamePanel = new DeviceSelectorPanel(super.context, null, this);
      }
      addItemField(hostNamePanel);

      hostNameField = new StringField("New Host Name", 32);
      addVisitor(hostNameField);
      hostNameField.addListener((SectionListener) this);
      hostNameField.addListener((Acceptor) this);
      hostNameField.addListener((Visitor) this);
   }

   public boolean isValid() {
      boolean result = true;
      // Validity is the host name check alone, which also sets or leaves the field's error
      // message.
      result &= validateHostName();
      return result;
   }

   public boolean matches(Action a) throws ApplyException {
      if(a == hostNameField) {
         Device device = null;
         device = hostNamePanel.getSelectedDevice();
         String oldHostName = device.getName();
         // A non-empty returned string is the device's error text; an empty one means the rename
         // was accepted.
         String error = device.getCli().setHostname(device.getSwitchId(), hostNameField.getText());
         if( error.length() > 0 ) {
            statusStyle.error("Hostname: " + error);
            showError( error );
            return false;
         }
         // The edit is finished only after the device accepted the name, so a rejected name stays
         // pending in the field.
         hostNameField.finishEdit(true, null);
         // The same lock handle clears the message and unlocks; an interrupted sleep is ignored,
         // so the unlock still runs.
         Object h1 = super.context.session.lock();      
         super.context.session.setMessage(
            "Waiting for the hostname configuration to propagate...", h1);
         try {
            // wait for the change to propagate
            Thread.sleep(9000);
         } 
         catch( InterruptedException e ) { }
         super.context.session.setMessage("", h1);
         super.context.session.unlock(h1);
         // The cached cluster entry is dropped before getData runs, so the read below does not
         // return the entry removed here.
         super.context.getHelper().remove("clusterdata");
         Cluster cluster= null;
         try
         {
            cluster = (Cluster)super.context.getHelper().getData("clusterdata");
         }
         catch(Exception e)
         {
         }
//       find selected device
         if(FrontPanelView.devices != null)
         {
            // cluster is null if the cached read failed, which throws here while devices are set.
            if (cluster.isCommandSwitchFixed())
            {
                // The loop does not stop at a match, so the last front-panel device with the same
                // switch id is used; with no match the selector's device stays.
                for ( int i = 0; i < FrontPanelView.devices.length; ++i )
                {
                   if ( device.getSwitchId().equals(FrontPanelView.devices[i].getSwitchId()) )
                      device = FrontPanelView.devices[i];
                }
            }
            // The front panel copy of the device is renamed so views match the device.
            device.setName(hostNameField.getDefaultValue());
            // oldHostName was read before setHostname, so the rename maps the old name to the new
            // one.
            FrontPanelView.renameDevice(oldHostName, hostNameField.getDefaultValue());
            ((SwitchPanel)device.getAppearance()).repaint();
         }

      }
      // True also for events from other sources; false only when the device reported an error.
      return true;
   }
   
   protected boolean validateHostName() {
      Device commander = hostNamePanel.getSelectedDevice();
      boolean ret = true;
      // Commanders allow up to 28 characters, members up to 31; a backslash is never allowed.
      if( commander.isCommandSwitch() && hostNameField.getDefaultValue().length() > 28) {
         hostNameField.setError(true, "Host name for commander is limited to 28 characters");
         ret = false;
      }
      else if( hostNameField.getDefaultValue().length() > 31) {
         hostNameField.setError(true, "Host name for member is limited to 31 characters");
         ret = false;
      }
      else if (hostNameField.getDefaultValue().indexOf("\\") != -1)
      {
         hostNameField.setError(true, "Host name cannot contain \"\\\" characters");
         ret = false;
      }
      
      return ret;
   }
   
   public void accept(Action a) {
      if( a == hostNameField ) {
         // The result is ignored here; only the field's error display changes.
         validateHostName();
      }
   }

}// HostNamePanel
