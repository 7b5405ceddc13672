package unnamed;

import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import host.AppletHost;
import switchsim.SwitchServer;

/** The front panel, as the applet opens it at start, against the switch stand-in. */
public class FrontPanelRefreshTest {

    @Test
    public void refreshShowsThePortLedOfAPortThatLostItsLink() throws Exception {
        SwitchServer server = new SwitchServer(0).start();
        CMS cms = new CMS();
        new AppletHost(new URL("http://127.0.0.1:" + server.getPort() + "/"), new String[0]).attach(cms);
        JFrame frame = new JFrame();
        try {
            cms.setVisible(false);
            frame.getContentPane().add(cms);
            frame.setSize(1024, 768);
            cms.init();
            frame.setVisible(true);
            cms.start();
            cms.setVisible(true); // shown: polling starts and opens the front panel

            // sw3 (WS-C2924-XL) has a host on FastEthernet0/10: its LED is green
            waitFor(() -> FrontPanelView.appContext != null && ledOf("sw3", "FastEthernet0/10") == image("green.gif"));

            server.device("sw3").hostPorts.remove("FastEthernet0/10");
            SwingUtilities.invokeAndWait(() -> FrontPanelView.appContext.getHandler().invokeItem(">View>Refresh"));

            waitFor(() -> ledOf("sw3", "FastEthernet0/10") == image("cool.gif"));
            assertTrue(ledOf("sw3", "FastEthernet0/1") == image("green.gif"));
        } finally {
            cms.stop();
            frame.dispose();
            server.stop();
        }
    }

    /** The image the front panel shows for the LED of a port. */
    private static Image ledOf(String switchName, String port) {
        Device[] devices = FrontPanelView.devices;
        for (int i = 0; devices != null && i < devices.length; i++) {
            if (switchName.equals(devices[i].getName())) {
                return devices[i].findPort(port).getPanel().iconImage;
            }
        }
        return null;
    }

    private static Image image(String name) {
        return FrontPanelView.appContext.getHook().getImage(name);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
