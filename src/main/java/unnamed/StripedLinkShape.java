/*
 * Draws a network link whose thickness and colors follow its property settings. setProperty stores
 * accepted key/value constants in a Properties table backed by class-wide defaults, and fillShape
 * reads them on every paint. fillShape picks one of three ShapeStyle delegates built over the
 * link's shape, sets the link view's thickness from the speed, recolors the delegate for the link
 * state and fills it. Ether-channel links also get a striped texture drawn on top. The delegates'
 * colors are rewritten on each paint, so they reflect the settings current at the latest paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.Properties;

public class StripedLinkShape extends AbstractPropertyShape {

    /**
     * Fill and stroke colors chosen by speed (10, 100 and 1000, in declaration order) in the two
     * forwarding states. All six are opaque black or opaque green.
     */
    private static final Color blackFwdColor = new Color(0, 0, 0, 255);
    private static final Color greenFwdColor = new Color(0, 255, 0, 255);
    private static final Color blackBlkColor = new Color(0, 0, 0, 255);
    private static final Color greenBlkColor = new Color(0, 255, 0, 255);
    private static final Color blackFwdBlkColor = new Color(0, 0, 0, 255);
    private static final Color greenFwdBlkColor = new Color(0, 255, 0, 255);
    /**
     * Fill and stroke for a blocked link. alertColor is also the outline color in the
     * forward-blocked state.
     */
    private static final Color blockedColor = new Color(30, 0, 0, 255);
    private static final Color alertColor = new Color(255, 50, 50, 255);

    /**
     * Fixed thickness used for edge links.
     */
    private static int defaultValue = 5;
    /**
     * Scales thickness in computeDigits: each tenfold rise in speed adds maxDigits - 4, which is
     * 7.
     */
    private static int maxDigits = 11;
    /**
     * Multiplies the thickness of multi links.
     */
    private static float scaleFactor = 1f;
    private LinkView shapeSource;
    /**
     * Per-instance settings. A key never set here falls back to defaultSettings, which is filled
     * at class initialisation, before any instance exists.
     */
    private Properties settings = new Properties(defaultSettings);
    /**
     * Stripe tile drawn over ether-channel links, loaded in the constructor.
     */
    private BufferedImage stripeImage;
    /**
     * Result of the last alpha adjustment, fed back into the next one.
     */
    private int[] stripeCache;
    /**
     * Delegates that share the link's shape: primary for single links, secondary for multi links
     * and outline for edge links.
     */
    private ShapeStyle primaryShape;
    private ShapeStyle secondaryShape;
    private ShapeStyle outlineShape;

    /**
     * Defaults: forwarding state, speed 10, every flag false.
     */
    private static final Properties defaultSettings = new Properties();

    static {

        /* create default settings */
        defaultSettings.setProperty((String) AbstractPropertyShape.KEY_LINK_STATE, (String) AbstractPropertyShape.VALUE_LINK_STATE_FWD);
        defaultSettings.setProperty((String) AbstractPropertyShape.KEY_MULTI, (String) AbstractPropertyShape.VALUE_FALSE);
        defaultSettings.setProperty((String) AbstractPropertyShape.KEY_ETHER_CHANNEL, (String) AbstractPropertyShape.VALUE_FALSE);
        defaultSettings.setProperty((String) AbstractPropertyShape.KEY_VLAN_TRUNK, (String) AbstractPropertyShape.VALUE_FALSE);
        defaultSettings.setProperty((String) AbstractPropertyShape.KEY_EDGE_LINK, (String) AbstractPropertyShape.VALUE_FALSE);
        defaultSettings.setProperty((String) AbstractPropertyShape.KEY_SPEED, (String) AbstractPropertyShape.VALUE_SPEED_10);
    }

    public StripedLinkShape(LinkView line) {
        this(line, null, null, null, null, null, null);
    }

    private StripedLinkShape(LinkView line, Color fillColor, Color strokeColor, Color outlineColor, Paint fillPaint, Paint strokePaint, Paint outlinePaint) {
        super(line, fillColor, strokeColor, outlineColor, fillPaint, strokePaint, outlinePaint);
        shapeSource = line;
        // All three delegates are built over this one Shape object taken from the view.
        Shape s = shapeSource.getShape();
        primaryShape = new SingleGradientShape(s, fillColor, strokeColor, outlineColor, fillPaint, strokePaint, outlinePaint);
        secondaryShape = new GradientShape(s, fillColor, strokeColor, outlineColor, fillPaint, strokePaint, outlinePaint);
        outlineShape = new SingleGradientShape(s, fillColor, strokeColor, outlineColor, fillPaint, strokePaint, outlinePaint);
        // The resource path is ViewManager's prefix followed by the file name, so the prefix must
        // be set before an instance is created.
        stripeImage = ImageUtils.toBufferedImage(
                ImageUtils.loadImage(
                StripedLinkShape.class.getResource(new StringBuffer(String.valueOf(ViewManager.getResourcePrefix())).append("stripe4.gif").toString())));
        stripeImage = ImageUtils.addTransparentMargin(stripeImage, stripeImage.getWidth());
    }

    public void fillShape(Graphics2D graphics) {
        int x;
        ShapeStyle ss = null;
        // Settings are compared by identity. This matches because setProperty and the defaults
        // store only the constant objects themselves.
        if (settings.getProperty((String) AbstractPropertyShape.KEY_EDGE_LINK) == AbstractPropertyShape.VALUE_FALSE) {
            if (settings.getProperty((String) AbstractPropertyShape.KEY_MULTI) == AbstractPropertyShape.VALUE_TRUE) {
                ss = secondaryShape;
            } else {
                ss = primaryShape;
            }
            // An unmatched speed would keep 10, but setProperty admits only the three speed
            // constants.
            int speedInBytes = 10;
            if (settings.getProperty((String) AbstractPropertyShape.KEY_SPEED) == AbstractPropertyShape.VALUE_SPEED_10) {
                speedInBytes = 10;
            } else if (settings.getProperty((String) AbstractPropertyShape.KEY_SPEED) == AbstractPropertyShape.VALUE_SPEED_100) {
                speedInBytes = 100;
            } else if (settings.getProperty((String) AbstractPropertyShape.KEY_SPEED) == AbstractPropertyShape.VALUE_SPEED_1000) {
                speedInBytes = 1000;
            }
            // computeDigits turns the speed into a thickness: speed 10 gives 11.
            x = computeDigits(speedInBytes);
            if (ss == secondaryShape) {
                // With scaleFactor at 1 the thickness is unchanged.
                x = (int) (((float) x) * scaleFactor);
            }
            shapeSource.setThickness(x);
        } else {
            // Edge links use the fixed thickness 5 and the outline delegate.
            shapeSource.setThickness(defaultValue);
            ss = outlineShape;
        }
        // Forwarding state: no outline, with fill and stroke chosen by speed.
        if (settings.getProperty((String) AbstractPropertyShape.KEY_LINK_STATE) == AbstractPropertyShape.VALUE_LINK_STATE_FWD) {
            ss.setOutlineColor(null);
            if (settings.getProperty((String) AbstractPropertyShape.KEY_SPEED) == AbstractPropertyShape.VALUE_SPEED_10) {
                ss.setFillColor(blackFwdColor);
                ss.setStrokeColor(greenFwdColor);
            } else if (settings.getProperty((String) AbstractPropertyShape.KEY_SPEED) == AbstractPropertyShape.VALUE_SPEED_100) {
                ss.setFillColor(blackBlkColor);
                ss.setStrokeColor(greenBlkColor);
            } else if (settings.getProperty((String) AbstractPropertyShape.KEY_SPEED) == AbstractPropertyShape.VALUE_SPEED_1000) {
                ss.setFillColor(blackFwdBlkColor);
                ss.setStrokeColor(greenFwdBlkColor);
            }
        } else if (settings.getProperty((String) AbstractPropertyShape.KEY_LINK_STATE) == AbstractPropertyShape.VALUE_LINK_STATE_FWD_BLK) {
            ss.setOutlineColor(alertColor);
            if (settings.getProperty((String) AbstractPropertyShape.KEY_SPEED) == AbstractPropertyShape.VALUE_SPEED_10) {
                ss.setFillColor(blackFwdColor);
                ss.setStrokeColor(greenFwdColor);
            } else if (settings.getProperty((String) AbstractPropertyShape.KEY_SPEED) == AbstractPropertyShape.VALUE_SPEED_100) {
                ss.setFillColor(blackBlkColor);
                ss.setStrokeColor(greenBlkColor);
            } else if (settings.getProperty((String) AbstractPropertyShape.KEY_SPEED) == AbstractPropertyShape.VALUE_SPEED_1000) {
                ss.setFillColor(blackFwdBlkColor);
                ss.setStrokeColor(greenFwdBlkColor);
            }
        } else {
            ss.setOutlineColor(null);
            ss.setFillColor(blockedColor);
            ss.setStrokeColor(alertColor);
        }
        // Edge links are filled flat, black while a selection is active and white otherwise. The
        // caller's paint is restored afterwards.
        if (settings.getProperty((String) KEY_EDGE_LINK) == VALUE_TRUE) {
            Paint oldPaint = graphics.getPaint();
            if (ViewManager.isSelectionActive()) {
                graphics.setPaint(Color.black);
            } else {
                graphics.setPaint(Color.white);
            }
            graphics.fill(shapeSource.getShape());
            graphics.setPaint(oldPaint);
        } else {
            ss.fillShape(graphics);
        }
        // The stripe overlay is drawn only on ether-channel links that are not edge links.
        if ((settings.getProperty((String) KEY_EDGE_LINK) == VALUE_FALSE) && (settings.getProperty((String) KEY_ETHER_CHANNEL) == VALUE_TRUE)) {
            RectangularShape r = shape.getBounds();
            // Tile height is capped at the bounds' height, and the anchor is centered vertically:
            // bounds y 10..30 with h 8 give x0 = (10 + 30 - 8) / 2 = 16, so a tile spans 16..24
            // around the center at 20.
            float h = Math.min((float) r.getHeight(), stripeImage.getHeight());
            float w = stripeImage.getWidth();
            float x0 = (float) (r.getMinY() + r.getMaxY() - h) / 2f;

            // TexturePaint scales the tile into the anchor rectangle and repeats it across the
            // whole fill. This paint is left set on graphics afterwards.
            graphics.setPaint(new TexturePaint(stripeImage, new Rectangle2D.Float(0f, x0, w, h)));
            graphics.fill(shape);
        }
    }

    /**
     * Passes the previous cache to ImageUtils and keeps what it returns, so the cache carries over
     * from one call to the next.
     */
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        stripeCache = ImageUtils.alphaDifference(stripeImage, alpha, stripeCache);
    }

    /**
     * Only the listed key/value constant pairs are stored, matched by identity. Any other pair,
     * including an equal but distinct String, is ignored without error, and accepted values are
     * always String constants, so the casts hold.
     */
    public void setProperty(Object name, Object value) {
        if ((name == AbstractPropertyShape.KEY_LINK_STATE && (value == AbstractPropertyShape.VALUE_LINK_STATE_BLK || value == AbstractPropertyShape.VALUE_LINK_STATE_FWD || value == AbstractPropertyShape.VALUE_LINK_STATE_FWD_BLK))
                || (name == AbstractPropertyShape.KEY_MULTI && (value == AbstractPropertyShape.VALUE_TRUE || value == AbstractPropertyShape.VALUE_FALSE))
                || (name == AbstractPropertyShape.KEY_ETHER_CHANNEL && (value == AbstractPropertyShape.VALUE_TRUE || value == AbstractPropertyShape.VALUE_FALSE))
                || (name == AbstractPropertyShape.KEY_VLAN_TRUNK && (value == AbstractPropertyShape.VALUE_TRUE || value == AbstractPropertyShape.VALUE_FALSE))
                || (name == AbstractPropertyShape.KEY_EDGE_LINK && (value == AbstractPropertyShape.VALUE_TRUE || value == AbstractPropertyShape.VALUE_FALSE))
                || (name == AbstractPropertyShape.KEY_SPEED && (value == AbstractPropertyShape.VALUE_SPEED_10 || value == AbstractPropertyShape.VALUE_SPEED_100 || value == AbstractPropertyShape.VALUE_SPEED_1000))) {
            settings.setProperty((String) name, (String) value);
        }
    }

    /**
     * Thickness is log10(speed) * (maxDigits - 4), truncated, plus 4: speed 10 gives 1 * 7 + 4 =
     * 11, and speed 100 gives 2 * 7 + 4 = 18.
     */
    private int computeDigits(int bytesPerSecond) {
        return (int) ((Math.log(bytesPerSecond) / Math.log(10d)) * (maxDigits - 4)) + 4;
    }
}
