package unnamed;

import java.util.Arrays;

public class TailDropProfile extends ProfileEntry {
  
  private int[] thresholds;
  
  public TailDropProfile(String name) {
    super(name);
    thresholds = null;
  }

  public Object clone() {
    TailDropProfile o = new TailDropProfile(super.name);
    o.copyFrom(this);
    return o;
  }
  
  public void copyFrom(Copyable o) {
    super.copyFrom(o);
    
    if(o == null) {
      return;
    }
    
    TailDropProfile arg = (TailDropProfile)o;
    // A source with no thresholds leaves this profile's array as it was.
    if (arg.thresholds == null) {
      return;
    }
    if (thresholds == null) {
      // The target gets four slots and copies that many, so a source with fewer than four
      // thresholds throws.
      thresholds = new int[4];
    }
    System.arraycopy(arg.thresholds, 0, thresholds, 0, thresholds.length);
  }
  
  public boolean equals(Object o) {
    if (o == null || (!(o instanceof TailDropProfile))) {
      return false;
    }
    
    TailDropProfile arg = (TailDropProfile)o;
    
    if (!Arrays.equals(thresholds, arg.thresholds)) {
      return false;
    }
    
    return super.equals(o);
    
  }

  
  public int[] getThresholds() {
    return thresholds;
  }

  public void setThresholds(int[] thresholds) {
    this.thresholds = thresholds;
  }
}
