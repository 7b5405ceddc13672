/*
 * Plain record of an edge from one map node to another with an integer cost.
 */
package unnamed;

class EdgeRecord {
    MapNode from, to;
    int cost;

    EdgeRecord(MapNode from, MapNode to, int cost) {
        this.from = from;
        this.to = to;
        this.cost = cost;
    }
}
