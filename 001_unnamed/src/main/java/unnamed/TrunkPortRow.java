package unnamed;

/**
 * This declares getters for label, summary, detail and status, but has no setter for status.
 */
interface TrunkPortRow extends ItemTableRow {
  String getLabel();

  String getSummary();

  String getDetail();

  String getStatus();

  void setLabel(String value);

  void setSummary(String value);

  void setDetail(String value);
}
