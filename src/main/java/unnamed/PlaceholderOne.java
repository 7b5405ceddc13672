package unnamed;

/**
 * Empty class with no members.
 */
class PlaceholderOne {
}
