package unnamed;

public final class DeviceRefreshCommand extends ChoiceSource
{
    private final TopologyView owner;

    public DeviceRefreshCommand(TopologyView owner)
    {
        this.owner = owner;
    }

    /**
     * Hands this command to the owning view.
     */
    public void refresh()
    {
        owner.showDisqualification(this);
    }

}
