/*
 * Process-wide table from String keys to NamedLink objects, reached only through static calls; it
 * works like ActiveLinkRegistry but adds getAll. A null link registers the key with a private
 * placeholder. get and getAll both filter that placeholder out, so callers see only real links or
 * null.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class InactiveLinkRegistry {

  /**
   * Stored for null links, because Hashtable rejects null values.
   */
  private final static Object    PLACEHOLDER = new Object();
  private final static Hashtable entries     = new Hashtable();

  private InactiveLinkRegistry() { } //----------------------------------------------------------------------------------------------------

  /**
   * Hashtable also rejects null keys, so key must not be null.
   */
  public static void register(String key, NamedLink value) {
    entries.put(key, value == null ? PLACEHOLDER : (Object) value);
  } //-----------------------------------------------------------------------------------------------------------------------------

  public static void clear() {
    entries.clear();
  } //-----------------------------------------------------------------------------------------------------------------------------

  /**
   * Collects the real links into a new array and skips placeholders. The order follows Hashtable
   * enumeration and is unspecified, and an empty registry gives a zero-length array.
   */
  public static NamedLink[] getAll() {
    final NamedLink empty[] = new NamedLink[0];
    Vector  values  = new Vector();
    Enumeration     objects = entries.elements();
    while (objects.hasMoreElements()) {
      Object  object = objects.nextElement();
      if (object instanceof NamedLink)
        values.add(object);
    }
    return (NamedLink[]) values.toArray(empty);
  } //-----------------------------------------------------------------------------------------------------------------------------

  public static NamedLink get(String key) {
    NamedLink first_result = null;
    Object  result = entries.get(key);
    if (result instanceof NamedLink)
      first_result = (NamedLink) result;
    return first_result; 
  } //-----------------------------------------------------------------------------------------------------------------------------
  
  public static void remove(String key) {
    entries.remove(key);
  } //-----------------------------------------------------------------------------------------------------------------------------
  
} //------------------------------------------------------------------------------------------------------------------------------
