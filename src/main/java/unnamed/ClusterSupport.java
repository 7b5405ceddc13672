/*
 * Declares a package-private class that has no members of its own.
 */
package unnamed;

class ClusterSupport {
}
