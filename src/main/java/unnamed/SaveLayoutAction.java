package unnamed;

/**
 * Menu action that clears the caches.
 */
final class SaveLayoutAction extends ChoiceSource
{
   public void refresh()
   {
      // On each refresh, the action passes itself to DebugActions.clearCaches.
      DebugActions.clearCaches(this);
   }
}
