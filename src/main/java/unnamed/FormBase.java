package unnamed;

/**
 * A form node that holds other nodes: the children are kept in a list, get the panels of this
 * node, and are visited for layout, steps, edits, applies and loads.
 */
public abstract class FormBase extends Action {

  /**
   * The children form a doubly linked list through each node's previous and next fields.
   */
  private Action firstChild;
  private Action lastChild;

  Action getFirstAction() {
    return firstChild;
  }

  /**
   * Appends a node as the last child.
   */
  void visitAll(Action child) {
    // The child must not be in another node's list; it is not unlinked from it.
    child.parentNode = this;
    child.previous = lastChild;
    child.next = null;
    if (lastChild == null)
      firstChild = child;
    else
      lastChild.next = child;
    lastChild = child;
    // Linked first, then given this node's panels.
    linkSection(child);
  }

  /**
   * Builds the content of a panel that was added as a child.
   */
  void visitAllChildren(WizardPanel form) {
    form.ensureInitialized();
  }

  void removeVisitorBase(Action child) {
    // Removing a node that is not a child does nothing.
    if (child.parentNode != this)
      return;
    if (child.previous == null)
      firstChild = child.next;
    else
      child.previous.next = child.next;
    if (child.next == null)
      lastChild = child.previous;
    else
      child.next.previous = child.previous;
    child.parentNode = null;
    child.next = null;
    child.previous = null;
  }

  /**
   * Whether the child is already one of this section's.
   */
  boolean canAccept(Action child) {
    return child.getParentNode() == this;
  }

  void linkSection(Action child) {
    child.setPanels(ownerPanel, parentPanel);
  }

  void setPanels(WizardPanel main, WizardPanel secondary) {
    ownerPanel = main;
    parentPanel = secondary;
    // Passes the new panels on to every descendant.
    for (Action a = firstChild; a != null; a = a.next)
      linkSection(a);
  }

  /**
   * The topmost section above this node, or this node itself.
   */
  FormSection getRootForm() {
    Action root = this;
    // Climbs while the parent is a FormSection; the cast fails if the node reached is not itself
    // one.
    while (root.parentNode instanceof FormSection)
      root = root.parentNode;
    return (FormSection) root;
  }

  /**
   * Tells the dialog that the layout of this node changed.
   */
  void notifyUpdated() {
    getComponent().revalidate();
    if (ownerPanel != null)
      ownerPanel.resetController();
  }

  Action findChild(Action node) {
    if (node == this)
      return this;
    for (Action a = firstChild; a != null; a = a.next) {
      Action found = a.findChild(node);
      if (found != null)
        return found;
    }
    return null;
  }

  //
  // Guide steps
  //

  boolean hasVisibleChildren() {
    for (Action a = firstChild; a != null; a = a.next) {
      if (a.isActive())
        return true;
    }
    return false;
  }

  Action findVisibleChild() {
    for (Action a = firstChild; a != null; a = a.next) {
      // Depth first: the first child that has a visible step supplies it.
      Action step = a.getFirstChild();
      if (step != null)
        return step;
    }
    return null;
  }

  Action getFirstChild() {
    // An inactive node hides the steps of all its children.
    return isActive() ? findVisibleChild() : null;
  }

  Action getLastChild() {
    if (!isActive())
      return null;
    // Walks backwards from the last child, mirroring getFirstChild.
    for (Action a = lastChild; a != null; a = a.previous) {
      Action step = a.getLastChild();
      if (step != null)
        return step;
    }
    return null;
  }

  void setHelpContent(HelpPageLoader loader) {
    super.setHelpContent(loader);
    for (Action a = firstChild; a != null; a = a.next)
      a.setHelpContent(loader);
  }

  void initialize() {
    for (Action a = firstChild; a != null; a = a.next)
      a.initialize();
  }

  //
  // State
  //

  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    for (Action a = firstChild; a != null; a = a.next)
      a.setEnabled(flag);
  }

  /**
   * Passes the level on, with this node's priority when it has one.
   */
  void setPosition(int level, PriorityLevel inherited) {
    super.setPosition(level, inherited);
    // Children get this node's priority only when it has one; otherwise the inherited one passes
    // through, so a section with priority 3 gives 3 to its children.
    PriorityLevel p = (getPosition() != null) ? getPosition() : inherited;
    for (Action a = firstChild; a != null; a = a.next)
      a.setPosition(level, p);
  }

  //
  // Edit, apply and load
  //

  public boolean isChanged() {
    for (Action a = firstChild; a != null; a = a.next) {
      if (a.isChanged())
        return true;
    }
    return false;
  }

  /**
   * An error shown by a child, or a child whose acceptor refuses its value.
   */
  public boolean hasError() {
    for (Action a = firstChild; a != null; a = a.next) {
      // A validatable child counts as failing when its acceptor refuses the value, even if no
      // error is shown.
      if (a.hasError() || (a.isValidatable() && !a.acceptor.isValid()))
        return true;
    }
    return false;
  }

  void commitEdits() {
    for (Action a = firstChild; a != null; a = a.next)
      a.commitEdits();
  }

  /**
   * Applies every child, then this node; a failing child does not stop the others.
   */
  public boolean commitChanges() throws ApplyException {
    boolean result = true;
    for (Action a = firstChild; a != null; a = a.next) {
      if (!a.commitChanges())
        result = false;
    }
    // The node's own check runs after every child was applied; a failure only changes the result.
    if (isValidationNeeded() && !validator.matches(this))
      result = false;
    return result;
  }

  void loadData() throws ApplyException {
    // The node's own visitor first: it may add or remove the children that load next.
    if (isValidationNeeded())
      validator.apply(this);
    for (Action a = firstChild; a != null; a = a.next)
      a.loadData();
  }

  void markLoaded() {
    for (Action a = firstChild; a != null; a = a.next)
      a.markLoaded();
  }

  public void reset() {
    for (Action a = firstChild; a != null; a = a.next)
      a.reset();
  }
}
