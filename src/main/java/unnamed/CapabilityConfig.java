package unnamed;

public class CapabilityConfig implements PhoneTypes {

    public final String trueValue = "true";
    public final String falseValue = "false";
    public final String emptyValue = "";
    private ClusterProperties ff = null; // the properties object
    private ClusterApplet controller; // Our owner

	/**
	 * Create the object to access and store the phone type capability
	 * configuration information.
	 * 
	 * @param owner the object that launched this class
	 */
    public CapabilityConfig(ClusterApplet owner) {

        controller = owner;

    } // end of constructor()

    /**
     * Load the properties object used for retrieving the information. If the
     * properties file does not contain any of the fields, then assume the file
     * does not exist.
     * 
     * @param clusterProperties an object that has implemented the ClusterProperties interface
     */
    public void load(ClusterProperties clusterProperties) {

        setProperties(clusterProperties);

        // Determine if the phones capabilities file existed or not
        // if it doesn't exist, then set the defaults
        boolean notExist = true;
        for (int i = 0; i < TYPES.length; i++) {
            // The comparison uses != on strings, which checks identity, not equality; the defaults
            // are applied only when every type's property returns this same empty-string instance.
            if (clusterProperties.getProperty(TYPES[i]) != emptyValue) {
                notExist = false;
                break;
            }
        }
        if(notExist == true){
            setDefaults();
        }

    } // end of load()

    /**
     * Determine if a particular phone type is flagged as enabled.
     * 
	 * @param phoneType a string containing the property name.
     * @return true if the property value is "true" otherwise, false.
     */
    public boolean isEnabledFlag(String phoneType) {

        // A missing property is stored as "false" by this lookup; any value other than exactly
        // "true" counts as disabled.
        if (ff.getOrSetProperty(phoneType, falseValue).equals(trueValue)) {
            return true;
        } else {
            return false;
        }

    } // end of isEnabledFlag()

    /**
     * Set the flags for the defaults view of phones.
     */
    public void setDefaults() {

        // Put in the properties with a "true" or "false" value
        ff.setDefault(TYPES[0], trueValue); // VOIP
        ff.setDefault(TYPES[1], trueValue); // ACCESS_POINT
        ff.setDefault(TYPES[2], trueValue); // CPE
        ff.setDefault(TYPES[3], trueValue); // Candidate
        ff.setDefault(TYPES[4], trueValue); // Neighbor
        ff.setDefault(TYPES[7], trueValue); // Host

    } // end of setDefaults()

    /**
     * Save the current phone flag selections to the pre-determined place where
     * they are to be kept.
     *
     * @param propName the list of Property Names - keys
     * @param aFlagArray a boolean array of the Property Values corresponding to the Property Names.
     * @return an indicator showing if the properties were saved
     */
    public boolean saveFlags(String[] propName, boolean[] aFlagArray) {

        boolean status = true; // Assume that the file may be accessed
        boolean isOffline = controller.isOffline(); // are we connected or not?
        String[] propVal = new String[aFlagArray.length];
        // turn the boolean true or false into the String value
        for (int i = 0; i < aFlagArray.length; i++) {

            if (aFlagArray[i] == true) {
                propVal[i] = trueValue;
            } else {
                propVal[i] = falseValue;
            } // end of if-else
        } // end of for

        // Update values in the properties object
        if (isOffline == true) {
            // Offline, all values are saved in a single call; online, each property is set in
            // turn.
            status = ff.saveProperties(propName, propVal);
        } else {

            // Set each property in turn
            for (int i = 0; i < propName.length; i++) {
                // Each call overwrites status, so only the result of the last property is returned
                // and earlier failures are lost. propName must be no longer than aFlagArray.
                status = ff.saveProperty(propName[i], propVal[i]);
            } // end of for
        }
        return status;
    }

    /**
     * Set the property variable for this object
     */
    public void setProperties(ClusterProperties clusterProperties) {
        // load, isEnabledFlag, setDefaults and saveFlags all use this object, so it must be set
        // before any of them is called.
        ff = clusterProperties;
    }

} // end of class CapabilityConfig
