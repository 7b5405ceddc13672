/*
 * A text caret that never scrolls its component to keep itself visible.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.text.DefaultCaret;

final class HelpCaret extends DefaultCaret {
  public HelpCaret() {return;}

  public void adjustVisibility(Rectangle nloc) {
    // do nothing
  }
  }
