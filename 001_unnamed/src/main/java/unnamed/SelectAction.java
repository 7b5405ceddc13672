package unnamed;

/**
 * Menu action that prints the map bounds.
 */
final class SelectAction extends ChoiceSource
{
   public void refresh()
   {
      DebugActions.printMapBounds(this);
   }
}
