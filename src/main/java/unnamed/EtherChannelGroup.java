/*
 * Represents one table row keyed by an integer VLAN id, carrying a source string and an optional
 * list of members. A table reads and writes it through getCell and setCell: column 0 is the id,
 * column 1 is the members joined by commas, and column 2 is the source derived by getSource.
 * compareTo and matches look only at vlanId, while equals also compares the member lists. The
 * member list stays null until addEntry, setEntries or setCell supplies one, so callers of
 * getEntries must allow for null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EtherChannelGroup
    implements ItemTableRow, Comparable
{
    public int vlanId;

    public String source;

    /**
     * Members of the group, or null. The constructor stores a copy of a given list, while
     * setEntries and setCell keep the caller's list object itself.
     */
    private List entries;

    
    public EtherChannelGroup(int vlanId)
        {this(vlanId, null, null);}

    
    public EtherChannelGroup(int vlanId, String source)
        {this(vlanId, source, null);}

    
    public EtherChannelGroup(int vlanId, String source, List entries)
        {
        this.vlanId = vlanId;
        
        // A null source is stored as the empty string, so a freshly built group never holds a null
        // source.
        if (source == null)
            this.source = "";
        else
            this.source = source;

        // The ArrayList copy constructor makes a shallow copy: adding to or removing from the
        // caller's list later does not change this group, but the member objects are shared.
        if (entries != null)
            this.entries = new ArrayList(entries);
        else
            this.entries = null;
        }

    
    public EtherChannelGroup(int vlanId, List entries)
        {this(vlanId, null, entries);}

    
    public void addEntry(EtherChannelMember balance)
        {
        // The list is created on first add, so a group built without members can still collect
        // them.
        if (entries == null)
            entries = new ArrayList();
        entries.add(balance);
        }

    
    public Object clone()
        {
        Object clone = null;
        // All three branches end in a constructor, so the clone gets its own list (shallow) rather
        // than sharing this one; a null source in the clone becomes the empty string.
        if (entries == null && source == null)
            clone = new EtherChannelGroup(vlanId);
        else
            if (source == null)
                clone = new EtherChannelGroup(vlanId, entries);
            else
                clone = new EtherChannelGroup(vlanId, source, entries);

        return clone;
        }

    
    public int compareTo(Object other)
        {
        // A null argument sorts after this object; otherwise the order is ascending by vlanId,
        // e.g. 10 against 20 gives -1 and 20 against 10 gives 1.
        if (other == null) return -1;

        final int ov = ((EtherChannelGroup)other).getVlanId();
        if (vlanId < ov) return -1;
        else if (vlanId == ov) return 0;
        else return 1;
        }
    
    public void copyFrom(Copyable other)
        {
        // Copies the id and, when the other group has a list, a fresh copy of it; the source is
        // not copied, and a null list on the other side leaves this list as it was.
        if (other == null) return;
        EtherChannelGroup otherEntry = (EtherChannelGroup)other;
        vlanId = otherEntry.getVlanId();
        if (otherEntry.getEntries() != null)   
            entries = new ArrayList(otherEntry.getEntries());
        }

    
    public boolean equals(Object other)
        {
        if (other == null) return false;
        EtherChannelGroup otherEntry = (EtherChannelGroup)other;
        if (vlanId != otherEntry.vlanId) return false;
        List otherEntries = otherEntry.getEntries();
        // Two null lists count as equal, while exactly one null list makes the groups unequal.
        if (otherEntries==null && entries==null) return true;
        else if (entries==null || otherEntries==null) return false;
        if (entries.size() != otherEntries.size()) return false;
        for (int i = 0; i < entries.size(); i++)
            {
            Object entry = entries.get(i);
            Object obj = null;
            if (entry instanceof EtherChannelMember)
                obj = (EtherChannelMember)entry;
            else
                obj = (String)entry;
            // Matching uses contains on the other list, so member order does not matter, only that
            // each member here is found there.
            if (!otherEntries.contains((EtherChannelMember)obj)) return false;
            }
        return true;
        }

    
    public Object getCell(int column)
        {
        switch (column)
            {
            case 0:
                return Integer.toString(vlanId);
            case 1:
                {
                    if (entries == null)
                        return "";
                    else
                        {
                        // List.toString gives "[a, b]", and dropping the first and last characters
                        // leaves "a, b" for display.
                        String str = entries.toString();
                        return str.substring(1, str.length() - 1);
                        }
                }
            case 2:
                return getSource();
            default:
                return Integer.toString(vlanId);
            }
        }

    
    public String getSource()
        {
        // With no members the literal "source" is shown. Otherwise the first member's balance
        // decides: "XX" yields the stored source, and any other value is shown as is.
        if (entries == null || entries.size() == 0)
            return "source";
        else
            {
            if (((EtherChannelMember)entries.get(0)).getBalance().equals("XX"))
                return this.source;
            else
                return ((EtherChannelMember)entries.get(0)).getBalance();
            }
        }

    
    public int getVlanId()
        {return vlanId;}

    
    public List getEntries()
        {return entries;}

    
    /**
     * Two groups match when their vlanIds are equal, whatever their members.
     */
    public boolean matches(Copyable other)
        {return vlanId == ((EtherChannelGroup)other).vlanId;}

    
    public boolean isEmpty()
        {return true;}

    
    public void setCell(int column, Object value)
        {
        switch (column)
            {
            case 0:
                // The value must be a numeric String; Integer.parseInt throws
                // NumberFormatException on anything else.
                vlanId = Integer.parseInt((String)value);
                break;
            case 1:
                entries = (List)value;
                break;
            case 2:
                source = (String)value;
                break;
            default:
                break;
            }
        }

    
    public void setEntries(List entries)
        {this.entries = entries;}

    
    public String toString()
        {return Integer.toString(vlanId);}
    }
