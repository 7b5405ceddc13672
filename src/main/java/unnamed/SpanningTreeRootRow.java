/*
 * Converts a whitespace-separated VLAN table from TableParser.parseSpacedTable into a list of
 * SpanningTreeRootRow objects, one per table row and in the same order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects of this class represent rows in the VLAN table.
 * Use {@link #parse(String)} to generate instances
 * from the text of a VLAN table.
 */
public class SpanningTreeRootRow {
    protected static Logger parser = Logger.forLevel(2);

    public String vlanId;
    public String name;
    public String status;
    public String type;
    public String mtu;
    public String said;
    public String stp;
    public String ports;
    
    private SpanningTreeRootRow() {
    }
    
    /**
     * Cells 0 to 6 fill the fixed fields in order, so each row needs at least seven cells. A
     * leading VLAN is cut from the id, so VLAN0010 becomes 0010.
     */
    public static List parse(String s) {
        List ret = new ArrayList();
        String[][] vlanTable = null;
        try {
            vlanTable = TableParser.parseSpacedTable(s, true);
        } catch (DeviceException e) {
            // parse errors are ignored
        }
        
        for (int i = 0; i < vlanTable.length; i++) {
            int vlanId = 0;
            SpanningTreeRootRow row = new SpanningTreeRootRow();
            row.vlanId = vlanTable[i][0];
            if (row.vlanId.startsWith("VLAN")) {
                row.vlanId = vlanTable[i][0].substring(4);
            }
            row.name = vlanTable[i][1];
            row.status = vlanTable[i][2];
            row.type = vlanTable[i][3];
            row.mtu = vlanTable[i][4];
            row.said = vlanTable[i][5];
            row.stp = vlanTable[i][6];
            // Ports may span several cells. A row of 10 cells joins cells 7, 8 and 9 with single
            // spaces, a row of 8 cells uses cell 7 alone, and a shorter row gets an empty string.
            if (vlanTable[i].length > 8) {
                StringBuffer ports = new StringBuffer(vlanTable[i][7]);
                for (int j = 8; j < vlanTable[i].length; j++) {
                    ports.append(" ").append(vlanTable[i][j]);
                }
                row.ports = ports.toString();
            } else if (vlanTable[i].length == 8) {
                row.ports = vlanTable[i][7];
            } else {
                row.ports = "";
            }
            ret.add(row);
        }
        
        return ret;
    }
}
