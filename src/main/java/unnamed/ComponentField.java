package unnamed;

import javax.swing.JComponent;

/**
 * A field that shows a component of its own, such as an icon, a progress bar or a chart; it
 * holds no value.
 */
public class ComponentField extends ValidatedField {
    private final JComponent component;

    public ComponentField(JComponent component) {
        this.component = component;
        // The component sits in a fixed layout slot, since there is no label or value to place.
        spec = new LayoutConstraints(10, 1, 1);
    }

    void relayout(FormSection form) {
        form.addComponent(component, spec.start, spec.end, spec.kind);
    }

    void detachInto(FormSection form) {
        form.removeComponent(component);
    }

    JComponent getComponent() {
        return component;
    }

    /**
     * There is no value to copy between the field and its component.
     */
    protected void syncValue() {
    }

    protected Object getValueObject() {
        // The null value means this field contributes nothing when values are collected.
        return null;
    }

    /**
     * Always unchanged, so this field never counts as an edit.
     */
    public boolean isChanged() {
        return false;
    }
}
