package unnamed;

/**
 * One row of the IP Multicast Routing settings table: an interface of "show interfaces" with its
 * description and address, its PIM mode from "show ip pim interface" ("None" without one) and
 * whether CGMP is on ("Enabled"/"Disabled", from "show ip igmp interface").
 */
public class MulticastInterfaceEntry extends ValueArray {
  public MulticastInterfaceEntry(InfoRecord entry, TextRow pimEntry, NameFlagPair cgmpEntry) {
    // The cells are 0 interface name, 1 description, 2 address, 3 PIM mode and 4 CGMP state.
    // Without a PIM entry the mode is parsed from "". Without a CGMP entry the state is
    // "Disabled".
    super(new Object[] {entry.label, entry.value, entry.type,
        MulticastConfigTask.parseMode(pimEntry == null ? "" : pimEntry.column3),
        cgmpEntry != null && cgmpEntry.enabled ? "Enabled" : "Disabled"}, new int[] {0});
  }

  /**
   * Getters and setters read cells by the positions fixed in the constructor.
   */
  public String getInterfaceName() {
    return (String) getCell(0);
  }

  public String getPimMode() {
    return (String) getCell(3);
  }

  public void setPimMode(String mode) {
    setCell(3, mode);
  }

  public String getCgmpState() {
    return (String) getCell(4);
  }

  public void setCgmpState(String state) {
    setCell(4, state);
  }
}
