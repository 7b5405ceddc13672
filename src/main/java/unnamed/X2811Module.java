package unnamed;

/**
 * This class models a Catalyst switch module that holds a single port
 * numbered -1.
 */

public class X2811Module extends Slot {
  /**
   * Constructor
   * @param m Module name
   * @param s Slot number
   * @param d Owning device
   */
  public X2811Module( String m, int s, Device d ) {
    // The single port is built with this module's device and slot. How port -1 is named is up to
    // FastEthernetPort3.
    super( m, s, d );

    // Add the uplink port.
    addPort( new FastEthernetPort3( d, s, -1 ) );
  }

  /**
   * Get port panel.
   */
  public BasePortPanel getPanel() {
    // The panel is built lazily on first request and then reused on later calls.
    if(panel == null) {
      // Every later call returns this same ButtonRow.
      panel = new ButtonRow( this );
    }

    return panel;
  }
}
