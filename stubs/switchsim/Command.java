package switchsim;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): one decoded CLI command
 * of a request, i.e. one of its "*"-joined parts.
 *
 * The mode is "exec" or a configuration mode: "config" (global), "interface", "router", "line",
 * "vlanmap", "classmap", "policymap", "policymapclass" or "acl". The configuration block the
 * command works in is given by path (block headers, [] for global); words are the command itself,
 * with the trailing CR and any output filter taken off.
 */
public final class Command {

    public final String mode;
    public final List<String> path;
    public final List<String> words;
    /** Output filter ("include", "begin", "exclude") and its regular expression, or null. */
    public final String filter;
    public final String filterRegex;

    Command(String mode, List<String> path, List<String> words, String filter, String filterRegex) {
        this.mode = mode;
        this.path = path;
        this.words = words;
        this.filter = filter;
        this.filterRegex = filterRegex;
    }

    /** The command as CLI text, e.g. "show interfaces status". */
    public String text() {
        return String.join(" ", words);
    }

    @Override
    public String toString() {
        String where = path.isEmpty() ? "(" + mode + ")" : "(" + String.join(" / ", path) + ")";
        return where + " " + text() + (filter == null ? "" : " | " + filter + " " + filterRegex);
    }

    /**
     * Builds the command of one "*"-joined part. The first word may be a mode keyword (always so
     * in the first part), otherwise the keyword of the part before applies; a continuation in a
     * mode with an operand repeats the operand ("Fa0/1 bridge-group 1 path-cost 10").
     * keyword[0] carries the keyword in and out.
     */
    static Command of(String[] keyword, List<String> segment) {
        List<String> w = new ArrayList<>(segment);
        if (!w.isEmpty() && w.get(w.size() - 1).equals("CR")) {
            w.remove(w.size() - 1);
        }
        String filter = null;
        String regex = null;
        int bar = w.indexOf("|");
        if (bar >= 0) {
            List<String> f = w.subList(bar + 1, w.size());
            if (!f.isEmpty()) {
                String kind = f.get(0).toLowerCase();
                // Any filter word that is not a prefix of begin or exclude becomes include here,
                // whereas IOS rejects a filter keyword it does not know.
                filter = "begin".startsWith(kind) ? "begin" : "exclude".startsWith(kind) ? "exclude" : "include";
                regex = String.join(" ", f.subList(1, f.size()));
            }
            w = new ArrayList<>(w.subList(0, bar));
        }
        if (!w.isEmpty() && Request.MODES.containsKey(w.get(0))) {
            keyword[0] = w.remove(0);
        }
        List<String> path = new ArrayList<>();
        switch (keyword[0]) {
            case "interface":
                String name = take(w);
                if (name.matches("[A-Za-z-]+") && !w.isEmpty() && w.get(0).matches("\\d.*")) {
                    name += take(w);
                }
                path.add(RunningConfig.header(List.of("interface", name)));
                break;
            case "router":
                String proto = take(w);
                path.add("router " + proto + (!w.isEmpty() && w.get(0).matches("\\d+") ? " " + take(w) : ""));
                break;
            case "line":
                String first = take(w);
                if (!w.isEmpty() && (w.get(0).matches("\\d+") || w.get(0).equals(first))) {
                    String second = take(w);
                    first = second.equals(first) ? first : first + " " + second;
                }
                path.add("line " + (first.equals("0") ? "con 0" : first)); // line 0 is the console
                break;
            case "vlanmap":
                path.add("vlan access-map " + take(w) + " " + take(w));
                break;
            case "calqosclassmap":
            case "qosclassmap":
                path.add("class-map " + take(w));
                break;
            case "calqospolicymap":
            case "qospolicymap":
                path.add("policy-map " + take(w));
                break;
            case "calqospolicymapclass":
            case "qospolicymapclass":
                path.add("policy-map " + take(w));
                path.add("class " + take(w));
                break;
            case "ipsnacl":
                path.add("ip access-list standard " + take(w));
                break;
            case "ipenacl":
                path.add("ip access-list extended " + take(w));
                break;
            case "macenacl":
                path.add("mac access-list extended " + take(w));
                break;
            default:
                break;
        }
        return new Command(Request.MODES.get(keyword[0]), path, w, filter, regex);
    }

    private static String take(List<String> w) {
        return w.isEmpty() ? "" : w.remove(0);
    }
}
