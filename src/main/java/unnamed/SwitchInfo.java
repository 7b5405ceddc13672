/*
 * Exposes per-switch traffic and error counts as strings: bytes and broadcast, multicast and
 * unicast frames in each direction, discards, drops, collisions, FCS, alignment and frame-size
 * errors.
 */
package unnamed;

/**
 * Read-only switch attributes; only the seventh is numeric.
 */
public interface SwitchInfo {

	public String getAlignmentErrors();

	public String getCollisionFragments();

	public String getExcessiveCollisions();

	public String getFcsErrors();

	public String getLateCollisions();

	public String getOversizeFrames();

	/**
	 * Unlike the counts, the timestamp is a long; the interface does not give its unit.
	 */
	public long getTimestamp();

	public String getReceivedBroadcastFrames();

	public String getDiscardedFrames();

	public String getReceivedMulticastFrames();

	public String getReceivedUnicastFrames();

	public String getSingleCollisions();

	public String getDroppedFrames();

	public String getReceivedBytes();

	public String getReceiveErrors();

	public String getTransmittedBytes();

	public String getTransmittedBroadcastFrames();

	public String getTransmittedMulticastFrames();

	public String getTransmittedUnicastFrames();

	public String getUndersizeFrames();
}
