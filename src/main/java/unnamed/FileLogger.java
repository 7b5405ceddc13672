/*
 * Appends debug text to a log file; each call opens the file in append mode, writes, and closes it
 * again. IOExceptions are silently ignored.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
/  A logging class for writing out debug strings to a textfile.*/

public class FileLogger {

    public static boolean enabled = false;
    private static String logFile;

    public void write(String str) {
        try {
            BufferedWriter output = new BufferedWriter(new FileWriter(logFile, true));
            output.write(str);
            output.newLine();
            output.close();
        } catch (IOException e) {
        }
    }

    /**
     * Writes the text between "BOCO {" and "} EOCO" lines so that a block stands out in the file.
     */
    public void writeBlock(String str) {
        try {
            BufferedWriter output = new BufferedWriter(new FileWriter(logFile, true));
            output.write("BOCO {");
            output.newLine();
            output.write(str);
            output.newLine();
            output.write("} EOCO");
            output.newLine();
            output.close();
        } catch (IOException e) {
        }
    }
}
