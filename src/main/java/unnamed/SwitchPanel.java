/*
 * Draws one switch as a chassis panel showing its name, model and status text. Mouse releases on
 * the panel change the device selection, which is shared with other panels through selectedPanels
 * and the FrontPanelView tree. A plain click selects just this switch, Ctrl toggles it, and a
 * popup gesture opens a context menu. The menu is built once, kept static for all instances, and
 * dropped by reset().
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class SwitchPanel extends BasePortPanel implements MenuItemHandler {

	int selectedIndex;

	byte stackSize = 4;

	byte[] selectedFlags;

	byte[] portStates;

	byte[] portColors;

	byte[] portModes;

	byte[] portLabels;

	byte[] portFlags;

	byte[] portIcons;

	int ledX, ledY, ledWidth, ledHeight, stackCount, stackHeight;

	public Color backgroundColor, borderColor;

	Image blackLed, greenLed, amberLed;

	Image blinkGreenLed, rpsBlinkAmberLed;

	int mode;

	byte rpsState;

	byte[] statusStates, speedStates, duplexStates, razorStates, moduleStates;

	int buttonX, buttonY, buttonWidth, buttonHeight;

	Color buttonColor;

	private static PopupMenuPanel popupMenuPanel;

	/**
	 * Menu entries are ">group>item" paths. showPopup registers this panel as the handler for the
	 * Properties entry only.
	 */
	private final String[] popupItems = {
			">Device>Device Manager...", 
			">Device>Host Name...",
			">Cluster>Delete Cluster...", 
			">Cluster>Remove From Cluster...",
			">Reports>Bandwidth Graphs...", 
			">Device>Properties...",
			">Device>-----" 
			};

	public SwitchPanel(Device device) {
		super(device);
		setLayout(null);

		setBackground(Color.black);

		button.setToolTipText("Mode");
		button.setBorder(BorderFactory.createRaisedBevelBorder());

		addMouseListener(this);

		blackLed = FrontPanelView.appContext.getHook().getImage("blackled.gif");
		greenLed = FrontPanelView.appContext.getHook().getImage("greenled.gif");
		amberLed = FrontPanelView.appContext.getHook().getImage("amberled.gif");
		blinkGreenLed = FrontPanelView.appContext.getHook().getImage("blinkgreenled.gif");
		rpsBlinkAmberLed = FrontPanelView.appContext.getHook().getImage("rpsblinkamber.gif");
	}
/////////////////////////////////////////////////////////////////////////////////////
////////////////////  Interface for Handling Menu Calls  ////////////////////////////
	
	public void actionPerformed(ActionEvent e) {}
	
	/**
	 * Dropping the shared menu makes the next showPopup build a fresh one.
	 */
	public static void reset() { popupMenuPanel = null; }
	
	public void setArgument(String key, String value) {}
	
	public ManagedFrame getFrame(String item) { return null;}
	
	public int getMarginX(){ return imgHeight;}

	public int getMarginY() { return imgWidth;}
	
	public boolean hasItem(String key) { return false;}

/////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////

	public boolean isSelected(int port) {
		// Callers must pass a port within the array; true when the port's status LED is green (link
		// up), and a missing array means no LED data yet.
		if (statusStates != null && statusStates[port] == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the Properties entry is acted on, by opening a ClusterPropertiesPage.
	 */
	public void invoke(String item) {
		if (item == ">Device>Properties...") {
			new ClusterPropertiesPage(FrontPanelView.appContext).invoke(">Device>Properties...");
		}
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {
		if (e.getSource() instanceof JButton) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
	}

	public void mouseExited(MouseEvent e) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {
		// While selecting is set, the release clears the device selection, defers to the base
		// class and resets the flag, so it is not taken as a click on this switch.
		if (selecting == true) {
			clearDeviceSelection();
			super.mouseReleased(e);
			selecting = false;
			return;
		}

		// Only releases whose source is a SwitchPanel or ModulePanel go on to change the
		// selection.
		if (!(e.getSource() instanceof SwitchPanel) && !(e.getSource() instanceof ModulePanel)) { return; }

		// Leftover port selections are cleared before the device selection changes.
		if (!pendingRepaints.isEmpty()) {
			clearSelection();
			selectedPanels.removeAllElements();
		}

		// Ports from getGbicPorts on every visible device are recoloured with null before the new
		// selection applies.
		Vector vdevices = FrontPanelView.getVisibleDevices();
		for (int i = 0; i < vdevices.size(); i++) {
			Vector ports = ((Device) vdevices.get(i)).getGbicPorts();
			if (ports.size() != 0) {
				FrontPanelView.colorDevices(ports, null);
			}
		}

		if (e.isPopupTrigger() || (e.getModifiers() & InputEvent.META_MASK) != 0) {
			showPopup(e);
		} else if (e.isControlDown()) {
			// If this device is already selected, Ctrl-click removes its highlight, drops it from
			// selectedPanels and the tree, and returns. Otherwise the device is added to both.
			for (int k = 0; k < selectedPanels.size(); k++) {
				if (selectedPanels.elementAt(k) == device) {
					setHighlightColor((Color) null);
					setBorder(BorderFactory.createLineBorder(Color.black));
					selectedPanels.removeElementAt(k);
					FrontPanelView.deselectDevice(device);
					return;
				}
			}
			selectedPanels.addElement(device);
			FrontPanelView.addToTreeSelection(device);
		} else {
			// A plain click leaves only this device selected, marked with a yellow border.
			clearDeviceSelection();
			setHighlightColor(Color.yellow);
			setBorder(BorderFactory.createLineBorder(Color.yellow));
			selectedPanels.addElement(device);
			FrontPanelView.selectDevice(device);

		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Items are painted in order at fixed coordinates, so later text covers earlier drawing.
		g.drawImage(backImage, 2, 10, this);
		g.setColor(new Color(112, 145, 170));
		g.fillPolygon(boundsA, boundsB, 4);
		g.setColor(new Color(52, 85, 110));
		g.fillPolygon(boundsC, rowImagesSource, 4);
		if (device.isBusy()) {
			g.setColor(Color.yellow);
			g.drawString(device.getStatusMessage(), 330, 23);
		}
		g.setColor(Color.white);
		g.drawString(device.getModelName(), 575, 21);
		g.drawString(device.getName(), 70, 21);

		// The read-only and down messages share the busy message's spot and cover it; the
		// read-only message takes precedence over the down message.
		if (!device.isWritable()) {
			g.setColor(Color.red);
			g.drawString("Not Supported in Read-Only Mode", 330, 23);
		} else if (!device.isUp()) {
			g.setColor(Color.red);
			g.drawString("Switch is Down", 330, 23);
		}
	}

	private void showPopup(MouseEvent e) {
		// An unselected switch is selected before its menu opens, with Ctrl adding it instead of
		// replacing the selection.
		boolean selected = false;
		for (int i = 0; i < selectedPanels.size(); i++) {
			if (selectedPanels.elementAt(i) == device) {
				selected = true;
			}
		}
		if (selected == false) {
			if (e.isControlDown()) {
				FrontPanelView.addToTreeSelection(device);
			} else {
				clearDeviceSelection();
				FrontPanelView.selectDevice(device);
			}
			setHighlightColor(Color.yellow);
			setBorder(BorderFactory.createLineBorder(Color.yellow));
			selectedPanels.addElement(device);
		}
		// The menu is built on first use and shared by all panels; refreshState runs before every
		// show.
		if (popupMenuPanel == null) {
			popupMenuPanel = new PopupMenuPanel( FrontPanelView.appContext, popupItems);
			popupMenuPanel.setItemHandler( ">Device>Properties...", this);
		}
		popupMenuPanel.refreshState();
		popupMenuPanel.getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
	}

	private void clearDeviceSelection() {
		Device device;

		// Each selectedPanels entry must be a Device whose appearance is a SwitchPanel, or the
		// casts throw ClassCastException. The local device hides the field.
		for (int i = 0; i < selectedPanels.size(); i++) {
			device = (Device) selectedPanels.elementAt(i);
			device.setColor(null);
			((SwitchPanel) device.getAppearance()).setBorder( BorderFactory.createLineBorder( Color.black ));
		}
		FrontPanelView.clearTreeSelection();
		selectedPanels.removeAllElements();
	}

	public void update(Graphics g) {
		// Routes update straight to paintComponent.
		paintComponent(g);
	}

}
