/*
 * build adds two fields under Device: IP Multicast Wizard with state 3, and IP Multicast Routing
 * disabled.
 */
package unnamed;

public final class MulticastWizardMenu extends FieldContainer {


    public void build() {

        addField(">Device>IP Multicast Wizard...", MulticastWizard.class).withState(3);


        addField(">Device>IP Multicast Routing...", MulticastConfigTask.class).withEnabled(false);

    }

  }
