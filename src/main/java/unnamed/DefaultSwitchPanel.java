/*
 * A switch front panel with SwitchFrontPanel's layout and LED handling unchanged.
 */
package unnamed;

public class DefaultSwitchPanel extends SwitchFrontPanel {

  public DefaultSwitchPanel( Device device ) {
	super( device );
  }

}
