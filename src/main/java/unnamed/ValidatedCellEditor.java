/*
 * Extends a validated field so it can also serve as a table cell editor. When validating is on and
 * a TableRowManager is attached, errors, commits and borders go through that manager for the
 * current cell set by setCell; otherwise the plain field behaviour applies. Borders are built
 * lazily and cached, with this priority: error, pending change, highlighted current cell,
 * selected, then default.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * Base class of validated fields that can also be used as table cell editors. The overall
 * validation state and message is set in this class.
 *
 */
public abstract class ValidatedCellEditor extends ValidatedField implements CellEditorSource {

  //~ Instance/static variables .............................................................

  final static Color defaultBackground;
  final static Color selectionBackground;
  final static Color currentColor = new Color(0, 0, 220);
  protected boolean validating;
  protected TableRowManager validator;
  protected Border errorBorder;
  protected Border validBorder;
  protected Border invalidBorder;
  protected Border pendingBorder;
  protected Border currentBorder;
  private boolean highlightCurrent;
  private int row;
  private int column;
  private ValidatingCellRenderer valueHolder;

  //~ Static initializers ...................................................................

  static {
    // Reads the default table background and selection colors once, at class load, from a
    // throwaway JTable.
    defaultBackground = new JTable().getBackground();
    selectionBackground = new JTable().getSelectionBackground();
  }

  //~ Methods ...............................................................................

  static void setCell(ValidatedCellEditor editor, int row, int column) {
    editor.setCurrentCell(row, column);
  }

  /**
   * Builds a two-pixel colored line around the field's base border, or around nothing while
   * validating. A cached border keeps the margin chosen when it was first built, even if
   * validating changes later.
   */
  protected Border createBorder(Color color) {
    Border baseBorder = BorderFactory.createLineBorder(color, 2);
    Border margin = null;

    if (validating) {
      margin = null;
    } else {
      margin = getBaseBorder();
    }

    return BorderFactory.createCompoundBorder(baseBorder, margin);
  }

  public void focusGained(FocusEvent e) {
    if (!validating) {
      super.focusGained(e);
    }
  }

  public abstract DefaultCellEditor getCellEditor(Action select);

  /**
   * Returns one renderer per editor, created on first use and reused for every later call whatever
   * the action.
   */
  public Object getValue(Action action) {
    if (valueHolder == null) {
      valueHolder = new ValidatingCellRenderer(this);
    }
    return valueHolder;
  }

  Border getBorder() {
    Border result;

    if (validating && (validator != null)) {
      result = getBorderFor(row, column, false);
    } else {
      result = super.getBorder();
    }

    return result;
  }

  Border getBorderFor(int row, int column, boolean selected) {
    Border result;

    // The checks run in order, so a cell that is both in error and changed shows the error border.
    if (validator.hasError(row, column)) {
      if (invalidBorder == null) {
        invalidBorder = createBorder(ValidatedField.errorColor);
      }

      result = invalidBorder;
    } else if (validator.isChanged(row, column)) {
      if (pendingBorder == null) {
        pendingBorder = createBorder(ValidatedField.validColor);
      }

      result = pendingBorder;
    } else if (highlightCurrent && (row == this.row) && (column == this.column)) {
      if (currentBorder == null) {
        currentBorder = createBorder(currentColor);
      }

      result = currentBorder;
    } else if (selected) {
      if (errorBorder == null) {
        errorBorder = createBorder(selectionBackground);
      }

      result = errorBorder;
    } else {
      if (validBorder == null) {
        validBorder = createBorder(defaultBackground);
      }

      result = validBorder;
    }

    return result;
  }

  /**
   * While validating, the field is always editable and the superclass check is bypassed.
   */
  boolean canEdit() {
    if (!validating) {
      return super.canEdit();
    } else {
      return true;
    }
  }

  protected void setHighlight(boolean highlighted) {
    highlightCurrent = highlighted;
  }

  public void attach(TableRowManager validator) {
    this.validator = validator;
  }

  private void setCurrentCell(int row, int column) {
    this.row = row;
    this.column = column;
  }

  /**
   * Records the error in the validator for the current cell and also in the plain field state.
   */
  public void setError(boolean invalid, String errorMsg) {
    if (validating && (validator != null)) {
      validator.setCellError(row, column, invalid, errorMsg);
    }

    super.setError(invalid, errorMsg);
  }

  public void setValidating(boolean active) {
    this.validating = active;
    updateBorder();
  }

  public void clearFocus() {
    if (!validating) {
      super.clearFocus();
    }
  }

  /**
   * Needs an attached validator; without one it throws NullPointerException.
   */
  public void updateCell(int row, int column) {
    validator.updateCellDisplay(row, column);
  }


  /**
   * In validating mode the validator decides: if it accepts, the edit commits and the cell display
   * refreshes; if it refuses, rejectEdit runs without committing.
   */
  protected void commitEdit() {
    if (validating && (validator != null)) {
      if (validator.commitCellEdit(row, column)) {
        super.commitEdit();
        updateCell(row, column);
      } else {
        rejectEdit();
      }
    } else {
      super.commitEdit();
    }
  }
}
