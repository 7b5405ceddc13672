/*
 * Builds a table of OSPF process IDs, interface names and passive flags from router command
 * output. parseInterfaces has to run first: for each Process ID line it adds an entry holding the
 * process ID, the name from the interface header above that line, and Boolean false.
 * parseProcesses then reads routing protocol text and sets the flag to true for each interface
 * listed as passive under an OSPF process. A name with no entry yet is not recorded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class OspfProcessParser {
    /**
     * Each element is an Object[3] of process ID string, interface name and Boolean passive flag;
     * the list grows with every call.
     */
    public ArrayList processes = new ArrayList();
    
    public OspfProcessParser() {
    }
    
    public void parseProcesses(String block) {
        String processInfo = "Routing Protocol is \"ospf";
        
        int index = block.indexOf(processInfo);
        if (index<0)
            return;
        // index is moved to the next OSPF block before the current one is read, while index2 keeps
        // the current start. For example, Routing Protocol is "ospf 100" gives the name 100.
        while (index>=0) {
            int index2 = index;
            int index3;
            index = block.indexOf(processInfo, index2+processInfo.length());
            String ss = null;
            int index1 = block.indexOf("\"", index2+processInfo.length());
            String processName = block.substring(index2+processInfo.length(),
                index1).trim();
            
            // The section ends at the next Routing Protocol is of any protocol, not only the next
            // OSPF one, or at the end of the block.
            index3 = block.indexOf("Routing Protocol is", index2+
                processInfo.length());
            
            if (index3 >=0)
                ss = block.substring(index2, index3);
            else
                ss = block.substring(index2);
            ArrayList passiveInterfaces = new ArrayList();
            int index4 = ss.indexOf("Passive Interface(s)");
            if (index4 >=0) {
                int index5 = ss.indexOf('\n', index4);
                if (index5 >=0) {
                    // Passive names are the lines from the one after the Passive Interface(s)
                    // heading up to Routing Information Sources. Without that closing heading,
                    // nothing is marked.
                    int index6 = ss.indexOf("Routing Information Sources", index5);
                    if (index6>=0) {
                        String pi = ss.substring(index5+1, index6).trim();
                        StringTokenizer st2 = new StringTokenizer(pi, "\n");
                        while (st2.hasMoreTokens()) {
                            String piInfo = st2.nextToken();
                            markPassive(processName, piInfo.trim());
                        }
                    }
                }
            }
        }
    }
    
    /*
     * example
     * Loopback0 is up, line protocol is up
     * Internet Address 1.1.1.2/32, Area 2
     * Process ID 100, Router ID 1.1.1.2,
      Network Type BROADCAST, Cost: 1
      Loopback interface is treated as a stub Host
     */
    public void parseInterfaces(String block) {
        StringTokenizer st = new StringTokenizer(block, "\n");
        if (!st.hasMoreTokens())
            return;
        String defaultInterface = st.nextToken();
        // The block has to open with an interface header, or nothing is recorded. Each Process ID
        // line takes the most recent header's name.
        if (defaultInterface.indexOf("line protocol is")<0)
            return;
        // it is an interface line
        defaultInterface = defaultInterface.substring(0, defaultInterface.indexOf(' '));
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            if (line.indexOf("line protocol is")>=0) {
                // it is an interface line
                String iName = line.substring(0,
                line.indexOf(' '));
                defaultInterface = iName;
            } else if (line.indexOf("Internet Address")>=0 &&
                line.indexOf("Area")>=0) {
                String area = line.substring(
                    line.lastIndexOf("Area ")+5).trim();
            } else if (line.trim().startsWith("Process ID")) {
                String processID = line.trim().substring(10,
                    line.trim().indexOf(", Router ID")).trim();
                // store process id, interface name and passive flag
                processes.add(new Object[] {processID, defaultInterface,
                    new Boolean(false)});
                
            }
        }
    }
    
    /**
     * Sets the flag on the first entry whose interface name matches. The process is not part of
     * the match, so an interface listed under two processes marks only the earlier entry.
     */
    private void markPassive(String processId, String ifName) {
        for (int i=0; i<processes.size(); i++) {
            Object[] objs = (Object[]) processes.get(i);
            if (ifName.equals((String)objs[1])) {
                objs[2] = new Boolean(true);
                return;
            }
        }
    }
    
    
}
