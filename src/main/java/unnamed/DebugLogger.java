/*
 * Writes trimmed, debug-tagged messages to the inherited out stream; debug() discards its input.
 */
package unnamed;

public class DebugLogger extends Logger {
  protected DebugLogger() {
  }

  public void write(String message) {
    this.out.println("CSM++: DEBUG: " + message.trim());
  }

  public void debug(String message) {
  }
}
