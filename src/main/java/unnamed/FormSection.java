/*
 * Arranges child actions in a GridBagLayout panel that wraps after a set number of columns, or
 * rows when not vertical, and places that panel, with an optional label, into a parent section
 * during relayout. Children added or removed after the section has been laid out are placed or
 * taken out at once: in guide mode titled sections relayout and untitled ones work through the
 * owner's layered pane, while otherwise children go into this panel or, when flattened, into the
 * parent's grid. One shared GridBagConstraints carries the next cell between addComponent calls,
 * and spec gathers the merged fill and weight of the children for the section's own placement.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class FormSection extends FormBase
{
  /**
   * Starting values for every section's spec; the constructor builds a new LayoutConstraints from
   * it, so merges in one section leave this instance alone.
   */
  private static final LayoutConstraints defaultSpec = new LayoutConstraints(10, 0, 0);
  protected JPanel panel;
  protected JLabel label;
  private String title;
  private boolean titled;
  private boolean flattened;
  private boolean laidOut;
  private boolean vertical;
  private int columns;
  private boolean fillEnabled;
  protected GridBagConstraints constraints;

  public FormSection()
  {
    this(true, 1);
  }

  public FormSection(int columns)
  {
    this(true, columns);
  }

  public FormSection(boolean goVertical)
  {
    this(goVertical, 1);
  }
 
  public FormSection(boolean goVertical, int cols)
  {
    spec = new LayoutConstraints(defaultSpec);
    panel = new JPanel(new GridBagLayout());
    panel.addFocusListener(this);
  
    vertical = goVertical;
    columns = cols;
    constraints = new GridBagConstraints();
    constraints.insets = new Insets(0, 0, 0, 0);
    resetConstraints();
  }

  public void addItemField(WizardPanel form)
  {
    if (form.getParentNode() != null)
      return;

    // Whether the section was already laid out before the field was visited; only then, in guide
    // mode, does the new field get help content and initialize.
    boolean hadBefore = laidOut;
    
    visitAll(form);
    visitAllChildren(form);
    visitAdd(form);
    
    if (hadBefore == true)
    {
      if (ownerPanel.isGuideMode())
      {
        form.setHelpContent(ownerPanel.getHelp());
        form.initialize();
      }
    }
  }

  //
  // addVisitor: Allows other contents besides WizardPanels...
  //

  public void addVisitor(Action action)
  {
    // An action that already has a parent is ignored, as in addItemField, but here children are
    // not visited and no guide-mode setup runs.
    if (action.getParentNode() != null)
      return;
    
    visitAll(action);
    visitAdd(action);
  }

  //
  // Important method which does the actual layout..
  //

  void addComponent(JComponent c, int anchor, int streching, int expand)
  {
    constraints.anchor = anchor;
    
    // With fill enabled the constraints keep the BOTH set by setFillEnabled or resetConstraints,
    // so stretching does not affect placement but is still merged into spec below.
    if (! fillEnabled)
      constraints.fill = streching;
    
    // Expand code 1 gives both weights 1, 2 only weightx, 3 only weighty, and any other value
    // neither.
    constraints.weightx = ((expand == 2) || (expand == 1)) ? 1
                                                           : 0;
    constraints.weighty = ((expand == 3) || (expand == 1)) ? 1
                                                           : 0;
    
    panel.add(c, constraints);
    
    // Update the grid coord of the next component:   
    if (vertical)
    {
      // Example with columns 2: gridx goes 0, 1, 0, so the second component gets a 2 pixel left
      // inset and the third, back in column 0, gets left 0 and top 2. With columns 1 gridx stays 0
      // and every later component gets top 2.
      constraints.gridx = ((constraints.gridx + 1) % columns);
      
      if (constraints.gridx == 0)
      {
        constraints.insets.left = 0;
        constraints.insets.top = 2;
      }
      else  
        constraints.insets.left = 2;
    }
    else  
    {
      // The same cycle over rows: after the first component left is always 2, and top is 2 except
      // for a component that starts a new cycle at row 0, which gets top 0.
      constraints.gridy = ((constraints.gridy + 1) % columns);

      constraints.insets.left = 2;

      if (constraints.gridy == 0)
      {
        constraints.insets.top = 0;
        constraints.insets.left = 2;
      }
      else  
        constraints.insets.top = 2;
    }
    
    // Gathers what the children asked for, so relayout can place this section's panel with the
    // same stretch; HORIZONTAL (2) and VERTICAL (3) children merge to BOTH (1).
    spec.end = mergeAlign(spec.end, streching);
    spec.kind = mergeAlign(spec.kind, expand);    
  }
  
  //
  // Layout magic for pages:
  //

  private void visitAdd(Action action)
  {
    if (laidOut)
    {
      action.setPosition(ownerPanel.getIndex(), getPosition());

      if (ownerPanel.isGuideMode())
        visitTitled(action);
      else  
        visitChild(action);
        
      notifyUpdated();
    }
  }
  
  private void visitChild(Action action)
  {
    if (! action.isActive())
      return;
    
    // A flattened section puts its children straight into the parent's grid, so the parent node
    // must be a FormSection or the cast throws.
    action.relayout(flattened ? (FormSection) getParentNode() : this);
  }
 
  private void visitTitled(Action action)
  {
    if (titled)
    {
      if (flattened == true)
        action.relayout(getRootForm());
      else
        action.relayout(this);
    }  
    else  
    {
      // An untitled section places nothing of its own in guide mode; the new action is attached to
      // the owner's layered pane with this section as its form.
      JLayeredPane pane = ownerPanel.getLayeredPane();
      action.attach(pane, this);
    }
  }
  
  void applyBorder()
  {
    panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
  }

  void attach(JLayeredPane pane, FormSection form)
  {
    laidOut = true;
      
    if (! titled)
    {
      Action action = getFirstAction();
      while (action != null)
      {
        if (action.isActive())
          action.attach(pane, this);
        
        action = action.getNext();
      }
      
      return;
    }
    
    attachTo(pane, form);
  }

  void relayout(FormSection form)
  {
    laidOut = true;
      
    // A flattened section lays its children into form and adds no panel of its own; otherwise they
    // go into this panel, which is then added to form.
    FormSection host = flattened ? form : this;
    
    panel.removeAll();
    resetConstraints();   
    
    Action action = getFirstAction();
    
    while (action != null)
    {
      if (action.isActive())
        action.relayout(host);

      action = action.getNext();
    }
    
    if (flattened == true)
      return;
    
    // With a null form the children are laid out into this panel, but the panel itself is placed
    // nowhere.
    if (form == null)
      return;
    
    if (label == null)
      form.addComponent(panel, spec.start, spec.end, spec.kind);
    else
    {
      form.addComponent(label, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                            0);

      form.addComponent(panel, GridBagConstraints.NORTHWEST, spec.end, spec.kind);
    }
    
  }
  
  JComponent getComponent()
  {
    return panel;
  }  
  
  Action getFirstChild()
  {
    // A hidden section (setVisible(false)) or one its state hides in this mode is no guide step,
    // nor are the steps inside it.
    if (! panel.isVisible() || ! isActive())
      return null;
    if (! titled)
      return super.getFirstChild();

    // A titled section with visible children is a single step itself; otherwise findVisibleChild
    // decides.
    return hasVisibleChildren() ? this : findVisibleChild();
  }

  Action getLastChild()
  {
    if (! panel.isVisible() || ! isActive())
      return null;
    return titled ? this : super.getLastChild();
  }  
  
  protected int mergeAlign(int lhs, int rhs)
  {
    // 0 counts as no request and 1 wins over any value; two different values other than 0 and 1
    // also give 1, e.g. mergeAlign(2, 3) is 1, mergeAlign(0, 3) is 3 and mergeAlign(1, 2) is 1.
    if (lhs == rhs)
      return lhs;
    
    if (((rhs == 0) ||
         (lhs == 1)))
      return lhs;
    else if ((rhs == 1) ||
             (lhs == 0))
      return rhs;
    
    return 1;
  }  
  
  FormSection copy()
  {
    // Only orientation, column count and the fill flag carry over; title, flags, size and children
    // do not.
    FormSection section = new FormSection(vertical, columns);

    section.setFillEnabled(fillEnabled);
    
    return section;
  }
  
  String getTitleText()
  {
    return title;
  }

  protected String getTitle()
  {
    return title;
  }
  
  private void resetConstraints()
  {
    constraints.insets.top = 0;
    constraints.insets.left = 0;
    constraints.fill = GridBagConstraints.BOTH;
      
    if (vertical)
      constraints.gridx = 0;
    else
      constraints.gridy = 0;
    
  }
  
  //
  // Reverse of addVisitor
  //

  public void removeVisitor(Action action)
  {
    removeVisitorBase(action);
    visitRemove(action);
  }
  
  //
  // Reverse of addComponent:
  //
  
  void removeComponent(JComponent c)
  {
    panel.remove(c);
  }
  
  private void visitRemove(Action action)
  {
    if (laidOut)
    {
      if (ownerPanel.isGuideMode())
        visitRemoveTitled(action);
      else  
        visitRemoveChild(action);
    }
  }

  private void visitRemoveChild(Action action)
  {
    // Mirrors visitChild but without the active check, so inactive children are detached too.
    action.detachInto(flattened ? (FormSection) getParentNode() : this);
  }
  
  private void visitRemoveTitled(Action action)
  {
    if (titled)
    {
      if (flattened == true)
        action.detachInto(getRootForm());
      else
        action.detachInto(this);
    }  
    else  
    {
      JLayeredPane pane = ownerPanel.getLayeredPane();
      action.detach(pane);
    }
  }  

  void detach(JLayeredPane pane)
  {
    if (! titled)
    {
      Action action = getFirstAction();
      while (action != null)
      {
        action.detach(pane);
        action = action.getNext();
      }
      return;
    }    

    removeFrom(pane);
  }

  void detachInto(FormSection parent)
  {
    // A flattened section has no panel in the parent, so its children remove their own components
    // instead.
    if (flattened)
    {
      Action action = getFirstAction();
      while (action != null)
      {
        action.detachInto(parent);
        action = action.getNext();
      }
      
      return;
    }
    
    if (label != null)
      parent.removeComponent(label);
    
    parent.removeComponent(panel);
  }  
  
  public void setFillEnabled(boolean fillEnabled)
  {
    this.fillEnabled = fillEnabled;
    // Resets fill because addComponent stops overwriting it once the flag is set; while the flag
    // stays true every component fills both ways.
    constraints.fill = GridBagConstraints.BOTH;
  }

  public void setTitle(String header)
  {
    Border titledBorder = BorderFactory.createTitledBorder(header);
    Border compound = BorderFactory.createCompoundBorder(titledBorder,
                                                         BorderFactory.createEmptyBorder(2,2,2,2));
    
    getComponent().setBorder(compound);
  }

  public void setColumnCount(int count)
  {
    // Must be at least 1, since addComponent takes the next cell modulo columns and 0 throws
    // ArithmeticException; the change applies from the next addComponent call.
    columns = count;
  }

  public void setTitled(boolean state)
  {
    titled = state;
  }
  
  public void setFlattened(boolean state)
  {
    flattened = state;
  }
  
  public void setSize(int width, int height)
  {
    panel.setPreferredSize(new Dimension(width, height));
  }

  public void setTitleText(String text)
  {
    title = text;
  }
}
