/*
 * Manages a desktop of CmsInternalFrame trees, where frames are linked to a parent and a list of
 * children, and steers selection and closing through vetoableChange. A close is vetoed while some
 * frame in the tree refuses to close or a modal child is reached, and that frame is selected
 * instead. A selection request is redirected down the chain of modal children and vetoed when the
 * frame reached differs. The stack keeps the order of selected frames, so iconifying or closing a
 * top-level frame can reselect the most recent remaining one.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * A <code>DesktopManager</code> that keeps child frames together with
 * their parents, lets modal children take precedence and allows only
 * leaf frames to be selected.
 */
public final class FrameDesktopManager extends DefaultDesktopManager implements InternalFrameListener, VetoableChangeListener, ComponentFactory
{
   private CmsApplet applet;
   /**
    * Selection history: handleSelected and handleClosed push the frame they select, closing and
    * iconifying remove frames, and peekLast gives the fallback frame to select.
    */
   private FrameStack stack = new FrameStack();

   FrameDesktopManager(CmsApplet applet)
   {
      this.applet = applet;
   }

   /**
    * Adds the applet's shared window menu to the given panel; the system and id arguments are not
    * used.
    */
   public void create(CmsMenuSystem system, String id, JComponent panel)
   {
      panel.add(applet.windowMenu);
   }

   /**
    * Removes the icon representing the specified
    * <code>frame</code> from its parent and restores the <code>frame</code>
    * to the state it was in before it was iconified.
    *
    * @param frame the <code>JInternalFrame</code> to be
    *				de-iconified
    */
   public void deiconifyFrame(JInternalFrame frame)
   {
      CmsInternalFrame cframe = (CmsInternalFrame) frame;
      Component icon = cframe.getDesktopIcon();
      // Only an icon still placed in a container is swapped back for its frame; otherwise the call
      // does nothing.
      if (icon.getParent() != null)
      {
         Container c = icon.getParent();
         c.add(cframe);
         removeIconFor(cframe);


         // only leaf frames get selected
         if (cframe.getChildren().size() == 0)
         {
            try
            {
               cframe.setSelected(true);
            }
            catch (PropertyVetoException e)
            {
            }
         }
      }
   }

   private CmsInternalFrame findNextToActivate(CmsInternalFrame node)
   {
      // A frame that is not closable or declines confirmClose blocks the close and is returned
      // itself. Otherwise children are checked in list order: the first modal child is returned at
      // once, else the first blocking descendant found by recursion. Null means the whole subtree
      // may close, as for a closable root whose only child is closable, non-modal and childless.
      if ((node.isClosable() == true) && (node.confirmClose() == true))
      {
         for (Object oChild : node.getChildren())
         {
            CmsInternalFrame child = (CmsInternalFrame) oChild;
            // if a child is modal, then it must be next.
            if (child.isModal() == true)
            {
               return child;
            }

            // otherwise see if there are any suitable descendents
            child = findNextToActivate(child);

            // and return that value if there is one
            if (child != null)
            {
               return child;
            }
         }
      }
      else
      {
         return node;
      }

      return null;
   }

   private boolean hasModalChild(CmsInternalFrame child)
   {
      for (Object o : child.getChildren())
      {
         CmsInternalFrame w = (CmsInternalFrame) o;
         if (w.isModal() == true)
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Removes <code>frame</code> from its parent and adds an icon
    * representing the frame to the parent.  The icon is created by calling
    * <code>getDesktopIcon</code> on <code>frame</code>.
    * If the <code>wasIcon()</code> indicates that the frame already had an icon
    * the existing icon will be used.
    *
    * @see javax.swing.JInternalFrame#isIcon
    * @see javax.swing.JInternalFrame#setIcon
    * @param frame the <code>JInternalFrame</code> to be iconified
    */
   public void iconifyFrame(JInternalFrame frame)
   {
      CmsInternalFrame cframe = (CmsInternalFrame) frame;
      JInternalFrame.JDesktopIcon desktopIcon = cframe.getDesktopIcon();

      if (!wasIcon(cframe))
      {
         // On the first iconify a top-level frame's icon gets the usual icon bounds, while a child
         // frame's icon gets zero size so nothing shows for it.
         if (cframe.getParentFrame() == null)
         {
            Rectangle r = getBoundsForIconOf(cframe);
            desktopIcon.setBounds(r.x, r.y, r.width, r.height);
         }
         else
         {
            desktopIcon.setBounds(0, 0, 0, 0);
         }

         setWasIcon(cframe, Boolean.TRUE);
      }

      Container c = cframe.getParent();
      if (c instanceof JLayeredPane)
      {
         JLayeredPane layeredPane = (JLayeredPane) c;
         int layer = JLayeredPane.getLayer(cframe);
         JLayeredPane.putLayer(desktopIcon, layer);
      }

      c.remove(cframe);
      c.add(desktopIcon);
      c.repaint(cframe.getX(), cframe.getY(), cframe.getWidth(), cframe.getHeight());

      // select the most recent remaining frame
      try
      {
         // The iconified frame leaves the stack and the last frame left on it is selected; a
         // NoSuchElementException from peekLast or a veto is ignored, leaving the selection as it
         // is.
         cframe.setSelected(false);
         stack.remove(cframe);
         CmsInternalFrame next = stack.peekLast();
         next.setSelected(true);
      }
      catch (PropertyVetoException e)
      {
      }
      catch (NoSuchElementException e)
      {
      }
   }


   public void internalFrameActivated(InternalFrameEvent e)
   {
      // intentionally blank
   }

   public void internalFrameClosed(InternalFrameEvent e)
   {
      CmsInternalFrame frame = (CmsInternalFrame) e.getSource();

      // Modal frames call wakeWaiters when they close; closing a non-modal frame triggers nothing
      // here.
      if (frame.isModal() == true)
      {
         frame.wakeWaiters();
      }
   }

   public void internalFrameClosing(InternalFrameEvent e)
   {
      // intentionally blank
   }

   public void internalFrameDeactivated(InternalFrameEvent e)
   {
      // intentionally blank
   }

   public void internalFrameDeiconified(InternalFrameEvent e)
   {
      // intentionally blank
   }

   public void internalFrameIconified(InternalFrameEvent e)
   {
      // intentionally blank
   }

   public void internalFrameOpened(InternalFrameEvent e)
   {
      CmsInternalFrame frame = (CmsInternalFrame) e.getSource();
      CmsInternalFrame parent = frame.getParentFrame();

      if (parent != null)
      {
         if (frame.isModal() == true)
         {
            parent.setTooltips((List) null);
         }
      }

      // Packing is deferred with invokeLater so it runs after the current open event has been
      // handled.
      SwingUtilities.invokeLater(new PackTask(frame));
   }

   private void closeRecursively(CmsInternalFrame node)
   {
      // Closes depth-first, so each descendant is closed before its parent.
      for (CmsInternalFrame child : (List<CmsInternalFrame>) node.getChildren())
      {
         closeRecursively(child);
      }

      node.getChildren().clear();
      // The manager stops listening while setClosed runs, so handleClosed is not triggered again
      // for a tree already being torn down; the listener is added back even when the close is
      // vetoed.
      node.removeVetoableChangeListener(this);
      try
      {
         node.setClosed(true);
         stack.remove(node);
      }
      catch (PropertyVetoException e)
      {
      }
      node.addVetoableChangeListener(this);
   }

   public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
   {
      CmsInternalFrame frame = (CmsInternalFrame) e.getSource();
      String propertyName = e.getPropertyName();
      Object newValue = e.getNewValue();
      // Only changes of closed or selected to true are intercepted; every other property change
      // passes without a veto.
      if ((propertyName.equals("closed") == true) && (newValue.equals(Boolean.TRUE) == true))
      {
         handleClosed(e);
      }
      else if ((propertyName.equals("selected") == true) && (newValue.equals(Boolean.TRUE) == true))
      {
         handleSelected(e);
      }
   }

   private void handleClosed(PropertyChangeEvent e) throws PropertyVetoException
   {
      CmsInternalFrame frame = (CmsInternalFrame) e.getSource();
      CmsInternalFrame next = findNextToActivate(frame);
      // A frame in the tree blocks the close: it is selected and pushed, a beep sounds, and the
      // thrown exception vetoes closing this frame, so the whole tree stays open.
      if (next != null)
      {
         try
         {
            next.setSelected(true);
            stack.push(next);
         }
         catch (PropertyVetoException e2)
         {
         }
         Toolkit.getDefaultToolkit().beep();

         // veto the close
         throw new PropertyVetoException("Not closable", e);
      }

      /* close all its children */
      for (CmsInternalFrame child : (List<CmsInternalFrame>) frame.getChildren())
      {
         closeRecursively(child);
      }

      /* clear the list of children */
      frame.getChildren().clear();
      // Its descendants were already closed and removed from the stack by closeRecursively.
      stack.remove(frame);

      /* check if it has a parent or not. */
      CmsInternalFrame parent = frame.getParentFrame();
      if (parent != null)
      {
         parent.getChildren().remove(frame);

         // A parent that still has another modal child keeps its glass pane as it is.
         if (hasModalChild(parent) == false)
         {
            parent.resetGlassPane();
         }
         try
         {
            parent.setSelected(true);
         }
         catch (PropertyVetoException e2)
         {
         }
      }
      else
      {
         // A top-level frame has no parent to fall back to, so the frame last on the stack is
         // selected; an exception leaves the selection unchanged.
         try
         {
            CmsInternalFrame last = stack.peekLast();
            last.setSelected(true);
         }
         catch (NoSuchElementException e2)
         {
         }
         catch (PropertyVetoException e3)
         {
         }
      }
   }

   private void handleSelected(PropertyChangeEvent e) throws PropertyVetoException
   {
      CmsInternalFrame frame = (CmsInternalFrame) e.getSource();

      CmsInternalFrame selected = frame;

      // Descends from the requested frame through the first modal child at each level, stopping at
      // a frame with no children or at one whose children are not modal, after bringing each
      // child's own children to the front. Selecting A whose childless child B is modal ends at B.
      while (selected.getChildren().size() > 0)
      {
         CmsInternalFrame modal = null;
         for (CmsInternalFrame child : (List<CmsInternalFrame>) selected.getChildren())
         {
            if (child.isModal() == true)
            {
               modal = child;
               break;
            }
         }

         if (modal != null)
         {
            selected = modal;
         }
         else
         {
            for (CmsInternalFrame child : (List<CmsInternalFrame>) selected.getChildren())
            {
               child.bringChildrenToFront();
            }

            break;
         }
      }


      selected.bringToFrontGroup();
      // Listening is paused so that setSelected on the chosen frame does not re-enter
      // handleSelected and redirect again.
      selected.removeVetoableChangeListener(this);

      try
      {
         selected.setSelected(true);
         stack.push(selected);
      }
      catch (PropertyVetoException e2)
      {
      }

      selected.addVetoableChangeListener(this);

      // Kill this request
      if (frame.equals(selected) == false)
      {
         // When the request was redirected, the original selection is vetoed with a beep; the
         // redirected frame was already selected above.
         Toolkit toolkit = Toolkit.getDefaultToolkit();
         toolkit.beep();
         throw new PropertyVetoException("Only leaf frame selection", e);
      }
   }
}
