package unnamed;

/**
 * Menu action that resets the map.
 */
final class AddAction extends ChoiceSource
{
   public void refresh()
   {
      DebugActions.resetMap(this);
   }
}
