package unnamed;

import java.util.List;

/**
 * Class that wraps model selection information for later
 * reselection, to support persistent selection.
 */
class SelectionSpec {

    /** The member rows. */
    private List rows;

    /** The member selection anchor. */
    private int anchor;

    /** The member indicies. */
    private int[] indices;

    /**
     * Creates a new <code>SelectionSpec</code> instance.
     *
     * @param orig a <code>ClusterSupport</code> object
     * @param rows a <code>List</code> object
     * @param anchor an <code>int</code> value
     */
    SelectionSpec(ClusterSupport orig, List rows, int anchor) {
        // Single-anchor form, with indices left null; callers must handle a null from getIndices.
        this.rows = rows;
        this.anchor = anchor;
        indices = null;
    }

    /**
     * Creates a new <code>SelectionSpec</code> instance for a range of indices.
     *
     * @param orig a <code>ClusterSupport</code> object
     * @param rows a <code>List</code> object
     * @param anchor the first index of the range
     * @param leadAnchor the last index of the range
     * @param lead the selection anchor
     */
    SelectionSpec(ClusterSupport orig, List rows, int anchor, int leadAnchor,
                  int lead) {
        this.rows = rows;
        // The stored anchor is lead, and the anchor parameter is only the start of the range.
        this.anchor = lead;

        int index = anchor;
        // The range is inclusive, so anchor 2 and leadAnchor 4 give [2,3,4]. If leadAnchor is less
        // than anchor - 1, the array size is negative and this throws.
        indices = new int[leadAnchor - anchor + 1];

        for (int k = 0; k < indices.length; k++) {
            indices[k] = index;
            index++;
        }
    }

    /**
     * Creates a new <code>SelectionSpec</code> instance.
     *
     * @param orig a <code>ClusterSupport</code> object
     * @param rows a <code>List</code> object
     * @param indices an <code>int[]</code> object
     * @param anchor an <code>int</code> value
     */
    SelectionSpec(ClusterSupport orig, List rows, int[] indices, int anchor) {
        this.rows = rows;
        this.anchor = anchor;
        // The array is stored as given and not copied, so later changes by the caller show up
        // here.
        this.indices = indices;
    }

    /**
     * Gets the anchor of this <code>SelectionSpec</code> object.
     *
     * @param spec a <code>SelectionSpec</code> value
     * @return an <code>int</code> value
     */
    static int getAnchor(SelectionSpec spec) {
        return spec.anchor;
    }

    /**
     * Gets the rows contained in this <code>SelectionSpec</code> object.
     *
     * @param spec a <code>SelectionSpec</code> value
     * @return List of rows
     */
    static List getRows(SelectionSpec spec) {
        return spec.rows;
    }

    /**
     * Gets the indices for this <code>SelectionSpec</code> object.
     *
     * @param spec a <code>SelectionSpec</code> value
     * @return an <code>int[]</code> value of the indices
     */
    static int[] getIndices(SelectionSpec spec) {
        return spec.indices;
    }
}
