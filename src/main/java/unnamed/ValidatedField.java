package unnamed;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Base class for form fields that show their error or changed state
 * through a colored border.
 */
public abstract class ValidatedField extends Action {

    static final Color errorColor = new Color(220, 0, 0);
    static final Color validColor = new Color(0, 145, 0);
    static final Color defaultColor = new JPanel().getBackground();
    protected boolean validationEnabled = true;
    protected boolean errorShown;
    protected String errorMessage;
    protected Border errorBorder;
    protected Border validBorder;
    protected Border defaultBorder;

    void attach(JLayeredPane pane, FormSection page) {
        attachTo(pane, page);
    }

    protected abstract void syncValue();

    /**
     * Colored 2-pixel line outside the subclass's base border; the base is null unless overridden.
     */
    protected Border createBorder(Color c) {
        return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(c, 2), getBaseBorder());
    }

    /**
     * A valid result clears state and error before syncing the change count; an invalid one only
     * records the message.
     */
    public void finishEdit(boolean flag, String msg) {
        if (flag) {
            syncValue();
            setError(false, null);
            syncChangeState();
        } else {
            setError(true, msg);
        }
    }

    public void focusGained(FocusEvent e) {
        reportStatus();
    }

    /**
     * Error beats changed, which beats default; each border is built lazily and reused.
     */
    Border getBorder() {
        Border b = null;
        if (hasError()) {
            if (errorBorder == null) {
                errorBorder = createBorder(errorColor);
            }
            b = errorBorder;
        } else if (validationEnabled && isChanged()) {
            if (validBorder == null) {
                validBorder = createBorder(validColor);
            }
            b = validBorder;
        } else {
            if (defaultBorder == null) {
                defaultBorder = createBorder(defaultColor);
            }
            b = defaultBorder;
        }
        return b;
    }

    Action resolveTarget() {
        return isActive() ? this : getParentNode();
    }

    Border getBaseBorder() {
        return null;
    }

    Action asAction() {
        return this;
    }

    protected abstract Object getValueObject();

    void setHelpContent(HelpPageLoader loader) {
        super.setHelpContent(loader);
    }

    boolean isAcceptorValid() {
        return acceptor.isValid();
    }

    public abstract boolean isChanged();

    /**
     * A non-null message means error, so setError(true, null) shows no error. A hidden field takes
     * no input, so its error does not count.
     */
    public boolean hasError() {
        return errorMessage != null && isVisible();
    }

    /**
     * Proceeds when changed or when the wizard's Next is already enabled.
     */
    public boolean canProceed() {
        return isChanged() || ownerPanel.isNextEnabled();
    }

    /**
     * errorShown records whether this field is counted as changed on the wizard, so each change is
     * reported once.
     */
    protected void syncChangeState() {
        if (ownerPanel == null)
            return;
        boolean flag = isChanged();
        // True when the count is out of step with isChanged, in either direction.
        if ((flag && !errorShown) || (!flag && errorShown)) {
            ownerPanel.updateWidgetCount(flag);
            errorShown = !errorShown;
        }
    }

    void detach(JLayeredPane pane) {
        removeFrom(pane);
    }

    public void setEnabled(boolean flag) {
        applyEnabled(flag);
        updateEnabled();
    }

    protected void setPanels(WizardPanel main, WizardPanel secondary) {
        ownerPanel = main;
        parentPanel = secondary;
    }

    void setPosition(int level, PriorityLevel inherited) {
        super.setPosition(level, inherited);
        updateEnabled();
    }

    protected void updateEnabled() {
        getComponent().setEnabled(isAllowed() && !isReadOnly());
    }

    void initialize() {
    }

    /**
     * Every error change redraws the border and status.
     */
    public void setError(boolean flag, String msg) {
        if (flag)
            errorMessage = msg;
        else
            errorMessage = null;
        refreshDisplay();
    }

    protected void setHighlight(boolean flag) {
        applyHighlight(flag);
        updateEnabled();
    }

    public void setValidationEnabled(boolean flag) {
        validationEnabled = flag;
    }

    public void updateBorder() {
        Border b = getBorder();
        getComponent().setBorder(b);
    }

    public boolean commitChanges() throws ApplyException {
        if (!isValidationNeeded())
            return true;
        return validator.matches(this);
    }

    protected void refreshDisplay() {
        updateBorder();
        reportStatus();
    }

    protected void runLater(Object context) {
        SwingUtilities.invokeLater(new DeferredFieldChange(this, null, context));
    }

    public void loadData() throws ApplyException {
        if (!isValidationNeeded())
            return;
        validator.apply(this);
    }

    /**
     * Status: -1 with message on error, 1 with current value when changed, else 0 with null.
     */
    public void reportStatus() {
        if (ownerPanel == null)
            return;
        int i = 0;
        String s = null;
        if (hasError()) {
            i = -1;
            s = errorMessage;
        } else if (validationEnabled && isChanged()) {
            i = 1;
            if (getValueObject() == null) {
                s = "";
            } else {
                s = getValueObject().toString();
            }
        }

        ownerPanel.showProgress(i, s);
    }

    /**
     * Accepts only when the field is validatable and shouldAccept agrees.
     */
    final void acceptIfNeeded() {
        if (!isValidatable())
            return;
        if (shouldAccept())
            acceptor.accept(this);
    }

    protected boolean shouldAccept() {
        return true;
    }

    /**
     * Saves state (the value the component shows, as loaded) and clears any error; the listener is
     * not told, as nothing was edited.
     */
    void markLoaded() {
        updateValueFromText();
        syncValue();
        if (validationEnabled)
            syncChangeState();
        setError(false, null);
    }

    /**
     * Takes the edited value from the component and checks it; a value the field accepts goes on
     * to the acceptor. The section listener hears of every edit.
     */
    protected void commitEdit() {
        updateValueFromText();
        if (validate())
            acceptIfNeeded();
        if (validationEnabled)
            syncChangeState();
        updateBorder();
        listener.onSectionChanged(this);
    }

    void commitEdits() {
        // A disabled field takes no input, so it has no edit to check (an empty, disabled field
        // is not "missing").
        if (!isAllowed())
            return;
        updateValueFromText();
        if (validate())
            acceptIfNeeded();
    }

    /**
     * Drops an edit the table refused: the field keeps its state and only redraws its border.
     */
    protected void rejectEdit() {
        updateBorder();
    }

    public void reset() {
        revertValue();
        refreshText(null);
        if (validationEnabled)
            syncChangeState();
        setError(false, null);
    }

    boolean canEdit() {
        return isAllowed() && !isReadOnly();
    }

    /**
     * Clears the status line when the field loses focus.
     */
    public void clearFocus() {
        if (ownerPanel != null)
            ownerPanel.showProgress(0, null);
    }

    /**
     * Reads the component into the edited value; fields that hold no separate edited value keep
     * this empty.
     */
    protected void updateValueFromText() {
    }

    /**
     * Checks the edited value, showing the field's message when it is refused.
     */
    protected boolean validate() {
        return true;
    }

    /**
     * Shows the value in the component.
     */
    public void refreshText(Object arg) {
    }

    /**
     * Makes the saved value the edited one again.
     */
    protected void revertValue() {
    }

    /**
     * Carries out a change queued by runLater.
     */
    public void applyChange(Object change) {
    }
}
