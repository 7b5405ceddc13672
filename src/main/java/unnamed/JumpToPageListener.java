/*
 * Handles the jump-to-page button in a print preview. It asks for a 1-based page number, shows
 * that page at the current zoom through the shared PagePreviewOwner state, and on success stores
 * the new index and re-enables the navigation buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class JumpToPageListener implements ActionListener {
    private final JButton lastButton;
    private final JButton firstButton;
    private final JButton nextButton;
    private final JButton previousButton;
    private final PagePreviewOwner owner;
    JumpToPageListener(JButton firstButton,JButton lastButton,JButton nextButton,JButton previousButton,PagePreviewOwner owner){this.firstButton=firstButton;this.lastButton=lastButton;this.nextButton=nextButton;this.previousButton=previousButton;this.owner=owner;}
    public void actionPerformed(ActionEvent e) {
        int page=0;
        try {
            // Cancelling the dialog yields null, so the equals call throws and the general catch
            // below returns without a message.
            String input=JOptionPane.showInputDialog(null,"Jump to Page:");
            if(input.equals("null")) {
                return;
            }

            page=Integer.parseInt(input);
        }
        catch(NumberFormatException ex) {
            JOptionPane.showMessageDialog(null,"Error: Invalid page number format");
            return;
        }
        catch(Exception ex) {
            return;
        }

        // Typed numbers are 1-based and currentPage is 0-based, so typing 3 is compared with index
        // 2.
        if(owner.currentPage == page - 1) {
            JOptionPane.showMessageDialog(null,"This is already page " + page);
            return;
        }

        // Only a result of 0 counts as success. Any other result leaves currentPage unchanged and
        // reports an invalid page.
        int result=PagePreviewOwner.showPageAt(owner,page - 1,owner.zoomPercent);
        if(result == 0) {
            owner.currentPage = page - 1;
            previousButton.setEnabled(owner.pageCount > 0 && owner.currentPage > 0);
            nextButton.setEnabled(owner.pageCount > 1 && owner.currentPage < owner.pageCount - 1);
            firstButton.setEnabled(owner.currentPage > 0);
            lastButton.setEnabled(owner.currentPage < owner.pageCount - 1);
        }
        else {
            JOptionPane.showMessageDialog(null,"Error: Invalid page number");
        }
    }
}
