package unnamed;

/**
 * Base of the module panels: the port views of one slot laid out in a row. A device's front panel
 * places it where the module sits in the chassis.
 */
public abstract class ModulePanel extends BasePortPanel {

    String title;

    public ModulePanel(Slot slot) {
        this.slot = slot;
        // Null layout, so port views show only where their own bounds place them.
        setLayout(null);
        // the port spacing of the rows that set none of their own
        spacing = 7;
    }
}
