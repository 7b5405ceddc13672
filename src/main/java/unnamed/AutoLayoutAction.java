/*
 * Refreshing this choice resets the map through DebugActions.
 */
package unnamed;

final class AutoLayoutAction extends ChoiceSource
{
   public void refresh()
   {
      DebugActions.resetMap(this);
   }
}
