/*
 * Three-cell row of label, type and value that serves as a SwitchSetting, so AccessModeListener
 * can read and change its type and value.
 */
package unnamed;

class VlanAssignRow extends ValueArray implements SwitchSetting {

    /**
     * The marker argument is ignored; this constructor only forwards to the private one.
     */
    VlanAssignRow(PlaceholderOne marker, String label, String type, String value) {
        this(label, type, value);
    }

    private VlanAssignRow(String label, String type, String value) {
        super(new String[] {label, type, value}, new int[1]);
    } 

    public String getLabel() {
        return (String)getCell(0);
    }

    public String getValue() {
        return (String)getCell(2);
    }

    public String getType() {
        return (String)getCell(1);
    }

    public void setValue(String value) {
        setCell(2, value);
    }

    public void setType(String type) {
        setCell(1, type);
    }

}
