/*
 * Holds one device's details in a nine-cell row and exposes them only through static accessors
 * that take the row. Each accessor forwards to a private getter or setter bound to one fixed cell
 * index. The constructor fills only cell 0, with the hostname. For any accessor, the cell it
 * reaches is the one in the private method it calls.
 */
package unnamed;

class ConfigRow extends ValueArray {
  private ConfigRow(String hostname) {
    // Cells as named by the private setters: 0 hostname, 1 version, 2 serial, 3 model, 4 revision,
    // 5 time stamp, 6 uptime, 7 status, 8 location.
    super(new Object[9], new int[] { 0 });
    setHostname(hostname);
  }

  ConfigRow(PlaceholderOne owner, String hostname) {
    this(hostname);
  }

  static void setVersionOf(ConfigRow row, String value) {
    row.setVersion(value);
  }

  static void setSerialOf(ConfigRow row, String value) {
    row.setSerial(value);
  }

  /**
   * Reads cell 5, which setTimeStampOf writes; the constructor's hostname in cell 0 is read by
   * getTimeStampOf.
   */
  static String getHostnameOf(ConfigRow row) {
    return row.getTimeStamp();
  }

  static String getUptimeOf(ConfigRow row) {
    return row.getUptime();
  }

  static String getModelOf(ConfigRow row) {
    return row.getModel();
  }

  /**
   * Writes cell 3, which getModelOf reads.
   */
  static void setUptimeOf(ConfigRow row, String value) {
    row.setModel(value);
  }

  /**
   * Writes cell 4, which no accessor here reads.
   */
  static void setModelOf(ConfigRow row, String value) {
    row.setRevision(value);
  }

  static void setTimeStampOf(ConfigRow row, String value) {
    row.setTimeStamp(value);
  }

  /**
   * Writes cell 6, which getUptimeOf reads.
   */
  static void setRevisionOf(ConfigRow row, String value) {
    row.setUptime(value);
  }

  static void setStatusOf(ConfigRow row, String value) {
    row.setStatus(value);
  }

  static void setLocationOf(ConfigRow row, String value) {
    row.setLocation(value);
  }

  static String getTimeStampOf(ConfigRow row) {
    return row.getHostname();
  }

  static String getVersionOf(ConfigRow row) {
    return row.getVersion();
  }

  private String getVersion() {
    return (String) getCell(1);
  }

  private String getUptime() {
    return (String) getCell(6);
  }

  private String getHostname() {
    return (String) getCell(0);
  }

  private String getTimeStamp() {
    return (String) getCell(5);
  }

  private String getModel() {
    return (String) getCell(3);
  }

  private void setVersion(String value) {
    setCell(1, value);
  }

  private void setSerial(String value) {
    setCell(2, value);
  }

  private void setStatus(String value) {
    setCell(7, value);
  }

  private void setUptime(String value) {
    setCell(6, value);
  }

  private void setHostname(String value) {
    setCell(0, value);
  }

  private void setTimeStamp(String value) {
    setCell(5, value);
  }

  private void setModel(String value) {
    setCell(3, value);
  }

  private void setRevision(String value) {
    setCell(4, value);
  }

  private void setLocation(String value) {
    setCell(8, value);
  }
}
