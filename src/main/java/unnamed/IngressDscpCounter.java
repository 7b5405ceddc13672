/*
 * Extends a three-value counter row with two extra counts that are set once in the constructor and
 * only read afterwards.
 */
package unnamed;

/**
 * Ingress DSCP counter row that also carries the no-change and classified counts.
 */
public class IngressDscpCounter extends ThreeValueCounter {
    
    private long noChangeCount;
    
    private long classifiedCount;
    
    public IngressDscpCounter(String name, int boundary, long wredClass,
                      long noChangeCount, long classifiedCount, long packets,
                      long bytes) {
        // The two extra counts sit between wredClass and packets in this argument list, and they
        // are kept here rather than passed to the superclass.
        super(name, boundary, wredClass, packets, bytes);
        
        this.noChangeCount = noChangeCount;
        this.classifiedCount = classifiedCount;
        return;
    }
    
    public long getClassifiedCount() {
        return classifiedCount;
    }
    
    public long getNoChangeCount() {
        return noChangeCount;
    }
}
