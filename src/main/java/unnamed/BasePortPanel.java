/*
 * Base Swing panel for front-panel device and port views, with a rubber-band selection of ports
 * that every instance shares. Each constructor installs a PortSelectionDragListener. mouseReleased
 * reads pressPoint, releasePoint and selecting. It then clears colouring on the visible devices,
 * walks each writable, up device view in FrontPanelView.deviceViews and marks every PortView whose
 * area the press-to-release rectangle covers. Two static vectors hold the shared state:
 * pendingRepaints for highlighted ports and selectedPanels for whole devices. clearSelection
 * empties the first, and a drag without Ctrl empties the second before new ports are marked.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A custom implementation of JPanel that contains other port views for
 * different device types.
 *
 */

public abstract class BasePortPanel extends JPanel implements ActionListener, MouseListener {

  /* selecting indicates whether the panel(that is dragged) is active for selection or not*/
  boolean selecting = false;
  /* pressPoint,dragPoint and releasePoint are stored for determining whether a port is selected or not.*/
  Point pressPoint;
  Point dragPoint;
  Point releasePoint;
  int lastX,lastY;
  boolean initialized = false;
  /**
   * Null means no highlight: hasHighlight tests for null and setHighlightColor may set it back to
   * null.
   */
  public Color highlightColor;
  Image backImage;
  Device device;
  SwitchPort port;
  public int imgHeight;
  public  int imgWidth;
  JButton button = new JButton();
  /**
   * mouseReleased casts every element of these three arrays to PortView, so they may hold only
   * PortView instances. Only primaryViews gets the vertical overlap pre-check before its ports are
   * tested.
   */
  public BasePortPanel primaryViews[];
  public BasePortPanel secondaryViews[];
  public BasePortPanel tertiaryViews[];
  BasePortPanel childViews[];

  /* pendingRepaints holds the highlighted ports, selectedPanels the devices selected as a whole. */
  static Vector pendingRepaints = new Vector(50,20);
  /**
   * Holds Device objects, not panels; mouseReleased casts each element to Device and its
   * appearance to SwitchPanel.
   */
  static Vector selectedPanels = new Vector(50,20);
  int boundsA[] = {0,10,710,700};
  int boundsB[] = {10,0,0,10};
  int boundsC[] = {700,710,710,700};
  int boundsD[] = {10,0,69,79};
  int boundsE[] = {10,0,104,114};
  int boundsF[] = {10,0,135,145};
  /**
   * Subclasses point this at one of the bounds arrays above; TallSwitchFrontPanel uses boundsE.
   */
  int rowImagesSource[];
  int rowCount;
  int colCount;
  Image iconImage;
  ImageIcon icon;
  String portName;
  String labelText;
  int labelX;
  int labelY;
  public int width,height;
  int textX,textY;
  int extraX,extraY;
  int gapX,gapY;
  int innerX,innerY;
  int rowHeightA,rowHeightB,rowHeightC,rowHeightD,rowHeightE,rowHeightF;
  int yOffset,spacingA,spacingB,spacingC,spacingD;
  String layoutName;
  Slot slot;
  Iterator portIterator;
  List portList;
  BasePortPanel parentPanel;
  public int originX;
  public int originY;
  public int gridX,gridY;
  int cursorX,cursorY,spacing,groupGap;
  Color cellColor;
  /**
   * Must be set through setDetailPanel before a selection drag ends, because mouseReleased calls
   * reset and setActive on it.
   */
  private Stylable detailPanel;
  /**
   * Supplies the scroll offsets that intersectsScrollRegion and intersectsItem add or subtract, so
   * it must be set before either runs.
   */
  private JScrollPane scrollPane;

    /**
     * Every other constructor chains here, so every instance gets the drag listener.
     */
    public BasePortPanel()
    {
        initListeners();

    }

    public BasePortPanel(SwitchPort port)
    {
        this();
        this.port = port;
    }

    public BasePortPanel(Device device)
    {
      this();
      this.device = device;
      // Subclasses read backImage for their image size, so the device must already supply its
      // image when the panel is built.
      backImage = device.getImage();
    }

    /**
     * These static accessors take the panel as an argument and reach its private fields directly.
     */
    static Stylable getDetailPanel(BasePortPanel panel) {
        return panel.detailPanel;
    }

    static void setDetailPanel(BasePortPanel panel,Stylable detailPan) {
        panel.detailPanel = detailPan;
    }

    static JScrollPane getScrollPane(BasePortPanel panel) {
        return panel.scrollPane;
    }

    static void setScrollPane(BasePortPanel panel,JScrollPane sPane) {
        panel.scrollPane = sPane;
    }

    public void actionPerformed(ActionEvent ae)
    {

    }


   public void initListeners()
   {
    // This runs from the constructor, so an override runs before the subclass's own field
    // initialisers.
    addMouseMotionListener(new PortSelectionDragListener(this));
   }

/**
 * Registers the device to be selected when dragged on the canvas.
 *
 */
     public static void registerSelection(Device device)
     {
         // Compares by reference, so the same Device object is stored at most once; equal but
         // distinct objects are each added.
         for(int i=0;i<BasePortPanel.selectedPanels.size();i++)
         {
           if(BasePortPanel.selectedPanels.elementAt(i) == device)
                return;

         }

         BasePortPanel.selectedPanels.addElement(device);
     }

     public static void clearSelection()
     {
         for(int i=0;i<BasePortPanel.pendingRepaints.size();i++)
         {
             // Every pending entry must be a SwitchPort whose panel is a PortView, or these casts
             // throw ClassCastException.
             PortView pv = (PortView) ((SwitchPort) BasePortPanel.pendingRepaints.elementAt(i)).getPanel();
             ((SwitchPort) BasePortPanel.pendingRepaints.elementAt(i)).setColor(null);
             // The colour is cleared before the repaint so that the port is drawn without its
             // highlight.
             pv.repaint();

         }

        // The vector is emptied only after the loop, so the indices stay valid while it runs.
        BasePortPanel.pendingRepaints.removeAllElements();
     }

     /**
      * Tells whether the vertical range between the given points overlaps the given panel.
      *
      */
    boolean intersectsScrollRegion(SwitchPanel sw,Point pp,Point rp)
    {
        // With no press or release point there is no range to test.
        if(pp == null || rp == null)
            return false;

        // The switch's vertical span in its own coordinates, from originY to originY plus height.
        int swBase = sw.originY;
        int swHeight = sw.getHeight();
        int swBound = swBase + swHeight;


        int newX = (int) pp.getY();
        int tmpY = this.originY;
        int scrollY = scrollPane.getVerticalScrollBar().getValue();
        // Shifts the press y into the switch's coordinates by adding this panel's originY and the
        // vertical scroll offset. Example: y 20, originY 100, scroll 30 gives 150, which falls
        // inside a switch spanning 120 to 200.
        newX = newX + tmpY + scrollY;

        int newY = (int) rp.getY();
        tmpY = this.originY;
        newY = newY + tmpY + scrollY;

        // Bounds are strict, so a point exactly on the top or bottom edge does not count.
        if((newX > swBase && newX < swBound) || (newY > swBase && newY < swBound))
            return true;

        // Catches a drag that spans the whole switch; this case is tested only with the press
        // point above the release point.
        if(swBase > newX && swBound < newY)
            return true;

       return false;
    }

    /**
     * Returns the port of the instance.
     *
     */

    public SwitchPort getContext()
    {
      return port;
    }

    int distance(int a,int b)
    {
        // Gives the absolute difference, for example 3 and 8 give 5.
        int c = a-b;

        if(c < 0)
            c = c * (-1);

        return c;
    }

    /**
     * Returns the highlight color for the instance.
     *
     */
    public Color getHighlightColor()
    {
        return highlightColor;
    }

    /**
     * Returns the list of current selected devices.
     *
     */
    public static List getSelection()
    {
        // Returns the shared static Vector itself, so changes made by callers change the
        // selection.
        return selectedPanels;
    }

    /**
     * Returns the list of currently selected ports.
     *
     */
    public static List getPendingRepaints()
    {
        return pendingRepaints;
    }

    /**
     * Returns the margin for the instance.
     *
     */
    public int getMarginX()
    {
                // Base panels have no margin; both getters return 0.
                return 0;
    }

        /**
         * Returns the margin for the instance.
         *
         */
    public int getMarginY()
    {
                return 0;
    }

        /**
         * Returns true if the instance has any highlight color.
         *
         */
    public boolean hasHighlight()
    {
       return highlightColor != null;
    }

        /**
         * Returns true if the device of the enclosing switch panel allows editing.
         *
         */
    public boolean isEditable(Component comp)
    {
        Component parent = null;

        // Climbs the parent chain to the nearest SwitchPanel. If comp has no such ancestor, parent
        // becomes null and getParent throws NullPointerException.
        for(parent = comp.getParent();!(parent instanceof SwitchPanel);parent = parent.getParent());

       // A DefaultSwitchPanel is never editable, even when its device is writable.
       if(((SwitchPanel) parent).device.isWritable() && !(((SwitchPanel)parent) instanceof DefaultSwitchPanel))
          return true;
       else
          return false;
    }


        /**
         * The MouseListener interface methods for the instance
         *
         */
    public void mouseClicked(MouseEvent me)
    {

    }

        /**
         * The MouseListener interface methods for the instance
         *
         */
    public void mouseEntered(MouseEvent me)
    {

    }

       /**
         * The MouseListener interface methods for the instance
         *
         */
    public void mouseExited(MouseEvent me)
    {

    }


   /**
    * The MouseListener interface methods for the instance
    *
    */
    public void mousePressed(MouseEvent me)
    {
    }

    /**
     * The MouseListener interface methods for the instance; selects the
     * ports inside the dragged rectangle.
     *
     */
    public void mouseReleased(MouseEvent me)
    {

        // c and i are reused as loop counters throughout the method.
        int c = 0;
        int i = 0;

        // Colouring is cleared on every visible device and its GBIC ports on every release, even
        // when no selection drag is in progress.
        Vector deviceRef = FrontPanelView.getVisibleDevices();
        for(i = 0;i < deviceRef.size();i++)
        {
            Vector tmpRef = ((Device) deviceRef.get(i)).getGbicPorts();
            if(tmpRef.size() != 0)
                FrontPanelView.colorDevices(tmpRef, null);
        }
        FrontPanelView.colorDevices(deviceRef, null);

        if (!selecting)
           return;

        else {
            // A release with neither point recorded just ends selecting mode. If only one point is
            // null, the intersect checks return false and nothing is marked.
            if (pressPoint == null && releasePoint == null) {
               selecting = false;
               return;
            } else {
                // detailPanel and getDetailPanel(this) are the same object: it is reset and then
                // made inactive.
                detailPanel.reset();
                BasePortPanel.getDetailPanel(this).setActive(false);

                BasePortPanel[] tmpViews= FrontPanelView.deviceViews;
                // Makes sure the earlier selection is cleared at most once per release, at the
                // first matching port. With Ctrl held it is never cleared, so new ports are added
                // to it.
                boolean selected = false;

                for(i=0;i<tmpViews.length;i++){
                    // Views of devices that are read-only or not up are skipped entirely.
                    if (tmpViews[i] != null && tmpViews[i].device.isWritable() &&
                        tmpViews[i].device.isUp()) {

                        if (tmpViews[i].primaryViews != null) {
                            // The cast requires every primary-group device view to be a
                            // SwitchPanel. If the drag misses the switch vertically, all of its
                            // primary ports are skipped.
                            if (!intersectsScrollRegion((SwitchPanel) tmpViews[i], pressPoint,releasePoint)) {
                                continue;
                            }

                            for (int j = 0; j < tmpViews[i].primaryViews.length; j++) {
                                PortView tmpColor = (PortView) tmpViews[i].primaryViews[j];

                                if (intersectsItem(tmpColor, pressPoint, releasePoint)) {
                                    if (!selected && !me.isControlDown()) {
                                        // Clears the highlighted ports, then gives each whole
                                        // selected device a null colour and a plain black border
                                        // before the selection vector is emptied.
                                        clearSelection();

                                        for (c = 0; c < selectedPanels.size(); c++) {
                                           ((Device) BasePortPanel.selectedPanels.elementAt(c)).
                                            setColor(null);
                                           ((SwitchPanel) ((Device) BasePortPanel.selectedPanels.elementAt(c)).
                                            getAppearance()).setBorder(BorderFactory.createLineBorder(Color.black));
                                        }

                                        BasePortPanel.selectedPanels.removeAllElements();
                                        selected = true;
                                    }

                                    tmpColor.lastPort = tmpColor;

                                    // Marks the port through its owner; tmpColor.port must be set,
                                    // or this throws NullPointerException.
                                    tmpColor.markSelected(tmpColor.port.getOwner(),
                                                          tmpColor.port);
                                }
                            }
                        }

                        // The secondary and tertiary groups have no scroll-region pre-check, so
                        // every port in them is tested directly.
                        if (tmpViews[i] != null && tmpViews[i].secondaryViews != null) {
                            for (int j = 0; j < tmpViews[i].secondaryViews.length; j++) {
                                PortView tmpColor = (PortView) tmpViews[i].secondaryViews[j];

                                if (intersectsItem(tmpColor, pressPoint, releasePoint)) {
                                    if (!selected && !me.isControlDown()) {
                                        clearSelection();

                                        for (c = 0; c < selectedPanels.size(); c++) {
                                           ((Device) BasePortPanel.selectedPanels.elementAt(c)).
                                            setColor(null);
                                           ((SwitchPanel) ((Device) BasePortPanel.selectedPanels.elementAt(c)).
                                            getAppearance()).setBorder(BorderFactory.createLineBorder(Color.black));
                                        }

                                        BasePortPanel.selectedPanels.removeAllElements();
                                        selected = true;
                                    }

                                    tmpColor.lastPort = tmpColor;

                                    tmpColor.markSelected(tmpColor.port.getOwner(),
                                                          tmpColor.port);
                                }
                            }
                        }

                        if (tmpViews[i] != null && tmpViews[i].tertiaryViews != null) {
                            for (int j = 0; j < tmpViews[i].tertiaryViews.length; j++) {
                                PortView tmpColor = (PortView) tmpViews[i].tertiaryViews[j];

                                if (intersectsItem(tmpColor, pressPoint, releasePoint)) {
                                    if (!selected && !me.isControlDown()) {
                                        clearSelection();

                                        for (c = 0; c < selectedPanels.size(); c++) {
                                           ((Device) BasePortPanel.selectedPanels.elementAt(c)).
                                            setColor(null);
                                           ((SwitchPanel) ((Device) BasePortPanel.selectedPanels.elementAt(c)).
                                            getAppearance()).setBorder(BorderFactory.createLineBorder(Color.black));
                                        }

                                        BasePortPanel.selectedPanels.removeAllElements();
                                        selected = true;
                                   }

                                tmpColor.lastPort = tmpColor;

                                tmpColor.markSelected(tmpColor.port.getOwner(),
                                                      tmpColor.port);
                                }
                         }
                    }
              }
             }
                // The points are cleared so that a later release without a new press falls into
                // the null check above and ends selecting mode.
                pressPoint = null;
                releasePoint = null;
            }
        }
    }

   /**
    * Paints the panel.
    *
    */
  public void paintComponent(Graphics g)
  {
     super.paintComponent(g);
  }

        /**
         * Checks whether the intersection happened with given instance.
         *
         */
  boolean intersectsItem(PortView newComp,Point pp,Point rp)
  {
    if(pp == null || rp == null)
        return false;

    // Press (x,y) and release (z,w) move into canvas coordinates by adding this panel's origin.
    // The port origin below subtracts the scroll offsets instead.
    int x = ((int) pp.getX()) + this.originX;
    int y = ((int) pp.getY()) + this.originY;
    int z  = ((int) rp.getX()) + this.originX;
    int w = ((int) rp.getY()) + this.originY;

    Dimension d = newComp.getSize();
    int r = (int) d.getWidth();
    int s = (int) d.getHeight();

    int horizontal = scrollPane.getHorizontalScrollBar().getValue();
    int vertical = scrollPane.getVerticalScrollBar().getValue();
    int mLeft = newComp.originX - horizontal;
    int mTop = newComp.originY - vertical;
    int u = mLeft + r/2;
    // Centre of the port.
    int v = mTop + s/2;

    // Selects when the port's centre lies inside the rectangle, which assumes the press is the
    // top-left corner. Example: port at 40,60 sized 20 by 10 with no scroll has centre 50,65, so a
    // drag from 30,50 to 70,80 selects it.
    if(u >= x && u <= z && v >= y && v <= w)
         return true;
    else {
        int mRight = mLeft + r;
        int mBottom = mTop + s;
        // Otherwise both points must lie strictly inside the port, so a short drag within one port
        // still selects it.
        if(x > mLeft && x < mRight && z > mLeft && z < mRight)
        {
            if(y > mTop && y < mBottom && w > mTop && w < mBottom)
                return true;
        }

     return false;
    }
 }

 /**
 * Checks whether we can have the selection on the given instance.
 *
 */
  public boolean supportsSelection(Component comp)
  {
    Component parent = null;

    // Climbs to the nearest SwitchPanel as isEditable does, with the same NullPointerException if
    // there is none.
    for(parent = comp.getParent(); !(parent instanceof SwitchPanel);parent = parent.getParent());

    // Differs from isEditable: it requires the device to be up, not writable.
    if(((SwitchPanel) parent).device.isUp() &&
       !(((SwitchPanel)parent) instanceof DefaultSwitchPanel))
       return true;
    else
       return false;
   }


   /**
    * Sets the highlight color for this component to the specified color.
    *
    */
   public void setHighlightColor(Color c)
   {
        highlightColor = c;
   }

   /**
    * Sets the state of the led to given state.
    *
    */
   public void setLedState(byte state)
   {

   }

   /**
    * Sets the states of the razors to given state values.
    *
    */
   public void setRazorStates(byte topState,byte bottomState)
   {

   }

   /**
    * Overrided update() which paints the component directly
    * without clearing the background first.
    *
    */

   public void update(Graphics g)
   {
       // Calls paintComponent directly, so paint's border and child painting are skipped on this
       // path.
       paintComponent(g);
   }

  public void onChange(LedData ledData)
  {
  }

}
