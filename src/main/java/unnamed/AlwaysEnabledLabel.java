package unnamed;

import javax.swing.JLabel;

/**
 * A label that always paints as enabled, so a node's icon keeps its colours when the node is
 * disabled.
 */
final class AlwaysEnabledLabel extends JLabel {

    /**
     * Always reports enabled, so painting never greys out the icon.
     */
    public boolean isEnabled() {
        return true;
    }
}
