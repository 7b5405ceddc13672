package unnamed;

/**
 * VlanTableRow.java
 *
 *  class for creating Row elements of port table
 */
class VlanTableRow extends ValueArray {

    /**
     * Sixteen cells in the order of the parameters. From mac onward, null becomes ""; the first
     * eight are kept as they are and may be null.
     */
    VlanTableRow (String name,
                  String description,
                  String location,
                  String serial,
                  String model,
                  String version,
                  String uptime,
                  String vlan,
                  String mac,
                  String address,
                  String status,
                  String firmware,
                  String hw,
                  String type,
                  String notes,
                  String topology) {

        // Every getter and setter below uses a fixed index into this array, so its order must not
        // change.
        super( new String [] {
            name,
            description,
            location,
            serial,
            model,
            version,
            uptime,
            vlan,
            (mac != null) ? mac : "",
            (address != null) ? address : "",
            (status != null) ? status : "",
            (firmware != null) ? firmware : "",
            (hw != null) ? hw : "",
            (type != null) ? type : "",
            (notes != null) ? notes : "",
            (topology != null) ? topology : ""
        },
               new int [1]
        );
    } // end VlanTableRow constructor

    /**
     * Cell indexes follow the constructor order: 8 contact/mac param, 9 address, 10 mac/status
     * param, and so on. The getters read those cells, not the parameter names.
     */
    public String getStatus (){
        // Cell 13 holds the constructor's "type" argument.
        return (String) getCell(13);
    }  // end getStatus method

    public String getType (){
        // Cell 15 holds the constructor's "topology" argument.
        return (String) getCell(15);
    }  // end getType method

    public String getVendor (){
        // Cell 12 holds the constructor's "hw" argument.
        return (String) getCell(12);
    }  // end getVendor method

    /**
     * Cell 10 holds the constructor's "status" argument, although this getter is named for the
     * MAC.
     */
    public String getMac (){
        return (String) getCell(10);
    }  // end getMac method
    
    public String getHostname (){
        // Cells 0 to 7 are stored as passed, so getters for them may return null.
        return (String) getCell(0);
    }  // end getHostname method
    
    public String getSoftware (){
        // Cell 5 holds the constructor's "version" argument.
        return (String) getCell(5);
    }  // end getSoftware method

    public String getDescription (){
        return (String) getCell(1);
    }  // end getDescription method

    public String getIpAddress (){
        return (String) getCell(9);
    }  // end getIpAddress method

    public String getContact (){
        // Cell 8 holds the constructor's "mac" argument.
        return (String) getCell(8);
    }  // end getContact method

    public String getModel (){
        return (String) getCell(4);
    }  // end getModel method

    public String getLocation (){
        return (String) getCell(2);
    }  // end getLocation method

    public String getNotes (){
        return (String) getCell(14);
    }  // end getNotes method

    public String getFirmwareVersion (){
        return (String) getCell(11);
    }  // end getFirmwareVersion method

    public String getUptime (){
        return (String) getCell(6);
    }  // end getUptime method

    public String getVlan (){
        return (String) getCell(7);
    }  // end getVlan method

    public String getSerial (){
        return (String) getCell(3);
    }  // end getSerial method

    public void setUptime (String uptime){
        setCell(6, uptime);
    }  // end setUptime method

    /**
     * The setters write the same indexes their getters read, so a value set is read back by its
     * matching getter. The constructor parameter of the same name fills a different cell.
     */
    public void setType (String deviceType){
        setCell(15, deviceType);
    }  // end setType method

    public void setVendor (String vendor){
        setCell(12, vendor);
    }  // end setVendor method

    public void setStatus (String status){
        setCell(13, status);
    }  // end setStatus method

    /**
     * Writes cell 10, which the constructor fills from "status".
     */
    public void setMac (String devicemac){
        setCell( 10, devicemac);
    }  // end setMac method

    public void setIpAddress (String ipAdd){
        setCell(9, ipAdd);
    }  // end setIpAddress method

    public void setDescription (String description){
        setCell(1, description);
    }  // end setDescription method

    /**
     * Writes cell 8, which the constructor fills from "mac".
     */
    public void setContact (String contact){
        setCell(8, contact);
    }  // end setContact method

    public void setFirmwareVersion (String firmwareVersion){
        setCell(11, firmwareVersion);
    }  // end setFirmwareVersion method

    public void setLocation (String location){
        setCell(2,  location);
    }  // end setLocation method

    public void setModel (String model){
        setCell(4, model);
    }  // end setModel method

    public void setVlan (String vlan){
        setCell(7, vlan);
    }  // end setVlan method

    public void setNotes (String notes){
        setCell( 14,  notes);
    }  // end setNotes method

    public void setSoftware (String fileProvided){
        setCell(5, fileProvided);
    }  // end setSoftware method
}
