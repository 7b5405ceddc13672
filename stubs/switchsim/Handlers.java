package switchsim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): the command registry.
 * Each area has its own handler file whose register method adds its commands here with
 * {@code on(modes, pattern, handler)}; a request runs the handler with the longest matching
 * pattern. Pattern words match IOS-style abbreviations ("sh int" matches "show interfaces"), and
 * "*" matches any one word.
 *
 * With no handler, a configuration command is stored in the running configuration with the
 * generic rules of {@link RunningConfig}; an exec command answers IOS's "% Invalid input" and
 * is logged to stderr, so a missing command is seen at once.
 */
public final class Handlers {

    public interface Handler {
        Reply handle(Ctx c);
    }

    /** What a handler gets: the network, the addressed device, the command and its arguments. */
    public static final class Ctx {
        public final Network net;
        public final SimDevice dev;
        public final Command cmd;
        /** The command's words after the ones the pattern matched. */
        public final List<String> args;

        Ctx(Network net, SimDevice dev, Command cmd, List<String> args) {
            this.net = net;
            this.dev = dev;
            this.cmd = cmd;
            this.args = args;
        }

        public String arg(int i) {
            return i < args.size() ? args.get(i) : "";
        }

        /** The arguments from index i on, joined with spaces. */
        public String rest(int i) {
            return i < args.size() ? String.join(" ", args.subList(i, args.size())) : "";
        }

        /** The block header of the command's mode ("interface FastEthernet0/1"), or null in global mode. */
        public String block() {
            return cmd.path.isEmpty() ? null : cmd.path.get(cmd.path.size() - 1);
        }

        /** The interface of an interface-mode command, e.g. "FastEthernet0/1". */
        public String iface() {
            return cmd.mode.equals("interface") ? block().substring("interface ".length()) : null;
        }

        /** Applies the command to the running configuration by the generic rules; empty output. */
        public Reply store() {
            List<String> w = cmd.words;
            if (cmd.path.isEmpty() && !w.isEmpty() && RunningConfig.opensBlock(w)) {
                dev.running.block(List.of(RunningConfig.header(w)), true);
            } else {
                dev.running.apply(cmd.path, w);
            }
            return Reply.ok();
        }

        /** Turns on, in the command's block, a setting that is on by default: its "no" line goes. */
        public Reply enable(String setting) {
            dev.running.remove(cmd.path, ("no " + setting).split(" "));
            return Reply.ok();
        }

        /** Turns off a setting that is on by default: its lines give way to "no setting". */
        public Reply disable(String setting) {
            dev.running.remove(cmd.path, setting.split(" "));
            dev.running.set(cmd.path, "no " + setting);
            return Reply.ok();
        }
    }

    private static final class Entry {
        final List<String> modes;
        final String[] pattern;
        final Handler handler;

        Entry(List<String> modes, String[] pattern, Handler handler) {
            this.modes = modes;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public Handlers() {
        SystemHandlers.register(this);
        ClusterHandlers.register(this);
        InterfaceHandlers.register(this);
        StatusHandlers.register(this);
        FlashHandlers.register(this);
        VlanHandlers.register(this);
        VlanWindowHandlers.register(this);
        StpHandlers.register(this);
        PortHandlers.register(this);
        MonitorHandlers.register(this);
        QosHandlers.register(this);
        QosWindowHandlers.register(this);
        RoutingHandlers.register(this);
        MulticastHandlers.register(this);
        HsrpHandlers.register(this);
        AclHandlers.register(this);
        BridgingHandlers.register(this);
        AdminHandlers.register(this);
        PortWindowHandlers.register(this);
        AdminWindowHandlers.register(this);
        CgmpDot1xLreHandlers.register(this);
        ClusterWindowHandlers.register(this);
    }

    /**
     * Registers a handler. modes: comma-separated modes ("exec", "config", "interface", "router",
     * "line", ... see {@link Command}); pattern: the leading words, e.g. "show cluster members html".
     */
    public void on(String modes, String pattern, Handler handler) {
        entries.add(new Entry(Arrays.asList(modes.split(",")), pattern.split(" "), handler));
    }

    /** Runs one command on a device. */
    Reply run(Network net, SimDevice dev, Command cmd) {
        Entry best = null;
        for (Entry e : entries) {
            // Of several matching patterns the longest wins, and among equal lengths the one
            // registered first. IOS instead answers "% Ambiguous command" when an abbreviation
            // fits more than one keyword.
            if (e.modes.contains(cmd.mode) && matches(e.pattern, cmd.words)
                    && (best == null || e.pattern.length > best.pattern.length)) {
                best = e;
            }
        }
        Reply r = null;
        if (best != null) {
            List<String> args = cmd.words.subList(best.pattern.length, cmd.words.size());
            r = best.handler.handle(new Ctx(net, dev, cmd, args));
        } else if (!cmd.mode.equals("exec")) {
            r = new Ctx(net, dev, cmd, cmd.words).store();
        }
        if (r != null) {
            if (!cmd.mode.equals("exec") && r.text != null && r.text.isEmpty() && !cmd.words.isEmpty()) {
                AdminHandlers.configured(dev, cmd);
            }
            return r;
        }
        System.err.println("switchsim: unknown command on " + dev.hostname() + ": " + cmd);
        return Reply.invalid();
    }

    private static boolean matches(String[] pattern, List<String> words) {
        if (pattern.length > words.size()) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            String w = words.get(i).toLowerCase();
            if (!pattern[i].equals("*") && (w.isEmpty() || !pattern[i].toLowerCase().startsWith(w))) {
                return false;
            }
        }
        return true;
    }
}
