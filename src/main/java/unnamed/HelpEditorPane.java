/*
 * Editor pane that shows help pages. It takes the content type from each URL connection and jumps
 * to named anchors by placing them at the top of the view. Any HTML editor kit is replaced with
 * the owning HelpDialog's shared kit.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

final class HelpEditorPane extends JEditorPane {

    private final HelpDialog owner;

    HelpEditorPane(HelpDialog helpDialog) {
        this.owner = helpDialog;
    }

    /**
     * A content type reported by the connection is applied before the stream is returned so that a
     * matching kit reads it; without one the current type is kept.
     */
    protected InputStream getStream(URL page) throws IOException {
        URLConnection conn = page.openConnection();
        String contentType = conn.getContentType();
        if (contentType != null) {
            setContentType(contentType);
        }
        return conn.getInputStream();
    }

    public void scrollToReference(String s) {
        paintImmediately(getBounds());
        Document document = getDocument();
        if (document instanceof HTMLDocument) {
            // Walks the A tags and stops at the first whose NAME equals the reference; documents
            // that are not HTML are left unscrolled.
            for (HTMLDocument.Iterator i = ((HTMLDocument) document).getIterator(HTML.Tag.A); i.isValid(); i.next()) {
                AttributeSet attributes = i.getAttributes();
                String s1 = (String) attributes.getAttribute(HTML.Attribute.NAME);
                if (s1 != null && s1.equals(s)) {
                    try {
                        Rectangle rectangle = modelToView(i.getStartOffset());
                        if (rectangle != null) {
                            // Stretching the rectangle to the visible height makes
                            // scrollRectToVisible put the anchor at the top of the viewport
                            // instead of just bringing it into view.
                            rectangle.height = getVisibleRect().height;
                            scrollRectToVisible(rectangle);
                        }
                    } catch (BadLocationException e) {
                        // An offset that cannot be mapped only beeps.
                        getToolkit().beep();
                    }
                    break;
                }
            }
        } else {
            return;
        }
    }

    public void setEditorKit(EditorKit kit) {
        // Other editor kits pass through unchanged.
        if (kit instanceof HTMLEditorKit) {
            kit = HelpDialog.sharedEditorKit(owner);
        }
        super.setEditorKit(kit);
    }
}
