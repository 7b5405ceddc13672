/*
 * Holds one forwarding-table entry as a four-cell row: cell 0 is the MAC address, 1 the VLAN id, 2
 * the output interface and 3 the input interface. Other classes in the package read and write
 * cells only through the static methods, which forward to the private accessors. The MAC address
 * is set once in the constructor and has no static setter.
 */
package unnamed;

class ForwardingEntryRow extends ValueArray
{
   ForwardingEntryRow(PlaceholderOne owner, String macAddress) {
      this(macAddress);
   }

   private ForwardingEntryRow(String macAddress) {
      // The cell array is sized for exactly the four indices used below, so a new field needs a
      // larger array and a new index.
      super(new Object[4], new int[1]);
      setMacAddress(macAddress);
   }

   
   static void setVlanIdOf(ForwardingEntryRow entry, String vlanId) {
      entry.setVlanId(vlanId);
   }

   static void setInputInterfaceOf(ForwardingEntryRow entry, String interfaceName) {
      entry.setInputInterface(interfaceName);
   }

   static void setOutputInterfaceOf(ForwardingEntryRow entry, String interfaceName) {
      entry.setOutputInterface(interfaceName);
   }

   
   static String getMacAddressOf(ForwardingEntryRow entry) {
      return entry.getMacAddress();
   }

   static String getVlanIdOf(ForwardingEntryRow entry) {
      return entry.getVlanId();
   }

   static String getInputInterfaceOf(ForwardingEntryRow entry) {
      return entry.getInputInterface();
   }

   static String getOutputInterfaceOf(ForwardingEntryRow entry) {
      return entry.getOutputInterface();
   }


   private String getVlanId() {
      return (String)getCell(1);
   }
   
   private String getMacAddress() {
      return (String)getCell(0);
   }

   private String getInputInterface() {
      return (String)getCell(3);
   }

   private String getOutputInterface() {
      return (String)getCell(2);
   }
   
   private void setVlanId(String vlanId) {
      setCell(1, vlanId);
   }

   private void setMacAddress(String macAddress) {
      setCell(0, macAddress);
   }

   private void setInputInterface(String interfaceName) {
      setCell(3, interfaceName);
   }

   private void setOutputInterface(String interfaceName) {
      setCell(2, interfaceName);
   }
}
