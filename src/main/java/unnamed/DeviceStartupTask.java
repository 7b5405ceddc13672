package unnamed;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Task that is run from the separate Thread. Downloads LedS for a device and updates the (initially busy)
 * View.
 */
public final class DeviceStartupTask implements Runnable
{
    private final JLabel label;
    private final FrontPanelView controller;

    public DeviceStartupTask(JLabel label, FrontPanelView controller)
    {
        this.label = label;
        this.controller = controller;
    }

    public void run()
    {
        // previousData starts equal to currentData so the first comparison sees no change.
        controller.currentData = controller.fetchClusterData();
        controller.previousData = controller.currentData;

        FrontPanelView.pushClusterData(controller, controller.currentData );

        // Content is built here only when the app context is not yet ready.
        if (!FrontPanelView.appContext.isReady())
            controller.buildContent();

        controller.frame.removeComponent(label);
        final LedStatusList data = controller.fetchClusterLed();
        try
        {
            // invokeAndWait blocks this worker until the event thread has applied the LEDs;
            // failures are ignored.
            SwingUtilities.invokeAndWait(new DeviceDataUpdateTask(data, controller));
        }
        catch (Exception e)
        {
        }


        try
        {
            // The view listens to both keys, and both are then pushed periodically.
            controller.dataStore.addListener("clusterdata", controller);
            controller.dataStore.addListener("clusterLED",controller );

            controller.dataStore.startPush("clusterdata");
            controller.dataStore.startPush("clusterLED");

        }
        catch (ConfigException d)
        {
            FrontPanelView.log.error("Exception occured calling startPush()");
        }

    }
}
