package unnamed;

/**
 * Receives notifications about a section.
 */
public interface SectionListener {
  /**
   * Implementors receive the section that was activated, deactivated or changed.
   */
  void onSectionActivated(Action section);
  void onSectionDeactivated(Action section);
  void onSectionChanged(Action section);
}
