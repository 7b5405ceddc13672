/*
 * Keeps a key fixed at construction, plus a text and value that setText replaces together; only
 * the text is read back here.
 */
package unnamed;

public class KeyValueHolder {

    CmsMenuSystem owner;
    Object key;
    String text;
    Object value;

    KeyValueHolder(CmsMenuSystem cmsMenuSystem, Object key)
    {
        owner = cmsMenuSystem;
        this.key = key;
    }

    public String getText()
    {
        return text;
    }

    void setText(String text, Object value)
    {
        this.text = text;
        this.value = value;
    }
}
