package unnamed;

/**
 * The logger for level 2: writes messages and debug messages alike.
 */
public class VerboseLogger extends Logger {
  protected VerboseLogger() {
  }

  public void write(String message) {
    // trim drops surrounding whitespace, so a trailing newline in the message is not doubled by
    // println. A null message throws.
    this.out.println("CSM++: " + message.trim());
  }

  public void debug(String message) {
    this.out.println("CSM++: DEBUG: " + message.trim());
  }
}
