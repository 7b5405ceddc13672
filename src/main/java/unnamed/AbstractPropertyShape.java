/*
 * Base for link shapes whose look depends on named properties. A subclass paints through fillShape
 * and takes settings through setProperty, and the shape being styled comes from the given
 * LinkView. Keys and values are fixed String constants typed as Object, so a subclass can match
 * them by identity.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

public abstract class AbstractPropertyShape extends ShapeStyle {

    /**
     * Property keys. Each is passed to setProperty together with one of the value constants
     * declared below.
     */
    public static final Object KEY_LINK_STATE = "PROPERTY_FLAG_LINK_STATE";
    public static final Object KEY_MULTI = "PROPERTY_FLAG_MULTI";
    public static final Object KEY_ETHER_CHANNEL = "PROPERTY_FLAG_ETHER_CHANNEL";
    public static final Object KEY_VLAN_TRUNK = "PROPERTY_FLAG_VLAN_TRUNK";
    public static final Object KEY_EDGE_LINK = "PROPERTY_FLAG_EDGE_LINK";
    public static final Object KEY_SPEED = "PROPERTY_INT_SPEED";
    public static final Object VALUE_TRUE = "TRUE";
    public static final Object VALUE_FALSE = "FALSE";
    public static final Object VALUE_LINK_STATE_BLK = "LINK_STATE_BLK";
    public static final Object VALUE_LINK_STATE_FWD = "LINK_STATE_FWD";
    public static final Object VALUE_LINK_STATE_FWD_BLK = "LINK_STATE_FWD_BLK";
    public static final Object VALUE_SPEED_10 = "SPEED_MBPS10";
    public static final Object VALUE_SPEED_100 = "SPEED_MBPS100";
    public static final Object VALUE_SPEED_1000 = "SPEED_MBPS1000";

    /**
     * Passes null for every color and paint.
     */
    public AbstractPropertyShape(LinkView linkView) {
        this(linkView, null, null, null, null, null, null);
    }

    protected AbstractPropertyShape(LinkView linkView, Color fillColor, Color strokeColor, Color outlineColor, Paint fillPaint, Paint strokePaint, Paint outlinePaint) {
        super(linkView.getShape(), fillColor, strokeColor, outlineColor, fillPaint, strokePaint, outlinePaint);
    }

    public abstract void fillShape(Graphics2D graphics);

    public abstract void setProperty(Object name, Object value);
}
