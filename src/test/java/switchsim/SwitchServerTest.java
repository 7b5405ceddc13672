package switchsim;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.CliEngine;
import unnamed.ClusterCommands;
import unnamed.InterfaceStatus;

/** The switch stand-in, driven through the program's own CLI engine and parsers. */
public class SwitchServerTest {

    private static SwitchServer server;
    private static ClusterCommands cli;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        cli = new ClusterCommands("127.0.0.1", server.getPort(), "/");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void hostNameSetOnAMemberIsReadBackByShowVersion() {
        assertEquals("", cli.executeCommand("es1", "/configure/hostname/lab-sw2/CR")[0]);
        String[] version = cli.getVersionInfo("es1").split(",");
        assertEquals("WS-C2950-12", version[0]);
        assertEquals("lab-sw2", version[1]);
        assertEquals("lab-sw2", server.device("sw2").hostname());
    }

    @Test
    public void interfaceDescriptionIsReadBackByShowInterfacesStatus() throws Exception {
        String port = CliEngine.encodeUrl("FastEthernet0/4");
        String[][] replies = cli.executeCommandCounted("es2", "/interface/" + port + "/description/"
            + CliEngine.encodeUrl("to printer") + "/CR/*/" + port + "/shutdown/CR");
        assertEquals("", replies[1][0]);
        List<?> rows = InterfaceStatus.parse(cli.executeCommand("es2", "/exec/show/interfaces/status/CR")[0]);
        InterfaceStatus fa4 = (InterfaceStatus) rows.get(3);
        assertEquals("Fa0/4", fa4.name);
        assertEquals("to printer", fa4.description);
        assertEquals(0, fa4.linkState);
    }

    @Test
    public void unknownCommandGetsTheIosError() {
        assertEquals("% Invalid input detected at '^' marker.",
            cli.executeCommand(null, "/exec/show/no-such-thing/CR")[0]);
    }
}
