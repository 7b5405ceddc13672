/*
 * Holds a named, described list of entries in a Vector and implements the Copyable contract.
 * matches pairs lists by name alone, copyFrom overwrites name, description and the entry Vector,
 * and equals compares all three. The one-argument constructor starts with an empty description and
 * an empty Vector; the three-argument one stores whatever it is given, null included.
 */
package unnamed;

import java.util.Vector;

public class EntryList implements Copyable {
  
  private String name;
  
  private String description;
  
  private Vector entries;
  
  public EntryList(String name) {
    this.name = name;
    description = "";
    entries = new Vector(5);
  }


  /**
   * A null description or entries given here makes equals and addEntry throw NullPointerException,
   * since both use these fields without checks.
   */
  public EntryList(String name, String description, Vector entries) {
    this.name = name;
    this.description = description;
    this.entries = entries;
  }
  
  public void addEntry(PolicyMapClass qosTrustEntry) {
    entries.add(qosTrustEntry);
  }
 
  /**
   * Shallow clone: the copy shares the entries Vector with this list.
   */
  public Object clone() {
    Object o = null;
    try {
      o = super.clone();
    }
    catch ( CloneNotSupportedException e ) {
      e.printStackTrace();
    }
    return o;
  }
  
  /**
   * There is no null check: a null argument throws NullPointerException at the first field read,
   * and a non-EntryList throws ClassCastException.
   */
  public void copyFrom(Copyable arg0) {
    EntryList o = (EntryList)arg0;
 
    name = o.name;
    description = o.description;
    
    // The Vector is shared, not copied, so later edits show in both lists.
    entries = o.entries;
      }
  
  public boolean equals(Object o) {
    if (o == null || (!(o instanceof EntryList))) {
      return false;
    }
    
    EntryList arg = (EntryList)o;
    
    if (!name.equals(arg.name)) {
      return false;
    }
    
    if (!description.equals(arg.description)) {
      return false;
    }
    
    if (!entries.equals(arg.entries)) {
      return false;
    }
    
    return true;
  }
  
  public java.lang.String getDescription() {
    return description;
  }
  
  public java.lang.String getName() {
    return name;
  }
  
  public java.util.Vector getEntries() {
    return entries;
  }
 
  /**
   * Two lists can match by name and still be unequal when their descriptions or entries differ.
   */
  public boolean matches(Copyable o) {
    return name.equals(((EntryList)o).name);
  }

  
  public void setDescription(java.lang.String description) {
    this.description = description;
  }
  
  public void setEntries(java.util.Vector entries) {
    this.entries = entries;
  }
  
  public String toString() {
    return name;
  }
}
