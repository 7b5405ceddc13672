package unnamed;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
/  A list for containing <code>CmsInternalFrame</code>s, with the
/  frame added last at the end of the list. */
public final class FrameStack {

    private LinkedList frames;

    public FrameStack() {
        frames = new LinkedList();
    }

    /**
    /  Add the <code>CmsInternalFrame</code> to the end of the list. */
    public void push(CmsInternalFrame cmsInternalFrame) {
        frames.addLast(cmsInternalFrame);
    }

    /**
    /  Retrieve, but do not remove, the <code>CmsInternalFrame</code> at the end
    /  of the list.*/
    public CmsInternalFrame peekLast() throws NoSuchElementException {
        // Throws NoSuchElementException when the stack is empty.
        return (CmsInternalFrame) frames.getLast();
    }

    /**
    /  Remove every occurrence of the frame from the list.*/
    public void remove(CmsInternalFrame cmsInternalFrame) {
        // List.remove drops one occurrence per call, so the loop repeats until none remains.
        do {} while (frames.remove(cmsInternalFrame));
    }
}
