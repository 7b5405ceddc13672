/*
 * Empty lightweight AWT component with no painting or behavior of its own.
 */
package unnamed;

import java.awt.Component;

final class PlaceholderComponent extends Component {
}
