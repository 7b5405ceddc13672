/*
 * Holds one profile entry: toString gives the label, getDownstreamRate returns the alias value and
 * getUpstreamRate returns the detail value. The owner and the index are stored alongside.
 */
package unnamed;

class LreProfile {
    
	private final LreProfilePanel owner;
    private String label;
    private String detail;
    private String alias;
    private int index;
    
    public LreProfile(final LreProfilePanel owner, final int index, final String label, final String detail, final String alias) {
        this.owner = owner;
        this.label = null;
        this.detail = null;
        this.alias = null;
        this.index = index;
        this.label = label;
        this.detail = detail;
        this.alias = alias;
    }
    
    public String getDownstreamRate() {
        return this.alias;
    }
    
    public String getUpstreamRate() {
        return this.detail;
    }
    
    public String toString() {
        return this.label;
    }
}
