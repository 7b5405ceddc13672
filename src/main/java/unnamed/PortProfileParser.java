package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The LRE profiles of a switch: the profiles it offers ("show controllers lre profile names"), the
 * global profile of public mode and the profile of every long reach port ("show controllers lre
 * profile mapping"). A profile is an LreProfile: name, upstream rate, downstream rate (Mbps).
 * When the switch refuses the reads, the port profiles are the one entry "Not Supported".
 */
class PortProfileParser
{
    /**
     * The profile a long reach port runs until it is given another.
     */
    private static final String DEFAULT_PROFILE = "LRE-10";

    private final LreProfilePanel owner;
    private List globalProfiles = new ArrayList();
    private List portProfiles = new ArrayList();
    private List profileNames = new ArrayList();
    private Map profileMap = new HashMap();
    private LreProfile activeProfile;

    PortProfileParser(LreProfilePanel owner, Device device)
    {
        this.owner = owner;
        CliDevice cli = device.getCli();
        String names = cli.getLreProfileNames(device.getSwitchId());
        String mapping = cli.getLreProfileMapping(device.getSwitchId());
        // Either refusal leaves only the placeholder: global profiles stay empty, isActive is
        // false and getDefaultProfile returns null.
        if (CliDevice.isRefused(names) || CliDevice.isRefused(mapping))
        {
            portProfiles.add(new LreProfile(owner, 0, "Not Supported", "", ""));
            return;
        }
        String[] lines = names.split("\n");
        // two header lines, then "name type upstream downstream"
        for (int i = 2; i < lines.length; i++)
        {
            String[] row = new TokenReader(owner, lines[i], 4).nextTokens();
            if (row == null)
                continue;
            // Each offered profile gets two separate LreProfile objects, each indexed by its
            // position in its own list, so global and port choices never share an object.
            globalProfiles.add(new LreProfile(owner, globalProfiles.size(), row[0], row[2], row[3]));
            portProfiles.add(new LreProfile(owner, portProfiles.size(), row[0], row[2], row[3]));
        }
        lines = mapping.split("\n");
        // The third token of the global line names the active profile; if it is absent or not
        // offered, public mode counts as off.
        TokenReader global = new TokenReader(owner, lines[0], 1);
        if (global.skipTokens(2) && global.hasMoreTokens())
            activeProfile = find(globalProfiles, global.nextToken());
        // "port profile" rows after the global line and a header of two lines
        for (int i = 1; i < lines.length; i++)
        {
            String[] row = new TokenReader(owner, lines[i], 2).nextTokens();
            if (row == null || row[0].indexOf('/') == -1)
                continue;
            String port = InterfaceParser.normalizePortName(row[0], true);
            LreProfile profile = find(portProfiles, row[1]);
            profileNames.add(port);
            // A port whose profile is not among those offered gets a new profile with index -1 and
            // empty rates. A port listed twice appears twice in profileNames, while the map keeps
            // the last.
            profileMap.put(port, profile != null ? profile : new LreProfile(owner, -1, row[1], "", ""));
        }
    }

    private LreProfile find(List profiles, String name)
    {
        for (Iterator it = profiles.iterator(); it.hasNext();)
        {
            LreProfile profile = (LreProfile) it.next();
            if (profile.toString().equals(name))
                return profile;
        }
        return null;
    }

    /**
     * The profiles public mode can run on every port.
     */
    public List getGlobalProfiles()
    {
        return globalProfiles;
    }

    /**
     * The profiles a port can be given.
     */
    public List getPortProfiles()
    {
        return portProfiles;
    }

    /**
     * Whether public mode is on: a global profile runs on every port.
     */
    public boolean isActive()
    {
        return activeProfile != null;
    }

    public LreProfile getActiveProfile()
    {
        return activeProfile;
    }

    /**
     * The global profile offered when public mode is off.
     */
    public LreProfile getDefaultProfile()
    {
        LreProfile profile = find(globalProfiles, DEFAULT_PROFILE);
        // LRE-10 when offered, else the first global profile, else null when there are none.
        return profile != null || globalProfiles.isEmpty() ? profile : (LreProfile) globalProfiles.get(0);
    }

    /**
     * The long reach ports, long names in front panel order.
     */
    public List getProfileNames()
    {
        return profileNames;
    }

    /**
     * The profile of every port, by port name.
     */
    public Map getProfileMap()
    {
        return profileMap;
    }
}
