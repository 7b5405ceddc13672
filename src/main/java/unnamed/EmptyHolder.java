/*
 * Holds no state; its only constructor takes no arguments and does nothing.
 */
package unnamed;

class EmptyHolder {

	EmptyHolder() {
	}

}
