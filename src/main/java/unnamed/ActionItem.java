/*
 * Item that, on refresh, asks the TopologyView it was built with to show a disqualification for
 * this item.
 */
package unnamed;

public final class ActionItem extends ChoiceSource {
   private final TopologyView topology;

   public ActionItem(TopologyView topology) {
      this.topology = topology;
   }

   public void refresh() {
      this.topology.showDisqualification(this);
   }
}
