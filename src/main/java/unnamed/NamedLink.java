/*
 * Link identified by a name, moved between the inactive and active registries as its active flag
 * changes, with the view manager's secondary links kept in step. Construction registers the link
 * as inactive and adds it as a secondary link. If an active link of the same name already exists,
 * the new link shares that link's view and copies its state. setActive(true) moves the registered
 * inactive link to the active registry and rebinds the view, and setActive(false) moves it back.
 */
package unnamed;

import java.util.HashMap;
import java.util.Vector;

/**
 * A named link. While inactive it is listed in InactiveLinkRegistry, and while active it is moved to
 * ActiveLinkRegistry.
 */
public class NamedLink extends AbstractLink
{
   protected static final HashMap registry = new HashMap();

   private String name;
   private boolean active;

   public NamedLink(String name, MapNode node1, MapNode node2) throws DuplicateIdException, AppException
   {
      this(name, node1, node2, new LinkView(11.0, 2f, 12.0f));
   }

   //Both nodes must be inactive and the name must not be registered yet.
   public NamedLink(String name, MapNode n1, MapNode n2, LinkView view) throws DuplicateIdException, AppException
   {
      super(n1, n2);
      if (n1.isActive())
         throw new AppException("Node [" + n1.getLabel() + "] is currently in the active state. " + "Only inactive nodes are accepted by " + NamedLink.class.getName() + "'s constructor.");
      if (n2.isActive())
         throw new AppException("Node [" + n2.getLabel() + "] is currently in the active state. " + "Only inactive nodes are accepted by " + NamedLink.class.getName() + "'s constructor.");
      // Only the inactive registry is checked, so a name that is currently active passes this test
      // and is handled below.
      if (InactiveLinkRegistry.get(name) != null)
         throw new DuplicateIdException(name);

      this.name = name;
      InactiveLinkRegistry.register(name, this);
      ViewManager.addSecondaryLink(this);

      layout = view;

      // An active link with this name hands over its view, index, label, state flag, name list,
      // attributes and elements; the names and collections are copied, and the shared view is not
      // rebound to the new link here.
      AbstractLink link = ActiveLinkRegistry.get(this.name);
      if (link != null)
      {
         layout = link.layout;

         index = link.index;
         label = link.label;
         stateful = link.stateful;

         if (link.names != null)
         {
            names = new String[link.names.length];
            System.arraycopy(link.names, 0, names, 0, link.names.length);
         }

         attributes = new HashMap(link.attributes);
         elements = new Vector(link.elements);
      }
      else
      {
         layout.setLinkModel(this);
      }
   }

   public String getLabel()
   {
      return name;
   }

   public void setActive(boolean active)
   {
      // A call that does not change the flag only stores it again.
      if (active != this.active)
      {
         if (!this.active)
         {
            // The link moved is the one registered under this name, which need not be this object.
            NamedLink link = InactiveLinkRegistry.get(name);
            if (link != null)
            {
               ActiveLinkRegistry.register(name, link);
               InactiveLinkRegistry.remove(name);
               ViewManager.removeSecondaryLink(link);
               ViewManager.fireLinkRemoved(link);
               //Point the view back at this link.
               layout.setLinkModel(this);
            }
         }
         else
         {
            NamedLink link = ActiveLinkRegistry.get(name);
            if (link != null)
            {
               InactiveLinkRegistry.register(name, link);
               ActiveLinkRegistry.remove(name);
               ViewManager.addSecondaryLink(link);
               ViewManager.fireLinkAdded(link);
            }
         }
      }
      this.active = active;
   }
}
