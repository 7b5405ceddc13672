/*
 * Helpers that share no state except one MediaTracker. loadImage, addTransparentMargin and
 * toBufferedImageWithType each call waitForImage first, which registers the image under a fresh
 * ID, blocks until loading ends and then unregisters it. findPixelsOfColor supplies the points for
 * convexHullOfColor. alphaDifference returns an int array that a later call can take back to undo
 * the earlier alpha change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.image.WritableRaster;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

/**
 * Static helpers for forwarding mouse events, finding pixels of a color in an image, 
 * building polygons from those pixels, loading images and changing an image's alpha level (opacity). 
 */

public class ImageUtils {

  /**
   * RGB 25, 25, 200 with alpha 130 of 255, so about half of whatever lies beneath shows through.
   */
  public  final static Color     highlightColor  = new Color(25, 25, 200, 130); // a deep blue with lowish opacity
  
  /**
   * Never displayed; MediaTracker needs some component, and this one also serves as the lock for
   * handing out IDs.
   */
  private static final Component mediaTrackerComponent = new PlaceholderComponent();
  
  private static final MediaTracker
                                 mediaTracker    = new MediaTracker(mediaTrackerComponent);
  
  /**
   * Incremented under the lock on mediaTrackerComponent, so concurrent waits never share an ID.
   */
  private static int             mediaTrackerID  = 0;
  
  /**
   * Zero-length arrays, usable as type tokens for toArray calls, as TreeLayout does with
   * EMPTY_NODES.
   */
  public  final static MapNode   EMPTY_NODES[]   = {};
  public  final static GraphNode EMPTY_ITEMS[]   = {};
  public  final static LinkView  EMPTY_ELEMENTS[]= {};
  public  final static ToolbarButton   EMPTY_TOOLS[]     = {};
  public  final static CommandAction   EMPTY_MARKERS[]      = {};
  public  final static String    EMPTY_STRINGS[] = {};
  
  
  /**
   * Retargets the event at element and shifts its coordinates into the element's local space. An
   * event at (50, 40) over an element whose bounds start at (30, 10) arrives at (20, 30). element
   * must be a Component, or the casts throw.
   */
  public static void redispatchMouseEvent(MouseEvent me, MapElement element) {
    Object source = me.getSource();
    MouseEvent re_me = new MouseEvent((Component) element, me.getID(), me.getWhen(), me.getModifiers(),
                                       me.getX() - (int) element.getElementBounds().getX(),
                                       me.getY() - (int) element.getElementBounds().getY(),
                                       me.getClickCount(), me.isPopupTrigger());
    ((Component) element).dispatchEvent(re_me);
    me.consume(); // the original event must not be handled again
  } //-----------------------------------------------------------------------------------------------------------------------------

  /**
   * Unlike redispatchMouseEvent, this passes coordinates through unchanged, so they match only if
   * target shares the source's coordinate space.
   */
  public static void forwardMouseEvent(MouseEvent me, Component target) {
    Object source = me.getSource();
    MouseEvent fwd_me = new MouseEvent(target, me.getID(), me.getWhen(), me.getModifiers(),
                                       me.getX(), me.getY(), me.getClickCount(), me.isPopupTrigger());
    target.dispatchEvent(fwd_me);
    me.consume(); // the original event must not be handled again
  } //-----------------------------------------------------------------------------------------------------------------------------

  /**
   * Returns every pixel whose RGB matches col, ignoring alpha on both sides, in row-major scan
   * order; it returns null if the grab is interrupted. The image must already be loaded, because
   * its width and height are read at once.
   */
  public static Point[] findPixelsOfColor(Image image, ImageObserver image_observer, Color col) {
    Point     pixels[] = null;
    int       alphaless= col.getRGB() & 0x00ffffff; 
    int       width    = image.getWidth (image_observer),
              height   = image.getHeight(image_observer),
              values[] = new int[width * height];
    PixelGrabber  pixel_grabber = new PixelGrabber(image, 0, 0, width, height, values, 0, width);
    try {
      pixel_grabber.grabPixels();
      Vector  pixel_vector = new Vector(values.length);
      for (int i = 0; i < values.length; i++) {
        if ((values[i] & 0x00ffffff) == alphaless)
          pixel_vector.addElement(new Point(i % width, i / width)); 
      }
      pixels = new Point[pixel_vector.size()];
      pixel_vector.copyInto(pixels);
    }
    catch (InterruptedException ie) {}
    return pixels;
  } //-----------------------------------------------------------------------------------------------------------------------------

  /**
   * Averages the non-null points, truncating toward zero: (0, 0), (3, 4) and null give (1, 2).
   * Returns null for an empty array or one holding only nulls.
   */
  public static final Point centroid(Point array[]) {
    double       total_x = 0f, total_y = 0f;
    int          count   = 0;
    Point        result  = null;
    for (int i = 0; i < array.length; i++) 
      if (array[i] != null) {
        count++;  // remember to divide by number of points you actually used
        total_x += array[i].getX();
        total_y += array[i].getY(); 
      }
    if (count != 0) result = new Point( (int) (total_x / count), (int) (total_y / count));
    return result;
  } //-----------------------------------------------------------------------------------------------------------------------------

  /**
   * Builds a polygon through every matching pixel, ordered by AngleComparator around the first
   * one. It returns null unless there are more than three matches and no more than threshold of
   * them.
   */
  public static Polygon convexHullOfColor(Image image, ImageObserver image_observer, Color col, int threshold) {
    Polygon   poly = null;
    Point[]   points = findPixelsOfColor(image, image_observer, col);
    if (points.length > 3 && points.length <= threshold) {
      Point   origin  = points[0]; // first in scan order, so on the border
      Arrays.sort(points, 1, points.length, new AngleComparator(origin));        
      poly = new Polygon();
      for (int i = 0; i < points.length;  i++) {
        poly.addPoint( (int) points[i].getX(), (int) points[i].getY());
      }
    }
    return poly;
  } //-----------------------------------------------------------------------------------------------------------------------------

  public static Image loadImage(URL image_url) {
    Image     image = Toolkit.getDefaultToolkit().getImage(image_url);
    if (! waitForImage(image)) image = null;
    return image;
  } //-----------------------------------------------------------------------------------------------------------------------------
  
  /**
   * Widens an ARGB image by width pixels on each side and keeps the height: 100 by 50 with width 5
   * becomes 110 by 50, with the original drawn from x = 5. Other image types come back as the same
   * object, and a failed wait gives null.
   */
  public static BufferedImage addTransparentMargin(BufferedImage image, int width) {
    BufferedImage result = image;
    if (!waitForImage(image)) { result = null; }
    else if (image.getType() != BufferedImage.TYPE_INT_ARGB) {} // do nothing
    else {
      result             = new BufferedImage(image.getWidth() + 2 * width, image.getHeight(), image.getType());
      Graphics2D g2d     = result.createGraphics();
      g2d.setPaint(new Color(255, 255, 255, 0));
      g2d.fillRect(0, 0, result.getWidth(), result.getHeight());
      g2d.drawImage(image, width, 0, null);
      g2d.dispose();
    }
    return result;
  } //-----------------------------------------------------------------------------------------------------------------------------
  
  /**
   * Scales the alpha of every pixel of an ARGB image by level / 255. It returns the change per
   * sample, with only the alpha entries set; other image types, or any exception, give null.
   * Passing the previous result back undoes that change first, so levels do not compound. For
   * example, alpha 200 at level 128 becomes 100 and records -100, and a later call with that array
   * restores 200 before scaling again.
   */
  public static int [] alphaDifference(BufferedImage image, int level, int array[]) {
    int array_return[] = null;
    if (image.getType() != BufferedImage.TYPE_INT_ARGB) { } // do nothin'
    else try {
      WritableRaster  raster   = image.getRaster();
      // An ARGB raster yields four samples per pixel, in the order red, green, blue, alpha, so
      // alpha sits at indices 3, 7, 11 and so on.
      int             pixels[] = raster.getPixels(0, 0, image.getWidth(), image.getHeight(), (int[] ) null);
      array_return = new int[pixels.length];
     
      // First undo the alpha change recorded in array, if it fits this image

      if (array == null || array.length != pixels.length) {}
      else for (int i = 3; i < pixels.length; i+=4) {
        pixels[i] -= array[i];
      } 

      // Then scale alpha to the new level; array_return gets the change per pixel

      for (int i = 3; i < pixels.length; i+=4) {
        array_return[i] = pixels[i];
        pixels[i]       = (int) ((level / 255f) * pixels[i]);
        array_return[i] = pixels[i] - array_return[i];
      }

      // Nothing reaches the image until this write, so an exception before it leaves the pixels
      // unchanged.
      raster.setPixels(0, 0, image.getWidth(), image.getHeight(), pixels);
    }
    catch(Exception exe) {
      array_return = null;
    }
    return array_return;
  } //-----------------------------------------------------------------------------------------------------------------------------
  
  public static BufferedImage toBufferedImage(Image image) {
    return toBufferedImageWithType(image, BufferedImage.TYPE_INT_ARGB);
  } //-----------------------------------------------------------------------------------------------------------------------------

  /**
   * Once the image is loaded, draws it onto a new BufferedImage of the given type and the image's
   * size; returns null if the wait fails.
   */
  public static BufferedImage toBufferedImageWithType(Image image, int type) {
    BufferedImage buffered_image = null;
    if (! waitForImage(image)) { }
    else {
      buffered_image               = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
      Graphics2D  g                = buffered_image.createGraphics();
      g.drawImage(image, null, null);
      g.dispose();
    } 
    return buffered_image;
  } //-----------------------------------------------------------------------------------------------------------------------------
  
 /* Waits until the image is loaded; returns false if interrupted or if MediaTracker 
  * reports an error for it. */
  
  public static boolean waitForImage(Image image) {
    int id;
    synchronized(mediaTrackerComponent) {
      id = mediaTrackerID++;
    }
    mediaTracker.addImage(image, id);
    try {
      mediaTracker.waitForID(id);
      if (mediaTracker.isErrorID(id)) {
        return false;
      }
      return true;
    }
    catch (InterruptedException ie) {
      return false;
    }
    finally {
      // Removing the image in finally keeps the shared tracker from holding every image it has
      // ever waited on.
      mediaTracker.removeImage(image, id);
    }
  } //-----------------------------------------------------------------------------------------------------------------------------

} //------------------------------------------------------------------------------------------------------------------------------
