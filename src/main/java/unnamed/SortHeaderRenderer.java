/*
 * Draws each table header cell from a single panel built once and reused by every call. The panel
 * holds an edit icon on the left, the centered title and a sort arrow on the right. Each render
 * call sets the text, the icon's visibility and the arrow for the requested column from the
 * owner's state.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Manages the appearance of the header cells.
 */
class SortHeaderRenderer implements TableCellRenderer {
  private final ItemTablePanel owner;
  private JPanel panel;
  private JLabel editIcon;
  private JLabel label;
  private JLabel arrowLabel;
  private ImageIcon upIcon;
  private ImageIcon downIcon;

  SortHeaderRenderer(ItemTablePanel owner) {
    super();
    this.owner = owner;
    panel = new JPanel();
    panel.setLayout(new BorderLayout(3, 0));
    panel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

    ImageIcon editIconImage = new ImageIcon(
        getClass().getResource("/images/cell_edit.gif"));
    editIcon = new JLabel(editIconImage);
    editIcon.setVisible(false);

    label = new JLabel("");
    label.setHorizontalAlignment(SwingConstants.CENTER);
    // Header colors and font are copied only when the table has a header component.
    Component hdr = ItemTablePanel.tableOf(owner).getTableHeader();
    if (hdr != null) {
      label.setForeground(hdr.getForeground());
      label.setBackground(hdr.getBackground());
      label.setFont(hdr.getFont());
    }

    upIcon = new ImageIcon(getClass().getResource("/images/up_arrow_5.gif"));
    downIcon = new ImageIcon(getClass().getResource("/images/down_arrow_5.gif"));
    arrowLabel = new JLabel(" ");
    arrowLabel.setHorizontalAlignment(SwingConstants.CENTER);

    panel.add(editIcon, BorderLayout.WEST);
    panel.add(label, BorderLayout.CENTER);
    panel.add(arrowLabel, BorderLayout.EAST);
  }

  public Component getTableCellRendererComponent(
      JTable           table,
      Object           value,
      boolean          isSelected,
      boolean          hasFocus,
      int              row,
      int              column) {

    // The enabled flags and sort state are indexed by model column, so a moved view column must be
    // converted first.
    int modelColumn = table.convertColumnIndexToModel(column);
    String text = (value == null) ? "" : value.toString();
    panel.setToolTipText(text);
    label.setText(text);
    // When the table is read-only or has no flags, the icon keeps the visibility from the previous
    // call, which starts hidden.
    if ((! owner.isReadOnly()) && ItemTablePanel.enabledFlagsOf(owner) != null) {
      editIcon.setVisible(ItemTablePanel.enabledFlagsOf(owner)[modelColumn]);
    }
    if (ItemTablePanel.rowSorterOf(owner).sortColumn == modelColumn) {
      // An ascending sort shows the down arrow and a descending one the up arrow. Columns that are
      // not sorted get no arrow.
      if (ItemTablePanel.rowSorterOf(owner).ascending[modelColumn]) {
        arrowLabel.setIcon(downIcon);
      } else {
        arrowLabel.setIcon(upIcon);
      }
    } else {
      arrowLabel.setIcon(null);
    }
    return panel;
  }
}
