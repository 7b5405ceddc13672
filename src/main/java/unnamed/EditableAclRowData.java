/*
 * Four-cell table row of strings. getFirst through getFourth read cells 0 to 3, and cells 1 to 3
 * can be overwritten through the setters, which the attach/detach editor uses to store its
 * choices.
 */
package unnamed;

class EditableAclRowData extends ValueArray {

    /**
     * The tag argument is ignored; it only separates this package-visible constructor from the
     * private one.
     */
    EditableAclRowData(PlaceholderOne tag, String acl, String direction, String enabled, String mode) {
        this(acl, direction, enabled, mode);
    }

    private EditableAclRowData(String acl, String direction, String enabled, String mode) {
        super(new String[] {
            acl,
            direction,
            enabled,
            mode
        },
        new int[1]);
    }

    public String getSecond() {
        return (String)getCell(1);
    }

    public String getFirst() {
        return (String)getCell(0);
    }

    public String getThird() {
        return (String)getCell(2);
    }

    public String getFourth() {
        return (String)getCell(3);
    }

    public void setThird(String s) {
        setCell(2, s);
    }

    public void setFourth(String s) {
        setCell(3, s);
    }

    public void setSecond(String s) {
        setCell(1, s);
    }
}
