package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;

/**
 * The panel that displays <b>Guide</b> or <b>Expert</b> interaction
 * mode.
 */
public class InteractionModePanel implements LayoutConstants,
        ComponentFactory, ActionListener {

    private MenuBarComponent guideMode;
    private ToolBarMenu expertMode;
    private JRadioButtonMenuItem guideMenuItem;
    private JRadioButtonMenuItem expertMenuItem;
    private JLabel modeLabel;
    private AbstractButton guideButton;
    private AbstractButton expertButton;

    private CmsApplet owner; // The object that launched the class.

    /**
     * Create a panel containing the current interaction mode information.
     * 
	 * @param owner
	 *            The object that launched this class
     */
    public InteractionModePanel(CmsApplet owner) {

        this.owner = owner;

        // Save a reference to the menus that are to display the state.
        guideMode = owner.getHandler();
        expertMode = guideMode.getToolBar();

        // Set the default diplayed label display on menu bar
        owner.label = "Expert";

        // Create a menu item associated with each mode
        createMenuItems();

        // Create the mode indiciator components that will appear on
        // the tool bar.
        createButtons();

    } // end of constructor

    /**
     * Process the command received from the Guide or Expert buttons and menu
     * items.
     * 
     * @param e
     *            the <code>ActionEvent</code> describing the event
     */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        // Each button selects its matching menu item and each menu item selects its matching
        // button, so both controls always show the same mode; setSelected does not fire an action
        // event, so this does not loop.
        if (source == guideButton) {

            // Get the label appropriate to the menu level
            owner.label = guideButton.getText();

            // Select the appropriate menu item
            guideMenuItem.setSelected(true);

        } else if (source == expertButton) {

            // Get the label appropriate to the menu level
            owner.label = expertButton.getText();

            // Select the expert menu item
            expertMenuItem.setSelected(true);

        } else if (source == guideMenuItem) {

            // Get the label appropriate to the menu level
            owner.label = guideMenuItem.getText();

            // Select the correct button
            guideButton.setSelected(true);

        } else if (source == expertMenuItem) {

            // Get the label appropriate to the menu level
            owner.label = expertMenuItem.getText();

            // Select the expert button
            expertButton.setSelected(true);
        }

    } // end of actionPerformed()

    /**
     * Add the mode components that belong to the given menu to a container.
     * 
     * @param menu
     *            a <code>CmsMenuSystem</code> containing the parent menu.-
     * @param menuTitle
     *            a <code>String</code> containing the label to give the menu.
     * @param container
     *            the contatiner component to which the results of the call must
     *            be added
     */
    public void create(CmsMenuSystem menu, String menuTitle,
            JComponent container) {

        // See which menu type wants us
        if (menu == guideMode) {

            // Add the menu items
            container.add(guideMenuItem);
            container.add(expertMenuItem);

        } else if (menu == expertMode) {

            // Add the buttons
            container.add(modeLabel);
            container.add(guideButton);
            container.add(expertButton);

        }

    } // end of create()

    /**
     * Create the radio button menu items for the interaction mode.
     */
    private void createMenuItems() {

        // Create the menu items
        guideMenuItem = new JRadioButtonMenuItem("Guide");
        expertMenuItem = new JRadioButtonMenuItem("Expert");

        // Grouo them so one action turns off the other
        ButtonGroup group = new ButtonGroup();
        group.add(guideMenuItem);
        group.add(expertMenuItem);
        guideMenuItem.addActionListener(this);
        expertMenuItem.addActionListener(this);
        expertMenuItem.setSelected(true);

    } // end of createMenuItems()

    /**
     * Create the mode label and the toggle buttons for the interaction mode.
     */
    private void createButtons() {

        // Create the mode label
        modeLabel = new JLabel("Interaction mode: ");

        // Create a toggle button for the Guide mode
        guideButton = new JToggleButton("Guide", owner.getHook().getIcon(
                "guide.gif"));
        expertButton = new JToggleButton("Expert");

        // Create and assign the button group
        ButtonGroup group = new ButtonGroup();
        group.add(guideButton);
        group.add(expertButton);
        guideButton.addActionListener(this);
        expertButton.addActionListener(this);
        expertButton.setSelected(true);

    }

} // end of class InteractionModePanel
