/*
 * Base for advanced pages opened from a button. apply loads device data once through loadData, and
 * matches on the page itself marks the button modified when it has changes. When the page is shown
 * after a cancel, the table is refreshed and the button's edit is closed. Subclasses supply
 * refreshTable, loadData and commitChanges.
 */
package unnamed;

public abstract class ToggleSection extends WizardPanel {
  private boolean enabledOnLoad;
  private LabeledButton toggleButton;

  public ToggleSection(CmsApplet applet, LabeledButton button) { 
    super(applet); 
    toggleButton = button;
  }

  public void buildContent() { 
    enabledOnLoad = false;
    addListener((Visitor)this);
  }

  public boolean hasPendingEdits() { return false; }

  abstract void refreshTable();

  protected void onAfterShow() {
    if (getController().isCancelPressed()) {
      refreshTable();
      toggleButton.finishEdit(true, null);
    } 
  }

  public boolean matches(Action the_action) throws ApplyException {
    if (the_action == this) {
      toggleButton.setModified((toggleButton.isChanged() || hasPendingEdits()));
    } 
    return true;
  }

  public abstract void loadData() throws ApplyException;

  public void apply(Action the_action) throws ApplyException {
    // The device data is loaded only once
    if (enabledOnLoad) {
      return;
    } 
    try {
      loadData();
      enabledOnLoad = true;
    } catch (DeviceException deviceException) {
      showError(deviceException.getMessage());
    } 
  }

  public abstract boolean commitChanges() throws ApplyException;
}
