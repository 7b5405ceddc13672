/*
 * Declares a validity check and a method that receives an Action.
 */
package unnamed;

public interface Acceptor {
  boolean isValid();
  void accept(Action action);
}
