package unnamed;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Panel placing the first slot's ports: 48 in two staggered rows plus two stacked ports at the
 * right edge.
 */
public class KeypadPanel extends SingleUplinkPort {

    public KeypadPanel(Device device) {
        super(device);
        x = 72;
        gap = 5;
        slots = device.getSlots();
        slotIterator = slots.iterator();
        firstSlot = (Slot) slotIterator.next();

        // Indices up to 49 are written, so the first slot must report at least 50 ports.
        ports = new PortView[firstSlot.getPortCount()];
        // first 48 ports, laid out in two rows
        for (int i = 0; i < 48; i++) {
            ports[i] = firstSlot.getPort(i).createView();

            // Even ports take the upper row and odd ports the lower row, so each pair shares one x
            // column.
            if (i % 2 == 0) {
                y = 23;
            } else {
                y = 48;
            }
            ports[i].cellX = x;
            ports[i].cellY = y;
            ports[i].setBounds(x, y, ports[i].cellW, ports[i].cellH + 10);
            ports[i].setBackground(backgroundColor);
            add(ports[i]);
            // advance x after each pair of ports
            if (i % 2 != 0) {
                x = x + ports[i].cellW + spacing;
                // insert larger gap after every eighth pair
                if (i == 15 || i == 31) {
                    x = x + gap;
                }
            }
        }
        // last two ports, stacked in one column
        x = 645;
        y = 23;
        for (int i = 48; i < 50; i++) {
            ports[i] = firstSlot.getPort(i).createView();
            ports[i].cellX = x;
            ports[i].cellY = y;
            // These two ports take their size from their icon, scaled to 80% of the width and 65%
            // of the height.
            ports[i].cellW = (int) (ports[i].icon.getWidth(this) * .8);
            ports[i].cellH = (int) (ports[i].icon.getHeight(this) * .65);
            ports[i].padX = 5;
            ports[i].padY = 25;
            ports[i].setBounds(x, y, 45, 26);
            ports[i].setBackground(backgroundColor);
            add(ports[i]);
            // A 27-pixel step places the second port just below the 26-pixel-high first one.
            y = y + 27;
        }

        modeX = 17;
        modeY = 35;
        ledX = 17;
        ledY = 42;
        topX = 17;
        topY = 53;
        midX = 17;
        midY = 60;
        bottomX = 17;
        bottomY = 67;
        indicatorX = 2;
        indicatorY = 65;
        indicatorW = 10;
        indicatorH = 15;
        // Height and width are passed in swapped order here, so the indicator is 15 wide and 10
        // high.
        indicator.setBounds(indicatorX, indicatorY, indicatorH, indicatorW);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        IconCache appletHook = iconCache.getContext().getHook();
        Image startupImg = appletHook.getImage("mode-2950-48.gif");
        g.drawImage(startupImg, 2, 10, this);

        g.drawImage(imgOn, modeX, modeY, imageWidth, imageHeight, this);
        try {
            // States 1, 2, 5 and 6 pick their own image; any other value shows the off image.
            if (ledState == 1) {
                g.drawImage(imgOn, ledX, ledY, imageWidth, imageHeight, this);
            } else if (ledState == 2) {
                g.drawImage(imgLink, ledX, ledY, imageWidth, imageHeight, this);
            } else if (ledState == 5) {
                g.drawImage(imgFull, ledX, ledY, imageWidth, imageHeight, this);
            } else if (ledState == 6) {
                g.drawImage(imgHalf, ledX, ledY, imageWidth, imageHeight, this);
            } else {
                g.drawImage(imgOff, ledX, ledY, imageWidth, imageHeight, this);
            }
        } catch (Exception e) {
        }

        // Exactly one of the three lights is on for states 0 to 2; other values draw none.
        switch (razorState) {
            case 0:
                g.drawImage(imgOn, topX, topY, imageWidth, imageHeight, this);
                g.drawImage(imgOff, midX, midY, imageWidth, imageHeight, this);
                g.drawImage(imgOff, bottomX, bottomY, imageWidth, imageHeight, this);
                break;
            case 1:
                g.drawImage(imgOff, topX, topY, imageWidth, imageHeight, this);
                g.drawImage(imgOn, midX, midY, imageWidth, imageHeight, this);
                g.drawImage(imgOff, bottomX, bottomY, imageWidth, imageHeight, this);
                break;
            case 2:
                g.drawImage(imgOff, topX, topY, imageWidth, imageHeight, this);
                g.drawImage(imgOff, midX, midY, imageWidth, imageHeight, this);
                g.drawImage(imgOn, bottomX, bottomY, imageWidth, imageHeight, this);
                break;
        }
    }

    @Override
    public void onChange(LedData data) {
        super.onChange(data);
        int j = 0;
        // The counter j advances only for matching ports, so state pairs go to the LedIcon ports
        // in order.
        for (int i = 48; i < 50; i++) {
            // Ignore if not a PortLedIcon
            if (!(ports[i] instanceof PortLedIcon)) {
                continue;
            }
            ports[i].setRazorStates(states[j],
                    states[j + 1]);
            j = j + 2;
        }
    }
}
