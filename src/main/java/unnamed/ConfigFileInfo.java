/*
 * Holds a device's boot configuration. The constructor reads the system image file through the
 * device's CLI and drops a leading "flash:" prefix. getContents prefers the reported boot path and
 * falls back to that short image name when the path is empty. toString joins the device name,
 * serial number, short name and label with commas.
 */
package unnamed;

/**
 * ConfigFileInfo.java contains the configuration file information of the device
 *
 */
public class ConfigFileInfo extends DeviceItem {

    private String      shortName;
    CliDevice       config;
    String              fileName;

    public ConfigFileInfo(Device device) {
        super(device);
        config = device.getCli();
        fileName = device.getSwitchId();
        String systemImage = config.getSystemImageFile(fileName);
        // "flash:" is six characters, so substring(6) keeps what follows it: "flash:abc.bin"
        // becomes "abc.bin".
        if(systemImage.startsWith("flash:")) {
            shortName = systemImage.substring(6);
        } else {
            shortName = systemImage;
        }
        config.getSoftwareVersion(fileName);
    }

    public String getContents() {
        String boot = config.getBootPath(fileName);
        if(boot.equals("")) {
            boot = shortName;
        }
        return boot;
    }

    public String getShortName() {
        return shortName;
    }

    public String toString() {
        return new StringBuffer(String.valueOf(super.device.getName())).
            append(",").append(super.device.getSerialNumber()).append(",").
            append(getShortName()).append(",").
            append(super.device.getLabel()).toString();
    }
}
