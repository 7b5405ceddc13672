/*
 * Definition of one menu entry: target key, optional handler class, accelerator, icons, priority
 * state, flags and optional component factory. One constructor is for factory-built entries. The
 * other is for handler-class entries; it resolves the icon through the owner's applet and derives
 * a greyed copy. The with methods change the object and return this, so settings can be chained
 * after construction.
 */
package unnamed;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class MenuItemInfo {
    private final FieldContainer owner;

    /**
     * Set to true by both constructors; no method here changes it.
     */
    private boolean checkedFlag;

    private String description;

    private boolean enabledFlag;

    String targetKey;

    Class targetClass;

    String accelerator;

    Icon icon;

    Icon disabledIcon;

    private boolean secondaryFlag;

    private PriorityLevel state;

    private ComponentFactory callback;

    Object target;

    MenuItemInfo(FieldContainer owner, String targetKey, ComponentFactory callback) {
        this.owner = owner;
        this.enabledFlag = true;
        // The default state value 4 falls into the default branch of CmsMenuItem.computeEnabled,
        // which shows the item when it is displayable or printable.
        this.state = PriorityLevel.fromValue(4);
        this.checkedFlag = true;
        this.targetKey = targetKey;
        this.callback = callback;
    }

    MenuItemInfo(FieldContainer owner, String targetKey, Class targetClass, String accelerator, String iconName) {
        this.owner = owner;
        this.enabledFlag = true;
        this.state = PriorityLevel.fromValue(4);
        this.checkedFlag = true;
        this.description = null;
        this.targetKey = targetKey;
        this.targetClass = targetClass;
        this.accelerator = accelerator;
        CmsApplet applet = FieldContainer.getContext(owner);
        IconCache hook = applet.getHook();
        this.icon = hook.getIcon(iconName);
        this.enabledFlag = true;
        // A greyed disabled icon can only be derived from an ImageIcon; any other icon, or none,
        // leaves disabledIcon null.
        if (this.icon != null && this.icon instanceof ImageIcon) {
            ImageIcon imageIcon = (ImageIcon) this.icon;
            Image image = imageIcon.getImage();
            Image disabledImage = GrayFilter.createDisabledImage(image);

            this.disabledIcon = new ImageIcon(disabledImage);
        }
    }

    /**
     * Parses the accelerator text with KeyStroke.getKeyStroke(String), which also returns null for
     * text it cannot parse.
     */
    KeyStroke getKeyStroke() {
        if (this.accelerator != null) {
            return KeyStroke.getKeyStroke(this.accelerator);
        }
        return null;
    }

    /**
     * Returns an empty string instead of null when no accelerator is set.
     */
    String getAcceleratorText() {
        if (this.accelerator != null) {
            return this.accelerator;
        }
        return "";
    }

    PriorityLevel getState() {
        return this.state;
    }

    ComponentFactory getCallback() {
        return this.callback;
    }

    String getDescription() {
        return this.description;
    }

    boolean hasAccelerator() {
        return this.accelerator != null;
    }

    boolean hasCallback() {
        return this.callback != null;
    }

    boolean isChecked() {
        return this.checkedFlag;
    }

    boolean isEnabled() {
        return this.enabledFlag;
    }

    boolean isSecondary() {
        return this.secondaryFlag;
    }

    /**
     * Replaces the state with the level for the given value and returns this.
     */
    public MenuItemInfo withState(int value) {
        this.state = PriorityLevel.fromValue(value);
        return this;
    }

    void setCallback(ComponentFactory callback) {
        this.callback = callback;
    }

    public MenuItemInfo withEnabled(boolean enabled) {
        this.enabledFlag = enabled;
        return this;
    }

    public MenuItemInfo withSecondary(boolean secondary) {
        this.secondaryFlag = secondary;
        return this;
    }
}
