/*
 * Static, program-wide selection of map elements, each mapped to an optional reason string, plus
 * the element selected last and a current element that callers set directly. Selecting an element
 * of a class other than the last selected one clears the set first unless areCompatible accepts
 * the two classes. Deselecting and clearing also reset each element's own selected flag, and
 * lastSelected returns to null once the set is empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class Selection
{
    private static final HashMap selected = new HashMap();
    /**
     * While this is null, areCompatible returns false, so any class change clears the selection.
     */
    private static Class[][] allowedPairs;

    private static MapElement lastSelected = null;
    protected static MapElement current = null;



    private Selection()
    {
    }

    public static void select(MapElement e)
    {
        selectWithReason(e, null);
    }

    public static void selectWithReason(MapElement e, String reason)
    {
        // only allow selection of compatible types
        if (
            selected.size() != 0
                && e.getClass() != lastSelectedClass()
                && !areCompatible(e.getClass(), lastSelectedClass()))
            clearSelection();

        // Selecting an element that is already in the set replaces its reason and makes it the
        // last selected.
        e.setSelected(true);
        selected.put(e, reason);
        lastSelected = e;
    }

    public static boolean areCompatible(Class class1, Class class2)
    {
        if (allowedPairs == null)
            return false;

        //Scan the interfaces of both classes for MapElement.
        Class[] interfaces = class1.getInterfaces();
        for (int i = 0; i < interfaces.length && interfaces[i] != MapElement.class; ++i)
            if (i == interfaces.length)
                return false;

        interfaces = class2.getInterfaces();
        for (int i = 0; i < interfaces.length && interfaces[i] != MapElement.class; ++i)
            if (i == interfaces.length)
                return false;

        for (int i = 0; i < allowedPairs.length; ++i)
        {
            for (int j = 0; allowedPairs[i] != null && j < allowedPairs[i].length; ++j)
            {
                boolean class1Match = false;
                boolean class2Match = false;
                class1Match |= allowedPairs[i][j] == class1;
                class2Match |= allowedPairs[i][j] == class2;
                if (class1Match && class2Match)
                    return true;
            }
        }
        return false;
    }

    public static void clearSelection()
    {
        // deselect all elements
        for (Iterator i = selected.keySet().iterator(); i.hasNext();)
        {
            MapElement e = (MapElement) i.next();
            e.setSelected(false);
        }
        // The map is cleared only after the loop, so each element is unflagged while the iteration
        // is still running.
        selected.clear();
        lastSelected = null;
    }

    public static boolean isSelected(MapElement e)
    {
        return selected.containsKey(e);
    }

    private static Class lastSelectedClass()
    {
        return (lastSelected == null) ? null : lastSelected.getClass();
    }

    public static MapElement getCurrent()
    {
        return current;
    }

    public static String getReason(MapElement e)
    {
        return (String) selected.get(e);
    }

    public static Object deselect(MapElement e)
    {
        // The result is the removed element's reason, or null when it had none or was not
        // selected; the element's flag is cleared either way.
        Object result = null;
        if (e != null)
        {
            e.setSelected(false);
            result = selected.remove(e);
            if (selected.size() == 0)
                lastSelected = null;
        }
        return result;
    }

    // the last selected element is moved to the front
    public static MapElement[] getSelectedArray()
    {
        // Only slot 0 is fixed: the element there swaps places with the last selected one, and the
        // rest keep the map's arbitrary order; with fewer than two elements nothing moves.
        MapElement[] a = (MapElement[]) selected.keySet().toArray(new MapElement[0]);
        if (a.length > 1 && a[0] != lastSelected)
        {
            MapElement tmp = a[0];
            for (int i = 0; i < a.length; ++i)
                if (a[i] == lastSelected)
                {
                    MapElement tmp2 = a[i];
                    a[i] = a[0];
                    a[0] = tmp2;
                }
        }
        return a;
    }

}
