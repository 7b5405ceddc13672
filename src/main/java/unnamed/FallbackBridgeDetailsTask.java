/*
 * Wizard page that shows one bridge interface's describe() text in a 250-by-200 text area, under
 * panel index 33 and description key fbdetail.
 */
package unnamed;

public class FallbackBridgeDetailsTask extends WizardPanel {
  // initialize local variables

  private static Logger logger = Logger.getSilent();
  protected Describable bridgeInterface;
  protected TextAreaPanel detailsPanel;


  public FallbackBridgeDetailsTask(CmsApplet appContext,Describable brdgIntf){
		super(appContext);
    // Kept only for buildContent, which reads its description.
    bridgeInterface = brdgIntf;
  
  }
  
//==========================================================================
/** Builds the content panel of the task.
 */  
  
  public void buildContent(){
    setPanelIndex(33);
    setDescription("fbdetail");
    detailsPanel = new TextAreaPanel("Fallback Bridging Details:",bridgeInterface.describe());
    detailsPanel.setPreferredSize(250,200);
    addVisitor(detailsPanel);

  }//buildContent
}
