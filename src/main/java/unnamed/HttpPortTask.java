package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Configuration task for changing the HTTP port of the command switch.
 */
public class HttpPortTask extends WizardPanel {
	//
	// Immutables
	//
	protected LongField portField;

    // Logger
    private static Logger log = Logger.forLevel(1);

	//
	// Constructor
	//
	
	/**
     * Creates a new HttpPortTask to configure the HTTP settings of the 
     * corresponding command switch.
     * 
	 * @param context The application context in which this task will operate
	 */
	public HttpPortTask(CmsApplet context) {
		super(context);
	}
	
	//
	// Methods
	//
	public void buildContent() {
		setTitle("HTTP Port");
	    setDescription("httpcfg");
		// Fixed panel index taken from the framework.
		setPanelIndex(49);
		
		portField = new LongField("HTTP Port:", 5);
		// Valid TCP port range; the field is 5 digits wide.
		portField.setRange(0, 65535);
		
		addVisitor(portField);
		
		// Get notified of changes in the values, reason codes, or option codes
		// of the field
        portField.addListener((SectionListener) this);
        portField.addListener((Visitor) this);
	}
	
	public boolean matches(Action evt) throws ApplyException {
    	
        if (evt == portField) {
            log.write("HTTPPortTask: updateDeviceFromMirror");
            
        	// The user must confirm, because the browser must reconnect on the new port.
        	if (!CmsMessageDialog.askYesNoForFrame(getFrame(null),
                    "HTTP Port Configuration",
                    "<html>" +
                    "Changing the HTTP port will require restarting the browser<P>" +
                    "with the new port number appended to the current URL (i.e. :" + portField.getEditValue() + ").<P>" +
                    "<CENTER>Are you sure you want to do this?</CENTER><P>" +
                    "</html>")) {
                return false;
               }

            List errors = new ArrayList();

            // Make the changes on the Device
            Cluster clusterData = null;
            try {
                // The data should be current from the check in the screen
                clusterData = (Cluster) super.context.getHelper()
                        .getData("clusterdata");
            } catch (Exception e) {
                log.write("HTTPPortTask: updateDeviceFromMirror failed - " + e);
                return false;
            }

            // A device failure is collected instead of thrown, so the page stays open and shows
            // the error.
            try {
                clusterData.getCommandSwitch().getConnection()
                        .setHttpPort(String.valueOf(portField.getEditValue()));
            } catch (DeviceException e) {
                errors.add(e.toString());
            }

            // If there were errors, show them and stay on this page
            if (errors.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                Iterator i = errors.iterator();
                log.write("HTTPPortTask: updateDeviceFromMirror failed.");
                while (i.hasNext()) {
                    buffer.append((String) i.next());
                }
                log.write(buffer.toString());
                showError(buffer.toString());
                return false;
            } else {
                // On success the applet reopens from the same host and protocol on the new port,
                // since the old URL will no longer reach the device.
                try {
                    // The logged path is not the same as the path actually opened below.
                    log.write("HTTPPortTask: Reloading applet from "
                            + super.context.getCodeBase().getProtocol() + "://"
                            + super.context.getCodeBase().getHost() + ":"
                            + portField.getEditValue() + "/hompage.htm");
                	super.context.getAppletContext().showDocument(
                			new URL(super.context.getCodeBase().getProtocol() + "://"
                            + super.context.getCodeBase().getHost() + ":"
                            + portField.getEditValue() + "/homepage.htm"),"_self");
                } catch (MalformedURLException exc) {
                	System.err.println("Unable to redirect the browser to the correct location - "+exc.getMessage());
                }
            }
        }

        return true;
    }

    /**
     * Initializes the HTTP port to the default.
     * 
     * @param evt The field or section that generated the field transition event
	 */
    public void apply(Action evt) throws ApplyException {
    	 // If it's the port field
        if (evt == portField) {
            // The port should match the port number of the URL used to
            // start the applet. Use getPort() to get the current port.
            String currentPort = Integer.toString(super.context.getCodeBase().getPort());

            // With no explicit port the HTTP default of 80 is assumed.
            if (currentPort.equals("-1")) {
                currentPort = "80";
            }
        	
        	portField.setValue(Integer.parseInt(currentPort));
        }
    }
    
}
