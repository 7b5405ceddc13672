package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * A node of a form: a field, or a section holding other nodes (see FormBase).
 *
 * A node knows its parent and next sibling, the panel that owns it, and the listeners it reports
 * to: the visitor applies its changes to the device (matches) and loads it (apply), the section
 * listener hears that it was activated, deactivated or changed, the acceptor checks its value as
 * it is edited, and the observer hears that it became or stopped being the current guide step.
 * In guide mode a field or a titled section is a step of its own, shown in a help panel.
 */
public abstract class Action implements FocusListener {

  /** The top-level panel whose dialog shows this node. */
  protected WizardPanel ownerPanel;
  /** The nearest panel enclosing this node. */
  protected WizardPanel parentPanel;
  protected Visitor validator;
  /**
   * The no-op defaults mean activate and deactivate can call the listener and observer without a
   * null check.
   */
  protected SectionListener listener = NoOpListener.getInstance();
  protected Acceptor acceptor;
  protected SelectionObserver observer = NullEditListener.getInstance();
  /** Anchor, fill and expand of the node in its section. */
  protected LayoutConstraints spec;

  Action parentNode;
  Action next;
  Action previous;
  private String name;
  private String helpId;
  /**
   * 1 makes the node active in both guide and expert mode.
   */
  private byte state = 1;
  private boolean enabled = true;
  private boolean readOnly;
  private PriorityLevel priority;
  private HelpPanel helpPanel;

  static Runnable createFinishTask(Action section) {
    return new SectionResetTask(section);
  }

  //
  // The tree
  //

  Action getParentNode() {
    return parentNode;
  }

  Action getNext() {
    return next;
  }

  Action getSectionOwner() {
    return parentNode;
  }

  /**
   * The topmost node above this one, or null for a node that has no parent.
   */
  Action findParentSection() {
    Action root = parentNode;
    while ((root != null) && (root.parentNode != null))
      root = root.parentNode;
    return root;
  }

  Action findChild(Action node) {
    return (node == this) ? this : null;
  }

  //
  // Guide steps: a field is a step of its own unless its state or setVisible(false) hides it;
  // sections override.
  //

  Action getFirstChild() {
    return (isActive() && isVisible()) ? this : null;
  }

  Action getLastChild() {
    return (isActive() && isVisible()) ? this : null;
  }

  /**
   * The step after this one: the first step in a following sibling, here or further up.
   */
  Action stepForward() {
    // Climbing through parentNode means the step after a section's last field is in the section's
    // next sibling. When no level has a following step, the result is null and the guide ends.
    for (Action node = this; node != null; node = node.parentNode) {
      for (Action sibling = node.next; sibling != null; sibling = sibling.next) {
        Action step = sibling.getFirstChild();
        if (step != null)
          return step;
      }
    }
    return null;
  }

  Action getPrevious() {
    for (Action node = this; node != null; node = node.parentNode) {
      // Mirrors stepForward but takes each sibling's last step, so going back lands at the end of
      // the previous section.
      for (Action sibling = node.previous; sibling != null; sibling = sibling.previous) {
        Action step = sibling.getLastChild();
        if (step != null)
          return step;
      }
    }
    return null;
  }

  /**
   * True when another step follows this one.
   */
  boolean isExpandable() {
    return stepForward() != null;
  }

  /**
   * True when a step comes before this one.
   */
  boolean canStretch() {
    return getPrevious() != null;
  }

  HelpPanel getHelpPanel() {
    return helpPanel;
  }

  /** 0 places the help beside or above the form, whichever takes less room. */
  byte getHelpLocation() {
    return 0;
  }

  /**
   * The panel that must be applied before this step is entered: the enclosing panel when it is
   * not the dialog's own.
   */
  WizardPanel getPanelModel() {
    // Null when the node sits directly in the dialog's own panel.
    return (parentPanel == ownerPanel) ? null : parentPanel;
  }

  /**
   * Shows this node as a guide step in the layered pane: a section shows itself, a field is laid
   * out in a copy of its section.
   */
  void attachTo(JLayeredPane pane, FormSection form) {
    FormSection page;
    if (this instanceof FormSection) {
      page = (FormSection) this;
      relayout(null);
    } else {
      page = (form == null) ? new FormSection() : form.copy();
      relayout(page);
    }
    helpPanel = new HelpPanel(this, page);
    pane.add(helpPanel);
  }

  void removeFrom(JLayeredPane pane) {
    // A second call finds helpPanel null and does nothing.
    if (helpPanel != null) {
      pane.remove(helpPanel);
      helpPanel = null;
    }
  }

  void activate() {
    // The section listener hears of the activation before the observer does. deactivate keeps the
    // same order.
    listener.onSectionActivated(this);
    observer.onSelect(this);
  }

  void deactivate() {
    listener.onSectionDeactivated(this);
    observer.onDeselect(this);
  }

  //
  // Layout
  //

  abstract JComponent getComponent();

  abstract void relayout(FormSection form);

  abstract void detachInto(FormSection form);

  abstract void attach(JLayeredPane pane, FormSection form);

  abstract void detach(JLayeredPane pane);

  abstract void setPanels(WizardPanel main, WizardPanel secondary);

  LayoutConstraints getConstraints() {
    return spec;
  }

  public void setDatePart(LayoutConstraints part) {
    spec = part;
  }

  public void setVisible(boolean visible) {
    getComponent().setVisible(visible);
    // Steps depend on visibility (see getFirstChild), so the owner's controller is reset. A node
    // with no owner yet skips the reset.
    if (ownerPanel != null)
      ownerPanel.resetController();
  }

  public boolean isVisible() {
    return getComponent().isVisible();
  }

  //
  // State
  //

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  String getTitle() {
    return name;
  }

  public void setHelpId(String id) {
    helpId = id;
  }

  /**
   * Shows the help section of this node in its guide step, if it is one.
   */
  void setHelpContent(HelpPageLoader loader) {
    // Only a guide step has a help panel. For any other node, or with no loader or help id,
    // nothing is shown.
    if ((helpPanel != null) && (loader != null) && (helpId != null))
      helpPanel.setContent(loader.getUrl(), loader.getSection(helpId));
  }

  void initialize() {
  }

  /** 0 hides the node and its steps, 2 shows it in guide mode only, 3 in expert mode only. */
  byte getState() {
    return state;
  }

  void setState(byte state) {
    this.state = state;
  }

  boolean isActive() {
    // With no owner panel, states 2 and 3 count as active. With one, state 2 is active only in
    // guide mode and state 3 only in expert mode.
    if (((state == 2) || (state == 3)) && (ownerPanel != null))
      return ownerPanel.isGuideMode() == (state == 2);
    return state != 0;
  }

  public void setEnabled(boolean flag) {
    applyEnabled(flag);
  }

  void applyEnabled(boolean flag) {
    enabled = flag;
  }

  boolean isAllowed() {
    return enabled;
  }

  void applyHighlight(boolean flag) {
    readOnly = flag;
  }

  boolean isReadOnly() {
    return readOnly;
  }

  /**
   * Gives the node a priority level: 1 keeps it writable for every user, others make it
   * read-only for users whose level may not change it.
   */
  public void setPriority(int level) {
    priority = PriorityLevel.fromValue(level);
  }

  /**
   * Makes the node read-only when the user's level may not change it. The node's own priority
   * wins over the one of its section; with neither, the node needs the configuring level (3).
   * Priority 1 leaves the node writable at every level.
   */
  void setPosition(int level, PriorityLevel inherited) {
    // A null inherited priority with no priority of its own falls back to level 3.
    PriorityLevel p = (priority != null) ? priority : inherited;
    if (p == null)
      p = PriorityLevel.fromValue(3);
    // Priority 1 never makes the node read-only. For any other level, the node is read-only when
    // canPrint(level) is false, e.g. an inherited level 3 that canPrint rejects.
    applyHighlight((p.getValue() != 1) && !p.canPrint(level));
  }

  PriorityLevel getPosition() {
    return priority;
  }

  //
  // Listeners
  //

  public void addListener(Visitor visitor) {
    validator = visitor;
  }

  /**
   * A null listener (a selector built without one) leaves the no-op listener in place.
   */
  public void addListener(SectionListener sectionListener) {
    if (sectionListener != null)
      listener = sectionListener;
  }

  public void addListener(Acceptor acceptor) {
    this.acceptor = acceptor;
  }

  public void setObserver(SelectionObserver observer) {
    this.observer = observer;
  }

  boolean isValidationNeeded() {
    return validator != null;
  }

  boolean isValidatable() {
    return acceptor != null;
  }

  //
  // Edit, apply and load
  //

  public abstract boolean isChanged();

  public abstract boolean hasError();

  /**
   * Takes the pending edits from the components before an apply or a guide step, without
   * notifying anyone.
   */
  abstract void commitEdits();

  /**
   * Applies the node's changes through its visitor.
   */
  public abstract boolean commitChanges() throws ApplyException;

  /**
   * Loads the node through its visitor.
   */
  abstract void loadData() throws ApplyException;

  /**
   * Makes the values just loaded the saved ones.
   */
  abstract void markLoaded();

  /**
   * Discards the edits, going back to the values last loaded or applied.
   */
  public abstract void reset();

  /**
   * Loads the node again on a worker thread; the panel shows busy meanwhile.
   */
  public void refresh() {
    // Each call starts a thread of its own.
    new Thread(new SectionInitTask(this)).start();
  }

  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
  }
}
