/*
 * Refreshing this choice prints the map bounds through DebugActions.
 */
package unnamed;

final class MapBoundsAction extends ChoiceSource
{
   public void refresh()
   {
      DebugActions.printMapBounds(this);
   }
}
