/*
 * Holds a named drop profile: a two-row table of curve values and a per-slot drop mode string.
 * Booleans convert to and from those strings, with true as "WRED" and false as "Tail Drop". clone
 * makes a deep copy of both arrays, while copyFrom overwrites this profile's arrays in place from
 * another. equals compares contents, but matches and toString use only the name, so two profiles
 * can match and still not be equal.
 */
package unnamed;

import java.util.Arrays;

public class DropProfile implements Copyable {

  private String name;
  
  private int[][] curves;          // [2][4] values
  
  private String[] dropModes; // [4] contains the drop modes
  
  public DropProfile(String name) {
    this.name = name;
    curves = null;
    dropModes = null;
  }
  
  /**
   * Object.clone copies the fields, and then both arrays and each curve row are cloned so the copy
   * shares no array with this profile; a null row stays null. If CloneNotSupportedException is
   * thrown, its stack trace is printed and null is returned.
   */
  public Object clone() {
    Object o = null;
    try {
      o = super.clone();
      DropProfile p = (DropProfile)o;
      if (dropModes != null) {
        p.dropModes = dropModes.clone();
      }
      if (curves != null) {
        p.curves = curves.clone();
        for (int i = 0; i < curves.length; i++) {
          p.curves[i] = (curves[i] == null) ? null : curves[i].clone();
        }
      }
    }
    catch ( CloneNotSupportedException e ) {
      e.printStackTrace();
    }
    return o;
  }
  
  /**
   * Does nothing if the source is null or either of its arrays is null. Otherwise this profile's
   * arrays are allocated on first use (4 modes, 2x4 curves) and filled in place. The copy length
   * comes from this profile's arrays, so the source must have at least that many modes, rows and
   * values per row.
   */
  public void copyFrom(Copyable o) {
    if(o == null) {
      return;
    }
    
    DropProfile arg = (DropProfile)o;
    if ( (arg.dropModes == null) || (arg.curves == null) ) {
      return;
    }
    
    if (dropModes == null) {
      dropModes = new String[4];
    }
    System.arraycopy(arg.dropModes, 0, dropModes, 0, dropModes.length);
    
    if (curves == null) {
      curves = new int[2][4];
    }
    for(int i = 0; i < curves.length; i++) {
      System.arraycopy(arg.curves[i], 0, curves[i], 0, curves[i].length);
    }
  }
  
  /**
   * o must be a DropProfile, since it is cast unchecked. The name is not compared. Two null curve
   * tables count as equal, and when both are present only the first two rows are compared.
   */
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    
    DropProfile arg = (DropProfile)o;
    
    if (!Arrays.equals(dropModes, arg.dropModes)) {
      return false;
    }
    
    boolean b0 = curves==null;
    boolean b1 = arg.curves==null;
    
    if (  b0 != b1 ) {
      return false;
    }
    
    if (curves != null && arg.curves != null) {
      for(int i = 0; i < 2; i++) {
        if(!Arrays.equals(curves[i], arg.curves[i])) {
          return false;
        }
      }
    }
    return true;
  }
  
  public int[][] getCurves() {
    return curves;
  }
  
  public String[] getDropModes() {
    return dropModes;
  }
  
  /**
   * The argument is not read. The result always has four slots, so dropModes must be set and hold
   * at most four entries; a slot is true only where its mode is exactly "WRED". For example,
   * {"WRED","Tail Drop","WRED",null} gives {true,false,true,false}.
   */
  public boolean[] getWredFlags(boolean convertToBoolean) {
    boolean[] ret = new boolean[4];
    for (int i = 0 ; i < dropModes.length ; i++) {
      ret[i] = ("WRED".equals(dropModes[i]) ? true : false);
    }
    return ret;
  }
  
  public boolean matches(Copyable o) {
    return name.equals(((DropProfile)o).name);
  }
  
  public void setCurves(int[][] curves) {
    this.curves = curves;
  }
  
  public void setDropModes(String[] dropModes) {
    this.dropModes = dropModes;
  }
  
  /**
   * Always replaces the modes with a fresh array of four; slots past wredFlags.length stay null,
   * and more than four flags overflow the array.
   */
  public void setWredFlags(boolean[] wredFlags) {
    dropModes = new String[4];
    for (int i = 0 ; i < wredFlags.length ; i++) {
      dropModes[i] = wredFlags[i] ? "WRED" : "Tail Drop";
    }
  }
  
  public String toString() {
    return name;
  }
}
