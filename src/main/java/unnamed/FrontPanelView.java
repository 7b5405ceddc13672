package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
Front panel view: a tree of the cluster devices beside a panel on which
the front panel of each device is drawn.
 */

public class FrontPanelView extends MouseAdapter implements ValueCacheListener, MenuItemHandler, MouseListener, TreeSelectionListener, PrintableDocument, Displayable, SelectionProvider, Refreshable
{
  protected static Logger log = Logger.forLevel(2);
  public Cluster previousData = null;
  public AdapterRegistry dataStore;
  public Cluster currentData;
  protected ThreadPool dataSource;
  public static Device[] devices;
  public static CmsApplet appContext;
  public JScrollPane graphScroll;
  public JScrollPane treeScroll;
  private FrontPanelTreeModel treeModel;
  public DefaultMutableTreeNode rootTreeNode;
  public DefaultMutableTreeNode[] treeNodes;
  public static TreeWithTooltips deviceTree;
  public JPanel canvas;
  public static JSplitPane splitPane;
  public static BasePortPanel[] deviceViews;
  public DocumentFrame frame;
  public int nextY;
  private JRootPane rootPane;

  public FrontPanelView(CmsApplet app)
  {
    this.appContext = app;
    dataStore = appContext.getHelper();
    dataSource = dataStore.getPushTimer();
    buildFrame();
  }


  public static void pushClusterData(FrontPanelView pushTarget, Cluster newData)
  {
    pushTarget.loadDevices(newData);
  }


  /**
  Clear any graphical selection of devices in this Front Panel View
   */
  public static void clearHighlights()
  {
    List<?> selection = BasePortPanel.getSelection();
    for (int i = 0; i < selection.size(); i++)
    {
      Device dev = (Device) selection.get(i);
      dev.setColor((Color) null);
      outlineDevice(dev);
    }
    selection.clear();
  }


  /**
  Display a non-empty error message, stop the LED push and iconify the frame.
   */
  public void setArgument(String id, String error)
  {
    if (error != null && !error.trim().equals(""))
    {
      CmsMessageDialog.showInfoForFrame(frame, frame.getFrameTitle(), error);
    }
    try { dataStore.stopPush("clusterLED"); }
    catch (ConfigException ce) {}
    try
    {
      frame.closeFrame();
    }
    catch (PropertyVetoException ignored) {}
  }


  /**
  Create the frame of this view and start loading the device data.
   */
  private void buildFrame()
  {
    frame = new DocumentFrame(this, appContext, "Front Panel View");
    frame.setPreferredFrameSize(new Dimension(750, 450));
    frame.setPrintableDocument(this);
    frame.setListener(this);

    ClusterRefreshHandler clrh = new ClusterRefreshHandler(this);

    frame.setFrameState(clrh);

    JLabel statusLabel = new JLabel("Loading Network Data...",
        SwingConstants.CENTER);
    frame.getContentPane().add(statusLabel, BorderLayout.CENTER);
    frame.setFrameBusy(true);

    dataSource.execute(new DeviceStartupTask(statusLabel, this));
  }


  /**
  (Re-) Initialize this view. Lay out a panel for each device and
  rebuild the tree nodes.
   */
  protected void layoutDevices()
  {
    nextY = 10;
    int ix;
    // Both arrays are sized to the full device list, so layout requires devices to have been
    // loaded first; an empty list fails at devices[0] below.
    deviceViews = new BasePortPanel[devices.length];
    treeNodes = new DefaultMutableTreeNode[devices.length];

    int[] order = currentData.getMemberIds();
    // The first device's layout decides for the whole list whether the tree shows one root or one
    // child per device.
    boolean clustered = devices[0].getCluster().isCommandSwitchFixed();


    // Clearing the canvas first keeps panels from an earlier layout from staying on screen beside
    // the new ones.
    canvas.removeAll();
    for (int i = 0; i < devices.length; i++)
    {
      Device device;
      try
      {
        //reorder devices to match the previous sequence
        if (order != null)
        {
          //set traversal index - start at beginning of array
          ix = 0;
          //the current index points to the beginning of the device list
          while (devices[ix].getMemberCount() != order[i])
          {
            //the id doesn't match, try another
            ix++;
          }

          //swap the devices at the two array positions
          device = devices[ix];
          // Swapping moves the matched device to position i, so index i of devices, deviceViews
          // and treeNodes all name the same device.
          devices[ix] = devices[i];
          devices[i] = device;
        }
	else
	{
	  ix = i;
	}

	deviceViews[i] = devices[i].getAppearance();

        // Child panel coordinates below are offset by this x and y, so these must be set before
        // the upper, left and right panels are placed.
        deviceViews[i].originX = 7;
        deviceViews[i].originY = nextY + 1;

        /**
        Adjust the placement of upper, left and right views.
         */
        if ((deviceViews[i]).primaryViews != null)
        {
          for (int j = 0; j < (deviceViews[i]).primaryViews.length; j++)
          {
            Point p = (deviceViews[i]).primaryViews[j].getLocation();

            (deviceViews[i]).primaryViews[j].originX = (int) p.getX() + deviceViews[i].originX;
            (deviceViews[i]).primaryViews[j].originY = (int) p.getY() + deviceViews[i].originY;
          }

        }

        if ((deviceViews[i]).secondaryViews != null)
        {
          // Left panels are placed relative to the layer 1 module panel, so that panel is moved
          // first; layer 2 plays the same part for right panels.
          ModulePanel lp = (ModulePanel) devices[i].getSlot(1).getPanel();
          Point p = lp.getLocation();

          lp.originX = (int) p.getX() + deviceViews[i].originX;
          lp.originY = (int) p.getY() + deviceViews[i].originY;

          for (int j = 0; j < (deviceViews[i]).secondaryViews.length; j++)
          {
            Point p2 = (deviceViews[i]).secondaryViews[j].getLocation();
            (deviceViews[i]).secondaryViews[j].originX = (int) p2.getX() + lp.originX;
            (deviceViews[i]).secondaryViews[j].originY = (int) p2.getY() + lp.originY;
          }

        }

        if (deviceViews[i].tertiaryViews != null)
        {
          ModulePanel lp = (ModulePanel) devices[i].getSlot(2).getPanel();
          Point p = lp.getLocation();

          lp.originX = (int) p.getX() + deviceViews[i].originX;
          lp.originY = (int) p.getY() + deviceViews[i].originY;

          for (int j = 0; j < (deviceViews[i]).tertiaryViews.length; j++)
          {
            Point p2 = (deviceViews[i]).tertiaryViews[j].getLocation();
            (deviceViews[i]).tertiaryViews[j].originX = (int) p2.getX() + lp.originX;
            (deviceViews[i]).tertiaryViews[j].originY = (int) p2.getY() + lp.originY;
          }

        }

        deviceViews[i].setBounds(5, nextY,
            deviceViews[i].getMarginY() + 10, deviceViews[i].getMarginX() + 10);
        deviceViews[i].setVisible(true);

	canvas.add(deviceViews[i]);

        //not clustered: the root node carries the label of the single device
        if (!clustered)
        {
          ((FrontPanelTreeModel) deviceTree.getModel()).setRootLabel(devices[i].getName());
          rootTreeNode.setUserObject(devices[i].getName());
          treeNodes[0] = rootTreeNode;
          rootTreeNode.setAllowsChildren(false);
        }
        else if (!rootTreeNode.getAllowsChildren() && clustered)
        {
          //we are building a cluster of devices so the device names should be added
          if (i == 0)
          {
            ( (FrontPanelTreeModel) deviceTree.getModel()).setRootLabel(currentData.getName());
            rootTreeNode.setUserObject(currentData.getName());
            rootTreeNode.setAllowsChildren(true);
          }
          treeNodes[i] = new DefaultMutableTreeNode(devices[i].getName());
          rootTreeNode.add(treeNodes[i]);
        }
        else
        {
          treeNodes[i] = new DefaultMutableTreeNode(devices[i].getName());
          rootTreeNode.add(treeNodes[i]);
        }

        // Each panel takes its height plus 13 pixels of gap; for a margin of 100 starting at 10
        // the next panel starts at 123.
        nextY += deviceViews[i].getMarginX() + 13;
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        // A failure drops only this device; its deviceViews and treeNodes entries stay null and
        // the loop goes on with the next one.
        log.error("Paint method for " + devices[i].getName() + " was not found - " + ex.toString());
      }
    }

    // Height follows the last placement plus a 20 pixel bottom margin so the scroll pane can reach
    // the last device.
    canvas.setPreferredSize(new Dimension(718, nextY + 20));
  }


  /**
  Do necessary processing to efficiently update the state of this view.
    Only process cluster updates that represent a logical change since the previous update

  Synchronized, as the topology view's render is: two updates handled at once on two pool
  threads would each clear the panels the other is walking.

  @param ev CachedValue containing event data.
   */
  public synchronized void onEvent(CachedValue ev)
  {
    /**
     Don't do all this work for an invisible component.
     */
    if (!frame.isFrameVisible())
    {
      return;
    }

    if (ev instanceof Cluster)
    {
      log.write("FrontPanelView: cluster data update received.");
      Cluster data = (Cluster) ev;
      currentData = data;
      // A full rebuild happens only when the cluster differs from the last one seen; otherwise the
      // old panels and tree are kept.
      if (!data.sameAs(previousData))
      {
        // Old nodes and panels are dropped before the rebuild so the tree and canvas do not keep
        // stale devices.
        rootTreeNode.removeAllChildren();

        for (int i = 0; i < deviceViews.length; i++)
        {
          deviceViews[i].setVisible(false);
	  deviceViews[i] = null;
        }
        loadDevices(data);
        layoutDevices();
        treeModel.reload();
        // Assumes an earlier update set previousData; LEDs are fetched again only when the member
        // order changed.
        if (!previousData.getClusterOrder().equals(data.getClusterOrder()))
        {
          updateLeds(fetchClusterLed());
        }

        frame.revalidateFrame();
        frame.repaintFrame();
      }
      else
      {
        log.write("FrontPanelView: cluster data update had no significant changes.");
      }
      // Stored even when unchanged, so the next comparison is always against the latest update.
      previousData = data;
    }
    else if (ev instanceof LedStatusList)
    {
      LedStatusList ledStatus = (LedStatusList) ev;
      updateLeds(ledStatus);
    }
    else
    {
      log.error("FrontPanelView: dataChange received an update it doesn't recognize.");
    }
  }



  /**
  Clear any tree selection of devices where appropriate
   */
  public static void clearTreeSelection()
  {
    deviceTree.clearSelection();
  }


  /**
  Coloring or label selection was reset so deselect the label
  -subtract it from the existing selection
   */
  public static  void deselectDevice(Device dev)
  {
    int[] newSelection = null;
    int selectionCount = deviceTree.getSelectionCount();
    // Assumes at least one row is selected; with none, the array size is negative and the call
    // throws.
    newSelection = new int[selectionCount - 1];
    int[] currentSelection = deviceTree.getSelectionRows();
    int selIndex = 0;
    int deselectIndex = 0;

    //locate the index of the current selection
    //its label will be the same as dev
    int rowCount = deviceTree.getRowCount();
    // The root is expanded so every device row exists and row numbers match the labels searched
    // below.
    deviceTree.expandPath(deviceTree.getPathForLocation(0, 0));
    for (int k = 0; k < rowCount; k++)
    {
      TreePath path = deviceTree.getPathForRow(k);
      // Rows are matched by label, so two devices with the same label resolve to the first row.
      if (dev.getName().equals(path.getLastPathComponent().toString()))
      {
        //the path points to the selected item's number.
        deselectIndex = k;
        break;
      }
    }

    //collect the indeces of leaves currently selected except the one
    //to deselect
    for (int i = 0; i < selectionCount; i++)
    {
      if (currentSelection[i] != deselectIndex)
      {
        // If dev's row was not in the selection, every row is kept and the array overflows by one.
        newSelection[selIndex++] = currentSelection[i];
      }
    }
    //set the selection to those paths except the one matching the
    //device to deselect.
    deviceTree.setSelectionRows(newSelection);
  }


  /**
  Fetch a cluster object from the data layer and return it, or null on error.
   */
  protected Cluster fetchClusterData()
  {
    Cluster currentData = null;
    try
    {
      currentData = (Cluster) dataStore.getData("clusterdata");
    }
    catch (ConfigException ce)
    {
      log.error("Error while getting [clusterdata] - " + ce);
    }
    return currentData;
  }


  /**
  Query the set of devices and return only those that are selected.
  Selection, in this case, is dependent on the setting of the
  <code>color</code> member object.

  @return Vector containing references to selected devices.
   */
  public static Vector getVisibleDevices()
  {
    Vector result = new Vector();

    if (devices != null)
    {
      int deviceCount = devices.length;
      for (int i = 0; i < deviceCount; i++)
      {
        // A device counts as selected only while it holds a color; null means not highlighted.
        if (devices[i].getColor() != null)
        {
          result.add(devices[i]);
        }
      }
      return result;
    }
    return result;
  }


  /**
  Return a reference to the panel on which the device views are drawn.

  @return JPanel containing the device views.
   */
  public JComponent getComponent()
  {
    return canvas;
  }


  /**
   * Fetch the cluster LED information from the data layer, or null on error.
   */

  protected LedStatusList fetchClusterLed()
  {
    LedStatusList ledData = null;
    try
    {
      ledData = (LedStatusList) dataStore.getData("clusterLED", 0);
    }
    catch (ConfigException ce)
    {
      log.error("FrontPanelView: Exception when getting clusterLED - " + ce);
    }  
    return ledData;
  }


  public ManagedFrame getFrame(String constraint)
  {
    return frame;
  }


  public Rectangle2D getBounds()
  {
    Dimension d = canvas.getPreferredSize();
    return new Rectangle2D.Double(0, 0, d.getWidth(), d.getHeight());
  }


  /**
  Return the pending repaints if there are any, else the selection if it
  is not empty, else null.
   */
  public List getItems()
  {
    // Pending repaints take priority over the selection.
    if (BasePortPanel.getPendingRepaints().size() > 0)
    {
      return BasePortPanel.getPendingRepaints();
    }
    else if (BasePortPanel.getSelection().size() > 0)
    {
      return BasePortPanel.getSelection();
    }
    else
    {
      return null;
    }
  }


  /**
  Reflect the selection/deselection status of the given Device by
  altering its appearance.<br>
  Draw the outlining border around <i>d</i> in its color, or in black
  if its color is null.<br>
  Scroll the visible rectangle so that <i>d</i> appears in the
  current viewport.<br>

  @param d Device to draw in a highlighted state.
   */
  public static void outlineDevice(Device d)
  {
    if (d.getColor() != null)
    {
      d.getAppearance().setBorder(BorderFactory.createLineBorder(d.getColor()));
    }
    else
    {
      d.getAppearance().setBorder(BorderFactory.createLineBorder(Color.black));
    }
    // Scrolls so the outlined panel shows in the viewport.
    d.getAppearance().scrollRectToVisible(new Rectangle(d.getAppearance().getSize()));
  }


  /**
  Build the content area portion of this frame.
   */
  protected void buildContent()
  {
    canvas = new JPanel();
    // Placeholder height; layoutDevices sets the real height from the panels placed.
    canvas.setPreferredSize(new Dimension(718, 2000));
    // Null layout: panels keep the absolute bounds set in layoutDevices.
    canvas.setLayout(null);
    canvas.setBackground(Color.black);

    graphScroll = new JScrollPane(canvas);
    graphScroll.getVerticalScrollBar().setUnitIncrement(10);
    graphScroll.getHorizontalScrollBar().setUnitIncrement(10);

    // devices must be filled before the root node is built, since the unfixed case uses devices[0]
    // as its label.
    devices = ( (ClusterApplet) appContext).getDevices();

    /**
     Set up a tree selector for the devices.
     */
    if (currentData.isCommandSwitchFixed())
    {
      rootTreeNode = new DefaultMutableTreeNode(currentData.getName());
    }
    else
    {
      // Passing false makes this root a leaf, so the single-device view shows no children.
      rootTreeNode = new DefaultMutableTreeNode(devices[0].getName(), false);
    }
    treeModel = new FrontPanelTreeModel(this, rootTreeNode);
    deviceTree = new TreeWithTooltips(this, treeModel);
    deviceTree.setToolTipText("Root");
    deviceTree.putClientProperty("JTree.lineStyle", "Angled");
    deviceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    deviceTree.addTreeSelectionListener(this);
    deviceTree.addMouseListener(this);
    deviceTree.setCellRenderer(new ClusterTreeCellRenderer(this));
    treeScroll = new JScrollPane(deviceTree);

    // Needs deviceTree and rootTreeNode built above, since layout labels the root and adds
    // children.
    layoutDevices();

    rootPane = new JRootPane();
    // The glass pane covers only the canvas side, so the selection rectangle never reaches the
    // tree.
    rootPane.setGlassPane(new SelectionRectangle(this));
    rootPane.setName("FPVRightRootPane");
    graphScroll.setName("FPVRightsrollPane");
    rootPane.getContentPane().add( graphScroll );

    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, rootPane);

    splitPane.setOneTouchExpandable(true);
    deviceTree.expandPath(deviceTree.getPathForLocation(0, 0));

    splitPane.setDividerLocation(150);
    frame.getContentPane().add(splitPane, BorderLayout.CENTER);

    frame.revalidateFrame();
    frame.repaintFrame();
  }

/**
This component handles any device.
 */
public boolean hasItem(String device)
{
 return true;
}


/**
Force this component to assume visible status in the system.
 */
public void invoke(String id)
{
 frame.showFrame();
}



  public void mouseClicked(MouseEvent e)
  {
  }


  public void mouseEntered(MouseEvent e)
  {
  }


  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }


  public void mouseReleased(MouseEvent e)
  {
  }

/**
  Print this view on the application's printer, if there is one.
 */
public void print()
  {
    log.write("FrontPanelView.print():");

    CmsPrinter printer = appContext.getPrinter();
    if (printer == null)
    {
      log.write("FrontPanelView.print(): no printer");
      return;
    }

    printer.setComponentToPrint(this);
    printer.print();
  }


  /**
  Show a print preview of this view on the application's printer,
  if there is one.
   */
  public void printPreview()
  {
    log.write("FrontPanelView.printPreview():");

    CmsPrinter printer = appContext.getPrinter();
    if (printer == null)
    {
      log.write("FrontPanelView.printPreview(): no printer");
      return;
    }
    printer.setComponentToPrint(this);
    printer.printPreview();
  }


  /**
  Associate the device objects to the instance.

  @param cluster the data structure containing the info on devices to view.
   */
  private void loadDevices(Cluster cluster)
  {

    Collection params = cluster.getMembers();

    int i = 0;
    devices = new Device[params.size()];
    for (Iterator iterator = params.iterator(); iterator.hasNext(); )
    {
      devices[i++] = (Device) iterator.next();
    }

  }


  /**
  Select the tree row of the given device.

  @param <tt>dev</tt> The device to redraw selection for.
   */
  public static void selectDevice(Device dev)
  {

    int deviceNo = 0;
    // With only the root row shown, row 0 stands for the single device.
    if (deviceTree.getRowCount() == 1)
    {
      /**
       Only the root row is shown; select it.
       */
      deviceTree.setSelectionRow(0);
      return;
    }
    //locate the index of incoming device
    for (int i = 0; i < devices.length; i++)
    {
      if (devices[i] == dev)
      {
        deviceNo = i;
        // Tree rows are device index + 1 because row 0 is the root; this holds only while the root
        // is expanded.
        deviceTree.setSelectionRow(deviceNo + 1);
      }
    }
  }


  /**
   * Add the incoming device to the selection.
   * Collect the rows currently selected and reapply them together
   * with the row of the incoming device.
   * @param dev Device
   */

  public static void addToTreeSelection(Device dev)
  {
    int[] nodeToSelect;
    int[] selectedRows = deviceTree.getSelectionRows();
    int selectionCount = deviceTree.getSelectionCount();
    int deviceNo = 0;
    TreePath rootpath = null;

    //check to see if there are 1 or more currently selected
    if ( (selectedRows == null || selectedRows.length >= 1) && !(selectedRows != null && selectedRows.length == 1 &&
        selectedRows[0] == 0))
    {
      /**
       The current selection is not only the rootNode.
       -add one more row to the selection
       */
      if (selectedRows == null)
      {  // selectionRows may be null if
        selectionCount = 0; // nothing is selected
      }
      nodeToSelect = new int[selectionCount + 1];
    }
    else if (selectedRows != null && selectedRows.length == 1 && selectedRows[0] == 0)
    {
      /**
       Only the root node is selected.
       -drop it from the selection.
       */
      nodeToSelect = new int[selectionCount];
      // Reusing the slot of the root row means the new device replaces it instead of joining it.
      selectionCount = 0;
    }
    else
    {  //empty selection
      selectionCount = 0;
      nodeToSelect = new int[1];
    }

    //locate the row of the incoming device
    deviceTree.expandPath(deviceTree.getPathForLocation(0, 0));
    int rowCount = deviceTree.getRowCount();
    for (int k = 0; k < rowCount; k++)
    {
      TreePath path = deviceTree.getPathForRow(k);
      if (dev.getName().equals(path.getLastPathComponent().toString()))
      {
        deviceNo = k;
        break;
      }
    }

    //keep the existing selection - add just one more path
    int i;
    for (i = 0; i < selectionCount; i++)
    {
      nodeToSelect[i] = selectedRows[i];
    }

    //add the new path corresponding to dev
    nodeToSelect[i] = deviceNo;

    //set the selection to the kept rows and this new one just added
    deviceTree.setSelectionRows(nodeToSelect);
  }


  /**
  Highlight or dehighlight a set of ports or devices in this view.
   Assert: the incoming vector contains either a list of ports to change or device.

  @param targets Vector containing references to the ports or devices
  to be highlighted or dehighlighted.
  @param color Color to highlight or dehighlight the
  selection or devices.
   */
  public static void colorDevices(Vector targets, Color color)
  {
    for (int i = 0; i < targets.size(); i++)
    {
      if (targets.get(i) instanceof SwitchPort)
      {
        ((ColorTarget) targets.get(i)).setColor(color);
      }
      else if (targets.get(i) instanceof Device)
      {
        BasePortPanel.clearSelection();
        clearHighlights();
        Device dev = (Device) targets.get(i);
        dev.setColor(color);
        outlineDevice(dev);
        if (deviceTree != null )
        {
          clearTreeSelection();
          if (dev.getColor() != null)
          {
            selectDevice(dev);
          }
        }
      }
    }
  }


  /**
   * Shared by all instances; it holds the canvas background while printing so it can be restored
   * after.
   */
  private static Color savedBackground;


  public void setPrintMode(boolean printMode)
  {
    log.write("FrontPanelView.setPrintMode(" + printMode + "):");
    if (printMode)
    {
      try
      {
        savedBackground = canvas.getBackground();
        // White background for printing in place of the black screen background.
        canvas.setBackground(new Color(255, 255, 255));

      }
      catch (NullPointerException ne)
      {
        log.write("FrontPanelView.setPrintMode(1): " + ne + " caught");
      }
    }
    else
    {
      try
      {
        canvas.setBackground(savedBackground);
      }
      catch (NullPointerException ne)
      {
        log.write("FrontPanelView.setPrintMode(2): " + ne + " caught");
      }
    }
  }


  public void refresh()
  {
    appContext.getDeviceInfo().showTopic("frntpnl");
  }


  /**
   Set the state of the LEDs on the current view based on pushed information.
   Entries for devices that are not currently displayed are ignored.
   */
  protected void updateLeds(LedStatusList ledData)
  {
    int count = 0;
    List data = ledData.getResults();
    for (Iterator it = data.iterator(); it.hasNext(); )
    {
      LedData filler = (LedData) it.next();
      BasePortPanel child = filler.device.getAppearance();

      for (int j = 0; j < devices.length; j++)
      {
        if (filler.device.getName().equals(devices[j].getName()) && filler.device.isUp())
        {
          devices[j].getAppearance().onChange(filler);
        }      
      }    
    }
  }



  /**
   * Locate a node whos path last component is the label before the change
   * and give it the new label.
   * @param oldLabel String
   * @param newLabel String
   */
  public static void renameDevice(String oldLabel, String newLabel)
  {
    if (deviceTree == null)
    {
      return;
    }
    DefaultMutableTreeNode nodeToRename;
    //locate the index of incoming device
    int rowCount = deviceTree.getRowCount();
    //There is just one row displayed - no selection, only root
    if (rowCount == 1)
    {
      // Only the root row is shown, so the root node holds the single device's label.
      nodeToRename = (DefaultMutableTreeNode) deviceTree.getItem(0);
      nodeToRename.setUserObject(newLabel);
      deviceTree.repaint();
    }

    //rows corresponding to a label are always greater than zero
    // path for row 0 is always the root node
    for (int k = 0; k < rowCount; k++)
    {
      if (oldLabel.equals(deviceTree.getPathForRow(k).getLastPathComponent().toString()))
      {
        /**
         The panels and tree nodes are created in the same order so the row maps to a node
         */
        //Get the corresponding TreeNode and change the label (none while a data update rebuilds the tree)
        nodeToRename = (DefaultMutableTreeNode) deviceTree.getItem(k - 1);
        if (nodeToRename != null)
          nodeToRename.setUserObject(newLabel);
        deviceTree.repaint();
        break;
      }
    }
  }


  public void valueChanged(TreeSelectionEvent e)
  {
    //if there is a single selected item, apply a null coloring to it
    if (BasePortPanel.getSelection().size() == 1)
    {
      //fetch all of its ports
      Vector thesePorts = ((Device) BasePortPanel.getSelection().get(0)).getGbicPorts();
      if (thesePorts.size() != 0)
      {
        //set their colors to null
        colorDevices(thesePorts, null);

      }
    }

    int[] selectedDevices = null;
    selectedDevices = deviceTree.getSelectionRows();

    if (selectedDevices == null || (selectedDevices != null &&
                                    selectedDevices.length == 0))
    {
      clearHighlights();
      return;
    }

    int selected = selectedDevices.length;
    int tempIndex = 0;

    BasePortPanel.clearSelection();
    clearHighlights();

    JTree tree = (JTree) (e.getSource());
    // Selecting the root of an expanded cluster only clears highlights and selects no device.
    if (selectedDevices[0] == 0 && tree.getRowCount() > 1)
    {
      return;
    }

    for (int i = 0; i < selected; i++)
    {
      /**
       Row 0 is the root node; device rows start at 1.
       If the tree shows only the root, row 0 is the single device.
       */

      tempIndex = selectedDevices[i] - 1;
      // Row 0 is skipped in a cluster; in a single-device tree it is device 0.
      if (tempIndex == -1)
      {
        if (tree.getRowCount() > 1)
        {
          continue;
        }
        else
        {
          tempIndex = selectedDevices[i];
        }
      }

      //set this device's color to yellow and outline it
      devices[tempIndex].setColor(Color.yellow);
      BasePortPanel.registerSelection(devices[tempIndex]);
      outlineDevice(devices[tempIndex]);
    }
  }
}
