/*
 * Holds per-port LED byte arrays for one device, with a static parser that maps color or duplex
 * strings to small LED codes, and a text dump for logging.
 */
package unnamed;

/**
 * Encapsulates calculated LED pixel data, device, and speed
 * information from raw port information.
 *
 */
public class LedData {
    // Global logger instance.
    protected static Logger LOG = Logger.forLevel(2);

    /**
     * Any of these arrays may be null; toString then prints the label with no values.
     */
    public byte[] speed;
    public byte[] status;
    public byte[] duplex;
    public byte[] razor;
    public byte[] module;
    public byte[] rps;
    /**
     * Must be set before toString is called, because toString reads the device's name.
     */
    public Device device;
    public boolean ledFlag;
    public String description;

    /**
     * Normalizes an LED color string to its LED code.
     *@param color LED color
     */
    public static byte parseLedColor(String color) {
	// Trimming lets padded input match; color must be non-null.
	color = color.trim();

	// Green and the three duplex or negotiation words share code 1; for example " Full Duplex "
	// trims to "Full Duplex" and yields 1.
	if (color.equalsIgnoreCase("GREEN")
	    || color.equalsIgnoreCase("Half Duplex")
	    || color.equalsIgnoreCase("Full Duplex")
	    || color.equalsIgnoreCase("Auto-negotiate")) {
	    return 1;
	} else if (color.equalsIgnoreCase("AMBER")) {
	    return 2;
	} else if (color.equalsIgnoreCase("BROWN")) {
	    return 3;
	} else if (color.equalsIgnoreCase("BLACK")) {
	    return 4;
	} else if (color.equalsIgnoreCase("BLINKGREEN")) {
	    return 5;
	} else if (color.equalsIgnoreCase("BLINKAMBER")) {
	    return 6;
	} else { // Default to black.
	    return 4;
	}
    }

    /**
     * Writes the name, then one line per array with each value followed by a comma; for example,
     * speed {1,2} gives "speed: 1,2,". The rps line has no trailing newline.
     */
    public String toString() {
	StringBuffer stringbuffer = new StringBuffer();
	
	stringbuffer.append("name: ");
	stringbuffer.append(device.getName());
	stringbuffer.append("\n");

	//speed
	stringbuffer.append("speed: ");
	if( speed != null ){
	    for(int i=0;i<speed.length;i++)
		{
		    stringbuffer.append(speed[i]);
		    stringbuffer.append(",");
		}
	}
	stringbuffer.append("\n");

	//status
	stringbuffer.append("status: ");
	if( status != null ){
	    for(int i=0;i<status.length;i++)
		{
		    stringbuffer.append(status[i]);
		    stringbuffer.append(",");
		}
	}
	stringbuffer.append("\n");

	//duplex
	stringbuffer.append("duplex: ");
	if( duplex != null ){
	    for(int i=0;i<duplex.length;i++)
		{
		    stringbuffer.append(duplex[i]);
		    stringbuffer.append(",");
		}
	}
	stringbuffer.append("\n");

	stringbuffer.append("razor: ");
	if( razor != null ){
	    for(int i=0;i<razor.length;i++)
		{
		    stringbuffer.append(razor[i]);
		    stringbuffer.append(",");
		}
	}
	stringbuffer.append("\n");

	stringbuffer.append("module: ");
	if( module != null ){
	    for(int i=0;i<module.length;i++)
		{
		    stringbuffer.append(module[i]);
		    stringbuffer.append(",");
		}
	}
	stringbuffer.append("\n");

	stringbuffer.append("rps: ");
	if( rps != null ){
	    for(int i=0;i<rps.length;i++)
		{
		    stringbuffer.append(rps[i]);
		    stringbuffer.append(",");
		}
	}

	return stringbuffer.toString();
    }
}
