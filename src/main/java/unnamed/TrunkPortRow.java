package unnamed;

/**
 * A row of the trunk table: port, allowed, pruning-eligible and native VLANs. The port has no setter.
 */
interface TrunkPortRow extends ItemTableRow {
  String getAllowedVlans();

  String getPortName();

  String getNativeVlan();

  String getPruningVlans();

  void setAllowedVlans(String value);

  void setNativeVlan(String value);

  void setPruningVlans(String value);
}
