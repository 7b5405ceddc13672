/*
 * Turns a switch model into slash-separated CLI command paths ending in /CR, sends them through
 * the inherited executeCommand and executeCommandCounted, and turns show output back into model
 * objects or display text. Bridge groups are the largest part: add and modify compare an old and a
 * new BridgeGroup through ListComparisons and send bridge settings, port membership and static MAC
 * entries, deleting before changing before adding, while getBridgeGroups and getBridgeGroupSummary
 * read the spanning-tree and bridge show output. The routing, multicast, VLAN map, access-group
 * and QoS methods each build one or a few commands, and many of them treat any non-empty device
 * reply as an error and throw DeviceException with it. Readers either tokenise the reply here or
 * hand the first reply string to a parser object. The results field is overwritten by the VLAN map
 * and filter methods, setMonitorCounter and applyAccessGroup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class VegasCliCommands extends BaseCliDriver {
    /**
     * emptyResult is not read anywhere in this class.
     */
    private String[] emptyResult = new String[1];
    /**
     * Shared by several methods, so concurrent calls on one instance overwrite each other's
     * output.
     */
    private String[] results;

    /**
     * Passes the CLI name, path type and root straight to BaseCliDriver; nothing else is set up,
     * so both array fields start at their declared values.
     */
    public VegasCliCommands(String cliName, int pathType, String root) {
        super(cliName, pathType, root);
    }

    /**
     * Sends one configure command per MAC entry whose formatted port is neither in currentMembers
     * nor empty. For group 5, address A, vlan 10 and port P the command is
     * /configure/bridge/5/address/A/10/P/CR. Each entry goes out on its own through executeCommand
     * and the reply is ignored, so a rejected entry neither throws nor stops the loop.
     */
    protected void addMacAddresses(String deviceName, long groupId, List currentMembers, List macEntries) {
        CliEngine.log.write(new StringBuffer().append("VegasCLIs.addMacAddr(): ").append(macEntries).toString());
        Iterator macIter = macEntries.iterator();
        while (macIter.hasNext()) {
            MacAddressEntry addr = (MacAddressEntry) macIter.next();
            // The membership test uses the formatted name, so a GigabitEthernet port in
            // currentMembers matches only when it is written with the same escaped slash that
            // formatInterfaceName adds.
            String portName = formatInterfaceName(addr.getPort());
            // Entries whose port is a departing member, or whose formatted port is empty, are
            // skipped. "-" stands for no port: the command then ends with an empty segment before
            // "/CR".
            if (!currentMembers.contains(portName) && !portName.equals("")) {
                StringBuffer buffer = new StringBuffer();
                // The address and vlan are appended as they are, with no encoding, so their text
                // goes into the path unchanged.
                buffer.append(new StringBuffer().append("/configure/bridge/").append(groupId).toString());
                buffer.append(new StringBuffer().append("/address/").append(addr.getAddress()).toString());
                buffer.append(new StringBuffer().append("/").append(addr.getVlan()).toString());
                // With port "-" this yields ".../<vlan>//CR".
                buffer.append(new StringBuffer().append("/").append(portName.equals("-") ? "" : portName).toString());
                buffer.append("/CR");
                String cmd = buffer.toString();
                CliEngine.log.write(new StringBuffer().append("VegasCLIs.addMacAddr(): executing cmd: ").append(cmd).toString());
                executeCommand(deviceName, cmd);
            }
        }
    }

    protected void addMembers(String deviceName, long groupId, List ports) {
        CliEngine.log.write(new StringBuffer().append("VegasCLIs.addMembers(): ").append(ports).toString());
        Iterator portIter = ports.iterator();
        while (portIter.hasNext()) {
            BridgePort port = (BridgePort) portIter.next();
            // Formatted once and used both in the membership command and in the setting segments,
            // so both carry the same escaped form.
            String portName = formatInterfaceName(port.getName());
            StringBuffer path = new StringBuffer();
            path.append(new StringBuffer().append("/interface/").append(portName).toString());
            path.append(new StringBuffer().append("/bridge-group/").append(groupId).toString());
            path.append("/CR");
            // An empty BridgePort is the baseline, so path cost, priority and spanning-disabled
            // are sent only where the new port differs from the defaults.
            path.append(buildMemberChanges(groupId, portName, new BridgePort(), port));
            String cmd = path.toString();
            CliEngine.log.write(new StringBuffer().append("VegasCLIs.addMembers(): executing cmd: ").append(cmd).toString());
            executeCommandCounted(deviceName, cmd);
        }
    }

    /**
     * Removes each MAC entry whose formatted port is not in currentMembers. The command names only
     * the group and the address, /configure/no/bridge/<id>/address/<addr>, so vlan and port play
     * no part beyond the filter. Replies are not checked.
     */
    protected void deleteMacAddresses(String deviceName, long groupId, List currentMembers, List macEntries) {
        CliEngine.log.write(new StringBuffer().append("VegasCLIs.deleteMacAddr(): ").append(macEntries).toString());
        Iterator macIter = macEntries.iterator();
        while (macIter.hasNext()) {
            MacAddressEntry addr = (MacAddressEntry) macIter.next();
            String portName = formatInterfaceName(addr.getPort());
            // Unlike the add path, an empty port name is not filtered here.
            if (!currentMembers.contains(portName)) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(new StringBuffer().append("/configure/no/bridge/").append(groupId).toString());
                buffer.append(new StringBuffer().append("/address/").append(addr.getAddress()).toString());
                String cmd = buffer.toString();
                CliEngine.log.write(new StringBuffer().append("VegasCLIs.deleteMacAddr(): executing cmd: ").append(cmd).toString());
                executeCommand(deviceName, cmd);
            }
        }
    }

    /**
     * Removes each BridgePort in diffs from the group. Only the port name is used; the old port's
     * cost, priority and spanning-tree flag are not sent. Each removal is a single command through
     * executeCommand and its reply is ignored, so one failed removal does not stop the others.
     */
    protected void deleteMembers(String deviceName, long groupId, List diffs) {
        CliEngine.log.write(new StringBuffer().append("VegasCLIs.deleteMembers(): ").append(diffs).toString());
        Iterator diffIter = diffs.iterator();
        while (diffIter.hasNext()) {
            BridgePort port = (BridgePort) diffIter.next();
            String portName = formatInterfaceName(port.getName());
            StringBuffer path = new StringBuffer();
            path.append(new StringBuffer().append("/interface/").append(portName).toString());
            path.append("/no");
            path.append(new StringBuffer().append("/bridge-group/").append(groupId).toString());
            path.append("/CR");
            String cmd = path.toString();
            CliEngine.log.write(new StringBuffer().append("VegasCLIs.deleteMembers(): executing cmd ").append(cmd).toString());
            executeCommand(deviceName, cmd);
        }
    }

    /**
     * Keeps the group's static MAC entries in step with the model. Without an old group every
     * entry of the new group is added and no port is excluded. With an old group the delete,
     * modify and add lists come from comparing oldMacs with newMacs, and all three skip entries on
     * the ports collected below.
     */
    protected void manageMacAddresses(String deviceName, BridgeGroup oldGrp, BridgeGroup newGrp) {
        List newMacs;
        // Every command uses the new group's id, including the deletions of entries that came from
        // the old group.
        long groupId = newGrp.getBridgeId();
        if (oldGrp != null) {
            List oldMacs = oldGrp.getMacAddresses();
            newMacs = newGrp.getMacAddresses();
            CliEngine.log.write(new StringBuffer().append("VegasCLIs.manageMacAddr(): oldList: ").append(oldMacs).append(" newList: ").append(newMacs).toString());
            // Ports in the old group that are missing from the new group, as strings. MAC entries
            // on these ports are skipped below, because removing the port from the bridge group is
            // taken to deal with them.
            Iterator inIter = ListComparisons.inverseDifference(oldGrp.getPorts(), newGrp.getPorts()).iterator();
            // The names become strings because the MAC methods call currentMembers.contains with a
            // formatted String port name; a String never equals a BridgePort, so a list of port
            // objects would match nothing.
            List ports = new ArrayList();
            while (inIter.hasNext()) {
                ports.add(inIter.next().toString());
            }
            // Order matters: stale entries are deleted before changed ones are rewritten and new
            // ones added, so an address that moves to another port ends up configured once.
            deleteMacAddresses(deviceName, groupId, ports, ListComparisons.inverseDifference(oldMacs, newMacs));
            modifyMacAddresses(deviceName, groupId, ports, ListComparisons.pairChanges(oldMacs, newMacs));
            addMacAddresses(deviceName, groupId, ports, ListComparisons.difference(oldMacs, newMacs));
            return;
        }
        // The empty list excludes no port, so only entries whose formatted port is empty are
        // skipped.
        addMacAddresses(deviceName, groupId, new ArrayList(), newGrp.getMacAddresses());
    }

    /**
     * Keeps port membership in step with the model under the id of newGrp. With no old group every
     * new port is added together with its non-default settings. With an old group the removed,
     * changed and added port lists come from ListComparisons on the two port lists.
     */
    protected void manageMembers(String deviceName, BridgeGroup oldGrp, BridgeGroup newGrp) {
        long groupId = newGrp.getBridgeId();
        if (oldGrp == null) {
            addMembers(deviceName, groupId, newGrp.getPorts());
            return;
        }
        List oldPorts = oldGrp.getPorts();
        List newPorts = newGrp.getPorts();
        CliEngine.log.write(new StringBuffer().append("VegasCLIs.manageMembers(): oldList: ").append(oldPorts).append(" newList: ").append(newPorts).toString());
        // Deletions run first, then changed ports, then new ports. A port that is both removed and
        // re-added is dropped before it is added back.
        deleteMembers(deviceName, groupId, ListComparisons.inverseDifference(oldPorts, newPorts));
        modifyMembers(deviceName, groupId, ListComparisons.pairChanges(oldPorts, newPorts));
        addMembers(deviceName, groupId, ListComparisons.difference(oldPorts, newPorts));
    }

    protected String buildBridgeChanges(BridgeGroup oldGroup, BridgeGroup newGroup) {
        String changes = "";
        long tempLong;
        long groupId = newGroup.getBridgeId();
        // The protocol is compared by calling equals on the old group's value, so the old group
        // must carry a non-null protocol.
        if (!oldGroup.getProtocol().equals(newGroup.getProtocol())) {
            changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/bridge/").append(groupId).toString()).append(new StringBuffer().append("/protocol/").append(newGroup.getProtocol()).toString()).append("/CR").toString();
        }
        // tempLong keeps the new value read during the comparison, and that same value is written
        // into the segment.
        if (oldGroup.getAgingTime() != (tempLong = newGroup.getAgingTime())) {
            changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/bridge/").append(groupId).toString()).append(new StringBuffer().append("/aging-time/").append(tempLong).toString()).append("/CR").toString();
        }
        if (oldGroup.getPriority() != (tempLong = newGroup.getPriority())) {
            changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/bridge/").append(groupId).toString()).append(new StringBuffer().append("/priority/").append(tempLong).toString()).append("/CR").toString();
        }
        if (oldGroup.getMaxAge() != (tempLong = newGroup.getMaxAge())) {
            changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/bridge/").append(groupId).toString()).append(new StringBuffer().append("/max-age/").append(tempLong).toString()).append("/CR").toString();
        }
        if (oldGroup.getHelloTime() != (tempLong = newGroup.getHelloTime())) {
            changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/bridge/").append(groupId).toString()).append(new StringBuffer().append("/hello-time/").append(tempLong).toString()).append("/CR").toString();
        }
        if (oldGroup.getForwardDelay() != (tempLong = newGroup.getForwardDelay())) {
            // The device keyword is forward-time, while the model field is forward delay.
            changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/bridge/").append(groupId).toString()).append(new StringBuffer().append("/forward-time/").append(tempLong).toString()).append("/CR").toString();
        }
        String acquire = newGroup.getAcquire();
        // Only the literal values "Acquire" and "No Acquire" produce a command. Any other text
        // leaves acquire untouched.
        if (!oldGroup.getAcquire().equals(acquire)) {
            if (acquire.equals("Acquire")) {
                changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/bridge/").append(groupId).toString()).append("/acquire/CR").toString();
            } else if (acquire.equals("No Acquire")) {
                changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/no/bridge/").append(groupId).toString()).append("/acquire/CR").toString();
            }
        }
        return changes;
    }

    protected String buildMemberChanges(long groupId, String portName, BridgePort oldPort, BridgePort newPort) {
        String changes = "";
        // Path cost and priority are compared with !=, so a change in either direction produces a
        // segment, including a change back to a value equal to the empty baseline port.
        if (oldPort.getPathCost() != newPort.getPathCost()) {
            changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/").append(portName).toString()).append(new StringBuffer().append("/bridge-group/").append(groupId).toString()).append(new StringBuffer().append("/path-cost/").append(newPort.getPathCost()).toString()).append("/CR").toString();
        }
        if (oldPort.getPriority() != newPort.getPriority()) {
            changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/").append(portName).toString()).append(new StringBuffer().append("/bridge-group/").append(groupId).toString()).append(new StringBuffer().append("/priority/").append(newPort.getPriority()).toString()).append("/CR").toString();
        }
        // Spanning tree is only ever switched off here. Going from disabled back to enabled
        // produces no command.
        if (oldPort.isDisableSpanningTree() != newPort.isDisableSpanningTree() && newPort.isDisableSpanningTree()) {
            changes = new StringBuffer().append(changes).append(new StringBuffer().append("/*/").append(portName).toString()).append(new StringBuffer().append("/bridge-group/").append(groupId).toString()).append("/spanning-disabled").append("/CR").toString();
        }
        return changes;
    }

    public void addBridgeGroup(String deviceName, BridgeGroup newGroup) {
        StringBuffer bridgePath = new StringBuffer();
        bridgePath.append(new StringBuffer().append("/configure/bridge/").append(newGroup.getBridgeId()).toString());
        bridgePath.append(new StringBuffer().append("/protocol/").append(newGroup.getProtocol()).toString());
        bridgePath.append("/CR");
        bridgePath.append(buildBridgeChanges(new BridgeGroup(0L), newGroup));
        String cmd = bridgePath.toString();
        CliEngine.log.write(new StringBuffer().append("VegasCLIs.addBridgeGroup(): executing cmd: ").append(cmd).toString());
        executeCommandCounted(deviceName, cmd);
        // The clear is a separate exec command sent after the configure request and only when the
        // model asks for it; its reply is ignored.
        if (newGroup.isClearMac()) {
            StringBuffer clearPath = new StringBuffer();
            clearPath.append(new StringBuffer().append("/exec/clear/bridge/").append(newGroup.getBridgeId()).toString());
            clearPath.append("/CR");
            executeCommand(deviceName, clearPath.toString());
        }
        // Passing null as the old group makes both managers treat every port and MAC entry as new.
        manageMembers(deviceName, null, newGroup);
        manageMacAddresses(deviceName, null, newGroup);
    }

    /**
     * Removes the group with one negated configure command. Ports and MAC entries are not removed
     * one by one, and the reply is not checked, so a group that does not exist on the device does
     * not throw.
     */
    public void deleteBridgeGroup(String deviceName, BridgeGroup bg) {
        StringBuffer bridgePath = new StringBuffer();
        bridgePath.append(new StringBuffer().append("/configure/no/bridge/").append(bg.getBridgeId()).toString());
        bridgePath.append("/CR");
        String cmd = bridgePath.toString();
        CliEngine.log.write(new StringBuffer().append("VegasCLIs.deleteBridgeGroup(): executing cmd: ").append(cmd).toString());
        executeCommand(deviceName, cmd);
    }

    /**
     * changes holds DevicePair objects; the second element of each is the new MacAddressEntry. The
     * port filters and the command form match addMacAddresses, so a changed entry goes out as
     * /configure/bridge/<id>/address/<addr>/<vlan>/<port>/CR with the new vlan and port.
     */
    protected void modifyMacAddresses(String deviceName, long groupId, List currentMembers, List changes) {
        CliEngine.log.write(new StringBuffer().append("VegasCLIs.modifyMacAddr(): ").append(changes).toString());
        Iterator differences = changes.iterator();
        while (differences.hasNext()) {
            // Only the new half of each pair is used. The old address is not removed first, so the
            // new entry is written over the old one at the same address.
            MacAddressEntry newAddr = (MacAddressEntry) ((DevicePair) differences.next()).second;
            String portName = formatInterfaceName(newAddr.getPort());
            if (!currentMembers.contains(portName) && !portName.equals("")) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(new StringBuffer().append("/configure/bridge/").append(groupId).toString());
                buffer.append(new StringBuffer().append("/address/").append(newAddr.getAddress()).toString());
                buffer.append(new StringBuffer().append("/").append(newAddr.getVlan()).toString());
                buffer.append(new StringBuffer().append("/").append(portName.equals("-") ? "" : portName).toString());
                buffer.append("/CR");
                String cmd = buffer.toString();
                CliEngine.log.write(new StringBuffer().append("VegasCLIs.modifyMacAddr(): executing cmd: ").append(cmd).toString());
                executeCommand(deviceName, cmd);
            }
        }
    }

    /**
     * changes holds DevicePair objects pairing the old and the new BridgePort. The two are
     * compared setting by setting, and only the settings that differ are sent, in one request per
     * port.
     */
    protected void modifyMembers(String deviceName, long groupId, List changes) {
        CliEngine.log.write(new StringBuffer().append("VegasCLIs.modifyMembers(): ").append(changes).toString());
        Iterator differences = changes.iterator();
        while (differences.hasNext()) {
            DevicePair pair = (DevicePair) differences.next();
            BridgePort oldPort = (BridgePort) pair.first;
            BridgePort newPort = (BridgePort) pair.second;
            String cmd = buildMemberChanges(groupId, formatInterfaceName(newPort.getName()), oldPort, newPort);
            // An empty string means the pair differs only in fields that produce no command, for
            // example spanning tree being turned back on.
            if (cmd.length() > 0) {
                // drop the leading "/*/" separator
                String cmd2 = new StringBuffer().append("/interface/").append(cmd.substring(3)).toString();
                CliEngine.log.write(new StringBuffer().append("VegasCLIs.modifyMembers(): executing cmd: ").append(cmd2).toString());
                executeCommandCounted(deviceName, cmd2);
            }
        }
    }

    /**
     * bgPair.first is the old group and bgPair.second the new one. Bridge settings go first, then
     * the optional MAC table clear, then membership changes and MAC changes, both worked out from
     * the two groups.
     */
    public void modifyBridgeGroup(String deviceName, DevicePair bgPair) {
        BridgeGroup oldGrp = (BridgeGroup) bgPair.first;
        BridgeGroup newGrp = (BridgeGroup) bgPair.second;
        String cmd = buildBridgeChanges(oldGrp, newGrp);
        if (cmd.length() > 0) {
            StringBuffer actualCmd = new StringBuffer();
            // drop the leading "/*/" separator
            actualCmd.append(new StringBuffer().append("/configure/").append(cmd.substring(3)).toString());
            String cmd2 = actualCmd.toString();
            CliEngine.log.write(new StringBuffer().append("VegasCLIs.modifyBridgeGroup(): executing cmd: ").append(cmd2).toString());
            executeCommandCounted(deviceName, cmd2);
        }
        // The clear follows the flag of newGrp alone, so it is sent even when no other setting
        // changed.
        if (newGrp.isClearMac()) {
            StringBuffer clearPath = new StringBuffer();
            clearPath.append(new StringBuffer().append("/exec/clear/bridge/").append(newGrp.getBridgeId()).toString());
            clearPath.append("/CR");
            executeCommand(deviceName, clearPath.toString());
        }
        manageMembers(deviceName, oldGrp, newGrp);
        manageMacAddresses(deviceName, oldGrp, newGrp);
    }

    /**
     * Reads every bridge group from the device. The spanning-tree brief output gives each group's
     * id, protocol, priority, timers and port table; the verbose bridge output gives the
     * non-dynamic MAC entries; one show per group decides acquire. Groups are returned in the
     * order their blocks appear in the brief output.
     */
    public List getBridgeGroups(String deviceName) {
        List bgGroups = new ArrayList();
        // Switched off below when the verbose output is missing or has no group heading; groups
        // are then built with an empty MAC list instead of failing.
        boolean getMacAddresses = true;
        String[] resultBrGp = executeCommand(deviceName, "/exec/show/spanning-tree/brief/CR");
        // The result array is always indexed at [0]. A null first element means the device gave no
        // output, so an empty list is returned.
        if (resultBrGp[0] == null) {
            CliEngine.log.write("VegasCLIs.getBridgeGroup(): returned null result[0].");
            return bgGroups;
        }
        // Output without any "Bridge group" heading means no groups are configured.
        if (resultBrGp[0].indexOf("Bridge group") == -1) {
            return bgGroups;
        }
        // Each token is one group's block, which starts with its numeric id on the first line.
        Tokenizer groups = new Tokenizer(resultBrGp[0], "Bridge group");
        // Sent only after the brief output is known to hold groups, so a device with no groups
        // gets a single show command.
        String[] resultMacAddr = executeCommand(deviceName, "/exec/show/bridge/verbose/CR");
        if (resultMacAddr[0] == null) {
            CliEngine.log.write("VegasCLIs.getBridgeGroup(): return null result[0] (2).");
            getMacAddresses = false;
        } else if (resultMacAddr[0].indexOf("Bridge Group") == -1) {
            getMacAddresses = false;
        }
        new Tokenizer(resultMacAddr[0], "Bridge Group");
        while (groups.hasMoreTokens()) {
            List ports = new ArrayList();
            List macAddresses = new ArrayList();
            // trim drops whitespace left over after the heading, which Long.parseLong would
            // otherwise reject on the id line.
            String entry = groups.nextToken().trim();
            Tokenizer tokenizer = new Tokenizer(entry, "\n");
            // Throws NumberFormatException if the text after the heading is not a bare number.
            long bridgeId = Long.parseLong(tokenizer.nextToken());
            // extractValue takes the trimmed text between the first occurrence of protocol in the
            // block and the following newline, so a line ending in protocol X gives X.
            String protocol = extractValue(entry, "protocol", "\n");
            // The priority and timers are read only after "Bridge ID", so values in the earlier
            // part of the block are not picked up. An absent "Bridge ID" makes substring throw.
            int index = entry.indexOf("Bridge ID");
            String info = entry.substring(index);
            // Priority runs to the line end, so nothing but the number may follow the label on
            // that line.
            long priority = Long.parseLong(extractValue(info, "Priority", "\n"));
            extractValue(info, "Address", "\n");
            // Timers are cut at "sec". For example "Hello Time 2 sec" gives 2.
            long helloTime = Long.parseLong(extractValue(info, "Hello Time", "sec"));
            long maxAge = Long.parseLong(extractValue(info, "Max Age", "sec"));
            long fwdDelay = Long.parseLong(extractValue(info, "Forward Delay", "sec"));
            // Aging Time is cut at the newline rather than at sec, so its line must end with the
            // bare number.
            long agingTime = Long.parseLong(extractValue(info, "Aging Time", "\n"));
            // The port table starts at the Port ID header; if it is absent, indexOf gives -1 and
            // substring throws StringIndexOutOfBoundsException, which is not caught here.
            int index2 = entry.indexOf("Port ID");
            String info2 = entry.substring(index2);
            StringTokenizer pTok = new StringTokenizer(info2, "\n");
            // Skip the port table header line and the line below it.
            pTok.nextToken();
            pTok.nextToken();
            while (pTok.hasMoreTokens()) {
                String info3 = pTok.nextToken();
                StringTokenizer infoTok = new StringTokenizer(info3);
                // the port table ends at the first line that is not a nine-column port row
                if (infoTok.countTokens() != 9 || info3.indexOf("Spanning") > -1 || info3.indexOf("Root ID") > -1) {
                    break;
                }
                // Of the nine columns, the first is the port name, the third the path cost, the
                // fourth the priority and the fifth the state, where DIS marks spanning tree as
                // disabled; the second and the last four are not used.
                String name = infoTok.nextToken();
                infoTok.nextToken();
                long pathCost = Long.parseLong(infoTok.nextToken());
                long priority2 = Long.parseLong(infoTok.nextToken());
                boolean disableSpanningTree = infoTok.nextToken().equals("DIS");
                // The constructor takes name, priority, path cost, disabled, which is not the
                // order the columns were read in, so the two numbers swap places here.
                ports.add(new BridgePort(name, priority2, pathCost, disableSpanningTree));
            }
            if (getMacAddresses) {
                // Finds this group's section in the verbose bridge output. The section runs up to
                // the next "Bridge Group" heading or to the end of the output. Because this is a
                // prefix match, group 1 can also match the heading of a group such as 10.
                int index3 = resultMacAddr[0].indexOf(new StringBuffer().append("Bridge Group ").append(bridgeId).toString());
                if (index3 > -1) {
                    String macEntry;
                    // The search starts just past the found heading so it cannot hit that same
                    // heading again; a match marks where the next group's section begins.
                    int nextGroupIndex = resultMacAddr[0].indexOf("Bridge Group", index3 + "Bridge Group".length());
                    if (nextGroupIndex > -1) {
                        macEntry = resultMacAddr[0].substring(index3, nextGroupIndex);
                    } else {
                        macEntry = resultMacAddr[0].substring(index3);
                    }
                    // The id is read between Group and Aging, so the heading must carry Aging
                    // after the number; without Aging, substring throws.
                    String groupId = extractValue(macEntry, "Group", "Aging");
                    // Parsed only so that a malformed group id throws.
                    Long.parseLong(groupId);
                    StringTokenizer macTokens = new StringTokenizer(macEntry, "\n");
                    int macCount = macTokens.countTokens();
                    // The first three lines of the section are the heading and table header. Data
                    // rows start after them.
                    if (macCount >= 3) {
                        macTokens.nextToken();
                        macTokens.nextToken();
                        macTokens.nextToken();
                        // countTokens falls as rows are taken, so this walks every remaining line
                        // of the section, and rows of any other width are passed over.
                        while (macTokens.countTokens() > 0) {
                            StringTokenizer infoTok2 = new StringTokenizer(macTokens.nextToken());
                            // Only five-column rows are MAC rows: index, address, vlan, state,
                            // port. DYNAMIC entries are learned rather than configured, so they
                            // are left out of the model.
                            if (infoTok2.countTokens() == 5) {
                                infoTok2.nextToken();
                                String address2 = infoTok2.nextToken();
                                String vlan = infoTok2.nextToken();
                                String state = infoTok2.nextToken();
                                if (!state.equals("DYNAMIC")) {
                                    // The short port name is expanded before it is stored, so
                                    // Gi0/1 is kept as GigabitEthernet0/1.
                                    String port = expandInterfaceName(infoTok2.nextToken());
                                    macAddresses.add(new MacAddressEntry(address2, vlan, port));
                                }
                            }
                        }
                    }
                }
            }
            // Acquire is the default unless the per-group output says acquisition is disabled.
            String acquire = "Acquire";
            // One extra round trip per group; this reply is null-checked before use.
            String[] result = executeCommand(deviceName, new StringBuffer().append("/exec/show/bridge/").append(bridgeId).toString() + "/group/CR");
            if (result != null && result[0] != null && result[0].indexOf("Acquisition of new addresses is disabled") > -1) {
                acquire = "No Acquire";
            }
            // clearMac is always false for groups read from the device, so refreshing never
            // triggers a table clear.
            BridgeGroup bridgeGroup = new BridgeGroup(bridgeId, protocol, agingTime, priority, maxAge, helloTime, fwdDelay, acquire, false, ports, macAddresses);
            bgGroups.add(bridgeGroup);
        }
        return bgGroups;
    }

    /**
     * Builds display text rather than models: each group's brief block, with its port table cut to
     * fixed columns, followed by the verbose bridge output in full. A part is left out when its
     * command returned nothing or lacks a group heading, while the two newlines between the parts
     * are written in every case.
     */
    public String getBridgeGroupSummary(String deviceName) {
        StringBuffer results = new StringBuffer("");
        boolean inport = false;
        boolean getMacAddresses = true;
        boolean getBridgeGroups = true;
        // The port rows are cut at column 44, and lines shorter than 75 characters end the port
        // table. Both widths are tied to the device's fixed-width output layout.
        int columnEnd = 44;
        int endOfLongLines = 75;
        String[] resultBrGp = executeCommand(deviceName, "/exec/show/spanning-tree/brief/CR");
        if (resultBrGp[0] == null) {
            CliEngine.log.write("VegasCLIs.getBridgeGroup(): returned null resultBrGp[0].");
            getBridgeGroups = false;
        } else if (resultBrGp[0].indexOf("Bridge group") == -1) {
            CliEngine.log.write("VegasCLIs.getBridgeGroup(): resultBrGp[0] has no Bridge Group");
            getBridgeGroups = false;
        }
        String[] resultMacAddr = executeCommand(deviceName, "/exec/show/bridge/verbose/CR");
        if (resultMacAddr[0] == null) {
            CliEngine.log.write("VegasCLIs.getBridgeGroup(): return null resultMacAddr[0] (2).");
            getMacAddresses = false;
        } else if (resultMacAddr[0].indexOf("Bridge Group") == -1) {
            CliEngine.log.write("VegasCLIs.getBridgeGroup(): resultMacAddr[0] has no Bridge Group");
            getMacAddresses = false;
        }
        if (getBridgeGroups) {
            Tokenizer groups = new Tokenizer(resultBrGp[0], "Bridge group");
            while (groups.hasMoreTokens()) {
                String entry = groups.nextToken().trim();
                StringTokenizer infoTok = new StringTokenizer(entry, "\n");
                if (infoTok.hasMoreTokens()) {
                    // The block's first line is written after a Bridge Group label, so a block
                    // whose first line is 7 starts with Bridge Group 7 in the summary.
                    results.append(new StringBuffer().append("Bridge Group ").append(infoTok.nextToken()).append("\n").toString());
                    // Each pass reads one line of the block: text before the port table is copied
                    // whole, the header line is cut at Designated, and port rows are cut at
                    // columnEnd until a short line ends the block.
                    while (true) {
                        if (infoTok.hasMoreTokens()) {
                            String info = infoTok.nextToken();
                            // The header line that contains "Designated" starts the port table.
                            // Only the text before that word is kept.
                            int designatedIndex = info.indexOf("Designated");
                            if (designatedIndex > -1) {
                                inport = true;
                                results.append(new StringBuffer().append(info.substring(0, designatedIndex)).append("\n").toString());
                            } else if (inport) {
                                // A short line after the table header marks the end of the ports,
                                // and the rest of the group block is dropped.
                                if (info.length() < endOfLongLines) {
                                    break;
                                }
                                // Only lines of 75 characters or more reach this cut, so
                                // substring(0, 44) cannot run past the end of the line.
                                results.append(new StringBuffer().append(info.substring(0, columnEnd)).append("\n").toString());
                            } else {
                                results.append(new StringBuffer().append(info).append("\n").toString());
                            }
                        } else {
                            // Reset at the end of each group so the next block starts outside the
                            // port table.
                            inport = false;
                            results.append("\n");
                            break;
                        }
                    }
                }
            }
        }
        results.append("\n\n");
        if (getMacAddresses) {
            // The verbose bridge output is appended as it stands after two blank lines.
            results.append(resultMacAddr[0]);
        }
        return results.toString();
    }

    public String addSummaryAddress(String deviceName, String device, String address, String netMask, String prefix, String prefixCode) throws DeviceException {
        String[] result;
        String resource = device;
        try {
            resource = resolveInterfaceName(deviceName, device);
            // Only the interface name passes through encodeUrl; address, mask, prefix and code go
            // into the path as given.
            String url = new StringBuffer().append("/interface/").append(CliEngine.encodeUrl(resource)).append("/ip/summary-address/").append(address).append("/").append(netMask).append("/").append(prefix).append("/").append(prefixCode).append("/CR").toString();
            result = executeCommand(deviceName, url);
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        // Any non-empty device output counts as an error and is rethrown. The success return is
        // therefore always the empty string.
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Mirror of addSummaryAddress with no/ before ip/summary-address, using the same name
     * resolution and the same rule that any device reply is an error.
     */
    public String deleteSummaryAddress(String deviceName, String device, String address, String netMask, String prefix, String prefixCode) throws DeviceException {
        String[] result;
        String resource = device;
        try {
            resource = resolveInterfaceName(deviceName, device);
            String url = new StringBuffer().append("/interface/").append(CliEngine.encodeUrl(resource)).append("/no/ip/summary-address/").append(address).append("/").append(netMask).append("/").append(prefix).append("/").append(prefixCode).append("/CR").toString();
            result = executeCommand(deviceName, url);
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Here the interface name is encoded directly, without resolveInterfaceName. Version 2 with
     * only check1 set gives /interface/<dev>/ip/rip/send/version/1/CR, and a version other than 1
     * or 2 with no flags gives /interface/<dev>/ip/rip/CR.
     */
    public String setRipVersion(String deviceName, String device, byte version, boolean check1, boolean check2) throws DeviceException {
        String[] result;
        String tmp = "";
        // A version of 1 selects receive, and 2 selects send. Any other value leaves the direction
        // segment out. The flags add "1/" and/or "2/", so both set gives
        // ".../receive/version/1/2/CR".
        if (version == 1) {
            tmp = "receive/version/";
        } else if (version == 2) {
            tmp = "send/version/";
        }
        String checks = "";
        if (check1) {
            checks = new StringBuffer().append(checks).append("1/").toString();
        }
        if (check2) {
            checks = new StringBuffer().append(checks).append("2/").toString();
        }
        // The empty append adds nothing. checks already ends in "/", so "CR" follows it directly.
        String url = new StringBuffer().append("/interface/").append(CliEngine.encodeUrl(device)).append("/ip/rip/").append(tmp).append("").append(checks).append("CR").toString();
        try {
            result = executeCommand(deviceName, url);
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * getBasePath is appended straight after access-map, so it must start with its own slash; the
     * command is /configure/no/vlan/access-map<base>/CR.
     */
    public void removeVlanMap(String deviceName, VlanAccessMap vlanMap) {
        // Output is printed rather than checked, so a failed removal does not throw.
        this.results = executeCommand(deviceName, new StringBuffer().append("/configure/no/vlan/access-map").append(vlanMap.getBasePath()).append("/CR").toString());
        if (this.results[0] != null) {
            System.out.println(this.results[0]);
        }
    }

    /**
     * A null list of address paths skips straight to the action command, which is sent in every
     * case. Each path is appended right after /vlanmap, so it must begin with a slash, and replies
     * are only printed to standard output.
     */
    public void applyVlanMaps(String deviceName, VlanAccessMap vlanMap) {
        if (vlanMap.getAddressPaths() != null) {
            Iterator ids = vlanMap.getAddressPaths().iterator();
            while (ids.hasNext()) {
                String path = (String) ids.next();
                // Each address path is sent under "/vlanmap", and the action path is sent last.
                this.results = executeCommand(deviceName, new StringBuffer().append("/vlanmap").append(path).append("/CR").toString());
                if (this.results != null && this.results[0] != null) {
                    System.out.println(this.results[0]);
                }
            }
        }
        this.results = executeCommand(deviceName, new StringBuffer().append("/vlanmap").append(vlanMap.getActionPath()).append("/CR").toString());
        if (this.results[0] != null) {
            System.out.println(this.results[0]);
        }
    }

    /**
     * Sends one /configure/vlan/filter/<map>/vlan-list/<entry>/CR command per entry of vlans; the
     * map name and entries are not encoded, and replies are printed rather than checked.
     */
    public void attachVlanMap(String deviceName, String mapName, List vlans) {
        CliEngine.log.write("VegasCLIs.attachVlanMap()");
        Iterator ids = vlans.iterator();
        while (ids.hasNext()) {
            String path = (String) ids.next();
            this.results = executeCommand(deviceName, new StringBuffer().append("/configure/vlan/filter/").append(mapName).append("/vlan-list/").append(path).append("/CR").toString());
            if (this.results[0] != null) {
                System.out.println(this.results[0]);
            }
        }
    }

    /**
     * Mirror of attachVlanMap with no/ after /configure, one command per entry of vlans; replies
     * are printed, never thrown.
     */
    public void detachVlanMap(String deviceName, String mapName, List vlans) {
        CliEngine.log.write("VegasCLIs.attachVlanMap()");
        Iterator ids = vlans.iterator();
        while (ids.hasNext()) {
            String path = (String) ids.next();
            this.results = executeCommand(deviceName, new StringBuffer().append("/configure/no/vlan/filter/").append(mapName).append("/vlan-list/").append(path).append("/CR").toString());
            if (this.results[0] != null) {
                System.out.println(this.results[0]);
            }
        }
    }

    /**
     * The map name goes into the show command unencoded, and the first reply string is handed to
     * the static VlanConfigParser.parseFilteredVlans.
     */
    public List getVlanFilters(String deviceName, String mapName) {
        this.results = executeCommand(deviceName, new StringBuffer().append("/exec/show/vlan/filter/access-map/").append(mapName).append("/CR").toString());
        if (this.results[0] != null) {
            // A null first result gives null rather than an empty list.
            return VlanConfigParser.parseFilteredVlans(this.results[0]);
        }
        return null;
    }

    /**
     * Parsing is done by a VlanConfigParser built from the first reply; a null reply gives null,
     * not an empty list, so callers must test for null.
     */
    public List getVlanAccessMaps(String deviceName) {
        this.results = executeCommand(deviceName, "/exec/show/vlan/access-map/CR");
        if (this.results[0] != null) {
            return new VlanConfigParser(this.results[0]).getEntries();
        }
        return null;
    }

    /**
     * Sends /router/<protocol>/<pid>/variance/<n>/CR; the path starts at /router/ with no
     * /configure/ prefix, as do the other router setters here. Protocol P, pid 7 and variance 2
     * give /router/P/7/variance/2/CR.
     */
    public String setVariance(String deviceName, String protocol, String pid, long variance) throws DeviceException {
        String[] result;
        String url = new StringBuffer().append("/router/").append(protocol).append("/").append(pid).append("/variance/").append(variance).append("/CR").toString();
        try {
            result = executeCommand(deviceName, url);
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Form without a process id, /router/<protocol>/maximum-paths/<n>/CR;
     * setMaximumPathsForProtocol is the same with the pid inserted after the protocol.
     */
    public String setMaximumPaths(String deviceName, String protocol, long maxPath) throws DeviceException {
        String[] result;
        String url = new StringBuffer().append("/router/").append(protocol).append("/maximum-paths/").append(maxPath).append("/CR").toString();
        try {
            result = executeCommand(deviceName, url);
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Protocol P, pid 7 and 4 paths give /router/P/7/maximum-paths/4/CR; any reply is thrown as
     * DeviceException.
     */
    public String setMaximumPathsForProtocol(String deviceName, String protocol, String pid, long maxPath) throws DeviceException {
        String[] result;
        String url = new StringBuffer().append("/router/").append(protocol).append("/").append(pid).append("/maximum-paths/").append(maxPath).append("/CR").toString();
        try {
            result = executeCommand(deviceName, url);
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * The reply is returned rather than checked, so a rejected removal comes back as text; only an
     * exception during the send becomes DeviceException. Protocol P with pid 7 gives
     * /configure/no/router/P/7/CR.
     */
    public String removeRouter(String deviceName, String protocol, String pid) throws DeviceException {
        String[] result;
        try {
            StringBuffer cmd = new StringBuffer();
            cmd.append("/configure/no");
            cmd.append(new StringBuffer().append("/router/").append(protocol).toString());
            // A null pid removes the protocol as a whole.
            if (pid != null) {
                cmd.append(new StringBuffer().append("/").append(pid).toString());
            }
            cmd.append("/CR");
            result = executeCommand(deviceName, cmd.toString());
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        return result[0];
    }

    /**
     * configuration false puts no/ after /configure/ to remove the route. Network N, mask M and
     * interface D give /configure/ip/route/N/M/D/CR, with only the interface name encoded. The
     * command is built outside the try, so only the send is wrapped into DeviceException.
     */
    public String setStaticRoute(String deviceName, String network, String subnetMask, String device, boolean configuration) throws DeviceException {
        String[] result;
        StringBuffer cmd = new StringBuffer();
        cmd.append("/configure/");
        if (!configuration) {
            cmd.append("no/");
        }
        cmd.append("ip/route/").append(network).append("/").append(subnetMask).append("/").append(CliEngine.encodeUrl(device)).append("/CR");
        try {
            result = executeCommand(deviceName, cmd.toString());
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    public String setDefaultRoute(String deviceName, boolean configuration, String forwardingRouter) throws DeviceException {
        String[] result;
        StringBuffer cmd = null;
        try {
            cmd = new StringBuffer();
            cmd.append("/configure/");
            if (!configuration) {
                cmd.append("no/");
            }
            cmd.append("ip/route/0.0.0.0/0.0.0.0/").append(forwardingRouter).append("/CR");
            result = executeCommand(deviceName, cmd.toString());
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        return result[0];
    }

    public String setIpRouting(String deviceName, boolean ipRouting, String forwardingRouter) throws DeviceException {
        String[] result = null;
        try {
            StringBuffer cmd = new StringBuffer();
            cmd.append("/configure/");
            if (!ipRouting) {
                // When routing is disabled, any forwarding router given is ignored.
                result = executeCommand(deviceName, "/configure/no/ip/routing/CR");
            } else if (forwardingRouter != null && !forwardingRouter.equals("")) {
                result = executeCommand(deviceName, new StringBuffer().append("/configure/ip/routing/CR/*/ip/route/0.0.0.0/0.0.0.0/").append(forwardingRouter).append("/CR").toString());
            } else {
                result = executeCommand(deviceName, "/configure/ip/routing/CR");
            }
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        return result[0];
    }

    /**
     * configuration false puts no/ after the optional pid. Protocol P, pid 7 and configuration
     * false give /router/P/7/no/auto-summary/CR; with a null pid the command is
     * /router/P/no/auto-summary/CR.
     */
    public String setAutoSummary(String deviceName, String protocol, String pid, boolean configuration) throws DeviceException {
        String[] result;
        StringBuffer cmd = new StringBuffer();
        cmd.append("/router/").append(protocol).append("/");
        if (pid != null) {
            cmd.append(pid).append("/");
        }
        // "no/" goes after the optional pid, so the negation applies to auto-summary inside the
        // router block.
        if (!configuration) {
            cmd.append("no/");
        }
        cmd.append("auto-summary/CR");
        try {
            result = executeCommand(deviceName, cmd.toString());
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Protocol P, pid 7, addresses A and W, area 0 and configuration true give
     * /router/P/7/network/A/W/area/0/CR; with configuration false, /no comes right after the pid.
     */
    public String setNetworkArea(String deviceName, String protocol, String pid, String address1, String address2, String area, boolean configuration) throws DeviceException {
        String[] result;
        StringBuffer cmd = new StringBuffer();
        cmd.append("/router/").append(protocol).append("/").append(pid);
        if (!configuration) {
            cmd.append("/no");
        }
        cmd.append("/network/").append(address1).append("/").append(address2).append("/area/").append(area).append("/CR");
        try {
            result = executeCommand(deviceName, cmd.toString());
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Same as setNetworkArea without the area segment: /router/<protocol>/<pid>, optional /no,
     * then /network/<a1>/<a2>/CR.
     */
    public String setNetwork(String deviceName, String protocol, String pid, String address1, String address2, boolean configuration) throws DeviceException {
        String[] result;
        StringBuffer cmd = new StringBuffer();
        cmd.append("/router/").append(protocol).append("/").append(pid);
        if (!configuration) {
            cmd.append("/no");
        }
        cmd.append("/network/").append(address1).append("/").append(address2).append("/CR");
        try {
            result = executeCommand(deviceName, cmd.toString());
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Single-address form, /router/<protocol>/<pid>, optional /no, then /network/<address>/CR,
     * with the same rule that any reply is an error.
     */
    public String setNetworkBasic(String deviceName, String protocol, String pid, String address, boolean configuration) throws DeviceException {
        String[] result;
        StringBuffer cmd = new StringBuffer();
        cmd.append("/router/").append(protocol).append("/").append(pid);
        if (!configuration) {
            cmd.append("/no");
        }
        cmd.append("/network/").append(address).append("/CR");
        try {
            result = executeCommand(deviceName, cmd.toString());
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Form without a pid: /router/<protocol>, optional /no, then /network/<address>/CR.
     */
    public String setRouterNetwork(String deviceName, String protocol, String address, boolean configuration) throws DeviceException {
        String[] result;
        StringBuffer cmd = new StringBuffer();
        cmd.append("/router/").append(protocol);
        if (!configuration) {
            cmd.append("/no");
        }
        cmd.append("/network/").append(address).append("/CR");
        try {
            result = executeCommand(deviceName, cmd.toString());
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Both forms start with /level/15/ instead of /configure/ or a bare /router/; configuration
     * picks the plain or the no/ form of passive-interface. Only the interface name is encoded.
     */
    public String setPassiveInterface(String deviceName, String protocol, String pid, String device, boolean configuration) throws DeviceException {
        String[] result;
        try {
            if (configuration) {
                result = executeCommand(deviceName, new StringBuffer().append("/level/15/router/").append(protocol).append("/").append(pid).append("/passive-interface/").append(CliEngine.encodeUrl(device)).append("/CR").toString());
            } else {
                result = executeCommand(deviceName, new StringBuffer().append("/level/15/router/").append(protocol).append("/").append(pid).append("/no/passive-interface/").append(CliEngine.encodeUrl(device)).append("/CR").toString());
            }
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Same as setPassiveInterface without the pid segment, for protocols addressed by name alone.
     */
    public String setPassiveInterfaceNoProtocol(String deviceName, String protocol, String device, boolean configuration) throws DeviceException {
        String[] result;
        try {
            if (configuration) {
                result = executeCommand(deviceName, new StringBuffer().append("/level/15/router/").append(protocol).append("/passive-interface/").append(CliEngine.encodeUrl(device)).append("/CR").toString());
            } else {
                result = executeCommand(deviceName, new StringBuffer().append("/level/15/router/").append(protocol).append("/no/passive-interface/").append(CliEngine.encodeUrl(device)).append("/CR").toString());
            }
        } catch (Exception ex) {
            throw new DeviceException(ex.getMessage());
        }
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
        return result[0];
    }

    /**
     * Turns multicast routing on, or off when configuration is false. The reply is trimmed before
     * the empty test, so a reply of only whitespace counts as success, and nothing is returned.
     */
    public void setMulticastRouting(String deviceName, boolean configuration) throws DeviceException {
        String[] result;
        StringBuffer cmd = new StringBuffer();
        cmd.append("/configure");
        if (!configuration) {
            cmd.append("/no");
        }
        cmd.append("/ip/multicast-routing/CR");
        String cmds = cmd.toString();
        result = executeCommand(deviceName, cmds);
        if (!result[0].trim().equals("")) {
            throw new DeviceException(result[0].trim());
        }
    }

    /**
     * Sets the PIM rendezvous point address with /configure/ip/pim/rp-address/<address>/CR; the
     * address is not encoded.
     */
    public void setMulticastRp(String deviceName, String address) throws DeviceException {
        String cmds = new StringBuffer().append("/configure/ip/pim/rp-address/").append(address).append("/CR").toString();
        String[] result = executeCommand(deviceName, cmds);
        if (!result[0].trim().equals("")) {
            // Output starting with WARNING is logged and accepted. Any other non-empty output is
            // an error. The prefix test runs on the untrimmed text, so leading whitespace before
            // WARNING makes it an error.
            if (!result[0].startsWith("WARNING")) {
                throw new DeviceException(result[0].trim());
            }
            CliEngine.log.write(new StringBuffer().append("setMulticastRP_Address: ").append(result[0]).toString());
        }
    }

    /**
     * Negated form of setMulticastRp with the same WARNING rule: such replies are logged under
     * removeMulticastRP_Address and accepted.
     */
    public void removeMulticastRp(String deviceName, String address) throws DeviceException {
        String cmds = new StringBuffer().append("/configure/no/ip/pim/rp-address/").append(address).append("/CR").toString();
        String[] result = executeCommand(deviceName, cmds);
        if (!result[0].trim().equals("")) {
            if (!result[0].startsWith("WARNING")) {
                throw new DeviceException(result[0].trim());
            }
            CliEngine.log.write(new StringBuffer().append("removeMulticastRP_Address: ").append(result[0]).toString());
        }
    }

    /**
     * enable false puts no/ before ip/cgmp on the encoded interface; replies follow the same
     * WARNING rule as setMulticastRp.
     */
    public void setMulticastCgmp(String deviceName, String intName, boolean enable) throws DeviceException {
        StringBuffer cmd = new StringBuffer();
        String intName2 = CliEngine.encodeUrl(intName);
        cmd.append("/interface/");
        cmd.append(intName2);
        if (!enable) {
            cmd.append("/no");
        }
        cmd.append("/ip/cgmp/CR");
        String cmds = cmd.toString();
        String[] result = executeCommand(deviceName, cmds);
        if (!result[0].trim().equals("")) {
            if (!result[0].startsWith("WARNING")) {
                throw new DeviceException(result[0].trim());
            }
            CliEngine.log.write(new StringBuffer().append("setMulticastCGMP: ").append(result[0]).toString());
        }
    }

    /**
     * command is not encoded, so a value V goes in as /interface/<int>/ip/pim/V/CR; replies follow
     * the same WARNING rule as the other multicast setters.
     */
    public void setMulticastPim(String deviceName, String intName, String command) throws DeviceException {
        String intName2 = CliEngine.encodeUrl(intName);
        String[] result = null;
        // "None", in any case, turns PIM off by negating the dense form. Any other value is sent
        // as the PIM mode keyword.
        if (command.equalsIgnoreCase("None")) {
            result = executeCommand(deviceName, new StringBuffer().append("/interface/").append(intName2).append("/no/ip/pim/").append("dense").append("/CR").toString());
        } else {
            result = executeCommand(deviceName, new StringBuffer().append("/interface/").append(intName2).append("/ip/pim/").append(command).append("/CR").toString());
        }
        if (!result[0].trim().equals("")) {
            if (!result[0].startsWith("WARNING")) {
                throw new DeviceException(result[0].trim());
            }
            CliEngine.log.write(new StringBuffer().append("setMulticastPIM: ").append(result[0]).toString());
        }
    }

    /**
     * Sends three show commands in one counted request and reads result[0][0], result[1][0] and
     * result[2][0] as the protocols, EIGRP interfaces and protocols summary outputs, matching
     * their order in the request. Any exception, including one from the parsers, becomes
     * DeviceException with only its message.
     */
    public EigrpInfo getEigrpInfo(String deviceName) throws DeviceException {
        EigrpInfo eigrpInfo = new EigrpInfo(this, deviceName);
        try {
            String[][] result = executeCommandCounted(deviceName, "/exec/show/ip/protocols/CR/*/show/ip/eigrp/interfaces/CR/*/show/ip/protocols/summary/CR");
            eigrpInfo.parseEigrpOutput(result[0][0]);
            eigrpInfo.parseInterfaces(result[1][0]);
            // The first line of the summary output is skipped, and every later line that contains
            // "eigrp" gives the text after that word as a process entry.
            eigrpInfo.processList = extractAfterKeyword(result[2][0], "eigrp");
        } catch (Exception e) {
            throw new DeviceException(e.getMessage());
        }
        return eigrpInfo;
    }

    // expands the short interface prefixes used in the bridge table
    private String expandInterfaceName(String s) {
        if (s.startsWith("Gi")) {
            // Gi0/1 becomes GigabitEthernet0/1 and Vl10 becomes Vlan10; any other prefix is
            // returned unchanged, and the prefix test is case-sensitive.
            return "GigabitEthernet" + s.substring(2);
        }
        if (s.startsWith("Vl")) {
            return "Vlan" + s.substring(2);
        }
        return s;
    }

    // trimmed text between the first occurrence of key and the next terminator after it
    private static String extractValue(String text, String key, String terminator) {
        // Example: text "Priority 32768\n" with key "Priority" and terminator "\n" gives "32768".
        int start = text.indexOf(key) + key.length();
        // If key is absent, indexOf gives -1 and start becomes key.length() - 1, so the search
        // begins near the top of the text; if no terminator follows start, substring throws.
        return text.substring(start, text.indexOf(terminator, start)).trim();
    }

    /**
     * Each returned string is the quoted text of one line of a protocols show filtered by the
     * include segment in the path. A line reading Routing Protocol is "OSPF 1" adds ospf 1. Any
     * failure, including a line without quotes, becomes DeviceException.
     */
    public Vector getRoutingProtocols(String deviceName) throws DeviceException {
        Vector allProtocols = new Vector();
        try {
            // Each matching line names its protocol in double quotes. The protocol is taken
            // lower-cased from between the first and last quote.
            String[] result = executeCommand(deviceName, "/exec/show/ip/protocols/|/include/Routing/Protocol/is/CR");
            StringTokenizer st = new StringTokenizer(result[0], "\n");
            while (st.hasMoreTokens()) {
                String token = st.nextToken().toLowerCase().trim();
                // A line without quotes makes substring throw, which surfaces as a
                // DeviceException.
                allProtocols.add(token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')).trim());
            }
            return allProtocols;
        } catch (Exception e) {
            throw new DeviceException(e.getMessage());
        }
    }

    /**
     * Sends one show command and hands its first reply string to IgmpIntParser.parse; the parser
     * object itself is returned.
     */
    public IgmpIntParser getIgmpInterface(String deviceName) throws DeviceException {
        IgmpIntParser igmpInterface = new IgmpIntParser();
        String[] result = executeCommand(deviceName, "/exec/show/ip/igmp/interface/CR");
        igmpInterface.parse(result[0]);
        return igmpInterface;
    }

    /**
     * Same pattern for the PIM interface list, parsed by parseBriefOutput.
     */
    public PimInterfaceTable getPimInterface(String deviceName) throws DeviceException {
        PimInterfaceTable pimInterface = new PimInterfaceTable();
        String[] result = executeCommand(deviceName, "/exec/show/ip/pim/int/CR");
        pimInterface.parseBriefOutput(result[0]);
        return pimInterface;
    }

    /**
     * Same pattern for PIM neighbors, parsed by parseNeighborOutput.
     */
    public PimNeighborTable getPimNeighbors(String deviceName) throws DeviceException {
        PimNeighborTable pimNeighbors = new PimNeighborTable();
        String[] result = executeCommand(deviceName, "/exec/show/ip/pim/neighbor/CR");
        pimNeighbors.parseNeighborOutput(result[0]);
        return pimNeighbors;
    }

    /**
     * Same pattern for the PIM RP mapping output.
     */
    public RpInfoParser getPimRpMapping(String deviceName) throws DeviceException {
        RpInfoParser pimRPInfo = new RpInfoParser();
        String[] result = executeCommand(deviceName, "/exec/show/ip/pim/rp/mapping/CR");
        pimRPInfo.parse(result[0]);
        return pimRPInfo;
    }

    /**
     * Same pattern for the multicast route table.
     */
    public MulticastRouteParser getMrouteTable(String deviceName) throws DeviceException {
        MulticastRouteParser multicastTable = new MulticastRouteParser();
        String[] result = executeCommand(deviceName, "/exec/show/ip/mroute/CR");
        multicastTable.parse(result[0]);
        return multicastTable;
    }

    /**
     * Makes three round trips: the protocol list through getRoutingProtocols, a protocols show
     * filtered to the protocol, maximum path and variance lines, and the routing config from
     * getRoutingConfig. A failure in any of them becomes DeviceException with only its message.
     */
    public RoutingProtocolInfo getRoutingProtocolDetails(String deviceName) throws DeviceException {
        RoutingProtocolInfo rpDetails = new RoutingProtocolInfo();
        try {
            rpDetails.setProtocols(getRoutingProtocols(deviceName));
            String cmd = "/exec/show/ip/protocols/|/include/Routing/Protocol/is|Maximum/path|IGRP/maximum/metric/variance|EIGRP/maximum/metric/variance/CR";
            rpDetails.parseRoutingOutput(executeCommand(deviceName, cmd)[0]);
            rpDetails.config = getRoutingConfig(deviceName);
            return rpDetails;
        } catch (Exception e) {
            throw new DeviceException(e.getMessage());
        }
    }

    /**
     * Route table and protocols output come back in one counted request; result[0][0] goes to
     * parseRoutingTable and result[1][0] to parseProtocols.
     */
    public RoutingTableParser getRouteInfo(String deviceName) throws DeviceException {
        RoutingTableParser tableParser = new RoutingTableParser();
        try {
            String[][] result = executeCommandCounted(deviceName, "/exec/show/ip/route/CR/*/show/ip/protocols/CR");
            tableParser.parseRoutingTable(result[0][0]);
            tableParser.parseProtocols(result[1][0]);
        } catch (Exception e) {
            throw new DeviceException(e.getMessage());
        }
        return tableParser;
    }

    /**
     * OSPF interface and protocols output come back in one counted request and are parsed in that
     * order into the same OspfProcessParser.
     */
    public OspfProcessParser getOspfInterface(String deviceName) throws DeviceException {
        OspfProcessParser table = new OspfProcessParser();
        try {
            String[][] result = executeCommandCounted(deviceName, "/exec/show/ip/ospf/interface/CR/*/show/ip/protocols/CR");
            table.parseInterfaces(result[0][0]);
            table.parseProcesses(result[1][0]);
            return table;
        } catch (Exception e) {
            throw new DeviceException(e.getMessage());
        }
    }

    /**
     * Interface labels parsed from the show interfaces output become the RipInfo networks before
     * the protocols output is parsed; any failure becomes DeviceException.
     */
    public RipInfo getInterfaceProtocols(String deviceName) throws DeviceException {
        RipInfo rip = new RipInfo();
        try {
            String[][] result = executeCommandCounted(deviceName, "/exec/show/interfaces/CR/*/show/ip/protocols/CR");
            InterfaceParser parser = new InterfaceParser();
            parser.parseShowInterfaces(result[0][0]);
            List ifEntries = parser.getEntries();
            List ifNames = new ArrayList();
            Iterator iterator = ifEntries.iterator();
            while (iterator.hasNext()) {
                ifNames.add(((InfoRecord) iterator.next()).label);
            }
            rip.setNetworks(ifNames);
            rip.parseRipOutput(result[1][0]);
            return rip;
        } catch (Exception e) {
            throw new DeviceException(e.getMessage());
        }
    }

    /**
     * The first line is always skipped as a header. For the lines header and x eigrp 100 with
     * keyword eigrp, the result is a list holding 100. Only the first occurrence of the keyword on
     * a line is used, and a null input surfaces as DeviceException.
     */
    public List extractAfterKeyword(String s, String keyword) throws DeviceException {
        List elements = new ArrayList();
        try {
            StringTokenizer tok = new StringTokenizer(s, "\n");
            if (tok.hasMoreTokens()) {
                tok.nextToken();
            }
            while (tok.hasMoreTokens()) {
                String entry = tok.nextToken().trim();
                if (entry.indexOf(keyword) >= 0) {
                    elements.add(entry.substring(entry.indexOf(keyword) + keyword.length()).trim());
                }
            }
            return elements;
        } catch (Exception e) {
            throw new DeviceException(e.getMessage());
        }
    }

    /**
     * The first show runs outside the try, so a failure there is not wrapped; a parse failure, or
     * a failure inside getRouteInfo, is rethrown with the command text in front of its message.
     */
    public RouteTableParser getRouteEntries(String deviceName) throws DeviceException {
        RouteTableParser parser = new RouteTableParser();
        String command = "/exec/show/ip/route/CR";
        String[] result = executeCommand(deviceName, command);
        try {
            parser.parse(result[0]);
            // A second "show ip route" is run through getRouteInfo to obtain the connected routes.
            RoutingTableParser rtParser = getRouteInfo(deviceName);
            parser.otherRoutes = rtParser.connectedRoutes;
            return parser;
        } catch (Exception e) {
            throw new DeviceException(new StringBuffer().append("Command: ").append(command).append(".\n").append(e.getMessage()).toString());
        }
    }

    // escapes the slot separator of GigabitEthernet names
    protected String formatInterfaceName(String name) {
        // GigabitEthernet0/1 becomes GigabitEthernet0\/1; only the first slash gets the backslash,
        // and names of other types come back unchanged.
        if (name.startsWith("GigabitEthernet")) {
            int index = name.indexOf("/");
            // A GigabitEthernet name without "/" makes index -1 and substring throw.
            return new StringBuffer().append(name.substring(0, index)).append("\\").append(name.substring(index)).toString();
        }
        return name;
    }

    /**
     * Picks the monitor unit from format: Packets adds /packets, Bytes adds /bytes, and any other
     * value sends /interface/<dev>/mls/qos/monitor/CR with no unit.
     */
    public void setMonitorCounter(String deviceName, String device, String format) {
        String intName = CliEngine.encodeUrl(device);
        StringBuffer bridgePath = new StringBuffer();
        bridgePath.append(new StringBuffer().append("/interface/").append(intName).toString());
        bridgePath.append(new StringBuffer().append("/mls/qos/monitor").toString());
        if (format.equals("Packets")) {
            bridgePath.append(new StringBuffer().append("/packets").toString());
        } else if (format.equals("Bytes")) {
            bridgePath.append(new StringBuffer().append("/bytes").toString());
        }
        String cmd2 = bridgePath.toString();
        this.results = executeCommand(deviceName, new StringBuffer().append(cmd2).append("/CR").toString());
        // Output is only logged, so failures do not throw.
        CliEngine.log.debug(this.results[0]);
    }

    /**
     * Rate 2000 and burst 8 go out as 2000000 and 8000. The name is encoded, while the exceed
     * action from actionName goes in as it is. A null or empty reply counts as success.
     */
    public void createPolicer(String deviceName, PolicerEntry agg1) throws DeviceException {
        StringBuffer strB = new StringBuffer();
        strB.append(new StringBuffer().append("/configure/mls/qos/aggregate-policer/").append(CliEngine.encodeUrl(agg1.getName())).toString());
        // Rate and burst are stored in thousands and sent multiplied by 1000. getPolicers divides
        // by 1000 when reading them back, so the values round-trip.
        strB.append("/").append(agg1.getRate() * 1000L);
        strB.append("/").append(agg1.getBurst() * 1000L);
        strB.append("/exceed-action/").append(agg1.actionName());
        strB.append("/CR");
        String cmd = strB.toString();
        CliEngine.log.debug(new StringBuffer().append("Create Policer: ").append(cmd).toString());
        String[] ok = executeCommand(deviceName, cmd);
        if (ok[0] != null && !ok[0].equals("")) {
            throw new DeviceException(ok[0]);
        }
        // Cleared only after the device accepted the command, because a failure throws before this
        // line.
        agg1.setNew(false);
    }

    public void modifyPolicer(String deviceName, PolicerEntry agg1, PolicerEntry agg2) throws DeviceException {
        // Only the second policer is created.
        createPolicer(deviceName, agg2);
    }

    /**
     * A null or empty reply returns true and any other reply is thrown, so the method either
     * returns true or throws.
     */
    public boolean removeDscpMutation(String deviceName, String intName) throws DeviceException {
        StringBuffer strB = new StringBuffer();
        String intName2 = CliEngine.encodeUrl(intName);
        strB.append(new StringBuffer().append("/configure/no/mls/qos/map/dscp-mutation/").append(intName2).toString());
        strB.append("/CR");
        String cmd = strB.toString();
        String[] ok = executeCommand(deviceName, cmd);
        if (ok[0] == null || ok[0].equals("")) {
            return true;
        }
        throw new DeviceException(ok[0]);
    }

    /**
     * Sends /configure/no/mls/qos/aggregate-policer/<name>/CR with the name encoded; the error
     * message carries the name as given.
     */
    public void deletePolicer(String deviceName, String agg1) throws DeviceException {
        StringBuffer bridgePath = new StringBuffer();
        bridgePath.append(new StringBuffer().append("/configure/no/mls/qos/aggregate-policer/").append(CliEngine.encodeUrl(agg1)).toString());
        bridgePath.append("/CR");
        String cmd = bridgePath.toString();
        CliEngine.log.debug(new StringBuffer().append("Delete policer : ").append(cmd).toString());
        String[] result = executeCommand(deviceName, cmd);
        // Only the "is used" reply is treated as an error. Other output is ignored.
        if (result[0].indexOf("is used") != -1) {
            throw new DeviceException(new StringBuffer().append("Could not delete: Policer ").append(agg1).append(" is being used by a policy.").toString());
        }
    }

    /**
     * Scans every reply string, not only the first, and one string may hold several policers:
     * after each one the outer loop searches again for the next aggregate-policer keyword. The
     * tokens aggregate-policer P1 1000000 8000 exceed-action drop give name P1, rate 1000, burst 8
     * and action drop.
     */
    public Vector getPolicers(String deviceName) {
        Vector policerList = new Vector(5);
        String cmd = "/exec/show/mls/qos/aggregate-policer/CR";
        String[] result = executeCommand(deviceName, cmd);
        for (int i = 0; i < result.length; i++) {
            String output = result[i];
            CliEngine.log.debug(new StringBuffer().append("show mls qos aggregate-policer : ").append(output).toString());
            StringTokenizer tok = new StringTokenizer(output);
            while (tok.hasMoreElements()) {
                String policerKey = tok.nextToken();
                // Skips to the "aggregate-policer" keyword. The tokens after it are name, rate,
                // burst, one skipped token, and the exceed action.
                while (policerKey.indexOf("aggregate-policer") == -1 && tok.hasMoreElements()) {
                    policerKey = tok.nextToken();
                }
                if (tok.hasMoreElements()) {
                    String policerName = tok.nextToken();
                    CliEngine.log.debug(new StringBuffer().append("Policer Name : ").append(policerName).toString());
                    String rateStr = tok.nextToken();
                    CliEngine.log.debug(new StringBuffer().append("rateStr : ").append(rateStr).toString());
                    String burstStr = tok.nextToken();
                    CliEngine.log.debug(new StringBuffer().append("burstStr : ").append(burstStr).toString());
                    // Integer.parseInt limits rate and burst to int range; larger or non-numeric
                    // values throw NumberFormatException, which is not caught here.
                    int rate = Integer.parseInt(rateStr);
                    // Integer division. For example a rate of 1500000 becomes 1500 and truncates
                    // any remainder.
                    int rate2 = rate / 1000;
                    CliEngine.log.debug(new StringBuffer().append("rate : ").append(rate2).toString());
                    int burst = Integer.parseInt(burstStr) / 1000;
                    tok.nextToken();
                    String action = tok.nextToken();
                    CliEngine.log.debug(new StringBuffer().append("action : ").append(action).toString());
                    PolicerEntry pol = new PolicerEntry(policerName, rate2, burst, action);
                    policerList.add(pol);
                }
            }
        }
        return policerList;
    }

    /**
     * Parses the egress section of the QoS statistics output into one ThreeValueCounter per row,
     * stopping at WRED or at the last token. A row 5: 10 a b 2000 3 gives label 5, packets 10,
     * bytes 2000 and discards 3.
     */
    public Vector getEgressStats(String deviceName, String device) {
        Vector egressStats = new Vector(16);
        String intName = device;
        String intName2 = CliEngine.encodeUrl(intName);
        StringBuffer bridgePath = new StringBuffer();
        bridgePath.append(new StringBuffer().append("/exec/show/mls/qos/interface/").append(intName2).toString());
        bridgePath.append("/statistics");
        bridgePath.append("/CR");
        String cmd = bridgePath.toString();
        CliEngine.log.debug(new StringBuffer().append("QoS Egress stat : ").append(cmd).toString());
        String output = executeCommand(deviceName, cmd)[0];
        StringTokenizer tok = new StringTokenizer(output);
        if (!tok.hasMoreTokens()) {
            return egressStats;
        }
        String outStr = tok.nextToken();
        while (tok.hasMoreTokens() && !outStr.equals("Egress")) {
            outStr = tok.nextToken();
        }
        // No "Egress" section in the output gives null. Empty output gives an empty vector.
        // Callers must handle both.
        if (!tok.hasMoreTokens()) {
            return null;
        }
        // Seven header tokens sit between "Egress" and the type word. The closing parenthesis is
        // replaced by a space in the type.
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        String type = tok.nextToken().replace(')', ' ');
        CliEngine.log.debug(new StringBuffer().append("Type is : ").append(type).toString());
        while (tok.hasMoreTokens()) {
            String outStr2 = tok.nextToken();
            int val1 = -1;
            CliEngine.log.debug(new StringBuffer().append("Token is : ").append(outStr2).append(";").toString());
            if (outStr2.equals("WRED")) {
                CliEngine.log.debug("WRED found ");
                return egressStats;
            }
            // A row label is either "N:" or "N" followed by a separate token, which is skipped. An
            // "Others:" row keeps val1 at -1.
            if (!outStr2.equals("Others:")) {
                // 58 is the character ':'.
                int index = outStr2.indexOf(58);
                if (index != -1) {
                    outStr2 = outStr2.substring(0, index);
                } else {
                    tok.nextToken();
                }
                CliEngine.log.debug(new StringBuffer().append("Trimmed token is : ").append(outStr2).append(";").toString());
                // A label that is neither Others: nor a number throws NumberFormatException, which
                // ends the whole read.
                val1 = Integer.parseInt(outStr2);
            }
            // Egress rows: packets, two skipped columns, bytes, then discards.
            long packets = Long.parseLong(tok.nextToken());
            tok.nextToken();
            tok.nextToken();
            long bytes = Long.parseLong(tok.nextToken());
            long discardPackets = Long.parseLong(tok.nextToken());
            ThreeValueCounter stat = new ThreeValueCounter(type, val1, packets, bytes, discardPackets);
            egressStats.add(stat);
        }
        return egressStats;
    }

    /**
     * Reads the same statistics output as getEgressStats but from the Ingress section, one
     * IngressDscpCounter per row. A row Others: 1 2 3 4 5 gives label -1, packets 1, bytes 2, CRC
     * errors 3, discards 4 and egress packets 5.
     */
    public Vector getIngressStats(String deviceName, String device) {
        Vector ingressStats = new Vector(16);
        String intName = device;
        String intName2 = CliEngine.encodeUrl(intName);
        StringBuffer bridgePath = new StringBuffer();
        bridgePath.append(new StringBuffer().append("/exec/show/mls/qos/interface/").append(intName2).toString());
        bridgePath.append("/statistics");
        bridgePath.append("/CR");
        String cmd = bridgePath.toString();
        CliEngine.log.debug(new StringBuffer().append("QoS Ingress stat : ").append(cmd).toString());
        String output = executeCommand(deviceName, cmd)[0];
        StringTokenizer tok = new StringTokenizer(output);
        if (!tok.hasMoreTokens()) {
            return ingressStats;
        }
        String outStr = tok.nextToken();
        while (tok.hasMoreTokens() && !outStr.equals("Ingress")) {
            outStr = tok.nextToken();
        }
        if (!tok.hasMoreTokens()) {
            return null;
        }
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        String type = tok.nextToken().replace(')', ' ');
        CliEngine.log.debug(new StringBuffer().append("Type is : ").append(type).toString());
        while (tok.hasMoreTokens()) {
            String outStr2 = tok.nextToken();
            int val1 = -1;
            CliEngine.log.debug(new StringBuffer().append("Token is : ").append(outStr2).append(";").toString());
            // The ingress table ends where the egress section or the WRED section begins.
            if (outStr2.equals("Egress")) {
                CliEngine.log.debug("Egress found ");
                return ingressStats;
            }
            if (outStr2.equals("WRED")) {
                CliEngine.log.debug("WRED found ");
                return ingressStats;
            }
            if (!outStr2.equals("Others:")) {
                int index = outStr2.indexOf(58);
                if (index != -1) {
                    outStr2 = outStr2.substring(0, index);
                } else {
                    tok.nextToken();
                }
                CliEngine.log.debug(new StringBuffer().append("Trimmed token is : ").append(outStr2).append(";").toString());
                val1 = Integer.parseInt(outStr2);
            }
            // Ingress rows hold five counters in order: packets, bytes, CRC errors, discards and
            // egress packets.
            long packets = Long.parseLong(tok.nextToken());
            long bytes = Long.parseLong(tok.nextToken());
            long crcPackets = Long.parseLong(tok.nextToken());
            long discardPackets = Long.parseLong(tok.nextToken());
            long egressPPackets = Long.parseLong(tok.nextToken());
            IngressDscpCounter stat = new IngressDscpCounter(type, val1, packets, bytes, crcPackets, discardPackets, egressPPackets);
            ingressStats.add(stat);
        }
        return ingressStats;
    }

    /**
     * The path ends after the encoded interface name and a slash,
     * /configure/mls/qos/map/dscp-mutation/<int>/; toValueLists and applyDscpLists then build and
     * send the commands.
     */
    public boolean setDscpMutation(String deviceName, String device, Integer[] dscpList) throws DeviceException {
        StringBuffer pathBuf = new StringBuffer();
        pathBuf.append("/configure/mls/qos/map/dscp-mutation/");
        String intName = CliEngine.encodeUrl(device);
        pathBuf.append(new StringBuffer().append(intName).append("/").toString());
        String path = pathBuf.toString();
        // Turns the 64-entry list into per-value groups so that entries sharing a mapped value go
        // out as one command.
        return applyDscpLists(deviceName, toValueLists(dscpList, 64), path);
    }

    /**
     * Each interface gets the path /interface/<int>/wrr-queue/dscp-map/, with the DSCPTHRES label
     * passed on to applyWrrDscpMap. Every interface is tried even after one fails, since &= only
     * records the outcome.
     */
    public boolean setWrrDscpThresholds(String deviceName, Integer[] dscpList, List devices) throws DeviceException {
        boolean result = true;
        // Three threshold groups are applied to each interface. The overall result is true only if
        // every interface succeeds.
        ArrayList[] thresToDscp = toValueLists(dscpList, 3);
        for (int i = 0; i < devices.size(); i++) {
            StringBuffer pathBuf = new StringBuffer();
            pathBuf.append("/interface/");
            String intName = (String) devices.get(i);
            intName = CliEngine.encodeUrl(intName);
            pathBuf.append(new StringBuffer().append(intName).append("/wrr-queue/dscp-map/").toString());
            result &= applyWrrDscpMap(deviceName, thresToDscp, "DSCPTHRES", pathBuf.toString());
        }
        return result;
    }

    /**
     * configuration false puts no/ before priority-queue/out; any reply is thrown as
     * DeviceException.
     */
    public void setPriorityQueue(String deviceName, boolean configuration, String device) throws DeviceException {
        StringBuffer pathBuf = new StringBuffer();
        pathBuf.append("/interface/");
        String intName = CliEngine.encodeUrl(device);
        pathBuf.append(intName);
        if (!configuration) {
            pathBuf.append("/no");
        }
        pathBuf.append("/priority-queue/out/CR");
        String path = pathBuf.toString();
        String[] result = executeCommand(deviceName, path);
        if (!result[0].equals("")) {
            throw new DeviceException(result[0]);
        }
    }

    /**
     * Interfaces are set in list order, and the first one that throws stops the rest, while the
     * earlier ones keep the change.
     */
    public void setPriorityQueues(String deviceName, boolean configuration, List devices) throws DeviceException {
        Iterator it = devices.iterator();
        while (it.hasNext()) {
            setPriorityQueue(deviceName, configuration, (String) it.next());
        }
    }

    /**
     * Delegates to applyDscpMap with the ip-prec-dscp map path.
     */
    public boolean setIpPrecDscpMap(String deviceName, int[] ipPrecDscpList) throws DeviceException {
        return applyDscpMap(deviceName, ipPrecDscpList, "/configure/mls/qos/map/ip-prec-dscp/");
    }

    /**
     * Sends eight commands; the third is /configure/mls/qos/min-reserve/3/<qList[2]>/CR. Replies
     * are scanned for one error marker only, so the method returns true or throws.
     */
    public boolean setMinReserve(String deviceName, int[] qList) throws DeviceException {
        String[] cmd_resp;
        String cmd = "/configure/mls/qos/min-reserve/";
        // Queues 1 to 8 take qList[0] to qList[7], so qList needs at least eight entries.
        for (int i = 1; i < 9; i++) {
            cmd_resp = executeCommand(deviceName, new StringBuffer().append(cmd).append("").append(i + "").append("/").append(qList[i - 1] + "").append("/CR").toString());
            // Only output containing this exact spelling is treated as a failure.
            if (cmd_resp[0].indexOf("Erorr") != -1) {
                throw new DeviceException("");
            }
        }
        return true;
    }

    /**
     * For a reply containing dscp: 0 8 16 24 32 40 48 56, the result is those eight numbers in
     * order.
     */
    public int[] getIpPrecDscpMap(String deviceName) {
        String cmd = "/exec/show/mls/qos/maps/ip-prec-dscp/CR";
        String tmp = executeCommand(deviceName, cmd)[0];
        // Throws if "dscp:" is absent. At most eight values after the label are read, and unread
        // slots stay 0.
        String tmp2 = tmp.substring(tmp.indexOf("dscp:"));
        StringTokenizer tok = new StringTokenizer(tmp2);
        // numTokens first holds the position of dscp within the label token and is then reused as
        // the fixed count 8.
        int numTokens = tok.nextToken().indexOf("dscp");
        if (numTokens == -1) {
            return null;
        }
        numTokens = 8;
        int[] dscps = new int[8];
        int index = 0;
        while (tok.hasMoreTokens() && index < numTokens) {
            dscps[index] = Integer.parseInt(tok.nextToken());
            index++;
        }
        return dscps;
    }

    /**
     * Same reading as getIpPrecDscpMap, after size: instead of dscp:, returning up to eight buffer
     * sizes.
     */
    public int[] getInterfaceBufferSizes(String deviceName) {
        // Buffer sizes are always read from fastEthernet0/1, whatever the device.
        String cmd = new StringBuffer().append("/exec/show/mls/qos/int/").append(CliEngine.encodeUrl("fastEthernet0/1")).append("/buffers/CR").toString();
        String tmp = executeCommand(deviceName, cmd)[0];
        String tmp2 = tmp.substring(tmp.indexOf("size:"));
        StringTokenizer tok = new StringTokenizer(tmp2);
        int numTokens = tok.nextToken().indexOf("size");
        if (numTokens == -1) {
            return null;
        }
        numTokens = 8;
        int[] bufs = new int[8];
        int index = 0;
        while (tok.hasMoreTokens() && index < numTokens) {
            bufs[index] = Integer.parseInt(tok.nextToken());
            index++;
        }
        return bufs;
    }

    /**
     * Delegates a 64-entry list to the policed-dscp map path, like setDscpMutation without an
     * interface.
     */
    public boolean setPolicedDscpMap(String deviceName, Integer[] dscpList) throws DeviceException {
        ArrayList[] newDscp = toValueLists(dscpList, 64);
        String cmd = "/configure/mls/qos/map/policed-dscp/";
        return applyDscpLists(deviceName, newDscp, cmd);
    }

    /**
     * The first reply of the show command is parsed by parseDscpValues.
     */
    public int[] getPolicedDscpMap(String deviceName) {
        String input = executeCommand(deviceName, "/exec/show/mls/qos/maps/policed-dscp/CR")[0];
        return parseDscpValues(input);
    }

    /**
     * Builds the weight suffix once and sends one command per interface, in list order. With clear
     * false each interface gets /interface/<int>/wrr-queue/bandwidth/<w1>/.../CR; with clear true
     * the weights are ignored. Replies are not checked.
     */
    public void setWrrBandwidth(String deviceName, int[] bandWidth, List devices, boolean clear) throws DeviceException {
        StringBuffer pathBuf;
        StringBuffer pathBuf2 = new StringBuffer();
        int tempInt = 0;
        pathBuf2.append("/");
        if (!clear) {
            int tempInt2 = bandWidth.length;
            // tempInt counts down from the array length, so bandWidth.length - tempInt counts up
            // from 0.
            while (true) {
                tempInt = tempInt2;
                if (tempInt <= 0) {
                    break;
                }
                // Appends the weights in array order, so {1,2,3,4} gives "/1/2/3/4/" and the
                // command ends ".../bandwidth/1/2/3/4/CR".
                pathBuf2.append(bandWidth[bandWidth.length - tempInt]);
                pathBuf2.append("/");
                tempInt2 = tempInt - 1;
            }
        }
        String queueLimits = pathBuf2.toString();
        int tempInt3 = devices.size();
        while (true) {
            int i = tempInt3;
            if (i > 0) {
                StringBuffer pathBuf3 = new StringBuffer();
                pathBuf3.append("/interface/");
                // devices.size() - i walks the list from first to last.
                String intName = (String) devices.get(devices.size() - i);
                String intName2 = CliEngine.encodeUrl(intName);
                pathBuf3.append(intName2);
                String cmdBuffer = "/wrr-queue/bandwidth";
                if (!clear) {
                    pathBuf = new StringBuffer();
                    pathBuf.append(cmdBuffer + "");
                    pathBuf.append(queueLimits);
                    pathBuf.append("CR");
                } else {
                    pathBuf = new StringBuffer();
                    pathBuf.append("/no");
                    // Clearing drops the weights and negates the command on each interface.
                    pathBuf.append(cmdBuffer + "/CR");
                }
                pathBuf3.append(pathBuf.toString());
                executeCommand(deviceName, pathBuf3.toString());
                tempInt3 = i - 1;
            } else {
                return;
            }
        }
    }

    /**
     * A null device returns null and sends nothing; otherwise an array of four weights read from
     * the queueing output is returned.
     */
    public int[] getQueueWeights(String deviceName, String device) throws DeviceException {
        int[] newValues = null;
        if (device != null) {
            newValues = new int[4];
            device = CliEngine.encodeUrl(device);
            StringBuffer sb = new StringBuffer();
            sb.append(new StringBuffer().append("/exec/show/mls/qos/interface/").append(device).toString());
            sb.append("/queueing");
            sb.append("/CR");
            String cmd = sb.toString();
            String[] result = executeCommand(deviceName, cmd);
            Tokenizer tok = new Tokenizer(result[0]);
            // Skips to the weight row, which begins at queue "1". Each weight follows a "-" and a
            // space, and four are read.
            tok.nextTokenWithDelimiter("qid-weights");
            tok.nextTokenWithDelimiter("1");
            for (int i = 0; i < 4; i++) {
                tok.nextTokenWithDelimiter("-");
                tok.nextTokenWithDelimiter(" ");
                newValues[i] = Integer.parseInt(tok.nextToken().trim());
            }
        }
        return newValues;
    }

    /**
     * With clear false each interface gets /interface/<int>/wrr-queue/queue-limit followed by the
     * value suffix and CR; with clear true newValues is ignored and
     * /interface/<int>/no/wrr-queue/queue-limit/CR is sent. Replies are not checked.
     */
    public void setWrrQueueLimit(String deviceName, int[] newValues, List devices, boolean clear) throws DeviceException {
        StringBuffer pathBuf;
        String queueLimits = "/";
        if (!clear) {
            for (int i = 0; i < newValues.length; i++) {
                // For example {10,20,30,40} gives "/10/20/30/40/".
                queueLimits = new StringBuffer().append(queueLimits).append(newValues[i]).append("/").toString();
            }
        }
        for (int i2 = 0; i2 < devices.size(); i2++) {
            String intName = "/interface/";
            String intName2 = (String) devices.get(i2);
            String intName3 = CliEngine.encodeUrl(intName2);
            String cmdBuffer = new StringBuffer().append(intName).append(intName3).toString();
            String cmdBuffer2 = "/wrr-queue/queue-limit";
            if (!clear) {
                pathBuf = new StringBuffer();
                pathBuf.append(cmdBuffer2);
                pathBuf.append(queueLimits);
                pathBuf.append("CR");
            } else {
                pathBuf = new StringBuffer();
                pathBuf.append("/no");
                pathBuf.append(cmdBuffer2 + "/CR");
            }
            cmdBuffer = new StringBuffer().append(cmdBuffer).append(pathBuf.toString()).toString();
            executeCommand(deviceName, cmdBuffer);
        }
    }

    /**
     * Queue 2 with wrrValues[1] = 25 gives /interface/<int>/wrr-queue/min-reserve/2/25/CR, so
     * wrrValues needs at least four entries.
     */
    public void setWrrMinReserve(String deviceName, int[] wrrValues, List devices) throws DeviceException {
        String pathBuf = "/interface/";
        for (int intIndex = 0; intIndex < devices.size(); intIndex++) {
            String intName = (String) devices.get(intIndex);
            String intName2 = CliEngine.encodeUrl(intName);
            // Queues 1 to 4 take wrrValues[0] to wrrValues[3]. The first non-empty reply stops the
            // loop, and later interfaces are not configured.
            for (int i = 1; i <= 4; i++) {
                StringBuffer cmdBuffer = new StringBuffer();
                cmdBuffer.append(new StringBuffer().append(pathBuf).append(intName2).append("/wrr-queue/min-reserve/").toString());
                cmdBuffer.append(new StringBuffer().append("").append(i + "").toString());
                cmdBuffer.append("/");
                cmdBuffer.append(new StringBuffer().append("").append(wrrValues[i - 1] + "").toString());
                cmdBuffer.append("/CR");
                String path = cmdBuffer.toString();
                String[] result = executeCommand(deviceName, path);
                if (result[0] != null && !result[0].equals("")) {
                    throw new DeviceException(result[0]);
                }
            }
        }
    }

    /**
     * maxThreshold picks the keyword: queue 1 with thresholds 40 and 100 and maxThreshold true
     * gives /interface/<int>/wrr-queue/random-detect/max-threshold/1/40/100/CR, and false gives
     * /interface/<int>/wrr-queue/threshold/1/40/100/CR. Replies are ignored.
     */
    public void setWrrThreshold(String deviceName, int queueNum, int threshold1, int threshold2, boolean maxThreshold, List devices) throws DeviceException {
        String threshType;
        if (maxThreshold) {
            threshType = "random-detect/max-threshold/";
        } else {
            threshType = "threshold/";
        }
        for (int intIndex = 0; intIndex < devices.size(); intIndex++) {
            String prefix = "/interface/";
            String intName = CliEngine.encodeUrl((String) devices.get(intIndex));
            // slot and port parts are split off but not used
            intName.substring(0, intName.indexOf(47));
            intName.substring(intName.indexOf(47) + 1);
            // One command per interface: ".../wrr-queue/<type><queue>/<t1>/<t2>/CR".
            executeCommand(deviceName, new StringBuffer().append(prefix).append(intName).append("/wrr-queue/").append(threshType).append(queueNum).append("/").append(threshold1).append("/").append(threshold2).append("/CR").toString());
        }
    }

    /**
     * Values go out in batches of up to eight per command, in iterator order; ten values give two
     * commands, the first with eight and the second with two. enable false sends the same batches
     * with no/ before mls. The iterator is used up either way.
     */
    public void setMonitorDscp(String deviceName, String device, Iterator dscpValues, boolean enable) {
        String intName = CliEngine.encodeUrl(device);
        String dscpList = "";
        if (enable) {
            while (dscpValues.hasNext()) {
                dscpList = new StringBuffer().append("/interface/").append(intName).append("/mls/qos/monitor/dscp/").toString();
                // at most eight values per command
                for (int i = 0; i < 8 && dscpValues.hasNext(); i++) {
                    String val = (String) dscpValues.next();
                    dscpList = new StringBuffer().append(dscpList).append(val).append("/").toString();
                }
                StringBuffer cmd = new StringBuffer();
                String cmdBuffer = new StringBuffer().append(dscpList).append("CR").toString();
                cmd.append(cmdBuffer);
                String cmdBuffer2 = cmd.toString();
                CliEngine.log.debug(new StringBuffer().append("Monitor DSCP : ").append(cmdBuffer2).toString());
                executeCommand(deviceName, cmdBuffer2);
            }
            return;
        }
        while (dscpValues.hasNext()) {
            String path = new StringBuffer().append("/interface/").append(intName).append("/no/mls/qos/monitor/dscp/").toString();
            for (int i2 = 0; i2 < 8 && dscpValues.hasNext(); i2++) {
                String val2 = (String) dscpValues.next();
                path = new StringBuffer().append(path).append(val2).append("/").toString();
            }
            StringBuffer cmd2 = new StringBuffer();
            String messageBuffer = new StringBuffer().append(path).append("CR").toString();
            cmd2.append(messageBuffer);
            String messageBuffer2 = cmd2.toString();
            CliEngine.log.debug(new StringBuffer().append("Monitor DSCP : ").append(messageBuffer2).toString());
            executeCommand(deviceName, messageBuffer2);
        }
    }

    /**
     * A reply containing (in packets) gives Packets, one containing (in bytes) gives Bytes, and a
     * reply with no (in marker is logged as an error and also gives Bytes.
     */
    public String getQosStatUnits(String deviceName, String device) {
        String devName = CliEngine.encodeUrl(device);
        StringBuffer bridgePath = new StringBuffer();
        bridgePath.append(new StringBuffer().append("/exec/show/mls/qos/interface/").append(devName).toString());
        bridgePath.append("/statistics");
        bridgePath.append("/CR");
        String cmd = bridgePath.toString();
        String result = executeCommand(deviceName, cmd)[0];
        // The first letter after "(in " picks the unit. "p" means packets, and anything else, or
        // no marker at all, means bytes.
        int index = result.indexOf("(in ");
        if (index >= 0) {
            String unit = result.substring(index + 4, index + 5);
            if (unit.equals("p")) {
                return "Packets";
            }
            return "Bytes";
        }
        CliEngine.log.error("Could not read QoS stat units");
        return "Bytes";
    }

    /**
     * Builds a queue profile from the queueing and buffers outputs: the expedite-queue flag, four
     * queue weights, the cos-to-queue map and, for GigabitEthernet ports, the DSCP thresholds,
     * buffer sizes and WRED table; other ports get four tail-drop thresholds instead. The calls on
     * each Tokenizer walk the sections in a fixed order.
     */
    public ProfileEntry getQueueingConfig(String deviceName, String device) throws DeviceException {
        // GigabitEthernet ports use the WRED profile and other ports use tail drop. The two
        // branches read different sections of the buffers output.
        boolean giga = device.startsWith("GigabitEthernet");
        String intName = CliEngine.encodeUrl(device);
        StringBuffer bridgePath = new StringBuffer();
        bridgePath.append(new StringBuffer().append("/exec/show/mls/qos/interface/").append(intName).toString());
        bridgePath.append("/queueing");
        bridgePath.append("/CR");
        String cmd = bridgePath.toString();
        String[] result = executeCommand(deviceName, cmd);
        Tokenizer tok = new Tokenizer(result[0]);
        ProfileEntry newQueue = null;
        if (giga) {
            newQueue = new WredProfile(device);
        } else {
            newQueue = new TailDropProfile(device);
        }
        // The label holds two spaces, as the device prints it. The value's first three letters
        // "ena" mark the queue as enabled.
        tok.nextTokenWithDelimiter("Egress  expedite queue:");
        tok.nextTokenWithDelimiter(":");
        tok.nextTokenWithDelimiter(" ");
        String isEnabled = tok.nextTokenWithDelimiter("\n").trim();
        newQueue.setEnabled(isEnabled.startsWith("ena"));
        int[] newValues = new int[4];
        tok.nextTokenWithDelimiter("qid-weights");
        tok.nextTokenWithDelimiter("1");
        for (int i = 0; i < 4; i++) {
            tok.nextTokenWithDelimiter("-");
            tok.nextTokenWithDelimiter(" ");
            // A weight token may reach into the next line, so it is cut at the first newline
            // before parsing.
            String testCase = tok.nextToken();
            if (testCase.indexOf("\n") != -1) {
                testCase = testCase.substring(0, testCase.indexOf("\n"));
            }
            newValues[i] = Integer.parseInt(testCase.trim());
        }
        newQueue.setValues(newValues);
        if (giga) {
            // The threshold block lies between "Dscp-threshold" and "Cos-queue map:". If either is
            // missing, substring throws.
            int startIdx = result[0].indexOf("Dscp-threshold");
            int endIdx = result[0].indexOf("Cos-queue map:");
            ((WredProfile) newQueue).setDscpValues(parseDscpValues(result[0].substring(startIdx, endIdx)));
        }
        int[] cosToQueue = new int[8];
        // The cos-to-queue map begins at cos "0". Eight queue ids are read, one per cos value.
        tok.nextTokenWithDelimiter("cos-qid");
        tok.nextTokenWithDelimiter("0");
        for (int i2 = 0; i2 < 8; i2++) {
            tok.nextTokenWithDelimiter("-");
            tok.nextTokenWithDelimiter(" ");
            String testCase2 = tok.nextToken();
            if (testCase2.indexOf("\n") != -1) {
                testCase2 = testCase2.substring(0, testCase2.indexOf("\n"));
            }
            cosToQueue[i2] = Integer.parseInt(testCase2.trim());
        }
        newQueue.setCosQueueMap(cosToQueue);
        StringBuffer strB = new StringBuffer();
        strB.append(new StringBuffer().append("/exec/show/mls/qos/interface/").append(CliEngine.encodeUrl(device)).toString());
        strB.append("/buffers");
        strB.append("/CR");
        String cmd2 = strB.toString();
        String[] result2 = executeCommand(deviceName, cmd2);
        Tokenizer tok2 = new Tokenizer(result2[0]);
        if (giga) {
            int[] curveSizes = new int[4];
            // Four per-queue sizes are read after qid-size in the same dash-and-space pattern as
            // the weights and stored as precedence values.
            tok2.nextTokenWithDelimiter("qid-size");
            tok2.nextTokenWithDelimiter("1");
            for (int i3 = 0; i3 < 4; i3++) {
                tok2.nextTokenWithDelimiter("-");
                tok2.nextTokenWithDelimiter(" ");
                String testCase3 = tok2.nextToken();
                if (testCase3.indexOf("\n") != -1) {
                    testCase3 = testCase3.substring(0, testCase3.indexOf("\n"));
                }
                curveSizes[i3] = Integer.parseInt(testCase3.trim());
            }
            ((WredProfile) newQueue).setPrecedenceValues(curveSizes);
            // The table after "thresh2" has one row per queue: a label, an enable flag, then
            // threshold 1 and threshold 2.
            tok2.nextTokenWithDelimiter("thresh2");
            tok2.nextTokenWithDelimiter("\n");
            int[][] profileValues = new int[2][4];
            boolean[] wredOnOff = new boolean[4];
            for (int i4 = 0; i4 < 4; i4++) {
                // Per row, text up to the first space is skipped, then the flag is taken, then
                // threshold 1 up to the next space and threshold 2 up to the line end.
                // profileValues[0][q] holds threshold 1 and profileValues[1][q] threshold 2 for
                // queue q.
                tok2.nextTokenWithDelimiter(" ");
                // The flag's first three letters "ena" mark WRED as enabled on that queue.
                String tmpToken = tok2.nextTokenWithDelimiter(" ");
                wredOnOff[i4] = tmpToken.startsWith("ena");
                String testCase4 = tok2.nextTokenWithDelimiter(" ").trim();
                String testCase5 = tok2.nextTokenWithDelimiter("\n").trim();
                profileValues[0][i4] = Integer.parseInt(testCase4);
                profileValues[1][i4] = Integer.parseInt(testCase5);
            }
            DropProfile curve = new DropProfile(device);
            curve.setCurves(profileValues);
            curve.setWredFlags(wredOnOff);
            ((WredProfile) newQueue).setWredCurve(curve);
        } else {
            int[] tailThreshold = new int[4];
            // Four tail-drop thresholds are read, one per queue, from the space-separated values
            // after the label.
            tok2.nextTokenWithDelimiter("buffer level select:");
            tok2.nextTokenWithDelimiter(":");
            tok2.nextTokenWithDelimiter(" ");
            for (int i5 = 0; i5 < 4; i5++) {
                tailThreshold[i5] = Integer.parseInt(tok2.nextTokenWithDelimiter(" ").trim());
            }
            ((TailDropProfile) newQueue).setThresholds(tailThreshold);
        }
        return newQueue;
    }

    /**
     * Reads the same queueing output as getQueueingConfig and returns only the expedite-queue
     * flag; the label search relies on the same two-space spacing.
     */
    public boolean isExpediteQueueEnabled(String deviceName, String device) throws DeviceException {
        String intName = CliEngine.encodeUrl(device);
        StringBuffer bridgePath = new StringBuffer();
        bridgePath.append(new StringBuffer().append("/exec/show/mls/qos/interface/").append(intName).toString());
        bridgePath.append("/queueing");
        bridgePath.append("/CR");
        String cmd = bridgePath.toString();
        String[] result = executeCommand(deviceName, cmd);
        Tokenizer tok = new Tokenizer(result[0]);
        tok.nextTokenWithDelimiter("Egress  expedite queue:");
        tok.nextTokenWithDelimiter(":");
        tok.nextTokenWithDelimiter(" ");
        // This needs the value to be exactly "ena", while getQueueingConfig accepts any text
        // starting with "ena".
        return tok.nextTokenWithDelimiter("\n").trim().equals("ena");
    }

    public String applyAccessGroup(String deviceName, String kernelVersion, String target, String targetType, String aclName, String aclType, String direction) {
        String cmd;
        if (targetType.equals("interface")) {
            cmd = new StringBuffer().append("/interface/").append(CliEngine.encodeUrl(target)).append("/ip/access-group/").append(CliEngine.encodeUrl(aclName)).append("/").append(direction).append("/CR").toString();
            this.results = executeCommand(deviceName, cmd);
        } else if (kernelVersion.startsWith("12.1(4)EA1")) {
            cmd = new StringBuffer().append("/line/").append(CliEngine.encodeUrl(target)).append("/access-class/").append(CliEngine.encodeUrl(aclName)).append("/").append(direction).append("/CR").append("/*/configure/line/").append(CliEngine.encodeUrl(target)).append("/CR/").toString();
            executeCommandCounted(deviceName, cmd);
            // Line-based results are not kept, so only interface ACLs return device output.
            this.results = null;
        } else {
            cmd = new StringBuffer().append("/line/").append(CliEngine.encodeUrl(target)).append("/").append(CliEngine.encodeUrl(target)).append("/access-class/").append(CliEngine.encodeUrl(aclName)).append("/").append(direction).append("/CR").append("/*/configure/line/").append(CliEngine.encodeUrl(target)).append("/").append(CliEngine.encodeUrl(target)).append("/CR/").toString();
            executeCommandCounted(deviceName, cmd);
            this.results = null;
        }
        if (this.results != null && this.results[0] != null) {
            return this.results[0];
        }
        return null;
    }

    /**
     * Same three forms as applyAccessGroup with no/ before the access keyword. Every form goes
     * through executeCommandCounted and the reply is discarded.
     */
    public void removeAccessGroup(String deviceName, String kernelVersion, String target, String targetType, String aclName, String aclType, String direction) {
        String cmd;
        if (targetType.equals("interface")) {
            cmd = new StringBuffer().append("/interface/").append(CliEngine.encodeUrl(target)).append("/no/ip/access-group/").append(CliEngine.encodeUrl(aclName)).append("/").append(direction).append("/CR").toString();
        } else if (kernelVersion.startsWith("12.1(4)EA1")) {
            cmd = new StringBuffer().append("/line/").append(CliEngine.encodeUrl(target)).append("/no/access-class/").append(CliEngine.encodeUrl(aclName)).append("/").append(direction).append("/CR").append("/*/configure/line/").append(CliEngine.encodeUrl(target)).append("/CR/").toString();
        } else {
            cmd = new StringBuffer().append("/line/").append(CliEngine.encodeUrl(target)).append("/").append(CliEngine.encodeUrl(target)).append("/no/access-class/").append(CliEngine.encodeUrl(aclName)).append("/").append(direction).append("/CR").append("/*/configure/line/").append(CliEngine.encodeUrl(target)).append("/").append(CliEngine.encodeUrl(target)).append("/CR/").toString();
        }
        executeCommandCounted(deviceName, cmd);
    }

    /**
     * Per port (long name), TRUE when its speed and duplex cannot be set (a GBIC port runs at the
     * GBIC's own), FALSE otherwise; null when the switch refuses the read.
     */
    public java.util.Map getPortStates(String deviceName) {
        String[] response = executeCommand(deviceName, "/exec/show/interfaces/status/CR");
        java.util.Map states = new java.util.HashMap();
        try {
            // A null reply is replaced by the text Invalid input before parsing, so the parser
            // decides what such a reply yields.
            java.util.Iterator rows = InterfaceStatus.parse(response[0] == null ? "Invalid input" : response[0]).iterator();
            while (rows.hasNext()) {
                Object row = rows.next();
                // One parsed element that is not an InterfaceStatus makes the whole result null,
                // not just that row.
                if (!(row instanceof InterfaceStatus))
                    return null;
                states.put(InterfaceParser.normalizePortName(((InterfaceStatus) row).name, true), Boolean.valueOf(((InterfaceStatus) row).gigabitMedia));
            }
        } catch (DeviceException e) {
            // A DeviceException from the parser also gives null, so callers cannot tell it apart
            // from a refused read.
            return null;
        }
        return states;
    }
}
