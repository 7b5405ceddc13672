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

    protected abstract void resetState();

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
    public void setValid(boolean flag, String msg) {
        if (flag) {
            resetState();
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
        return isAvailable() ? this : getTarget();
    }

    Border getBaseBorder() {
        return null;
    }

    Action asAction() {
        return this;
    }

    protected abstract Object getCurrentValue();

    void setHelpContent(HelpPageLoader loader) {
    }

    boolean isAcceptorValid() {
        return acceptor.isValid();
    }

    public abstract boolean isChanged();

    /**
     * A non-null message means error, so setError(true, null) shows no error.
     */
    public boolean hasError() {
        return errorMessage != null;
    }

    /**
     * Proceeds when changed or when the wizard's Next is already enabled.
     */
    public boolean canProceed() {
        return isChanged() || wizardPanel.isNextEnabled();
    }

    /**
     * errorShown records whether this field is counted as changed on the wizard, so each change is
     * reported once.
     */
    protected void syncChangeState() {
        if (wizardPanel == null)
            return;
        boolean flag = isChanged();
        // True when the count is out of step with isChanged, in either direction.
        if ((flag && !errorShown) || (!flag && errorShown)) {
            wizardPanel.updateWidgetCount(flag);
            errorShown = !errorShown;
        }
    }

    void detach(JLayeredPane pane) {
        removeFrom(pane);
    }

    public void setActive(boolean flag) {
        applyEnabled(flag);
        updateEnabled();
    }

    protected void setPanels(WizardPanel main, WizardPanel secondary) {
        wizardPanel = main;
        parentPanel = secondary;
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

    public boolean validate() throws ConfigException3 {
        if (!isValidationNeeded())
            return true;
        return validator.matches(this);
    }

    protected void refreshDisplay() {
        updateBorder();
        reportStatus();
    }

    protected void runLater(Object context) {
        SwingUtilities.invokeLater(new CallbackRunnable2(this, null, context));
    }

    public void commit() throws ConfigException3 {
        if (!isValidationNeeded())
            return;
        validator.apply(this);
    }

    /**
     * Status: -1 with message on error, 1 with current value when changed, else 0 with null.
     */
    public void reportStatus() {
        if (wizardPanel == null)
            return;
        int i = 0;
        String s = null;
        if (hasError()) {
            i = -1;
            s = errorMessage;
        } else if (validationEnabled && isChanged()) {
            i = 1;
            if (getCurrentValue() == null) {
                s = "";
            } else {
                s = getCurrentValue().toString();
            }
        }

        wizardPanel.showProgress(i, s);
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
     * Saves state and clears any error before the listener is told, so it sees a settled field.
     */
    protected void deactivate() {
        saveState();
        if (validationEnabled)
            syncChangeState();
        setError(false, null);
        listener.onSectionChanged(this);
    }
}
