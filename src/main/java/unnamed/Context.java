package unnamed;

/**
 * Context in which the items of a topology node or link are listed or cleared. The view passes
 * none, so every item is listed and cleared.
 */
public interface Context {
}
