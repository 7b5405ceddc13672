/*
 * Static cache from name to image that stores a null image as a marker object, because a Hashtable
 * rejects null values; getImage returns null both for that marker and for unknown names.
 */
package unnamed;

import java.awt.Image;
import java.util.Hashtable;

public final class ImageCache
{
   private ImageCache()
   {
   }
   
   private static final Object imageNull = new Object();
   
   private final static Hashtable images = new Hashtable();
   
   public static void putImage(String name, Image image)
   {
      images.put(name, (image != null) ? image : imageNull);
   }
      
   public static Image getImage(String name)
   {
      Object tmp = images.get(name); 
      Image image = null;
      if (tmp instanceof Image)
      {
         image = (Image) tmp;
      }
      return image;
   }
}
