package unnamed;

/**
 * Task that is run after device data has been downloaded. Updates the view with the device data.
 */
public final class DeviceDataUpdateTask implements Runnable
{
    private final LedStatusList data;
    private final FrontPanelView controller;

    public DeviceDataUpdateTask(LedStatusList data, FrontPanelView controller)
    {
        this.data = data;
        this.controller = controller;
    }

    public void run()
    {
        controller.frame.setFrameBusy(false);
        // Null data leaves panels hidden but still ends the busy state.
        if (data != null)
        {
            controller.updateLeds(data);
            controller.frame.revalidateFrame();
            controller.frame.repaintFrame();
        }
    }
}
