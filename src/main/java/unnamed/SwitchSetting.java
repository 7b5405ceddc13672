/*
 * Table row holding a setting's label, value and type; value and type can be changed.
 */
package unnamed;

interface SwitchSetting extends ItemTableRow {
    
    String getLabel();
    String getValue();
    String getType();
    void setValue(String s);
    void setType(String s);
    
}
