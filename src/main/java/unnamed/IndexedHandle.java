/*
 * Pairs a port search dialog with a mutable integer index.
 */
package unnamed;

class IndexedHandle {
	private final PortSearchDialog handle;
	int index;

	IndexedHandle(PortSearchDialog handle, int index) {
		this.handle = handle;
		this.index = index;
	}
}
