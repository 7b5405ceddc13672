package unnamed;

/**
 * Menu action that toggles the map flag.
 */
final class PrintModeAction extends ChoiceSource
{
   /**
    * Each refresh flips the flag, so two calls restore it.
    */
   public void refresh()
   {
      DebugActions.toggleMapFlag(this);
   }
}
