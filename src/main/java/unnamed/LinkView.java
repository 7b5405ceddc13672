/*
 * Draws a straight link between two graph nodes as a rotated rectangle (above 3 pixels thick, or
 * when the line highlight has no colours) or as a stroked line, with text blocks near each end and
 * a row of icons at the midpoint. setEndpoints, reached through refreshEndpoints or setThickness,
 * stores the points, updates the line, derives the delta vector and angle, then updateGeometry
 * rebuilds the body bounds, the rotation transforms and the rotated outline. contains, isVisible,
 * getElementBounds and paintLink read those fields, so setEndpoints must run before them.
 * labelFont and fontContext are static, so every link view shares them once the first one paints
 * labels.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;

// A visual component that represents a specific link between two nodes.

public class LinkView extends Component implements MapElement, Cloneable
{
  private static final Point2D ORIGIN = new Point2D.Double(0, 0);
  private static final AffineTransform IDENTITY = new AffineTransform();
  private static final String[] EMPTY_STRINGS = new String[0];

  /**
   * Incremented once per constructed view and copied into serial, which toString uses to print
   * names such as "Link3".
   */
  public static int linkCount = 0;
  public int serial; // serial number of this link view instance

  public GraphNode from, to;
  private boolean selected; // current renderer highlight status
  private Labeled model; // the model node

  protected InsetShape body; // geometric shape of the link body
  private StrokedShape highlight; // wrapper for the line
  private PaintableShape line; // line between the endpoints

  private ShapeWrapper geometry; // shape representing link
  private Shape outline; // bound control for hit detection
  private double thickness; // line thickness in pixels
  private AffineTransform rotation; // rotation transform
  private AffineTransform inverseRotation; // rotation without pivot, for icon offsets
  /**
   * Target minus source; its length becomes the unrotated body length.
   */
  private Point delta = new Point(); // offset vector
  /**
   * Radians from atan2, so screen coordinates with y growing downward give clockwise angles.
   */
  private double angle; // rotate angle
  private int pivotX, pivotY; // pivot point for rotation
  /**
   * Holds the caller's Point objects themselves, not copies.
   */
  private Point [] endpoints = new Point [2]; // 0:src, 1:tgt
  private JComponent panel;
  private Container fallbackParent; // used when there is no real parent
  private Vector extras = new Vector ();
  /**
   * Created lazily from the source node's text font one point smaller, then reused by every link
   * view.
   */
  protected static Font labelFont; // font of the labels
  /**
   * Taken from the first Graphics that draws labels and reused afterwards for all metrics.
   */
  private static FontRenderContext fontContext; // for text render
  private Point scratchPoint = new Point (); // temp vars
  private Rectangle scratchBounds = new Rectangle ();
  private AffineTransform scratchTransform = new AffineTransform ();
  /**
   * Copies of the last drawn end labels; collectLines returns a new array each time, so the
   * identity check in paintLink passes and metrics are rebuilt on every labelled paint.
   */
  private String [] frontLabels,
                    backLabels;
  private LineMetrics [] frontMetrics,
                         backMetrics;
  private Rectangle2D [] frontBounds,
                         backBounds;
  /**
   * Rebuilt by loadIcons on each paint of a visible link model.
   */
  private Image [] icons;
  /**
   * iconRadii holds each icon's half-diagonal; iconOffsets holds each icon's start position along
   * the link, relative to its midpoint.
   */
  private int [] iconRadii,
                 iconOffsets;
  private int [] iconSlots;
  private ArrayList lineBuffer = new ArrayList ();
  /**
   * Signature of the optional acceptsLinkIcon(Image) method looked up on the style class.
   */
  private static Class [] iconParamTypes =
    { Image.class };
  /**
   * Reused argument array for the reflective call, so each call overwrites its single slot.
   */
  private Object [] iconArgs = new Object [1];

  /////////////////////////////////////////////////////////////////////
  //
  // constructor
  //
  /////////////////////////////////////////////////////////////////////

  public LinkView (double thickness, float xUnit, float yUnit)
  {
    serial = linkCount ++;
    this.thickness = thickness; 

    // Zero-length rectangle as tall as the line; updateGeometry later sets the real bounds through
    // body.
    Rectangle2D.Double rect = new Rectangle2D.Double (0, 0, 0, this.thickness);
    
    this.geometry = new ShapeWrapper (rect, null);
      
    // Body wraps geometry with no extra colours; the same body is filled and used for hit testing.
    this.body = new InsetShape (geometry, new Color [] {}, xUnit, yUnit);
    
    this.line = new PaintableShape (new Line2D.Double (), null);
    // Strokes the line segment; paintLink uses this path when the link is thin and the highlight
    // has colours.
    this.highlight = new StrokedShape (line, new Color [] {}, xUnit, yUnit);

    addMouseListener (new DeviceMouseHandler (this));
  }
  
  /////////////////////////////////////////////////////////////////////
  //
  // clone function
  //
  /////////////////////////////////////////////////////////////////////

  public Object clone ()
  {
    try
    {
      // super.clone copies fields shallowly, so shapes, transforms and the label caches stay
      // shared with the original.
      LinkView cloned = (LinkView) super.clone ();
      // Fresh array, but both entries still refer to the original Point objects.
      cloned.endpoints = endpoints.clone ();
      cloned.delta = new Point (delta);
      // Both ends become separate clones of the root node's view, not of this link's own from and
      // to.
      cloned.from = (GraphNode) ViewManager.getRootNode ().getView ().clone (); 
      cloned.to = (GraphNode) ViewManager.getRootNode ().getView ().clone (); 
      return cloned;

    } catch (CloneNotSupportedException cnse)
    { return null; }
  }

  /////////////////////////////////////////////////////////////////////
  //
  // helper functions
  //
  /////////////////////////////////////////////////////////////////////

  private final int centerOffset (int center, double width, int half)
  { return (center - (int) width / 2) + half; }

  /**
   * Returns point - shifter + center; with baselineOffset as shifter this turns a vertical centre
   * into a text baseline.
   */
  private final int shiftOffset (int point, int shifter, int center)
  {
    return point - shifter + center;
  }

  /**
   * Half the line height minus the ascent, usually negative. For height 14 and ascent 11 it gives
   * 7 - 11 = -4, so shiftOffset places the baseline 4 pixels below the centre and the text sits
   * vertically centred.
   */
  private final int baselineOffset (LineMetrics metrics)
  { 
    return (int) metrics.getHeight () / 2 - 
      (int) metrics.getAscent ();
  }
  
  /////////////////////////////////////////////////////////////////////
  //
  // Component intercept functions
  //
  /////////////////////////////////////////////////////////////////////
  
  public final boolean contains (int x, int y)
  {
    // Links 10 or more pixels thick hit-test against the rotated outline, which exists only after
    // setEndpoints; thinner ones accept points within 5 pixels of the segment, e.g. (3, 4) lies 4
    // away from a horizontal segment along y = 0 and counts as inside.
    boolean result = false;
    // check to see if its a thick line or not, if its less than
    // 10 pixels thick we use the segment distance algorithm, other-
    // wise we use the outline of the body shape

    if (thickness >= 10) 
    { result = outline.contains (x, y); }
    else
    { result = ((Line2D)line.shape).ptSegDist (x, y) <= 5; }

    return result;
  }

  /////////////////////////////////////////////////////////////////////
  //
  // icon shape painter function
  //
  /////////////////////////////////////////////////////////////////////

  private void drawIcon (Graphics2D graphics, int centerX, int centerY, Image icon,
      int offsetX, int offsetY, int shiftX, int shiftY)
  {  graphics.drawImage (icon, centerX + offsetX + shiftX, centerY + offsetY + shiftY, null); }

  /////////////////////////////////////////////////////////////////////
  //
  // label painter function
  //
  /////////////////////////////////////////////////////////////////////

  private void drawLabels (Graphics2D graphics, int centerX, int centerY, String [] labels,
      LineMetrics [] metrics, Rectangle2D [] bounds, 
      int deltaX, int deltaY)
  { 
    // Black backing drawn first so the white text painted afterwards stands out; only the middle
    // line or lines get a backing.
    graphics.setColor (ViewManager.getBlackColor ());

    // centerOffset truncates the width before halving it: centre 100, width 41.6 and shift 5 give
    // 100 - 20 + 5 = 85.
    int midpoint = labels.length / 2; 

    // Odd count: the backing covers the single middle line, padded 1 pixel on each side.
    if (labels.length % 2 == 1)
    {
      graphics.fillRect (centerOffset (centerX, bounds [midpoint].getWidth (), deltaX) - 1,
          centerY + deltaY - (int)bounds [midpoint].getHeight () / 2 - 1,
          (int)bounds [midpoint].getWidth () + 2,
          (int)bounds [midpoint].getHeight () + 2);  
    
    } else if (labels.length > 0)
    {
      // Even count: the backing spans the two middle lines, using the wider width and the sum of
      // their heights.
      int h1Index = midpoint - 1, h2Index = midpoint;
      double rectWidth = Math.max (bounds [h1Index].getWidth (), bounds [h2Index].getWidth ());
      double rectHeight= bounds [h1Index].getHeight () + bounds [h2Index].getHeight (); 
      graphics.fillRect (centerOffset (centerX, rectWidth, deltaX) - 1,
          centerY + deltaY - (int)rectHeight / 2 - 1, (int)rectWidth + 2, (int)rectHeight + 2);
    }

    graphics.setPaint (ViewManager.getWhiteColor ());
    int midX = 0, topX = 0, botX = 0, maxX = 0, maxY = 0;

    // Odd count: the middle line is centred on centerY + deltaY, lines before it stack upward and
    // lines after it downward, each moved by the cumulative line heights.
    if (labels.length % 2 == 1)
    {
      int upStartIndex = midpoint, centerIndex = midpoint, dnStartIndex = midpoint + 1,
          lastLineIndex = labels.length; 
      maxX = centerOffset (centerX, bounds [centerIndex].getWidth (), deltaX);
      maxY = shiftOffset (centerY, baselineOffset (metrics [centerIndex]), deltaY);
      int initGap = 0;

      for (int i = upStartIndex - 1; i >= 0; i --)
      {
        topX = centerOffset (centerX, bounds [i].getWidth (), deltaX);
        midX = shiftOffset (centerY, baselineOffset (metrics [i]), deltaY); 
        initGap += (int) metrics [i].getHeight ();
        graphics.drawString (labels [i], topX, midX - initGap);
      }

      graphics.drawString (labels [centerIndex], maxX, maxY);
     
      int lastGap = 0;

      for (int i = dnStartIndex; i < lastLineIndex; i ++)
      {
        botX = centerOffset (centerX, bounds [i].getWidth (), deltaX);
        midX = shiftOffset (centerY, baselineOffset (metrics [i]), deltaY); 
        lastGap += (int) metrics [i].getHeight ();
        graphics.drawString (labels [i], botX, midX + lastGap); 
      }

    } else if (labels.length > 0)
    {
      // Even count: the block splits at the midpoint, so the first gap in each direction is half a
      // line. Two 14-pixel lines end up 7 pixels above and below the centre.
      int upStartIndex = midpoint, dnStartIndex = midpoint,
          lastLineIndex = labels.length; 
      int initGap = 0;

      for (int i = upStartIndex - 1; i >= 0; i --)
      {
        topX = centerOffset (centerX, bounds [i].getWidth (), deltaX);
        midX = shiftOffset (centerY, baselineOffset (metrics [i]), deltaY); 
        initGap += (i == upStartIndex - 1) ? (int)(0.5f * metrics [i].getHeight ()) : 
          (int) metrics [i].getHeight ();
        graphics.drawString (labels [i], topX, midX - initGap);
      }

      int lastGap = 0;

      for (int i = dnStartIndex; i < lastLineIndex; i ++)
      {
        botX = centerOffset (centerX, bounds [i].getWidth (), deltaX);
        midX = shiftOffset (centerY, baselineOffset (metrics [i]), deltaY); 
        lastGap += (i == dnStartIndex) ? (int)(0.5f * metrics [i].getHeight ()) : 
          (int) metrics [i].getHeight ();
        graphics.drawString (labels [i], botX, midX + lastGap); 
      }
    }
  }

  /////////////////////////////////////////////////////////////////////
  //
  // warning: reflection code used to load icons
  //
  /////////////////////////////////////////////////////////////////////
  
  private final void loadIcons (AbstractLink link)
  {
    // A null link leaves icons and the offset arrays as they were.
    if ( link != null)
    {
    // first, get the icon names
    
    ArrayList tempBuffer = new ArrayList (); 
    // Each name is looked up in ImageCache; names without a cached image are skipped.
    String [] sources = link.getLabelNames (); 

    for (int i = 0; i < sources.length; i ++)
    {
      Image icon;

      if ( (icon = ImageCache.getImage (sources [i])) != null)
      {
        boolean accept = true;

        // Only for AbstractPropertyShape styles. getDeclaredMethod searches only the style's own
        // class, not inherited methods; if lookup fails, acceptor is null, the invoke throws, the
        // exception is swallowed and accept stays true, so the icon is shown.
        if (getStyle () instanceof AbstractPropertyShape)
        {
          Class filterClass = getStyle ().getClass ();
          Method acceptor = null;

          // let the style decide whether the icon is shown

          try {
            acceptor = filterClass.getDeclaredMethod ("acceptsLinkIcon", iconParamTypes); 
          } catch (Exception e) {}

          try {
            iconArgs [0] = icon;
            accept = ((Boolean) acceptor.invoke (getStyle (), iconArgs)).booleanValue ();  
          } catch (Exception e) {}
        }

        if (accept) tempBuffer.add (icon);
      }
    } 

    // now create snapshot cache array

    icons = (Image [])tempBuffer.toArray (new Image [] {}); 

    // Half-diagonal with integer halving first: a 20 by 10 icon gives sqrt(10² + 5²), which is
    // about 11.18 and truncates to 11.
    iconRadii = new int [icons.length];

    for (int i = 0; i < iconRadii.length; i ++)
    {
      iconRadii [i] = (int) Math.sqrt (Math.pow (icons [i].getWidth (null) / 2, 2) +
          Math.pow (icons [i].getHeight (null) / 2, 2));
    }

    // Sized to match icons; paintLink fills iconOffsets on every paint.
    iconOffsets = new int [icons.length];
    iconSlots = new int [icons.length];
    }
  }
  
  /////////////////////////////////////////////////////////////////////
  //
  // accessor functions
  //
  /////////////////////////////////////////////////////////////////////
  
  public ShapeStyle getStyle ()
  { return geometry.getStyle (); }
  
  /**
   * Returns the internal array, so changes made by callers affect this view directly.
   */
  public final Point [] getEndpoints ()
  { return endpoints; }
  
  /**
   * Bounds of the rotated outline; it needs setEndpoints to have run first.
   */
  public final Rectangle getElementBounds ()
  { return outline.getBounds (); }
  
  /**
   * Returns the model's label, or null when no model is set.
   */
  public String getTitle ()
  {
    String title = null;
    Labeled mapNode = getNode ();

    // get the title of the tool tip

    if (mapNode != null)
    { title = mapNode.getLabel (); }

    return title;
  }

  public Labeled getNode ()
  { return model; }

  private String [] splitLines (String source)
  {
    // StringTokenizer merges consecutive newlines, so blank lines vanish: "a\n\nb" yields ["a",
    // "b"].
    StringTokenizer tok = new StringTokenizer (source, "\n");
    // At least one slot, so an empty or newline-only string becomes a single "" entry.
    String [] splits = new String [Math.max (1, tok.countTokens ())];

    splits [0] = ""; // used when there are no tokens

    // The loop body is empty; the update clause both stores the token and advances i.
    for (int i = 0; i < splits.length && tok.hasMoreTokens (); 
        splits [i ++] = tok.nextToken ());

    return splits;
  }

  private String [] collectLines (String [] source)
  {
    // lineBuffer is a shared field, cleared here on each call, so the returned array is the only
    // stable result.
    lineBuffer.clear (); 

    for (int i = 0; i < source.length; i ++)
    { 
      String [] lines = splitLines (source [i]);

      // Each source string adds at least one line, even when it is empty.
      for (int j = 0; lines != null && j < lines.length; lineBuffer.add (lines [j ++]));
    }

    // With no sources this returns the shared EMPTY_STRINGS array; otherwise it returns a new
    // array.
    return (String [])lineBuffer.toArray (EMPTY_STRINGS); 
  }
  
  /**
   * Returns the source endpoint in drawing coordinates rather than a screen position, or null
   * before setEndpoints.
   */
  public Point getLocationOnScreen ()
  { return endpoints [0]; }
  
  public Container getParent ()
  {
    // The real parent wins; fallbackParent is used only while the component is not added to any
    // container.
    Container superParent = super.getParent ();
    return superParent == null ? fallbackParent : superParent;
  }
  
  /**
   * The unrotated rectangle; paintLink rotates it only while painting.
   */
  public final Shape getShape ()
  { return geometry.shape; }
  
  public boolean isSelected ()
  { return selected; }

  public final boolean isVisible ()
  {
    // Stays true when the outline or parent is missing, because the NullPointerException is caught
    // and ignored.
    boolean value = true;

    try
    { value = outline.intersects (getParent().getBounds ()); }
    catch (NullPointerException ex)
    {/* null pointer may occur if parent is not instantiated yet */}
    
    return (value && super.isVisible ());
  }
  
  public final void repaintParent ()
  {
    // Prefers repainting the whole parent, since the link may be drawn outside its own component
    // bounds.
    Component targetParent = getParent ();
    
    if (targetParent != null)
    { targetParent.repaint (); }
    else
    { repaint (); }
  }
  
  public final void refreshEndpoints ()
  {
    // Needs both nodes; with either one missing, the endpoints and geometry stay unchanged.
    if (from != null && to != null)
    {
      Point mouthEnd = from.getPosition ();
      Point nosedEnd = to.getPosition ();

      setEndpoints (mouthEnd, nosedEnd);
    }
  }

  /////////////////////////////////////////////////////////////////////
  //
  // Paintable drawing function
  //
  /////////////////////////////////////////////////////////////////////

  public final void paintLink (Graphics graphics)
  { 
    // Works on a copy of the Graphics, disposed at the end, so the hints and transforms do not
    // leak to the caller.
    Graphics2D g = (Graphics2D) graphics.create (); 
    g.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    g.translate (0, 0); 
    // Saved so the rotation used for the body can be undone before labels and icons are drawn.
    AffineTransform store = g.getTransform (); 

    /* rotated body */

    if (thickness > 3 || highlight.getColors ().length == 0)
    {
      // Rotates about the source point, matching the unrotated body that updateGeometry laid out
      // starting at that point.
      g.rotate (angle, pivotX, pivotY);
  
      if (thickness > 3)
      { body.paint (g); } else
      {
        // Thin bodies are filled with the style's paint when it has one; otherwise the Graphics'
        // current paint is used.
        if (getStyle ().getPaint () != null)
        { g.setPaint (getStyle ().getPaint ()); }

        g.fill (body);
      }

      /* selection highlighter */

      if (isSelected ())
      {
        // The selection colour is filled over the body after the normal fill.
        g.setPaint (ImageUtils.highlightColor);
        g.fill (body);
      }

      // Restores the saved transform so later drawing uses plain coordinates.
      g.setTransform (store); 


    } else
    {
      // Copies the link style's alpha onto the line's own style so both paths draw with the same
      // transparency.
      if (((PaintableShape)highlight.getShape ()).getStyle ().getAlpha ()
        != getStyle ().getAlpha ())
      {
        ((PaintableShape)highlight.getShape ()).getStyle ().
          setAlpha (getStyle ().getAlpha ());
      }
        
      highlight.paint (g); 

      if (isSelected ())
      {
        g.setPaint (ImageUtils.highlightColor);
        g.fill (highlight);
      }
    }
    
    // Labels and icons are drawn only when the model is an AbstractLink.
    AbstractLink node = null;
    int [] selectedIndices = null;
    Labeled current = getNode ();
    
    if (current instanceof AbstractLink)
    { node = (AbstractLink) current; selectedIndices = node.
        getSelectedIndices (); 

      // The font is derived once, on the first paint where both nodes exist.
      if (labelFont == null)
      { 
        if (from != null && to != null)
        {
          // The local variable named from hides the field, so the field is reached through
          // this.from.
          Font from = this.from.getTextFont ();
          labelFont = new Font (from.getFontName (), from.getStyle (), 
            from.getSize () - 1); 
        } 
      }
    }

    /* display tags */
    
    if (node != null && selectedIndices != null && selectedIndices.length > 0 && node.isFlag () &&
        from != null && to != null)
    {  
      // deltaX and deltaY run from source to target; labels are drawn a third of the way in from
      // each end. Front (0, 0) and back (90, 30) centre the labels at (30, 10) and (60, 20).
      Point front = from.getPosition ();
      Point back = to.getPosition ();
      int frontX = (int) front.getX (), frontY = (int) front.getY ();
      int backX = (int) back.getX (), backY = (int) back.getY ();
      int deltaX = (backX - frontX), deltaY = (backY - frontY);

      if (labelFont == null)
      { 
        Font from = this.from.getTextFont ();
        labelFont = new Font (from.getFontName (), from.getStyle (), 
          from.getSize () - 1); 
      }


      if (g.getFont () != labelFont)
      { g.setFont (labelFont); }

      // Captured once and then shared with all later metric calls, whichever link makes them.
      if (fontContext == null)
      { fontContext = g.getFontRenderContext (); }

      String [] lines = null;

      // Any failure while fetching the labels leaves lines null, and that end gets no text.
      try
      { lines = collectLines (node.getLabels (node.source)); }
      catch (NodeNotFoundException nnfe) {}
      catch (Exception e) {}

      if (lines != null && lines.length > 0)
      {
        // Each line's metrics and bounds are computed with the font currently set on the copy.
        if (lines != frontLabels)
        {
          frontLabels = new String [lines.length];
          System.arraycopy (lines, 0, frontLabels, 0, lines.length);
          frontMetrics = new LineMetrics [frontLabels.length];
          frontBounds = new Rectangle2D [frontLabels.length];

          for (int i = 0; i < frontLabels.length; i ++)
          { 
            frontMetrics [i] = g.getFont ().getLineMetrics (frontLabels [i], fontContext);
            frontBounds [i] = g.getFont ().getStringBounds (frontLabels [i], fontContext);
          }
        }

        if (frontLabels != null && frontMetrics != null && 
            frontBounds != null)
        { drawLabels (g, frontX, frontY, frontLabels, frontMetrics, frontBounds, deltaX / 3, deltaY / 3); }
      }

      /* display tags */

      String [] backLines = null;

      // The target end is handled the same way, with the shift reversed so its labels move back
      // toward the source.
      try
      { backLines = collectLines (node.getLabels (node.target)); }
      catch (NodeNotFoundException nnfe) {}
      catch (Exception e) {}

      if (backLines != null && backLines.length > 0)
      {
        if (backLines != backLabels)
        {
          backLabels = new String [backLines.length];
          System.arraycopy (backLines, 0, backLabels, 0, backLines.length);
          backMetrics = new LineMetrics [backLabels.length];
          backBounds = new Rectangle2D [backLabels.length];

          for (int i = 0; i < backLabels.length; i ++)
          { 
            backMetrics [i] = g.getFont ().getLineMetrics (backLabels [i], fontContext);
            backBounds [i] = g.getFont ().getStringBounds (backLabels [i], fontContext);
          }
        }
        
        if (backLabels != null && backMetrics != null && 
            backBounds != null)
        { drawLabels (g, backX, backY, backLabels, backMetrics, backBounds, - deltaX / 3, -deltaY / 3); }
      } 
    }

    /* display icons */

    if (node != null && node.isVisible () && from != null && to != null)
    {  
      // Icons are reloaded on every paint, so style filtering and cache changes show up
      // immediately.
      loadIcons (node); // first, load new icons

      if (icons.length != 0)
      { 
        Point front = from.getPosition ();
        Point back = to.getPosition ();
        int frontX = (int) front.getX (), frontY = (int) front.getY ();
        int backX = (int) back.getX (), backY = (int) back.getY ();
        int deltaX = (backX - frontX), deltaY = (backY - frontY);

        // compute relative coordinates of all icons

        boolean isOdd = icons.length % 2 == 1;
        // Icons are laid out symmetrically about the midpoint. Three icons of radius 10 get start
        // offsets -30, -10 and 10, which put their centres at -20, 0 and 20; two such icons get
        // starts -20 and 0, with centres at -10 and 10.
        int iconMid = icons.length / 2;

        for (int i = iconMid; i < icons.length; i ++)
        {
          if (i == iconMid)
          {
            iconOffsets [i] = (isOdd) ? - iconRadii [i] : 0;
          } else
          {
            // Each icon after the middle one starts where the previous one's diameter (two radii)
            // ends.
            iconOffsets [i] = iconOffsets [i - 1] + 2 * iconRadii [i - 1];
          }
        }

        for (int i = iconMid - 1; i >= 0; i --)
        {
          // Icons before the middle one are placed backward by their own diameters.
          iconOffsets [i] = iconOffsets [i + 1] - 2 * iconRadii [i];
        }

        for (int i = 0; i < icons.length; i ++)
        {
          int diameter = icons [i].getHeight (null);

          // baseOffset is the icon centre along the link; rotating it with inverseRotation, which
          // has no pivot, turns that distance into a screen offset. Subtracting the radius and
          // half the height then gives the top-left corner, and deltaX / 2 and deltaY / 2 move it
          // to the link midpoint.
          int baseOffset = iconOffsets [i] + iconRadii [i];
          Point basePoint = new Point (baseOffset, 0);
          Point outPoint = new Point ();
          inverseRotation.transform (basePoint, outPoint);
          drawIcon (g, frontX, frontY, icons [i], (int) outPoint.getX () - iconRadii [i],
              (int) outPoint.getY () - diameter / 2, deltaX / 2, deltaY / 2);
        }
      } 
    }
    
    // Releases the copy created at the start.
    g.dispose ();
  }

  /////////////////////////////////////////////////////////////////////
  //
  // rotation functions
  //
  /////////////////////////////////////////////////////////////////////
  
  private final void updateGeometry (Point src)
  {
    // The source point is the pivot; paintLink rotates about it.
    pivotX = (int) src.getX (); pivotY = (int) src.getY ();
    // The unrotated body starts at the source, is centred vertically on it, and is as long as
    // delta.
    body.setInsetBounds (src.getX (), src.getY () - thickness / 2, 
        delta.distance (ORIGIN), thickness);
    
    // rotation turns the body into screen position for hit testing; inverseRotation, which has no
    // pivot, only turns icon offsets.
    this.rotation = AffineTransform.getRotateInstance (angle, src.getX (), src.getY ());
    this.inverseRotation = AffineTransform.getRotateInstance (angle);
    // outline is the rotated body in drawing coordinates, used by contains, isVisible and
    // getElementBounds.
    this.outline = rotation.createTransformedShape (body);
  }

  /////////////////////////////////////////////////////////////////////
  //
  // mutator functions
  //
  /////////////////////////////////////////////////////////////////////
  
  public void setPanel (JComponent panel)
  { this.panel = panel; }
  
  public void setStyle (ShapeStyle style)
  { 
    // The new style goes to the body shape; the line gets a fresh ShapeStyle built from the line
    // itself.
    geometry.setStyle (style); 
    line.setPainter (new ShapeStyle (line));
    repaintParent (); 
  }
  
  public final void setEndpoints (Point source, Point target)
  { 
    // Both points are stored by reference, so moving them later changes the endpoints without
    // rebuilding the geometry.
    endpoints [0] = source; endpoints [1] = target; 

    ((Line2D)line.shape).setLine (source, target);
    // delta feeds both the angle and the body length.
    delta.setLocation (target.getX () - source.getX (), 
        target.getY () - source.getY ()); 

    // The angle must be updated first, because updateGeometry builds its transforms from it.
    updateAngle (delta);
    updateGeometry (source);
  }
  
  public void setLinkModel (Labeled newModel)
  {
    this.model = newModel;
  }

  public void setThickness (double thickness)
  {
    this.thickness = thickness;
    // The local variable hides the field; the endpoints are reapplied to rebuild the body with the
    // new thickness, so setEndpoints must already have stored real points.
    Point [] endpoints = getEndpoints ();
    setEndpoints (endpoints [0], endpoints [1]);
  }
  
  private final void updateAngle (Point delta)
  {
    // A delta of (0, 10) gives π/2, so the body points straight down on screen.
    this.angle = Math.atan2 (delta.getY (), delta.getX ()); 
  }
  
  /////////////////////////////////////////////////////////////////////
  //
  // parent and selection functions
  //
  /////////////////////////////////////////////////////////////////////
  
  public void setFallbackParent (Container fallbackParent)
  { if (getParent () == null) this.fallbackParent = fallbackParent; }

  /**
   * Reaches the fallback parent as well, through the overridden getParent.
   */
  public void setSelected (boolean selected)
  {
    Component parentContainer = getParent ();
    this.selected = selected;

    if (parentContainer != null)
    { 
      // Repaints the parent because the selection overlay can extend past this component's bounds.
      parentContainer.repaint (); 
    } else repaint ();
  }
  
  /**
   * "Link" followed by the construction serial, e.g. "Link0" for the first view.
   */
  public String toString ()
  { return new StringBuffer ("Link").append (serial).toString (); }
}
