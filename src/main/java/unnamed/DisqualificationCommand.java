/*
 * Asks the owning topology view to show disqualification on each refresh, passing itself as the
 * source.
 */
package unnamed;

public final class DisqualificationCommand extends ChoiceSource
{
    private final TopologyView owner;

    public DisqualificationCommand(TopologyView owner)
    {
        this.owner = owner;
    }

    public void refresh()
    {
        owner.showDisqualification(this);
    }

}
