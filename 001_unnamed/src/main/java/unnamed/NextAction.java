package unnamed;

/**
 * Menu action that clears the caches.
 */
final class NextAction extends ChoiceSource
{
   public void refresh()
   {
      DebugActions.clearCaches(this);
   }
}
