package unnamed;

/**
 * Runnable that hands the stored argument to the target's applyChange method when run.
 */
class DeferredFieldChange implements Runnable {

  private final ValidatedField target;

  private Object argument;

  /**
   * The tag argument is accepted but not stored; only the target and argument are kept.
   */
  DeferredFieldChange(ValidatedField target, PlaceholderOne tag, Object argument) {
    // The tag is dropped here and not kept.
    this(target, argument);
  }

  private DeferredFieldChange(ValidatedField target, Object argument) {
    this.target = target;
    this.argument = argument;
  }

  public void run() {
    // The change is applied on whichever thread calls run, not the one that created this object.
    target.applyChange(argument);
  }

}
