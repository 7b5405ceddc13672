package unnamed;

/**
 * Creates the page to show for a {@link FactoryPageItem}.
 */
public interface PageFactory {
    /**
     * May return null, in which case no page is opened.
     */
    WizardPanel createPage(FactoryPageItem item);
}
