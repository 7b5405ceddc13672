package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final
/**
 * {@link ActionListener} which creates and starts a {@link PrintPreviewThread}.
 */
class StartActionListener implements ActionListener {

    private final PagePreviewOwner owner;

    StartActionListener(PagePreviewOwner owner) {
        this.owner = owner;
    }

    /**
     * Each event starts its own preview thread, so repeated clicks run several previews at once.
     */
    public void actionPerformed(ActionEvent e) {
        (new PrintPreviewThread(owner)).start();
    }
}
