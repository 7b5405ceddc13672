/*
 * Checks where the Redirect applet sends the browser: into the same frame, to cms_13.html in the
 * code base's directory, keeping any port.
 */
package cisco.dsbu.redirect.main;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.Test;

import host.AppletHost;

public class RedirectTest {

    private String redirectFrom(String codeBase) throws Exception {
        // Attaches the applet to an AppletHost with no parameters; the host records the URL and
        // target it is asked to show.
        AppletHost host = new AppletHost(new URL(codeBase), new String[0]);
        Redirect redirect = new Redirect();
        host.attach(redirect);
        Thread.currentThread().interrupt(); // skip the pause: the applet swallows the interrupt
        redirect.start();
        assertEquals("_self", host.shownTarget);
        return host.shownUrl.toString();
    }

    @Test
    public void asksForThePageBesideTheCodeBase() throws Exception {
        assertEquals("http://127.0.0.1:8080/cms/cms_13.html", redirectFrom("http://127.0.0.1:8080/cms/"));
        assertEquals("http://127.0.0.1/cms/cms_13.html", redirectFrom("http://127.0.0.1/cms/"));
    }
}
