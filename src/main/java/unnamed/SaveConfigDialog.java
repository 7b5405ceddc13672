/*
 * Saves the cluster command switch's running configuration to memory and reports the result in two
 * message fields. buildContent lays out the fields, and apply reads the cluster from the helper's
 * "clusterdata" entry, runs the write, and fills the fields.
 */
package unnamed;

public class SaveConfigDialog extends WizardPanel {

  private MessageField progressLabel;
  private MessageField messageLabel;

  public SaveConfigDialog(CmsApplet appContext){
    super(appContext);
  }

  protected void buildContent() {
    setTitle("Save Configuration");
    setPanelIndex(1);
    setSize(300, 70);

    progressLabel = new MessageField("Saving configuration... ");
    messageLabel = new MessageField("");
    addVisitor(progressLabel);
    addVisitor(messageLabel);

    messageLabel.addListener((Visitor) this);
  }

  public boolean matches(Action source) throws ApplyException {
    return true;
  }

  public void apply(Action source) throws ApplyException {

    String message = "";

    try{
      Cluster cluster = (Cluster)context.getHelper().getData("clusterdata");
      Device primary = cluster.getCommandSwitch();

      // write memory
      message = primary.getCli().writeMemory(primary.getSwitchId());

    }catch(ConfigException ce) {
      message = "Configuration could not be saved due to an internal error.";
    }

    String stage = "Saving configuration... ";

    // An empty CLI reply is the only success signal. Any other text, including the internal-error
    // text set in the catch, is shown as the reason for failure.
    if ( message.equals("") ) {
      stage += "SUCCESSFUL.";
      message = "Configuration was saved successfully.";
    }
    else{
      stage += "FAILED.";
    }

    progressLabel.setMessage(stage);
    messageLabel.setMessage(message);
  }
}
