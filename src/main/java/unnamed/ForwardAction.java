/*
 * Button listener that asks its help dialog to move forward, going through a static helper on that
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardAction implements ActionListener {
  private final HelpDialog owner;

  ForwardAction(HelpDialog owner) {
    this.owner=owner;
  }

  public void actionPerformed(ActionEvent ae) {
    HelpDialog.navigateForward(this.owner);
  }
}
