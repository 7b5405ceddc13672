/*
 * Holds one voice VLAN port entry as six string cells in constructor order: interface name,
 * address, vlan, state, timer and content. getType reads the vlan cell, getMode the state cell and
 * getDescription the timer cell. Cell 0 has no setter, and cell 5 has neither a getter nor a
 * setter.
 */
package unnamed;

class VoiceVlanPortRow extends ValueArray
{

   VoiceVlanPortRow(PlaceholderOne owner, String interfaceName, String address, 
               String vlan, String state, String timer, String content) {
      this(interfaceName, address, vlan, state, timer, content);
   }

   private VoiceVlanPortRow(String interfaceName, String address, String vlan, String state, String timer, String content) {
      super(new String[] { interfaceName, address, vlan, state, timer, content }, new int[1]);
   }


   public String getName() {
      return (String)getCell(0);
   }

   public String getDescription() {
      return (String)getCell(4);
   }

   public String getMode() {
      return (String)getCell(3);
   }

   public String getType() {
      return (String)getCell(2);
   }

   public String getAddress() {
      return (String)getCell(1);
   }


   public void setDescription(String value) {
         setCell(4, value);
   }

   public void setMode(String value) {
         setCell(3, value);
   }
   
   public void setType(String value) {
      setCell(2, value);
   }
   public void setAddress(String value) {
         setCell(1, value);
   }





}
