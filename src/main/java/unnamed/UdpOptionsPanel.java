package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The UDP port options of an extended ACE: the TCP options page without the flags, offering the
 * UDP port names.
 */
public class UdpOptionsPanel extends AceTcpOptionsPanel {

    public UdpOptionsPanel(CmsApplet context, FactoryPageItem validator, Vector sourceValues, Vector destValues,
                           boolean isStandard) {
        // The null stands where the TCP page takes its flag values; this page has no flags.
        super(context, validator, sourceValues, destValues, null, isStandard);
    }

    public void buildContent() {
        super.buildContent();
        setTitle("ACE - UDP Options");
        setDescription("acludpdg");
        // The list is copied into an ArrayList because Arrays.asList is fixed-size, so add(0, ...)
        // on it would throw.
        List names = new ArrayList(Arrays.asList(AclConstants.udpNames));
        if (isStandard)
            names.add(0, "none");
        sourcePort.setItems(names);
        // Setting null after setItems leaves neither port chosen.
        sourcePort.setValue(null);
        destPort.setItems(names);
        destPort.setValue(null);
    }
}
