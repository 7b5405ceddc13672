/*
 * Runnable that, when run, asks the focus button of its OverlayPanel (fetched through
 * OverlayPanel.getFocusButton) to request keyboard focus.
 */
package unnamed;

final class FocusRequester implements Runnable
{
    FocusRequester(OverlayPanel owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        OverlayPanel.getFocusButton(owner).requestFocus();
    }

    private final OverlayPanel owner;
}
