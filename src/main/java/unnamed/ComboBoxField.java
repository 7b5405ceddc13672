/*
 * Wraps a JComboBox and an optional JLabel as a validated field whose value follows the selection.
 * The constructors copy the given items into a Vector kept beside the combo box model.
 * initComponents then builds the label, picks a starting value and registers this object as both
 * action listener and focus listener. Each selection change reaches actionPerformed and so
 * commitEdit, while addItem, removeItem and refreshText detach that listener around their own
 * model changes. isChanged compares the selection against originalValue, which syncValue resets.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;

/**
 * This class combines a combo box with an optional label.
 *
 */
public class ComboBoxField extends ValidatedCellEditor implements ActionListener {

  protected JComboBox comboBox;
  protected JLabel label;
  protected Object selectedValue;
  protected Object originalValue;
  protected List items;

  public ComboBoxField() {
    this((String) null, (List) null, null);
  }

  public ComboBoxField(String labelText) {
    this(labelText, (List) null, null);
  }

  /**
   * A non-null list must hold at least one item, because the first item becomes the starting
   * selection; an empty list throws from get(0).
   */
  public ComboBoxField(String labelText, List items, Object value) {
    if (items != null) {
      this.items = new Vector(items);
      selectedValue = this.items.get(0);
      comboBox = new JComboBox((Vector) this.items);
    }

    initComponents(labelText, value);
  }

  public ComboBoxField(String labelText, Object[] items) {
    this(labelText, items, null);
  }

  public ComboBoxField(String labelText, Object[] items, Object value) {
    if (items != null) {
      this.items = new Vector(items.length);
      for (int i = 0; i < items.length; i++) {
        this.items.add(items[i]);
      }

      selectedValue = items[0];
      comboBox = new JComboBox(items);
    }

    initComponents(labelText, value);
  }

  public ComboBoxField(Object[] items) {
    this(null, items, null);
  }


  public void actionPerformed(ActionEvent e) {
    commitEdit();
  }

  protected void updateValueFromText() {
    selectedValue = comboBox.getSelectedItem();
  }

  public void addItem(Object item) {
    // Turn off actionPerformed events, and update model
    comboBox.removeActionListener(this);
    comboBox.addItem(item);
    comboBox.addActionListener(this);

    // Keeps the items list in step with the combo box, because refreshText rebuilds the model from
    // this list and would otherwise drop the new item.
    items.add(item);
  }


  /**
   * Without a label only the combo box is placed; with one, the label and the combo box are added
   * in that order with the same arguments.
   */
  void relayout(FormSection panel) {
    if (label == null) {
      panel.addComponent(comboBox, 10, 2, 0);
    } else {
      panel.addComponent(label, 17, 2, 0);
      panel.addComponent(comboBox, 17, 2, 0);
    }
  }

  protected void initComponents(String labelString, Object value) {
    if ((labelString != null) && !labelString.equals("")) {
      label = new JLabel(labelString);
    } else {
      label = null;
    }

    // With no items given, the combo box is empty and items stays null, so addItem and
    // removeItem would fail until setItems is called.
    if (items == null) {
      comboBox = new JComboBox();
    }

    // A given value overrides the first item chosen by the constructor; with neither,
    // selectedValue stays null.
    if (value != null) {
      selectedValue = value;
      comboBox.setSelectedItem(value);
    }

    originalValue = selectedValue;
    comboBox.addActionListener(this);

    addFocusListenerToEditor(comboBox, this);
    updateBorder();
  }

  protected void revertValue() {
    selectedValue = originalValue;
  }


  public DefaultCellEditor getCellEditor(Action action) {
    return new FocusAwareCellEditor(this, comboBox);
  }

  JComponent getComponent() {
    return comboBox;
  }

  public Object getValue() {
    return selectedValue;
  }

  public Object getOriginalValue() {
    return selectedValue;
  }

  public int getItemCount() {
    return comboBox.getItemCount();
  }


  protected Object getValueObject() {
    return selectedValue;
  }


  public Object getSelectedItem() {
    return comboBox.getSelectedItem();
  }


  /**
   * With no original value the field never reports a change; otherwise equals decides, so an
   * original of "A" with "B" selected gives true.
   */
  public boolean isChanged() {
    boolean result;

    if (originalValue == null) {
      result = false;
    } else {
      result = !originalValue.equals(selectedValue);
    }

    return result;
  }

  /**
   * The listener always goes on the editor component. If Metal is active and a MetalComboBoxButton
   * child exists, the listener goes on that button and the method returns; otherwise, with any
   * look and feel set, it goes on the combo box itself. With no look and feel, only the editor
   * component gets it.
   */
  public static void addFocusListenerToEditor(JComboBox comboBox, FocusListener focusListener) {
    Component component = comboBox.getEditor().getEditorComponent();
    component.addFocusListener(focusListener);

    LookAndFeel lookAndFeel = UIManager.getLookAndFeel();

    if (lookAndFeel != null) {
      if (lookAndFeel.getID().equals("Metal")) {
        Component[] components = comboBox.getComponents();
        for (int i = 0; i < components.length; i++) {
          if (components[i] instanceof MetalComboBoxButton) {
            component = components[i];
            component.addFocusListener(focusListener);

            return;
          }
        }
      }
      comboBox.addFocusListener(focusListener);
    }
  }

  void detachInto(FormSection panel) {
    if (label != null) {
      panel.removeComponent(label);
    }

    panel.removeComponent(comboBox);
  }

  public void removeItem(Object item) {
    // Turn off actionPerformed events, and update model
    comboBox.removeActionListener(this);
    comboBox.removeItem(item);
    comboBox.addActionListener(this);

    items.remove(item);
  }

  /**
   * A null value falls back to the first item, or to null when there are no items; refreshText
   * then rebuilds the combo box and reselects.
   */
  public void setValue(Object value) {
    if (value == null) {
      if ((items != null) && (items.size() > 0)) {
        selectedValue = items.get(0);
      } else {
        selectedValue = null;
      }
    } else {
      selectedValue = value;
    }

    refreshText(null);
  }

  /**
   * Only swaps the list reference and leaves the combo box model alone, so the new items show
   * after the next refreshText.
   */
  public void setItems(List theItems) {
    items = theItems;
  }

  public void setSelectedItem(Object object) {
    comboBox.setSelectedItem(object);
  }

  public void setEditable(boolean flag) {
    comboBox.setEditable(flag);
  }

  /**
   * @param visible
   */
  public void setVisible(boolean visible) {
    // Swing components must be changed on the event dispatch thread, so calls from other threads
    // are queued there as a TargetNotifyTask.
    if (SwingUtilities.isEventDispatchThread()) {
      applyVisibility(visible);
    } else {
      SwingUtilities.invokeLater(new TargetNotifyTask(visible, this));
    }
  }

  public void applyVisibility(boolean visible) {
    comboBox.setVisible(visible);
    if (label != null) {
      label.setVisible(visible);
    }
    if (ownerPanel != null)
      ownerPanel.resetController();
  }

  public void refreshText(Object newValue) {
    Dimension cbDim = comboBox.getSize();

    comboBox.removeActionListener(this);
    DefaultComboBoxModel model = new DefaultComboBoxModel(items == null ? new Object[0] : items.toArray());
    comboBox.setModel(model);
    // Reset combo box size
    if (comboBox.getPreferredSize().width > cbDim.width && ownerPanel != null) {
      // Runs only when the rebuilt model's preferred width exceeds the current width; a model that
      // still fits keeps the existing layout.
      ownerPanel.resetController();
    }

    comboBox.addActionListener(this);
    comboBox.setSelectedItem(selectedValue);
  }

  /**
   * Makes the combo box's current selection the baseline that isChanged compares later selections
   * against.
   */
  public void syncValue() {
    originalValue = getSelectedItem();
  }
}
