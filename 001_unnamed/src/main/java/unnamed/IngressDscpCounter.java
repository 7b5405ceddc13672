package unnamed;

/**
 * Counter row that also carries a minimum and maximum value.
 */
public class IngressDscpCounter extends ThreeValueCounter {
    
    private long minValue;
    
    private long maxValue;
    
    public IngressDscpCounter(String name, int boundary, long wredClass,
                      long minValue, long maxValue, long packets,
                      long bytes) {
        super(name, boundary, wredClass, packets, bytes);
        
        this.minValue = minValue;
        this.maxValue = maxValue;
        return;
    }
    
    public long getMaxValue() {
        return maxValue;
    }
    
    public long getMinValue() {
        return minValue;
    }
}
