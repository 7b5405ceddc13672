package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Multicast Wizard allows the user to enable multicast routing
 * and PIM sparse-dense on candidate devices of a cluster.
 */
public final class MulticastWizard extends ConfigurationPanel
{
    protected Device device;
    protected DualListPanel candidateList;
    protected static Logger log = Logger.forLevel(2);

    /**
     * Construct new MulticastWizard Task 
     */
    public MulticastWizard(CmsApplet anApplet)
    {
        super(anApplet);
    }

    public void buildPages()
    {
        //initialize the wizard
        setTitleText("IP Multicast Wizard");
        setDescription("mcastwiz");
        setModes(new Object[] {"Guide"});

        //add text message page 2 wizard
        showMessage("Welcome to the IP Multicast Wizard.");

        candidateList = new DualListPanel
            ("Current Candidates", "Enable Multicast", null, null);
        candidateList.setAllEnabled(true);
        addVisitor(candidateList);
        candidateList.addListener((Visitor) this);
        candidateList.addListener((SectionListener) this);
    }

    /**
     * Collect the results of this wizard
     */
    public void collectResults(ConfigSource aCR)
    {
        //Get all selected devices from panel
        List selMems = candidateList.getAddedTargets();
        List errors = new ArrayList();
        InterfaceParser parser = new InterfaceParser();
        // Flag bit 2 makes CliEngine.checkAccess report any command containing "/show/" as not to
        // be sent.
        aCR.setFlags((byte) 2);

        Iterator iter = selMems.iterator();

        //look up the cluster data
        try
        {
            Cluster cluster = (Cluster)context.getHelper().getData("clusterdata");
        }
        catch(Exception ex)
        {
            log.error("MulticastWizardTask: updateDeviceFromMirror failed - " + ex);
        }

        while(iter.hasNext())
        {
            ClusterCandidate candidate = (ClusterCandidate) iter.next();

            Device device = candidate.getDevice();
            // The section heading comes first, so the commands issued after it are recorded under
            // this device.
            aCR.addSection("Enabling multicast routing on " + device.getName());
            try
            {
                log.write("MulticastWizardTask: enabling multicast routing for ["
                              + device.getName() + "]");
                ((VegasCliCommands) device.getCli()).setMulticastRouting(device.getSwitchId(), true);
            }
            catch(DeviceException sx)
            {
                errors.add(getConfigContext().getName() + ": " + sx.toString());
                // If enabling routing fails, the interfaces of that device are skipped.
                continue;
            }

            //for each interface, enable pim sparse-dense
            try
            {
                parser = device.getCli().getInterfaceInfo(device.getSwitchId());
            }
            catch(DeviceException sx)
            {
                errors.add(getConfigContext().getName() + ": " + sx.toString());
                // If listing the interfaces fails, the interfaces of that device are skipped.
                continue;
            }

            List items = parser.getEntries();
            for(Iterator it = items.iterator(); it.hasNext(); )
            {
                InfoRecord item = (InfoRecord) it.next();
                // VLAN interfaces, in either capitalisation, get no PIM mode.
                if((item.label.indexOf("vlan") != -1)
                    || (item.label.indexOf("Vlan") != -1))
                {
                    continue;
                }

                try
                {
                    aCR.addSection("Enabling pim sparse-dense on "
                                       + device.getName()
                                       + " for interface " + item.label);
                    log.write("MulticastWizardTask: enabling pim sparse-dense on ["
                                  + device.getName() + "] for interface ["
                                  + item.label + "]");
                    ((VegasCliCommands) device.getCli()).setMulticastPim(device.getSwitchId(),
                                                          item.label, "sparse-dense-mode");
                }
                catch(DeviceException sx)
                {
                    errors.add(getConfigContext().getName() + ": " + sx.toString());
                }
            }
        }

        for(Iterator errIter = errors.iterator(); errIter.hasNext(); )
        {
            log.error("MulticastWizardTask: " + errIter.next());
        }
    }

    public Device getConfigContext()
    {
        return device;
    }

    public WizardPanel createWizardPage(FactoryPageItem anItem)
    {
        return null;
    }

    /**
     * Returns false when a command other than a show command
     * produced output, true otherwise.
     */
    public boolean applyRow(List anL, int anI, String[] someValues)
    {
        // An index past the end of the list, or a show command, always counts as success, whatever
        // it printed.
        if(anI >= anL.size()
            || ((Command) anL.get(anI)).getText().indexOf("show") != -1)
        {
            return true;
        }

        // For any other command, non-blank output is taken as an error.
        if(someValues[0] != null && !someValues[0].trim().equals(""))
        {
            return false;
        }

        return true;
    }

    /**
     * Sets the help keys of the pages.
     */
    protected void onBeforeShow()
    {
        //set context sensitive help keys
        messagePanel.setHelpId("mcstwiz1");
        candidateList.setHelpId("mcstwiz2");
    }

    /**
     * Updates the command switch and, for the candidate list,
     * fills in the cluster members that support the wizard.
     */
    public void apply(Action anAction)
    {
        Cluster cluster = null;

        try
        {
            // The command switch comes from the cluster data; when that lookup fails or gives
            // null, device is null.
            cluster = (Cluster)context.getHelper().getData("clusterdata");
        }
        catch(ConfigException cx)
        {
            device = null;
        }

        if(cluster != null)
        {
            //set the command switch
            device = cluster.getCommandSwitch();
        }
        else
        {
            device =  null;
        }

        //only refresh the candidates for the candidate list
        if(anAction == candidateList)
        {
            List candidates = new ArrayList();

            Iterator iter;
            try
            {
                cluster = (Cluster)context.getHelper().getData("clusterdata");
                iter = cluster.getMembers().iterator();
            }
            catch(Exception ex)
            {
                log.error("MulticastWizardTask: updateMirrorFromDevice failed - " + ex);
                return;
            }

            while(iter.hasNext())
            {
                Device device = (Device) iter.next();
                // Only members that expose the wizard's menu path become candidates.
                if(device.hasFeature(">Device>IP Multicast Wizard..."))
                {
                    candidates.add(new ClusterCandidate(device));
                }
            }

            candidateList.setItems(candidates);
            // Clears any earlier selection so that only the newly loaded candidates are shown.
            candidateList.setTargetValues((List) null);
            return;
        }
    }
} //end class MulticastWizard
