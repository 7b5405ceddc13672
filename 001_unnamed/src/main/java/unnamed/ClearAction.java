package unnamed;

/**
 * Menu action that toggles the map flag.
 */
final class ClearAction extends ChoiceSource
{
   public void refresh()
   {
      DebugActions.toggleMapFlag(this);
   }
}
