package switchsim;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): text files on a
 * device's flash, where the program keeps its preferences and the topology layout.
 *
 * more flash:&lt;file&gt; gives the text, or "%Error opening ..." when there is no such file;
 * topology-layout write|append &lt;text&gt; replaces or extends flash:cmstopo.txt;
 * cluster setproperty flash:&lt;file&gt; &lt;key&gt; &lt;value&gt; sets the line "key=value" of a file.
 *
 * Files live in memory, or, when the system property switchsim.flash names a directory, in
 * &lt;dir&gt;/&lt;device&gt;/&lt;file&gt;, so they outlive a restart of the stand-in.
 */
final class FlashHandlers {

    static final String LAYOUT = "cmstopo.txt";

    private FlashHandlers() {
    }

    static void register(Handlers h) {
        h.on("exec", "more", c -> {
            String text = read(c.dev, c.arg(0));
            return Reply.text(text != null ? text
                : "%Error opening " + c.arg(0) + " (No such file or directory)");
        });
        h.on("exec", "topology-layout write", c -> {
            write(c.dev, LAYOUT, c.rest(0));
            return Reply.ok();
        });
        h.on("exec", "topology-layout append", c -> {
            String old = read(c.dev, LAYOUT);
            write(c.dev, LAYOUT, (old == null ? "" : old) + c.rest(0));
            return Reply.ok();
        });
        h.on("exec", "cluster setproperty", c -> {
            String old = read(c.dev, c.arg(0));
            StringBuilder text = new StringBuilder();
            for (String line : (old == null ? "" : old).split("\n")) {
                if (!line.isEmpty() && !line.startsWith(c.arg(1) + "=")) {
                    text.append(line).append('\n');
                }
            }
            write(c.dev, c.arg(0), text.append(c.arg(1)).append('=').append(c.rest(2)).toString());
            return Reply.ok();
        });
    }

    /** "flash:/x.txt", "flash:x.txt" and "x.txt" all name x.txt. */
    static String name(String file) {
        return file.replaceFirst("^flash:", "").replaceFirst("^/+", "");
    }

    private static Path disk(SimDevice d, String file) {
        String dir = System.getProperty("switchsim.flash");
        return dir == null ? null : Paths.get(dir, d.id, name(file));
    }

    /** A flash file's text, or null when there is none. */
    static String read(SimDevice d, String file) {
        Path p = disk(d, file);
        if (p == null) {
            return d.flash.get(name(file));
        }
        try {
            return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(SimDevice d, String file, String text) {
        Path p = disk(d, file);
        if (p == null) {
            d.flash.put(name(file), text);
            return;
        }
        try {
            Files.createDirectories(p.getParent());
            Files.write(p, text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
