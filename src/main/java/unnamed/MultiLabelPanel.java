package unnamed;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The text lines under a graph node, one centred label per line, on a coloured box. A checked
 * panel is drawn in the selection colour.
 */
public class MultiLabelPanel extends JPanel {

    private static final Color CHECKED_COLOR = new Color(25, 25, 200);

    private String[] labels = new String[0];
    private Color backgroundColor = Color.white;
    private Color foregroundColor = Color.black;
    private boolean checked;

    public MultiLabelPanel() {
        // One column with a row per label and no gaps.
        super(new GridLayout(0, 1, 0, 0));
        // Two pixels of padding at left and right only.
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    public String[] getLabels() {
        return labels;
    }

    /**
     * With no lines the box is hidden; it shows again with the next lines.
     */
    public void setLabels(String[] lines) {
        labels = lines != null ? lines : new String[0];
        removeAll();
        for (int i = 0; i < labels.length; i++) {
            JLabel line = new JLabel(labels[i], SwingConstants.CENTER);
            // The font is read as each label is built.
            line.setFont(getFont());
            add(line);
        }
        // With no labels the panel is not opaque, so no coloured box is painted.
        setOpaque(labels.length > 0);
        // New labels get their colours here, because updateColors only touches the children that
        // exist.
        updateColors();
    }

    public void setAllChecked(boolean checked) {
        this.checked = checked;
        updateColors();
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
        updateColors();
    }

    public void setForegroundColor(Color color) {
        foregroundColor = color;
        updateColors();
    }

    private void updateColors() {
        // Checked overrides both colours: white text on CHECKED_COLOR.
        setBackground(checked ? CHECKED_COLOR : backgroundColor);
        for (int i = 0; i < getComponentCount(); i++) {
            getComponent(i).setForeground(checked ? Color.white : foregroundColor);
        }
        repaint();
    }
}
