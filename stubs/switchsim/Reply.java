package switchsim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): the answer to one
 * command, either raw CLI output (sent between the form tags) or a list of values (sent as
 * {@code this[i] = "...";} assignments, the form of the "html" commands).
 */
public final class Reply {

    public static final String INVALID = "% Invalid input detected at '^' marker.";

    /** Raw output, or null for a value list. */
    public final String text;
    public final List<String> values;

    private Reply(String text, List<String> values) {
        this.text = text;
        this.values = values;
    }

    public static Reply text(String text) {
        return new Reply(text, null);
    }

    /** Raw output from lines joined with newlines. */
    public static Reply lines(List<String> lines) {
        return new Reply(String.join("\n", lines), null);
    }

    public static Reply values(List<String> values) {
        return new Reply(null, values);
    }

    public static Reply values(String... values) {
        return new Reply(null, Arrays.asList(values));
    }

    /** Empty output: what a configuration command gives on success. */
    public static Reply ok() {
        return text("");
    }

    public static Reply invalid() {
        return text(INVALID);
    }

    /** Applies an IOS output filter (include, exclude, begin) line by line, or value by value. */
    Reply filter(String kind, String regex) {
        if (kind == null) {
            return this;
        }
        // Java regex syntax: unlike IOS, "_" here is a literal underscore, not a match for a
        // space, comma or line edge.
        Pattern p = Pattern.compile(regex);
        List<String> in = text != null ? Arrays.asList(text.split("\n", -1)) : values;
        List<String> out = new ArrayList<>();
        boolean begun = false;
        for (String line : in) {
            boolean found = p.matcher(line).find();
            begun |= found;
            if (kind.equals("include") && found || kind.equals("exclude") && !found || kind.equals("begin") && begun) {
                out.add(line);
            }
        }
        return text != null ? lines(out) : values(out);
    }
}
