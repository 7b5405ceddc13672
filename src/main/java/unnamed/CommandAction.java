/*
 * Swing action tied to a public ChoiceSource context, which holds the choices and the frame the
 * action works on. PopupHelper fills the context's choices and calls updateEnabledState to decide
 * whether the action is offered and enabled. actionPerformed closes the workspace frame, points
 * the context at the owner frame and refreshes it. The other members hold icons, a toolbar
 * component, a bound button, a Labeled target and the two flags that updateEnabledState reads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;

public class CommandAction extends AbstractAction implements IconActionListener {

  /**
   * Public and written from outside: PopupHelper sets its choices, and actionPerformed sets its
   * frame.
   */
  public ChoiceSource     context;

  private Component       toolbarComponent;
  private Labeled         actionTarget; 
  private Icon            icons[];
  private boolean         singleSelectOnly;
  private boolean         windowBound;
  private ToolbarButton   boundButton;

  public CommandAction(ChoiceSource cs, String display_name) {
    super(display_name);
    context = cs;
  }

  /**
   * Always true in this class; when it returns false, updateEnabledState withholds the action.
   */
  public boolean acceptsSelection() { //------------------------------------------------------------------------------------------
    return true;
  }
  
  /**
   * Always true in this class; it is consulted only after updateEnabledState has decided to set
   * the enabled state.
   */
  public boolean isEnabledNow() { //----------------------------------------------------------------------------------------------
    return true;
  }

  public void actionPerformed(ActionEvent ae) { //--------------------------------------------------------------------------------
    Frame     window = null;
    Frame     raw_window  = ViewManager.getOwnerFrame();
    // raw_window is already a Frame, so this test only maps null to null; with no owner frame,
    // nothing happens.
    window = raw_window instanceof Frame ? raw_window : null;
    if (window != null) {
      // A veto from closeFrame is only printed; the context is still retargeted and refreshed
      // afterwards.
      try {
        ViewManager.getWorkspace().closeFrame();
      }
      catch (PropertyVetoException pve) {
        pve.printStackTrace();
      }
      context.frame = window;
      context.refresh();
    }
  }
  
  public Icon[] getIcons() { //---------------------------------------------------------------------------------------------------
    return icons;
  }

  protected Component getToolbarComponent() { //----------------------------------------------------------------------------------
    return toolbarComponent;
  }

  public Icon getIcon() { //------------------------------------------------------------------------------------------------------
    return null;
  } //----------------------------------------------------------------------------------------------------------------------------

  protected ToolbarButton getBoundButton() {
    return boundButton;
  }

  public Labeled getActionTarget() { //-------------------------------------------------------------------------------------------
    return actionTarget;
  }

  /**
   * An unset array gives false, an empty array gives true, and a single null entry anywhere gives
   * false.
   */
  public boolean hasAllIcons() { //-----------------------------------------------------------------------------------------------
    Icon    icons[] = getIcons();
    boolean result = icons != null;
    for (int i = 0; result && i < icons.length; i++) {
      result &= icons[i] != null;
    }
    return result;
  }

  /**
   * Returns whether the action should be offered, and sets the enabled flag only in that case.
   * With three names and singleSelectOnly false, it returns false and leaves enabled alone. With
   * three names and singleSelectOnly true, the action is enabled only if windowBound and
   * isEnabledNow are both true. With zero or one name, it is enabled exactly when isEnabledNow is
   * true.
   */
  protected boolean updateEnabledState() { //-------------------------------------------------------------------------------------
    boolean has_selection = context.getNames().length > 1;          // more than one name chosen
    boolean defer_state   = has_selection && !isSingleSelectOnly();
    if  (!defer_state) defer_state = !acceptsSelection();
    if  (!defer_state) {
      boolean is_enabled  = !has_selection || isWindowBound();
      if    (is_enabled ) is_enabled = isEnabledNow();
      setEnabled(is_enabled);
    }
    return ! defer_state;
  } //----------------------------------------------------------------------------------------------------------------------------

  public boolean isSingleSelectOnly() {
    return singleSelectOnly;
  } //----------------------------------------------------------------------------------------------------------------------------

  public boolean isWindowBound() {
    return windowBound;
  } //----------------------------------------------------------------------------------------------------------------------------

  public void setIcons (Icon     ic[])               { icons            = ic; }
  public void setToolbarComponent  (Component        ac) { toolbarComponent = ac; }
  public void setSingleSelectOnly (boolean has_many)    { singleSelectOnly = has_many; }
  public void setWindowBound      (boolean is_in_window){ windowBound      = is_in_window; }
  protected void setBoundButton     (ToolbarButton btn) { boundButton      = btn; }
  public void setActionTarget      (Labeled target)     { actionTarget     = target; }
  /**
   * getIcon returns null in this class, so unless getIcon is overridden the bound button's icon is
   * cleared.
   */
  public void applyIconToButton() {
    AbstractButton bb = getBoundButton();
    if (bb != null) bb.setIcon(getIcon());
  }
  
} //============================================================================================================================
