/*
 * Front panel for a 50-port device: ports 0 to 47 of the first slot go into paired columns, ports
 * 48 and 49 into a separate stacked column, then LED and button positions are set. paintComponent
 * draws a mode image and the base, RPS, status, speed and duplex LEDs, and onChange passes razor
 * states to the last two ports.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

public class Switch50Panel extends LedRowFrontPanel {

    public Switch50Panel(Device device) {
        super(device);
        cursorX = 72;
        groupGap = 5;
        portList = device.getSlots();
        portIterator = portList.iterator();
        slot = (Slot) portIterator.next();

        // The loops index up to 49, so the slot must have at least 50 ports.
        primaryViews = new PortView[slot.getPortCount()];
        // first 48 ports, laid out in two rows
        for (int i = 0; i < 48; i++) {
            primaryViews[i] = slot.getPort(i).getPanel();

            // Even indexes sit at y 23 and odd ones at y 48, so ports 0 and 1 share one column.
            if (i % 2 == 0) {
                cursorY = 23;
            } else {
                cursorY = 48;
            }
            primaryViews[i].originX = cursorX;
            primaryViews[i].originY = cursorY;
            // Each view's bounds are 10 pixels taller than its height field.
            primaryViews[i].setBounds(cursorX, cursorY, primaryViews[i].width, primaryViews[i].height + 10);
            primaryViews[i].setBackground(backgroundColor);
            add(primaryViews[i]);
            // advance x after each pair of ports
            if (i % 2 != 0) {
                // x moves only after the odd port of a pair; after indexes 15 and 31 groupGap adds
                // 5 more pixels.
                cursorX = cursorX + primaryViews[i].width + spacing;
                // insert larger gap after every eighth pair
                if (i == 15 || i == 31) {
                    cursorX = cursorX + groupGap;
                }
            }
        }
        // last two ports, stacked in one column
        cursorX = 645;
        cursorY = 23;
        for (int i = 48; i < 50; i++) {
            primaryViews[i] = slot.getPort(i).getPanel();
            primaryViews[i].originX = cursorX;
            primaryViews[i].originY = cursorY;
            // The width and height fields are scaled from the icon to 80 and 65 percent, while the
            // bounds set below are fixed at 45 by 26.
            primaryViews[i].width = (int) (primaryViews[i].iconImage.getWidth(this) * .8);
            primaryViews[i].height = (int) (primaryViews[i].iconImage.getHeight(this) * .65);
            primaryViews[i].textX = 5;
            primaryViews[i].textY = 25;
            primaryViews[i].setBounds(cursorX, cursorY, 45, 26);
            primaryViews[i].setBackground(backgroundColor);
            add(primaryViews[i]);
            // Steps 27 pixels down, putting port 48 at y 23 and port 49 at y 50.
            cursorY = cursorY + 27;
        }

        baseX = 17;
        baseY = 35;
        rpsX = 17;
        rpsY = 42;
        statusX = 17;
        statusY = 53;
        speedX = 17;
        speedY = 60;
        duplexX = 17;
        duplexY = 67;
        buttonX = 2;
        buttonY = 65;
        buttonWidth = 10;
        buttonHeight = 15;
        // buttonHeight is passed as the width and buttonWidth as the height, giving bounds 15 wide
        // and 10 tall.
        button.setBounds(buttonX, buttonY, buttonHeight, buttonWidth);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        IconCache appletHook = device.getSession().getHook();
        Image startupImg = appletHook.getImage("mode-2950-48.gif");
        g.drawImage(startupImg, 2, 10, this);

        // The base LED is always drawn green.
        g.drawImage(greenLed, baseX, baseY, ledWidth, ledHeight, this);
        try {
            // rpsState 1 draws green, 2 amber, 5 blinking green, 6 the blinking amber image and
            // any other value black; exceptions while drawing are ignored.
            if (rpsState == 1) {
                g.drawImage(greenLed, rpsX, rpsY, ledWidth, ledHeight, this);
            } else if (rpsState == 2) {
                g.drawImage(amberLed, rpsX, rpsY, ledWidth, ledHeight, this);
            } else if (rpsState == 5) {
                g.drawImage(blinkGreenLed, rpsX, rpsY, ledWidth, ledHeight, this);
            } else if (rpsState == 6) {
                g.drawImage(rpsBlinkAmberLed, rpsX, rpsY, ledWidth, ledHeight, this);
            } else {
                g.drawImage(blackLed, rpsX, rpsY, ledWidth, ledHeight, this);
            }
        } catch (Exception e) {
        }

        // Exactly one of status, speed and duplex is green for modes 0 to 2; any other mode draws
        // none of them.
        switch (mode) {
            case 0:
                g.drawImage(greenLed, statusX, statusY, ledWidth, ledHeight, this);
                g.drawImage(blackLed, speedX, speedY, ledWidth, ledHeight, this);
                g.drawImage(blackLed, duplexX, duplexY, ledWidth, ledHeight, this);
                break;
            case 1:
                g.drawImage(blackLed, statusX, statusY, ledWidth, ledHeight, this);
                g.drawImage(greenLed, speedX, speedY, ledWidth, ledHeight, this);
                g.drawImage(blackLed, duplexX, duplexY, ledWidth, ledHeight, this);
                break;
            case 2:
                g.drawImage(blackLed, statusX, statusY, ledWidth, ledHeight, this);
                g.drawImage(blackLed, speedX, speedY, ledWidth, ledHeight, this);
                g.drawImage(greenLed, duplexX, duplexY, ledWidth, ledHeight, this);
                break;
        }
    }

    @Override
    public void onChange(LedData data) {
        super.onChange(data);
        int j = 0;
        for (int i = 48; i < 50; i++) {
            // Ignore if not a PortLedIcon
            if (!(primaryViews[i] instanceof PortLedIcon)) {
                continue;
            }
            // j advances only for views that are PortLedIcon, so if port 48 is not one, port 49
            // takes razorStates 0 and 1.
            primaryViews[i].setRazorStates(razorStates[j],
                    razorStates[j + 1]);
            j = j + 2;
        }
    }
}
