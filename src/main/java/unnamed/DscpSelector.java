/*
 * A combo box over QosUtil.DSCP_LABELS that turns the selected label into a DSCP number through
 * QosUtil.dscpValue, and turns a number back into a label position in setValue.
 */
package unnamed;

public class DscpSelector extends ComboBoxField
{

    public DscpSelector(String label)
    {
        super(label, QosUtil.DSCP_LABELS);
    }

    public int getDscpValue()
    {
        return QosUtil.dscpValue((String)getSelectedItem());
    }

    /**
     * The long is cast to int, and each listed code picks a fixed label position, e.g. 26 selects
     * DSCP_LABELS[6]. Any other number, such as 12, falls to the default and selects position 0,
     * the same as 0.
     */
    public void setValue(long newVal)
    {
        int offset = 0;
        switch ((int)newVal)
        {
        case 0:
            offset = 0;
            break;

        case 10:
            offset = 2;
            break;

        case 16:
            offset = 3;
            break;

        case 18:
            offset = 4;
            break;

        case 24:
            offset = 5;
            break;

        case 26:
            offset = 6;
            break;

        case 32:
            offset = 7;
            break;

        case 34:
            offset = 8;
            break;

        case 40:
            offset = 9;
            break;

        case 46:
            offset = 10;
            break;

        case 48:
            offset = 11;
            break;

        case 56:
            offset = 12;
            break;

        case 8:
            offset = 1;
            break;

        default:
            offset = 0;
            break;
        }
        setValue(QosUtil.DSCP_LABELS[offset]);
    }
}
