package unnamed;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Glass pane key listener: a key typed at the blocked window only beeps.
 */
public class BeepKeyListener extends KeyAdapter {

    public void keyPressed(KeyEvent e) {
        // Only key presses beep; key releases and typed events do nothing.
        Toolkit.getDefaultToolkit().beep();
    }
}
