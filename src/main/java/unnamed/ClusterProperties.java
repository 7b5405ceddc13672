package unnamed;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Preferences of the cluster, kept on its command switch in a flash file of "key=value" lines.
 * The file is read when the object is made ("more flash:file"); each saved value is written to
 * the switch at once ("cluster setproperty flash:file key value").
 */
public class ClusterProperties {

    private static Logger log = Logger.forLevel(2);

    /** Name of the switch the preferences belong to, for the log. */
    private String name;

    private Device device;

    private String fileName;

    private Hashtable properties = new Hashtable();

    public ClusterProperties(String name, Device device, String fileName) {
        this.name = name;
        this.device = device;
        this.fileName = fileName;
        String[] reply = device.getConnection().executeCommand(null, "/exec/more/flash:" + fileName + "/CR");
        // With no answer the object starts empty, and later reads return "" or defaults.
        if (reply[0] == null) {
            return;
        }
        // Lines without "=" (such as an error for a file that does not exist yet) are skipped.
        StringTokenizer lines = new StringTokenizer(reply[0], "\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken().trim();
            int eq = line.indexOf('=');
            // Only the first "=" splits, so "a=b=c" gives key "a" and value "b=c". A line starting
            // with "=" is dropped. Text around "=" is not trimmed, so "a = b" gives key "a ".
            if (eq > 0) {
                properties.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }

    /**
     * @return the value of key, or "" when it has none.
     */
    public String getProperty(String key) {
        String value = (String) properties.get(key);
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * @return the value of key; when it has none, defaultValue, which is saved as its value.
     */
    public String getOrSetProperty(String key, String defaultValue) {
        String value = (String) properties.get(key);
        if (value == null) {
            saveProperty(key, defaultValue);
            value = defaultValue;
        }
        return value;
    }

    /**
     * Gives key its default value, saved on the switch like any other value.
     */
    public void setDefault(String key, String value) {
        saveProperty(key, value);
    }

    public boolean saveProperty(String key, String value) {
        return saveProperties(new String[] { key }, new String[] { value });
    }

    /**
     * Writes the values to the switch in one request.
     *
     * @return true when the switch took every value.
     */
    public boolean saveProperties(String[] keys, String[] values) {
        StringBuffer command = new StringBuffer("/exec");
        // values must be at least as long as keys. With no keys, a bare "/exec" is still sent.
        for (int i = 0; i < keys.length; i++) {
            // The local value is stored before the switch answers, so it stays even when the save
            // fails.
            properties.put(keys[i], values[i]);
            if (i > 0) {
                command.append("/*");
            }
            command.append("/cluster/setproperty/flash:").append(fileName).append('/').append(keys[i])
                .append('/').append(CliEngine.encodeUrl(values[i])).append("/CR");
        }
        String[][] replies = device.getConnection().executeCommandCounted(null, command.toString());
        boolean saved = true;
        for (int i = 0; i < replies.length; i++) {
            // Only a blank reply counts as saved. Every reply is checked, so each failure is
            // logged.
            if (replies[i][0] == null || !replies[i][0].trim().equals("")) {
                log.error("ClusterProperties: Unable to save preferences of [" + name + "] - " + replies[i][0]);
                saved = false;
            }
        }
        return saved;
    }
}
