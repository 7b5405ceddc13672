/*
 * Holds one editable table row that pairs an interface reference with a shaping profile, a policy
 * name, a description, a rate and a burst, exposed to the table as columns 0 to 5 through getCell
 * and setCell. copyFrom and equals cover those six values but not the editable flag or the owner,
 * while matches pairs rows by interface name alone. A rate or burst of zero or less is shown as an
 * empty cell, and an empty or null value written to columns 2 to 5 leaves the stored field
 * unchanged.
 */
package unnamed;

class RateLimitRow implements Copyable, ItemTableRow
{
   private final PriorityDataWizard owner;
   public LabeledEntry interfaceRef;
   public NamedVersion shapingProfile;
   public String policyName;
   public String description;
   public long rateKbps;
   public long burstKb;
   /**
    * Changed through setEditable; gates the policy name and description cells in getCell and
    * setCell.
    */
   boolean editable;

   RateLimitRow(PriorityDataWizard owner, LabeledEntry interfaceRef) {
      this.owner = owner;
      this.interfaceRef = interfaceRef;
      // The default profile is the entry at index 2 of the owner's priority levels, so that list
      // must hold at least three entries when a row is created.
      shapingProfile = (NamedVersion)owner.priorityLevels.get(2);
      policyName = "";
      description = "";
      // New rows start at a rate of 8000 and a burst of 8, which getCell shows as numbers since
      // both are above zero.
      rateKbps = 8000;
      burstKb = 8;
      editable = true;
   }

   /**
    * Shallow copy through Object.clone, so the copy shares the interface reference and profile
    * objects; null is returned if the superclass refuses to clone.
    */
   public Object clone() {
      Object clone = null;
      try {
         clone = super.clone();
      } catch (CloneNotSupportedException ex) {
         ex.printStackTrace();
      }
      return clone;
   }

   /**
    * Ignores null and other types; copies the six data fields but keeps this row's own editable
    * flag and owner.
    */
   public void copyFrom(Copyable copyable) {
      if (copyable == null || !(copyable instanceof RateLimitRow)) return;

      RateLimitRow item = (RateLimitRow)copyable;
      interfaceRef = item.interfaceRef;
      shapingProfile = item.shapingProfile;
      policyName = item.policyName;
      description = item.description;
      rateKbps = item.rateKbps;
      burstKb = item.burstKb;
   }

   /**
    * The profile is compared with isSameAs rather than equals; a null field on this row that the
    * chain reaches throws NullPointerException.
    */
   public boolean equals(Object obj) {
      if (obj == null || !(obj instanceof RateLimitRow)) return false;

      RateLimitRow item = (RateLimitRow)obj;

      return interfaceRef.equals(item.interfaceRef) &&
             shapingProfile.isSameAs(item.shapingProfile) &&
             policyName.equals(item.policyName) &&
             description.equals(item.description) &&
             rateKbps == item.rateKbps && burstKb == item.burstKb;
   }

   public Object getCell(int col) {
      switch (col) {
         case 0:
            return interfaceRef;
         case 1:
            return shapingProfile;
         case 2:
            if (editable) return policyName;

         // Rate and burst of zero or less come back as an empty string, so the cell shows blank
         // instead of 0.
         case 4:
            if (rateKbps > 0) return new Long(rateKbps);
            else return "";

         case 3:
            if (editable) return description;

         case 5:
            if (burstKb > 0) return new Long(burstKb);
            else return "";
      }

      return null;
   }

   /**
    * Pairs rows by interface name only, ignoring profile, rate and burst; the argument must be a
    * RateLimitRow or the cast throws.
    */
   public boolean matches(Copyable copyable) {
      RateLimitRow item = (RateLimitRow)copyable;
      return interfaceRef.getName().equals(item.interfaceRef.getName());
   }

   public boolean isEmpty() { return true;}

   public void setCell(int col, Object value) {
      switch (col) {
         case 0:
            interfaceRef = (LabeledEntry)value; break;
         case 1:
            shapingProfile = (NamedVersion)value; break;
         case 2:
            if (editable && (value != null && !value.equals(""))) { policyName = (String)value; break; }
         case 4:
            // Rate and burst cells expect a Long; null or an empty string keeps the previous
            // value.
            if (value != null && !value.equals("")) rateKbps = ((Long)value).longValue(); break;
         case 3:
            if (editable && (value != null && !value.equals(""))) { description = (String)value; break; }
         case 5:
            if (value != null && !value.equals("")) burstKb = ((Long)value).longValue(); break;
      }
   }

   public void setEditable(boolean value) { editable = value; }

   /**
    * Describes the row by its interface alone.
    */
   public String toString() { return interfaceRef.toString(); }
}
