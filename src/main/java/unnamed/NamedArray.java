/*
 * Pairs a name with an int array. clone and copyFrom give the copy its own array, while the
 * two-argument constructor and setValues keep the caller's array. equals compares name and
 * contents; matches uses only the name.
 */
package unnamed;

import java.util.Arrays;

public final class NamedArray implements  Copyable {
  
  private String name;
  
  private int[] values;

  /**
   * A null name becomes the empty string here, but the two-argument constructor stores it as
   * given.
   */
  public NamedArray(String name) {
    if (name == null) {
      name = "";
    }
    this.name = name;
    this.values = null;
  }
  
  public NamedArray(String name, int[] values) {
    this.name = name;
    this.values = values;
  }
  
  public Object clone() {
    NamedArray o = new NamedArray(name);
    o.copyFrom(this);
    return o;
  }
  
   public void copyFrom(Copyable o) {
    if (o == null) {
      return;
    }
    
    NamedArray arg = (NamedArray)o;
    this.name = arg.name;
    
    int[] src = arg.values;
    
    // A null source array leaves this object's own array unchanged rather than clearing it.
    if (src != null) {
      this.values = new int[src.length];
      System.arraycopy(src, 0, this.values, 0, src.length);
    }
  }
  
  public boolean equals(Object o) {
    // o must be a NamedArray; two null arrays count as equal.
    NamedArray arg = (NamedArray)o;
    
    if (!name.equals(arg.getName())) {
      return false;
    }
    
    return Arrays.equals(values, arg.getValues());
  }

  public int[] getValues() {
    return values;
  }
  
  public String getName() {
    return name;
  }
  
  public boolean matches(Copyable o) {
    return name.equals(((NamedArray)o).getName());
  }
  
  public void setValues(int[] values) {
    this.values = values;
  }
  
  public String toString() {
    return name;
  }
}
