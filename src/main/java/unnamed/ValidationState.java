package unnamed;

/**
 * Collected fields for a row's validation state.
 */
class ValidationState {
  private final TableRowManager owner;

  String errorMessage;
  boolean hadError;
  boolean checked;
  boolean wasChecked;

  ValidationState(TableRowManager payload) {
    super();
    this.owner = payload;
  }

  
  /**
   * Determines whether the table row has a problem.
   * @return true when an error message is set.
   */
  boolean hasError() {
    return errorMessage != null;
  }
  
  
  /**
   * Registers a change in a row's status.
   * @param status Whether the row was checked.
   * @return number of rows that were checked (+1) or unchecked (-1), 
   *           or 0 when no change occurred.
   */
  int updateChecked(boolean status) {
    int count = 0;
    checked = status;
    // The count changes only when the state actually flips, so repeating the same status returns 0
    // and a running total stays exact.
    if (checked && !wasChecked) {
      count = +1;
      wasChecked = true;
    } else if (!checked && wasChecked) {
      count = -1;
      wasChecked = false;
    }
    return count;
  }

  
  /**
   * Sets the error message associated with a row.
   * 
   * @param isError true if an error is present.
   * @param message Text of the error.
   * 
   * @return -1, 0, or +1 depending on whether the error was cleared, unaffected, or new.
   */
  int updateError(boolean isError, String message) {
    int count = 0;
    // An error flagged with a null message counts as no error.
    if (isError) {
      errorMessage = message;
    } else {
      errorMessage = null;
    }
    if (errorMessage != null && !hadError) {
      count = +1;
      hadError = true;
    } else if (errorMessage == null && hadError) {
      count = -1;
      hadError = false;
    }
    return count;
  }
}
