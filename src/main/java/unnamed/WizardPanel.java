package unnamed;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLayeredPane;

/**
 * General purpose data panel.
 */
public abstract class WizardPanel extends FormSection
                             implements MenuItemHandler, Visitor, SectionListener, Acceptor, PageFactory {

  protected CmsApplet context;
  private boolean initialized;
  private Object mode;
  protected Object defaultMode;
  private List modes;
  private WizardDialog controller;
  private int widgetCount;
  private boolean nextEnabled;
  private Action parentSection;
  private String description ="";
  private String helpTopic;
  private HelpPageLoader helpContent;

  public WizardPanel(CmsApplet context) {
    this(context, true, 1);
  }

  public WizardPanel(CmsApplet context, int id) {
    this(context, true, id);
  }

  public WizardPanel(CmsApplet context, boolean vertical) {
    this(context, vertical, 1);
  }

  public WizardPanel(CmsApplet context, boolean vertical, int id) {
    super(vertical, id);
    initialized = false;

    this.context = context;
    // A top-level panel owns itself; getController relies on this to return its own controller
    // rather than walking up.
    ownerPanel = this;
    listener = this;
  }

  void openGuide(WizardPanel guide) {
    guide.mode = "Guide";
    getController().startModel(guide);
  }

  void ensureInitialized() {
    if (!initialized) {
      buildContent();
      initialized = true;
    }
  }

  public void setArgument(String msg, String title) {
    if ((title != null) && !(title.trim().equals("")))
      setStatusText(title);
    getController().tryFinish();
  }

  protected abstract void buildContent();

  private void chooseDefaultMode() {

    // With no modes configured, the mode is "Expert". Otherwise defaultMode is used if it is
    // listed, else the first mode.
    if ((modes == null) || (modes.size() == 0)) {
      mode = "Expert";
      return;
    }

    if (modes.contains(defaultMode)) {
      mode = defaultMode;
    } else {
      mode = modes.get(0);
    }
  }

  public void onSectionActivated(Action s) {
    // override to respond
  }

  /**
   * A panel's title is the title of its window; the titled border of a section is set with
   * FormSection.setTitle.
   */
  public void setTitle(String title) {
    setTitleText(title);
    // a window already open shows the new title at once (System Messages - Filtered)
    if (initialized && controller != null && controller.getDialog() != null)
      controller.getDialog().internalFrame.setTitle(title);
  }

  /**
   * Whether the user may change the panel: Apply and Cancel are shown then.
   */
  boolean hasGuide() {
    return context.isLocal();
  }

  /**
   * Whether the user may see the panel: Refresh and Help are shown then.
   */
  boolean hasExpert() {
    return context.isLevelSupported();
  }

  public String getHelpTopic() {
    if (helpTopic!=null)
      return helpTopic;
    else
      return getDescription();
  }

  HelpPageLoader getHelp() {
    return helpContent;
  }

  JLayeredPane getLayeredPane() {
    return getController().getGuideLayers();
  }

  public String getDescription() {
    return description;
  }

  public Object getMode() {
    if (mode==null) {
      chooseDefaultMode();
    }
    return mode;
  }

  public ManagedFrame getFrame(String title) {
    return getController().getDialog();
  }

  Action getSectionOwner() {
    Action parent = super.getSectionOwner();
    if (parent!=null)
      return parent;

    // set by caller
    if (parentSection!=null)
      return parentSection;

    return null;
  }

  protected ManagedFrame createProps() {
    // override to create props dialog
    return null;
  }

  String getRootName() {
    Action owner = getParentNode();
    if (owner != null)
      return owner.getName();

    // set by caller
    if (parentSection!= null)
      return parentSection.getName();

    return null;
  }

  Action findParentSection() {
    Action root = super.findParentSection();
    if (root!=null)
      return root;

    // set by caller
    if (parentSection!= null)
      return parentSection;

    return null;
  }

  public WizardPanel createPage(FactoryPageItem fpi) {
    // override to create pages
    return null;
  }

  int getIndex() {
    return context.getLevel();
  }

  public WizardDialog getController() {
    // Only the owning panel keeps a controller; nested panels ask their owner.
    return ownerPanel==this? controller : ownerPanel.getController();
  }

  void setHelpContent(HelpPageLoader content) {
    // A nested panel names its steps' help sections in onBeforeShow, which only the dialog's own
    // panel runs (initialize); the names must be there before the help is handed out.
    if (ownerPanel != this)
      onBeforeShow();
    // A help URL found for this title replaces the supplied content.
    URL url = context.getDeviceInfo().getTopicUrl(getHelpTopic());
    if (url==null) {
      // use default
      helpContent = content;
    } else {
      // found path to override
      helpContent = new HelpPageLoader(context,url);
    }

    super.setHelpContent(helpContent);
  }

  private void resetModes() {
    if (modes==null) {
      modes=new ArrayList();
    } else {
      modes.clear();
    }
  }

  public boolean isNextEnabled() {
    return nextEnabled;
  }

  protected boolean isBlank(String s) {
    return s==null || s.trim().equals("");
  }

  boolean isGuideMode() {
    if (mode==null) {
      chooseDefaultMode();
    }

    return mode.equals("Guide");
  }

  public boolean hasItem(String title) {
    return true;
  }

  protected boolean usesSeparateThread() {
    return false;
  }

  public boolean isValid() {
    return true;
  }

  boolean hasWidgets() {
    return widgetCount>0;
  }

  protected boolean canEnter(Action current) {
    if (!isGuideMode()) {
      return false;
    }

    return getController().navigateToStep(current);
  }

  protected boolean canLeave(Action current) {
    if (!isGuideMode()) {
      return false;
    }

    return getController().navigateAhead(current);
  }

  public void addChildPanel(WizardPanel panel) {
    addChild(panel, true);
  }

  public void addChild(WizardPanel panel, boolean standalone) {
    // A page that is no step of this guide (one a button makes) opens in its own dialog.
    if (isGuideMode() && findChild(panel) != null) {
      openGuide(panel);
    } else {
      if (panel.controller==null) {
        panel.defaultMode="Expert";
        new WizardDialog(context, panel, this, standalone);
        // Button mask 49 is set only when this call creates the dialog.
        panel.setPanelIndex(49);
      }
      panel.controller.initialize();
    }
  }

  public void invoke(String context) {
    if (controller==null) {
      // The default mode is taken from the context label before the dialog is created.
      defaultMode=this.context.label;
      new WizardDialog(this.context, this, createProps(), usesSeparateThread());
    }
    controller.initialize();
  }

  void initChild(WizardPanel child,boolean standalone) {
    if (child.controller==null) {
      child.defaultMode = "Expert";
      new WizardDialog(context,child,this,standalone);
    }
    child.controller.initialize();
  }

  void resetController() {
    WizardDialog controller = getController();
    if (controller != null) {
      controller.refreshDialog();
    }
  }

  void linkSection(Action child) {
    child.setPanels(ownerPanel,this);
  }

  protected void setProgress(int value) {
    getController().hideButtons(value);
  }

  protected void setStatus(String key) {
    getController().setApplyText(key);
  }

  protected void setHeader(String key) {
    getController().setOkText(key);
  }

  public void onSectionDeactivated(Action s) {
  }

  public void setNextEnabled(boolean enabled) {
    nextEnabled = enabled;
  }

  public void setStep(int value) {
    getController().setStepMode(value);
  }

  public void submit(StateListener caller, Object rootMode) {
    // commit before submitting
    commitEdits();

    // refuse to apply errors
    if (hasError()) {
      showError("There are errors in this window.\nPlease correct them before proceeding.");
      // The caller is told of the failure right away, on this thread, and no task is started.
      caller.onStateChanged(false, rootMode);
      return;
    }
    // the page's own check, which shows its message itself
    if (!isValid()) {
      caller.onStateChanged(false, rootMode);
      return;
    }

    SubmitTask task = new SubmitTask(this,caller,rootMode);
    // Submission runs on a new thread; SubmitTask receives the caller.
    Thread worker = new Thread(task);
    worker.start();
  }

  protected void setBusy(boolean enabled) {
    getController().setFinishEnabled(enabled);
  }

  public void setHelpTopic(String helpTopic) {
    this.helpTopic = helpTopic;
  }

  void initialize() {
    onBeforeShow();
    // Busy before the load starts, so the reset the dialog makes as its frame opens does not
    // run into the load (WizardDialog.onOpened).
    setEnabledState(true);
    refresh();
  }

  void setParentSection(Action section) {
    this.parentSection= section;
  }

  public void setDescription(String text) {
    description = text;
  }

  void setEnabledState(boolean enabled) {
    WizardDialog controller = getController();
    if (controller != null) {
      controller.setBusy(enabled, false);
    }
  }

  void showProgress(int value, String msg) {
    WizardDialog controller = getController();
    if (controller != null) {
      controller.showStatus(value, msg);
    }
  }

  protected void setModes(Object[] modes) {
    resetModes();
    for (int i = 0; i < modes.length; i++) {
      this.modes.add(modes[i]);
    }
  }

  protected void setPanelIndex(int index) {
    getController().setButtonMask(index);
  }

  void setController(WizardDialog controller) {
    this.controller = controller;
  }

  protected boolean checkValue(String value) {
	return getController().confirmWith(value);
  }

  protected void showError(String msg) {
    getController().showError(msg);
  }

  protected void showMessageFor(String msg, Action leaf) {
    getController().showErrorPage(msg, leaf);
  }

  protected void setStatusText(String text) {
    getController().showInfo(text);
  }

  protected void setHint(String text) {
    getController().showWarning(text);
  }

  protected void onBeforeShow() {
    // override if needed
  }
  protected void onAfterShow() {
    // override if needed
  }

  public boolean matches(Action section) throws ApplyException {
    // accept all by default
    return true;
  }

  public void  apply(Action section) throws ApplyException {
    // override if needed
  }

  public void accept(Action section) {
    // override if needed
  }

  public void onSectionChanged(Action section) {
    // override if needed
  }

  void updateWidgetCount(boolean incremental) {
    if (incremental) {
      // increment
      widgetCount++;
    } else {
      widgetCount--;
      // Throws if decrements outnumber increments, so each decrement must pair with an earlier
      // increment.
      if (widgetCount<0)
        throw new RuntimeException(getTitle() + ":: numWidgetsChanged is negative: " + widgetCount);
    }

    // realign
    WizardDialog controller = getController();
    if (controller!=null) {
      // Lets the dialog update its apply button after the count changes.
      controller.updateApplyEnabled();
    }
  }
}
