package switchsim;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for a cluster of network switches (devices, which can't be had here): a small HTTP
 * server on 127.0.0.1 that answers the CLI-over-HTTP GETs the program sends to a command switch's
 * web server, for the command switch itself and, through it, for its cluster members ("es&lt;N&gt;"
 * in the path). Each device keeps its state (see {@link SimDevice}); configuration commands change
 * it and show commands are rendered from it (handler files per area, see {@link Handlers}).
 *
 * Reply pages: raw output between {@code <FORM ... ACTION="/exec/CR">} and {@code </FORM>}, or
 * values as {@code this[i] = "...";} lines; one page, ending in {@code </HTML>}, per "*"-joined
 * command. HTTP/1.0, Connection: close, always 200; requests are served concurrently.
 *
 * Usage: SwitchServer &lt;port&gt; [cluster file]   (default: the cluster.txt beside this class);
 * -Dswitchsim.trace=true logs every command, -Dswitchsim.flash=&lt;dir&gt; keeps flash files on disk.
 */
public final class SwitchServer {

    private final Network net;
    private final Handlers handlers = new Handlers();
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "switchsim");
        t.setDaemon(true);
        return t;
    });

    /** A server on the given port (0: any free port) playing the cluster of cluster.txt. */
    public SwitchServer(int port) throws IOException {
        this(port, defaultNetwork());
    }

    public SwitchServer(int port, Network net) throws IOException {
        this.net = net;
        // Binds to the loopback address only, so only local clients reach it; a real switch's web
        // server answers on the switch's own IP addresses.
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static Network defaultNetwork() throws IOException {
        try (Reader r = new InputStreamReader(SwitchServer.class.getResourceAsStream("cluster.txt"),
                StandardCharsets.UTF_8)) {
            return Network.load(r);
        }
    }

    public SwitchServer start() {
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return this;
    }

    public void stop() throws IOException {
        socket.close();
        pool.shutdownNow();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public Network network() {
        return net;
    }

    /** A device by cluster-file name or host name, for tests that read or change its state. */
    public SimDevice device(String name) {
        return net.device(name);
    }

    private void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = c.getInputStream();
            String requestLine = readLine(in);
            while (!readLine(in).isEmpty()) {
                // headers are not needed
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            String body = answer(target);
            String status = body == null ? "404 Not Found" : "200 OK";
            byte[] bytes = (body == null ? "<HTML><BODY>Not found</BODY></HTML>\n" : body)
                .getBytes(StandardCharsets.UTF_8);
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/html\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("switchsim: " + e);
        }
    }

    /** The response body for a raw request target; null when there is nothing there. */
    String answer(String target) {
        Request req = Request.parse(target);
        if (req == null) {
            boolean page = target.endsWith(".htm") || target.endsWith(".html");
            return page ? "<HTML><HEAD><TITLE>" + net.commandSwitch().hostname() + "</TITLE></HEAD><BODY>"
                + net.commandSwitch().hostname() + "</BODY></HTML>\n" : null;
        }
        StringBuilder body = new StringBuilder();
        // Commands for all devices run one at a time under this lock, and a scheduled reload takes
        // the same lock. Real switches handle their requests independently of each other.
        synchronized (net) {
            SimDevice dev = net.select(req.prefix);
            for (Command cmd : req.commands) {
                Reply r;
                if (dev == null) {
                    System.err.println("switchsim: no such member " + req.prefix + ": " + cmd);
                    r = Reply.invalid();
                } else {
                    try {
                        r = handlers.run(net, dev, cmd).filter(cmd.filter, cmd.filterRegex);
                    } catch (RuntimeException e) {
                        System.err.println("switchsim: " + e + " in " + cmd);
                        e.printStackTrace();
                        r = Reply.invalid();
                    }
                }
                if (Boolean.getBoolean("switchsim.trace")) {
                    System.err.println("switchsim: " + (dev == null ? req.prefix : dev.hostname()) + " " + cmd);
                }
                body.append(page(dev == null ? net.commandSwitch() : dev, cmd, r));
            }
        }
        return body.toString();
    }

    /** One reply page: values as assignments, or raw output inside the form. */
    static String page(SimDevice dev, Command cmd, Reply r) {
        StringBuilder b = new StringBuilder("<HTML><HEAD><TITLE>").append(dev.hostname())
            .append("</TITLE></HEAD><BODY>\n");
        String action = "<FORM METHOD=POST ACTION=\"/" + cmd.mode + "/CR\">";
        if (r.values != null && !r.values.isEmpty()) {
            b.append("<SCRIPT LANGUAGE=JavaScript>\nfunction data() {\n");
            for (int i = 0; i < r.values.size(); i++) {
                b.append("this[").append(i).append("] = \"").append(safe(r.values.get(i)).replace('"', '\''))
                    .append("\";\n");
            }
            b.append("}\n</SCRIPT>\n").append(action).append("</FORM>\n");
        } else {
            b.append("<PRE>").append(action).append('\n').append(r.text == null ? "" : safe(r.text))
                .append("\n</FORM></PRE>\n");
        }
        return b.append("</BODY></HTML>\n").toString();
    }

    /** Output must not hold the markers the program's reply parser looks for. */
    private static String safe(String s) {
        return s.replace("this[", "this [").replace("this.", "this .").replace("</FORM", "</ FORM")
            .replaceAll("(?i)</html>", "</ HTML>");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Network net;
        if (args.length > 1) {
            try (Reader r = new FileReader(args[1], StandardCharsets.UTF_8)) {
                net = Network.load(r);
            }
        } else {
            net = defaultNetwork();
        }
        SwitchServer server = new SwitchServer(Integer.parseInt(args[0]), net).start();
        System.out.println("switchsim: " + net.devices().size() + " devices, command switch "
            + net.commandSwitch().hostname() + " at http://127.0.0.1:" + server.getPort() + "/");
        Thread.currentThread().join(); // the server threads are daemons
    }
}
