/*
 * Keeps one process-wide table from String keys to NamedLink objects, reached only through static
 * register, get, remove and clear calls. A null link is stored as a private placeholder so the key
 * stays present, and get hides that placeholder by returning null, just as it does for an absent
 * key.
 */
package unnamed;

import java.util.Hashtable;

public final class ActiveLinkRegistry {

  /**
   * Hashtable rejects null values, so this object stands in for a link registered as null.
   */
  private final static Object    PLACEHOLDER = new Object();
  private final static Hashtable entries     = new Hashtable();

  private ActiveLinkRegistry() { } //----------------------------------------------------------------------------------------------------

  /**
   * Hashtable also rejects null keys, so key must not be null.
   */
  public static void register(String key, NamedLink value) {
    entries.put(key, value == null ? PLACEHOLDER : (Object) value);
  } //-----------------------------------------------------------------------------------------------------------------------------

  public static void clear() {
    entries.clear();
  } //-----------------------------------------------------------------------------------------------------------------------------

  public static NamedLink get(String key) {
    NamedLink result = null;
    Object  value    = entries.get(key);
    if (value instanceof NamedLink) result = (NamedLink) value;
    return result; 
  } //-----------------------------------------------------------------------------------------------------------------------------

  public static void remove(String key) {
    entries.remove(key);
  } //-----------------------------------------------------------------------------------------------------------------------------

} //------------------------------------------------------------------------------------------------------------------------------
