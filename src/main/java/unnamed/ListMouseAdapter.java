/*
 * Mouse adapter with no overrides, so every mouse callback stays empty.
 */
package unnamed;

import java.awt.event.MouseAdapter;

final class ListMouseAdapter extends MouseAdapter {}
