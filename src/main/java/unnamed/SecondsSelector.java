/*
 * Combo box offering the values 0 to 59, built once as shared PaddedInt entries.
 */
package unnamed;

public class SecondsSelector extends ComboBoxField {
   private static final PaddedInt[] values = new PaddedInt[60];

   static {
      for(int i = 0; i < 60; ++i) {
         values[i] = new PaddedInt(i);
      }

   }

   public SecondsSelector() {
      super("Second: ", values);
   }
}
