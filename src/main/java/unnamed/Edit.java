package unnamed;

/**
 * One queued change of a TextAreaPanel buffer: kind 1 replaces the buffer's text, kind 2 appends
 * to it.
 */
class Edit {

    /**
     * The change always applies to this buffer; the kind decides whether the text replaces its
     * content or is appended.
     */
    private final StringBuffer buffer;

    /**
     * Only kinds 1 and 2 have a meaning; the value is not checked here.
     */
    private final int kind;

    private final String text;

    /**
     * The tag argument is not used.
     */
    Edit(EmptyHolder tag, StringBuffer buffer, int kind, String text) {
        this.buffer = buffer;
        this.kind = kind;
        this.text = text;
    }

    static String getText(Edit edit) {
        return edit.text;
    }

    static StringBuffer getBuffer(Edit edit) {
        return edit.buffer;
    }

    static int getKind(Edit edit) {
        return edit.kind;
    }
}
