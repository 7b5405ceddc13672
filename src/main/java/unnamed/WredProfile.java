/*
 * A profile entry that extends the base fields with a precedence array, a DSCP array and a
 * DropProfile curve. clone builds a new instance with the same name and copies into it. copyFrom
 * hands the curve to DropProfile.copyFrom, and equals compares the two arrays, the curve, and then
 * the base fields.
 */
package unnamed;

import java.util.Arrays;

public class WredProfile extends ProfileEntry {

  private int[] precedenceValues;   
  private int[] dscpValues;                     
  private DropProfile wredCurve;  
  
  public WredProfile(String name) {
    super(name);
    precedenceValues = null;
    dscpValues = null;
    wredCurve = null;
  }

  public Object clone() {
    WredProfile o = new WredProfile(super.name);
    o.copyFrom(this);
    return o;
  }
  
  /**
   * The base fields are always copied. The rest is copied only when the source has all three
   * parts, and otherwise this profile keeps its own. The arrays are allocated at 4 and 64 entries
   * on first use and filled in place, so the source needs at least that many. The curve is created
   * under the base name and filled by DropProfile.copyFrom, which skips a source curve lacking
   * modes or curves.
   */
  public void copyFrom(Copyable o) {
    super.copyFrom(o);
    
    if(o == null) {
      return;
    }
    
    WredProfile arg = (WredProfile)o;
    if ((arg.precedenceValues == null) ||  (arg.dscpValues == null) || (arg.wredCurve == null)) {
      return;
    }
    
    if (precedenceValues == null) {
      precedenceValues = new int[4];
    }
    System.arraycopy(arg.precedenceValues, 0, precedenceValues, 0, precedenceValues.length);
    
    if (dscpValues == null) {
      dscpValues = new int[64];
    }
    System.arraycopy(arg.dscpValues, 0, dscpValues, 0, dscpValues.length);
    
    if (wredCurve == null) {
      wredCurve = new DropProfile(super.name);
    }
    wredCurve.copyFrom(arg.wredCurve);
  }
  
  public boolean equals(Object o) {
    // The instanceof check makes null or another type return false instead of throwing.
    if (o == null || (!(o instanceof WredProfile))) {
      return false;
    }
    
    WredProfile arg = (WredProfile)o;
    
    if (!Arrays.equals(precedenceValues, arg.precedenceValues)) {
      return false;
    }
    
    if (!Arrays.equals(dscpValues, arg.dscpValues)) {
      return false;
    }
    
    // wredCurve must be non-null here because equals is called on it; DropProfile.equals ignores
    // the curve's name.
    if (!wredCurve.equals(arg.wredCurve)) {
      return false;
    }
    
    return super.equals(o);
    
  }
  
  public int[] getDscpValues() {
    return dscpValues;
  }
  
  public int[] getPrecedenceValues() {
    return precedenceValues;
  }
  
  public DropProfile getWredCurve() {
    return wredCurve;
  }
  
  public void setDscpValues(int[] dscpValues) {
    this.dscpValues = dscpValues;
  }
  
  public void setPrecedenceValues(int[] precedenceValues) {
    this.precedenceValues = precedenceValues;
  }
  
  public void setWredCurve(DropProfile wredCurve) {
    this.wredCurve = wredCurve;
  }
}
