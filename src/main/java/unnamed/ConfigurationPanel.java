/*
 * An abstract wizard step that reads a device's configuration into a ConfigSource and later
 * replays its commands when the finish control fires. buildContent calls the subclass's
 * buildPages, then adds a summary page and a hidden finish check box that reports back to this
 * panel. showResults fills configSource through the device's command sender and lists the section
 * names in logArea. matches then runs that same configSource's commands section by section,
 * feeding each output to the subclass's applyRow and tracking progress. Subclasses must set the
 * progress, status, save-option and log fields, which this class only reads.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import javax.swing.JProgressBar;

public abstract class ConfigurationPanel
   extends WizardPanel {

   protected ConfigSource configSource = new DefaultConfigSource();
   public FormSection messagePanel;
   protected SummaryWizardPage guidePanel;
   public FormSection wizardPanel;
   protected TextAreaPanel logArea;
   protected LabeledButton configuration;
   public FormSection buttonPanel;
   protected CheckBoxCellEditor saveOption;
   public FormSection progressPanel;
   protected ComponentField busyIndicator;
   protected JProgressBar progressBar;
   protected MessageField statusLabel;
   protected MessageField detailLabel;
   protected CheckBoxCellEditor finishButton;
   private static Logger LOG_LEVEL;

   //~ Static initializers ...................................................................

   static { 
        LOG_LEVEL = Logger.forLevel( 1 );
	 }

   //~ Constructors ..........................................................................

   /**
    * Creates a new instance
    * 
    * @param applet
    */
   public ConfigurationPanel(CmsApplet applet) {
      super(applet);
   }

   //~ Methods ...............................................................................

   static void showResults(ConfigurationPanel panel) {
      panel.showResults();
   }

   /**
    * Shows final results of the configuration performed on this step
    */
   private void showResults() {
      // configSource is replaced with a fresh one on every call, so matches later sees only this
      // retrieval's sections and commands.
      Device device = getConfigContext();
      ConfigSender cs = device.getCli();

      // Retrieve information from the client based on the settings provided
      configSource = new DefaultConfigSource();
      try {
         Thread[] caller = new Thread[] { Thread.currentThread()};

         cs.send( caller, configSource );
         collectResults(configSource);
         cs.close(caller);
      } catch (CommandRecordException ex) {
         // A failed retrieval shows an error but still lists whatever sections were collected;
         // close is skipped in that case.
         showError("Error while attempting to retrieve configuration.");
      }

      // Display retrieved information
      StringBuffer buf = new StringBuffer();

      for (Iterator sects = configSource.getSections().iterator(); sects.hasNext(); ) {
         ConfigSection section = (ConfigSection)sects.next();

         buf.append(section.name + "\n");
      }

      logArea.setText(buf.toString());
   }

   /**
    * Shows a message in a new titled section
    * 
    */
   public void showMessage(String msg) {
      // Each call builds a new titled section and replaces the messagePanel reference; earlier
      // sections are not removed here.
      messagePanel = new FormSection();
      messagePanel.setTitled(true);
      messagePanel.setState((byte) 2);
      addVisitor(messagePanel);
      messagePanel.addVisitor(new MessageField(msg));
   }

   /**
    * Builds page content
    * 
    */
   public final void buildContent() {
      setModes(new Object[] { "Guide" });
      buildPages();

      guidePanel = new SummaryWizardPage(this, context);
      addItemField(guidePanel);

      // A hidden finish control whose actions come back to matches through this panel's listener
      // registration.
      finishButton = new CheckBoxCellEditor();
      finishButton.setVisible(false);
      addVisitor(finishButton);
      finishButton.addListener((Visitor) this);
   }

   /** 
    * Builds pages to be used within this config page
    */
   public abstract void buildPages();

   /** 
    * Collects results from a retrieval operation of this step
    */
   public abstract void collectResults( ConfigSource source );

   /** 
    * Returns context used to perform this operation
    */
   public abstract Device getConfigContext();

   public final WizardPanel createPage(FactoryPageItem page) {
      return createWizardPage(page);
   }

   public abstract WizardPanel createWizardPage(FactoryPageItem page);

   public abstract boolean applyRow( List cmds, int updateIdx, String [] e );


  public void saveConfiguration() throws DeviceException {
    Device device = getConfigContext();
    device.getCli().writeMemory(device.getSwitchId());
  }


  /**
   * Returns true for any action other than the finish control. For finish, an optional save runs
   * first, and if it fails no command runs. Otherwise each section's commands run until applyRow
   * returns false, which also stops all remaining sections. The result tells whether everything
   * succeeded.
   */
  public final boolean matches(Action action) {
    if (action == finishButton) {
      progressPanel.setState((byte) 2);
      canLeave(progressPanel);

      CliEngine engine = getConfigContext().getCli();

      boolean success = true;
      if ( saveOption.isCommittedChecked() ) {
        try {
          saveConfiguration();
        } catch (DeviceException e) {
          showError("Error while attempting to save existing configuration.");
          success = false;
        }
      }

      if (success) {
      Iterator sections = configSource.getSections().iterator();

        // applyRow gets the full command list and updateIdx, a running count across all sections
        // rather than an index within the current section.
        List cmds = configSource.getCommands();
        int updateIdx = 0;

        progressBar.setMinimum(0);
        // The progress maximum is the total command count, so a run that covers every command
        // fills the bar exactly.
        progressBar.setMaximum(cmds.size());
        progressBar.setValue(0);
        busyIndicator.setVisible(true);

        while (success && sections.hasNext()) {
        ConfigSection section = (ConfigSection)sections.next();
        String title = section.name.trim();
        statusLabel.setMessage(title + "...");

          // Each section covers a half-open range of the command list, from startIndex up to but
          // not including endIndex.
          for (int i = section.startIndex; i < section.endIndex; i++) {
          Command command = (Command)cmds.get(i);
          String cmd = command.toCliText();
            // Long commands are cut for display only: a 100-character command shows its first 79
            // characters plus "...", 82 characters in all.
            if (cmd.length() > 80) {
              cmd = cmd.substring(0, 79) + "...";
            }
            detailLabel.setMessage(cmd);

            // Parse results
            if (!applyRow(cmds, updateIdx, engine.runCommand( command.getText() ))) {
              success = false;
              break;
            }
            
            updateIdx++;
          progressBar.setValue(updateIdx);
          }
        }
      }

      busyIndicator.setVisible(false);
      detailLabel.setVisible(false);
      if (success) {
        statusLabel.setMessage("Configuration complete!");
      }
      else {
        statusLabel.setMessage("Could not complete configuration.");
        // Only the failure path clears the busy state.
        setBusy(false);
      }

      return success;
    }
    return true;
  }
}
