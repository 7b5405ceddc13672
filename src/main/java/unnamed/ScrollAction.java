/*
 * Action that scrolls a JScrollPane along one axis by a fixed number of unit or block increments,
 * reading the increment from the visible scroll bar each time it runs.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ScrollAction extends AbstractAction {

  private JScrollPane scroller;
  private int         orientation;
  /**
   * 1 selects the unit increment; any other value selects the block increment.
   */
  private int         increment_kind;
  private int         steps;
  
  public ScrollAction(JScrollPane scroller, int orientation, int increment, int scale) {
    this.scroller       = scroller;
    this.orientation    = orientation;
    this.increment_kind = increment;
    this.steps          = scale;
  } //----------------------------------------------------------------------------------------------------------------------------

  public void actionPerformed(ActionEvent ae) {
    JScrollBar    bar;
    if  (orientation == SwingConstants.HORIZONTAL)
      bar = scroller.getHorizontalScrollBar();
    else bar = scroller.getVerticalScrollBar();
    if  (bar != null && bar.isVisible()) {
      int increment;
      if (increment_kind == 1)
        increment = bar.getUnitIncrement ();
      else increment  = bar.getBlockIncrement();
      // steps sets both direction and size: a unit increment of 16 with steps -3 moves the bar
      // back by 48. setValue keeps the result within the bar's range.
      bar.setValue(bar.getValue() + (increment * steps));
    }
  } //----------------------------------------------------------------------------------------------------------------------------
  
} //============================================================================================================================
