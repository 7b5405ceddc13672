/*
 * HTML kit whose new documents load synchronously, because a negative asynchronous load priority
 * turns background loading off.
 */
package unnamed;

import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

final class SyncHtmlEditorKit extends HTMLEditorKit {

    public Document createDefaultDocument() {
        Document doc = super.createDefaultDocument();
        if (doc instanceof HTMLDocument) {
            ((HTMLDocument) doc).setAsynchronousLoadPriority(-1);
        }
        return doc;
    }
}
