package unnamed;

/**
 * One HSRP group of an interface as "show standby brief" and "show standby" give it (HsrpInfoParser);
 * preempt is "Yes" or "No".
 */
public class HsrpGroupEntry {
  String interfaceName = "";
  String group = "";
  String name = "";
  String priority = "";
  String preempt = "";
  String activeAddress = "";
  String standbyAddress = "";
  String virtualIp = "";
  String state = "";

  public String toString() {
    // Fields are joined by single spaces without quoting, so empty fields show as adjacent spaces
    // and the text cannot be split back reliably.
    return interfaceName + " " + group + " " + name + " " + priority + " " + preempt + " " + activeAddress + " "
        + standbyAddress + " " + virtualIp + " " + state;
  }
}
