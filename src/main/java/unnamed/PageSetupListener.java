package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Starts a new PreviewPageSetupThread on each action so the UI stays responsive; repeated clicks can run
 * several at once.
 */
final class PageSetupListener implements ActionListener {
    private final JButton firstButton;
    private final JButton jumpButton;
    private final JButton lastButton;
    private final JButton nextButton;
    private final JButton previousButton;
    private final PagePreviewOwner owner;
    PageSetupListener(JButton firstButton,JButton jumpButton,JButton lastButton,JButton nextButton,JButton previousButton,PagePreviewOwner owner){this.firstButton=firstButton;this.jumpButton=jumpButton;this.lastButton=lastButton;this.nextButton=nextButton;this.previousButton=previousButton;this.owner=owner;}
    /**
     * A new thread is built on every click, since a Thread can be started only once; every thread
     * gets the same five buttons and owner.
     */
    public void actionPerformed(ActionEvent e) {
        (new PreviewPageSetupThread(firstButton,jumpButton,lastButton,nextButton,previousButton,owner)).start();
    }
}
