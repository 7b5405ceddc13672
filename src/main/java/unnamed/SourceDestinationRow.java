/*
 * Read-only four-cell row of strings; getFirst through getFourth return cells 0 to 3. The package
 * constructor ignores its tag argument and delegates to the private one.
 */
package unnamed;

class SourceDestinationRow extends ValueArray {

    SourceDestinationRow(PlaceholderOne tag, String acl, String direction, String enabled, String mode) {
        this(acl, direction, enabled, mode);
    }

    private SourceDestinationRow(String acl, String direction, String enabled, String mode) {
        super(new Object[] {
            acl,
            direction,
            enabled,
            mode
        });
    }

    public String getThird() {
        return (String)getCell(2);
    }

    public String getFourth() {
        return (String)getCell(3);
    }

    public String getFirst() {
        return (String)getCell(0);
    }

    public String getSecond() {
        return (String)getCell(1);
    }
}
