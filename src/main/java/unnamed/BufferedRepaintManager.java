package unnamed;

import javax.swing.RepaintManager;

class BufferedRepaintManager extends RepaintManager {

    private static BufferedRepaintManager instance;
    private boolean previousDoubleBuffering = true;

    /**
     * The lazy singleton is not thread-safe, and the instance created is of the subclass
     * FullCanvasRepaintManager.
     */
    public static BufferedRepaintManager getInstance() {
        if (instance == null) {
            instance = new FullCanvasRepaintManager();
        }

        return instance;
    }

    public void setDoubleBufferingEnabled(boolean set) {
        // The previous flag is recorded before it changes.
        previousDoubleBuffering = isDoubleBufferingEnabled();
        super.setDoubleBufferingEnabled(set);
    }

}
