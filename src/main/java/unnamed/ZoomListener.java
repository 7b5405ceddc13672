/*
 * Starts a new ZoomThread for the preview owner on every action, so rescaling runs on its own
 * thread rather than the listener's.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomListener implements ActionListener {
    private final PagePreviewOwner frame;

    ZoomListener(PagePreviewOwner previewframe)
    {
        frame = previewframe;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        (new ZoomThread(frame)).start();
    }
}
