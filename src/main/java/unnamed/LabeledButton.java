/*
 * Form field made of a button with an optional label in front of it; pressing the button commits
 * the field's edit. Button and label texts come in two sets. Each layout pass picks one set by
 * asking a PriorityLevel whether it can print at the owning panel's context level. The field holds
 * no value, and its changed state comes only from setModified, cleared again by syncValue.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class LabeledButton extends ValidatedField implements ActionListener {
   /**
    * Shared default; each instance builds its own LayoutConstraints from it, so changing one
    * field's spec does not touch the others.
    */
   private static final LayoutConstraints defaultPart = new LayoutConstraints(10, 0, 0);
   protected JButton button;
   protected JLabel label;
   protected Border border;
   private String labelText;
   private String buttonText;
   private String altLabelText;
   private String altButtonText;
   private boolean modified;

   public LabeledButton(String buttonText) {
      this(buttonText, (String)null);
   }

   public LabeledButton(String buttonText, String labelText) {
      this.buttonText = buttonText;
      this.labelText = labelText;
      // The alternate texts start equal to the main ones, so both sets show the same until
      // setTexts is called.
      this.altButtonText = buttonText;
      this.altLabelText = labelText;
      this.spec = new LayoutConstraints(defaultPart);
      this.button = new JButton(buttonText);
      this.button.addActionListener(this);
      // A null or empty label text creates no label, and layout then places the button alone.
      if(labelText != null && !labelText.equals("")) {
         this.label = new JLabel(labelText);
      } else {
         this.label = null;
      }

      this.border = this.button.getBorder();
      this.updateBorder();
   }

   public void actionPerformed(ActionEvent event) {
      this.commitEdit();
   }

   void relayout(FormSection section) {
      // Texts are refreshed on each layout, since the context level may have changed.
      this.updateTexts();
      if(this.label == null) {
         section.addComponent(this.button, this.spec.start, this.spec.end, this.spec.kind);
      } else {
         section.addComponent(this.label, 17, 2, 0);
         // With a label, the button keeps its own end and kind but takes the same fixed start as
         // the label.
         section.addComponent(this.button, 17, this.spec.end, this.spec.kind);
      }

   }

   protected void syncValue() {
      this.modified = false;
   }

   JComponent getComponent() {
      return this.button;
   }

   Border getBaseBorder() {
      return this.border;
   }

   protected Object getValueObject() {
      return null;
   }

   public boolean isChanged() {
      return this.modified;
   }

   void detachInto(FormSection section) {
      if(this.label != null) {
         section.removeComponent(this.label);
      }

      section.removeComponent(this.button);
   }

   public void setModified(boolean modified) {
      // After storing the flag, the change state and border are refreshed so the new state shows
      // at once.
      this.modified = modified;
      this.syncChangeState();
      this.updateBorder();
   }

   public void setIcon(Icon icon, int position) {
      // The icon is always set; position only chooses between two horizontal text positions.
      this.button.setIcon(icon);
      if(position == 13) {
         this.button.setHorizontalTextPosition(10);
      } else {
         this.button.setHorizontalTextPosition(11);
      }

   }

   public void setTexts(String altButtonText, String altLabelText) {
      this.altButtonText = altButtonText;
      this.altLabelText = altLabelText;
   }

   public void setMnemonic(int key) {
      this.button.setMnemonic(key);
   }

   public void setValue(Object value) {
   }

   public void onAttach() {
   }

   private void updateTexts() {
      String labelValue;
      String buttonValue;
      // Needs ownerPanel and its context to be set, which holds when this runs from relayout.
      if(PriorityLevel.fromValue(4).canPrint(this.ownerPanel.context.getLevel())) {
         labelValue = this.labelText;
         buttonValue = this.buttonText;
      } else {
         labelValue = this.altLabelText;
         buttonValue = this.altButtonText;
      }

      if(this.label != null) {
         this.label.setText(labelValue);
      }

      this.button.setText(buttonValue);
   }
}
