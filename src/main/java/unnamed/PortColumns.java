/*
 * Chooses which port-table columns to show for a device, for a full table and a reduced table.
 * Sixteen column ids index columnNames, and each table lists the ids it can show. computeColumns
 * marks ids as hidden from the device's feature flags, then builds the visible id and name arrays
 * in list order. The getters and both find methods depend on computeColumns having run. Before
 * that, the getters return null and the find methods throw NullPointerException.
 */
package unnamed;

public class PortColumns {

    /**
     * Column titles, indexed by column id.
     */
    private final String[] columnNames = {
        "Interface",
        "Description",
        "Status",
        "LRE Link",
        "Ethernet Link",
        "LRE Upstream",
        "LRE Downstream",
        "Duplex",
        "Duplex",
        "Speed",
        "Speed",
        "Port Fast",
        "Flow Control",
        "802.1p Priority",
        "Power",
        "Power"
    };


    // Column ids of the full table
    private final int[] fullColumnIndexes = {0,1,2,5,6,7,9,11,12,13,14};

    // Column ids of the reduced table
    private final int[] reducedColumnIndexes = {0,1,3,4,8,10,15};

    /**
     * The indexes of the columns to show in the tables
     */
    private int[] visibleIndexes;

    /**
     * The indexes of the columns to show in the tables (reduced set)
     */
    private int[] reducedVisibleIndexes;

    /**
     * The names of the columns to show in the tables
     */
    private String[] visibleNames;

    /**
     * The names of the columns to show in the tables (reduced set)
     */
    private String[] reducedNames;


    /**
     * This holds 16 flags indexed by column id, and stays null until computeColumns runs.
     */
    boolean[] hiddenColumns;

    public PortColumns() {
        visibleIndexes = null;
        reducedVisibleIndexes = null;
        visibleNames = null;
        reducedNames = null;
        hiddenColumns = null;
    }

    public String[] getReducedNames() {
        return reducedNames;
    }

    public String[] getVisibleNames() {
        return visibleNames;
    }

    public int[] getReducedIndexes() {
        return reducedVisibleIndexes;
    }

    public int[] getVisibleIndexes() {
        return visibleIndexes;
    }

    public boolean isLinkColumn(int n) {
        // These are the ids that computeColumns hides when the device lacks "is_vdsl_switch".
        return (n == 3 || n == 5 || n == 6);
    }

    /**
     * This returns the position of a column id in the reduced visible array, or -1 if it is hidden
     * or not in the reduced table.
     */
    public int findReducedIndex(int id) {
        for(int i = 0; i < reducedVisibleIndexes.length; i++) {
            if(reducedVisibleIndexes[i] == id) {
                return i;
            }
        }
        return -1;
    }

    public int findVisibleIndex(int id) {
        for(int i = 0; i < visibleIndexes.length; i++) {
            if(visibleIndexes[i] == id) {
                return i;
            }
        }
        return -1;
    }

    public void computeColumns( Device root ) {
        // A new array starts all false, so each call computes the columns afresh for the given
        // device.
        hiddenColumns = new boolean[16];
        int n1 = fullColumnIndexes.length;
        int n2 = reducedColumnIndexes.length;
        // Each decrement must equal the number of newly hidden ids in that list, or the fill loops
        // below overrun or leave null slots. For example, without "tel", id 14 leaves the full
        // list and id 15 leaves the reduced list, one each.
        if(!root.hasFeature("802Dot1p")) {
            hiddenColumns[13] = true;
            n1--;
        }

        if(!root.hasFeature("tel")) {
            hiddenColumns[14] = true;
            hiddenColumns[15] = true;
            n1--;
            n2--;
        }

        if(!root.hasFeature("is_vdsl_switch")) {
            hiddenColumns[3] = true;
            hiddenColumns[5] = true;
            hiddenColumns[6] = true;
            // Ids 5 and 6 are in the full list and id 3 is in the reduced list, so the counts drop
            // by 2 and 1.
            n1 -= 2;
            n2--;
        }

        if(root.hasFeature("is_calhounII_running")) {
            hiddenColumns[12] = true;
            n1--;
        }

        // For example, a device that lacks "802Dot1p" and "tel" but is a VDSL switch without
        // "is_calhounII_running" gets n1 = 11-1-1 = 9 and n2 = 7-1 = 6.
        visibleIndexes = new int[n1];
        visibleNames = new String[n1];

        reducedVisibleIndexes = new int[n2];
        reducedNames = new String[n2];

        int i = 0;
        // The visible arrays keep the order of fullColumnIndexes. i advances only for shown ids,
        // so the output is packed.
        for(int j = 0; j < fullColumnIndexes.length; j++) {
            int n = fullColumnIndexes[j];
            if(!hiddenColumns[n]) {
                visibleIndexes[i] = n;
                visibleNames[i] = columnNames[n];
                i++;
            }
        }

        i = 0;
        for(int j = 0; j < reducedColumnIndexes.length; j++) {
            int n = reducedColumnIndexes[j];
            if(!hiddenColumns[n]) {
                reducedVisibleIndexes[i] = n;
                reducedNames[i] = columnNames[n];
                i++;
            }
        }
    }
}
