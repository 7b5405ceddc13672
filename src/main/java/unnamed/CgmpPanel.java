/*
 * Edits three CGMP settings of the device selected in the owning dialog: the protocol choice, the
 * fast-leave choice and the router hold time. buildContent creates the fields and registers the
 * panel as their listener. apply reads the current settings through the device's CLI into the
 * fields, and matches sends each changed field back through the same CLI. Both methods fetch the
 * device from the dialog again on every call, so they act on whatever device is selected at that
 * moment.
 */
package unnamed;

class CgmpPanel extends WizardPanel
{
   private final CgmpDialog deviceHolder;
   
   private ComboBoxField cgmpProtocolChoice;
   private ComboBoxField fastLeaveChoice;
   private LongField holdTimeField;

   public CgmpPanel(CgmpDialog deviceHolder, CmsApplet context)
   {
      super(context, 2);
      this.deviceHolder = deviceHolder;
   }

   public void buildContent()
   {
      setTitle("Protocol");

      cgmpProtocolChoice = new ComboBoxField("CGMP Protocol:",
         new Object[] { "Enabled", "Disabled" });
      
      fastLeaveChoice = new ComboBoxField("CGMP Fast Leave:",
         new Object[] { "Enabled", "Disabled" });

      holdTimeField = new LongField("Router Hold-Time (10-6000):", 10L, 6000L);

      addVisitor(cgmpProtocolChoice);
      addVisitor(fastLeaveChoice);
      addVisitor(holdTimeField);
      addListener((Visitor) this);
      addListener((SectionListener) this);
   }


   public boolean matches(Action source)
   {
      boolean valid = true;
      String mess = null;

      // matches needs a selected device, since this chain dereferences it without a null check.
      Device device = CgmpDialog.getDevice(deviceHolder).getSelectedDevice();
      
      // Each changed field is sent on its own, and a failure does not skip the later fields, so
      // valid ends false if any of them failed. A call counts as ok when isBlank accepts its
      // returned message, and that message goes to finishEdit for display.
      if (cgmpProtocolChoice.isChanged())
      {
         String choice = (String)cgmpProtocolChoice.getOriginalValue();
         mess = device.getCli().setCgmp(device.getSwitchId(), choice.equals("Enabled"));
         boolean ok = isBlank(mess);
         cgmpProtocolChoice.finishEdit(ok, mess);
         valid &= ok;
      }

      if (fastLeaveChoice.isChanged())
      {
         String choice = (String)fastLeaveChoice.getOriginalValue();
         mess = device.getCli().setCgmpFastLeave(device.getSwitchId(), choice.equals("Enabled"));
         boolean ok = isBlank(mess);
         fastLeaveChoice.finishEdit(ok, mess);
         valid &= ok;
      }

      if (holdTimeField.isChanged())
      {
         Long holdTime = holdTimeField.getEditValue();
         mess = device.getCli().setCgmpHoldTime(device.getSwitchId(), holdTime.toString());
         boolean ok = isBlank(mess);
         holdTimeField.finishEdit(ok, mess);
         valid &= ok;
      }


      
      return valid;
   }

   public void apply(Action source)
   {
      Device device = CgmpDialog.getDevice(deviceHolder).getSelectedDevice();
      CliDevice cli = device.getCli();
      String host = device.getSwitchId();
      
      String state = cli.getCgmpState(host);

      // On Not Supported, all three fields are finished as failed with the same message and the
      // dialog is flagged before returning, so none of the setValue calls below run.
      if (state.equals("Not Supported"))
      {
         cgmpProtocolChoice.finishEdit(false, "Not Supported in Read-Only mode.");
         fastLeaveChoice.finishEdit(false, "Not Supported in Read-Only mode.");
         holdTimeField.finishEdit(false, "Not Supported in Read-Only mode.");
         CgmpDialog.setApplying(deviceHolder, true);
         return;
      }
      
      cgmpProtocolChoice.setValue(state);
      
      String leaveState = cli.isCgmpLeaveEnabled(host) ? "Enabled" : "Disabled";
      fastLeaveChoice.setValue(leaveState);

      String holdTime = cli.getCgmpHoldTime(host);
      // parseInt throws NumberFormatException if the CLI text is not a plain decimal integer.
      holdTimeField.setValue(Integer.parseInt(holdTime));
   }
}
