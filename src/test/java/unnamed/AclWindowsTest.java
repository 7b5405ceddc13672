package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import switchsim.SwitchServer;

/** Device>ACL (3550: create and attach a list), Reports>Resource Monitor (2950 masks) and the readers they rest on. */
public class AclWindowsTest {

    private static SwitchServer server;
    private static CmsApplet session;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        final URL codeBase = new URL("http://127.0.0.1:" + server.getPort() + "/");
        JApplet applet = new JApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        session = new CmsApplet(applet);
        session.setHelper(new AdapterRegistry());
        ClusterAdapter adapter = new ClusterAdapter(session);
        adapter.init();
        session.getHelper().registerAdapter(adapter, "clusterdata", 180);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static Action find(Action node, Class type) {
        if (type.isInstance(node))
            return node;
        for (Action a = node instanceof FormBase ? ((FormBase) node).getFirstAction() : null; a != null; a = a.getNext()) {
            Action found = find(a, type);
            if (found != null)
                return found;
        }
        return null;
    }

    private static Device device(String name) throws Exception {
        Cluster cluster = (Cluster) session.getHelper().getData("clusterdata");
        for (Iterator i = cluster.getSwitches().iterator(); i.hasNext();) {
            Device d = (Device) i.next();
            if (d.getName().equals(name))
                return d;
        }
        return null;
    }

    @Test
    public void aclWindowCreatesAListAndAttachesIt() throws Exception {
        server.device("sw1").running.set("access-list 10 permit 10.0.0.0 0.0.0.255");
        hc window = new hc(session);
        window.ensureInitialized();
        window.loadData();
        SwingUtilities.invokeAndWait(() -> { });
        window.markLoaded();
        ItemListPanel lists = (ItemListPanel) find(window, ItemListPanel.class);
        assertEquals("Standard IP access list 10", lists.getItems().get(0).toString());

        AccessList acl = new AccessList();
        acl.type = 1;
        acl.name = "150";
        acl.enabled = true;
        acl.entries.add(AccessListParser.parseEntry("permit tcp any host 10.0.0.9 eq www", 1));
        lists.mergeItem(acl);
        ItemTablePanel attach = (ItemTablePanel) find(find(window, AclAttachPage.class), ItemTablePanel.class);
        EditableAclRowData fa3 = (EditableAclRowData) attach.getItems().get(2);
        assertEquals("FastEthernet0/3", fa3.getFirst());
        fa3.setSecond("150");
        attach.markRangeChanged(2, 2);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(window.commitChanges());
        assertTrue(server.device("sw1").running.has("access-list 150 permit tcp any host 10.0.0.9 eq www"));
        assertTrue(server.device("sw1").running.has("ip access-group 150 in", "interface FastEthernet0/3"));
    }

    @Test
    public void resourceMonitorShowsTheMaskOfABoundListAndItsInterfaces() throws Exception {
        server.device("sw2").running.set("access-list 101 permit tcp any host 10.0.0.5 eq www");
        server.device("sw2").running.set("ip access-group 101 in", "interface FastEthernet0/1");
        Device sw2 = device("sw2");
        List masks = sw2.getCli().getMlsMasks(sw2.getSwitchId());
        IpAclEntry mask = (IpAclEntry) masks.get(0);
        assertEquals("security", mask.type);
        assertEquals("host", mask.dstIp);
        JoinedList binding = (JoinedList) mask.options.get(0);
        assertEquals("101", binding.name);
        assertEquals("FastEthernet0/1", binding.join());
        assertEquals(1, new QosSplitter(sw2).getOtherCount());
    }

    @Test
    public void listsAndEntriesAreReadAsTheEditorsKeepThem() {
        Vector lists = new AccessListParser("Standard IP access list 7\n    permit 10.0.0.5\n"
            + "    deny   10.1.0.0, wildcard bits 0.0.255.255 log (3 matches)\n"
            + "Extended IP access list web\n    10 deny tcp host 10.0.0.1 range 20 21 any established\n"
            + "Extended MAC access list m\n    permit host 0001.0002.0003 any cos 5\n").getLists();
        AccessList seven = (AccessList) lists.get(0);
        assertTrue(seven.enabled);
        assertEquals("/permit/host/10.0.0.5", ((AddressSpec) seven.entries.get(0)).toPathString());
        assertEquals("/deny/10.1.0.0/0.0.255.255/log", ((AddressSpec) seven.entries.get(1)).toPathString());
        AccessRule rule = (AccessRule) ((AccessList) lists.get(1)).entries.get(0);
        assertEquals("/deny/tcp/host/10.0.0.1/range/20/21/any/established", rule.toPathString());
        assertEquals("ip-proto, ip-sa(host), src-port", rule.getMatchDescription());
        MacAclEntry mac = (MacAclEntry) ((AccessList) lists.get(2)).entries.get(0);
        assertEquals("/permit/host/0001.0002.0003/any/cos/5", mac.toPathString());
    }

    @Test
    public void unboundInterfacesAndLinesReadAsNone() throws Exception {
        server.device("sw1").running.set("ip access-group 101 in", "interface Vlan1");
        server.device("sw1").running.set("access-class 10 in", "line vty 0 4");
        Device sw1 = device("sw1");
        List records = sw1.getCli().getInterfaceInfo(sw1.getSwitchId(), 0);
        NamedRecord vlan1 = null;
        NamedRecord vty = null;
        for (Iterator i = records.iterator(); i.hasNext();) {
            NamedRecord r = (NamedRecord) i.next();
            vlan1 = r.key.equals("Vlan1") ? r : vlan1;
            vty = r.key.equals("vty 0") ? r : vty;
        }
        assertEquals("101", vlan1.name);
        assertEquals("none", vlan1.comment);
        assertEquals("IP", vlan1.details);
        assertEquals("line", vty.owner);
        assertEquals("10", vty.name);
    }
}
