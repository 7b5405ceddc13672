/*
 * Shows the cluster's hop count as a choice from 1 to 7. apply reads the current count from the
 * command switch connection of the cluster stored under "clusterdata", and matches writes the
 * combo's original value to that connection when the combo changed.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class HopCountPanel extends WizardPanel {

    List hopChoices = Arrays.asList ( new String [] { "1","2","3","4","5","6","7" } );

    ComboBoxField hopCombo;

    private static Logger logger = Logger.forLevel(1);
    private static Logger debugLog = Logger.getSilent();

    public HopCountPanel(CmsApplet context) {
        super(context, 2);
    }

    public void buildContent() {
        setTitle("Hop Count");
        setDescription("hopcount");
	hopCombo = new ComboBoxField("Hop Count : ");
        addVisitor (hopCombo);
        addListener((Visitor) this);
    }

    public boolean matches(Action caller) {
	if (hopCombo.isChanged()) {
	    String hop =  (String)hopCombo.getOriginalValue ();
	    Cluster cluster = null;
	    // A failure to read the cluster data is only logged; matches then returns false and leaves
	    // the edit unfinished.
	    try {
		cluster = (Cluster)context.getHelper ().getData("clusterdata");
	    } catch (Exception e) {
		logger.write("HopCountTask: updateMirrorFromDevice failed - " + e);
		return false;
	    }
	    cluster.getCommandSwitch().getConnection().setHopCount(hop);
	    // The edit is finished as successful, since no result of setHopCount is checked.
	    hopCombo.finishEdit (true, null);
	}
	return true;
    }

    public void apply(Action caller) {
	Cluster cluster = null;
	try {
	    cluster = (Cluster)context.getHelper ().getData("clusterdata");
	} catch (Exception e) {
	    logger.write("HopCountTask: updateMirrorFromDevice failed - " + e);
	    return;
	}
	String hop = cluster.getCommandSwitch().getConnection().getHopCount();
	hopCombo.setItems (hopChoices);
	hopCombo.setValue (hop);
    }
}
