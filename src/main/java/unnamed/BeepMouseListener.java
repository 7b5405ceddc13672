package unnamed;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Glass pane mouse listener: a click on the blocked window only beeps.
 */
public class BeepMouseListener extends MouseAdapter {

    public void mousePressed(MouseEvent e) {
        // Only presses beep; releases, moves and drags do nothing.
        Toolkit.getDefaultToolkit().beep();
    }
}
