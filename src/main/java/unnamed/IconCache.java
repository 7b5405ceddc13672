/*
 * Loads icons from classpath resources and keeps each loaded ImageIcon in a table keyed by its
 * full resource path, so a repeated request returns the same object; getImage unwraps the icon
 * that getIcon returns.
 */
package unnamed;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconCache {

    private String basePath;
    private Hashtable iconCache;

    public IconCache(String basePath) {
        // A null or blank base path becomes empty; any other base path gets a leading slash, e.g.
        // "icons/" becomes "/icons/".
        if (basePath == null || basePath.trim().equals("")) {
            this.basePath = "";
        } else {
            if (!basePath.startsWith("/")) {
                this.basePath = "/" + basePath;
            } else {
                this.basePath = basePath;
            }
        }

        iconCache = new Hashtable();
    }

    public Icon getIcon(String name) {
        if (name == null) {
            return null;
        }

        if (!name.startsWith("/")) {
            // The base path is prepended with no separator, so base "/img/" and name "a.gif" give
            // "/img/a.gif".
            name = basePath + name;
        }

        Icon icon = (ImageIcon) iconCache.get(name);
        if (icon != null) {
            return icon;
        }

        // The path is resolved by getResource of this class.
        URL url = IconCache.class.getResource(name);
        // A missing resource returns null and is not cached, so the next call looks it up again.
        if (url == null) {
            return null;
        }

        icon = new ImageIcon(url);
        if (icon != null) {
            iconCache.put(name, icon);
        }

        return icon;
    }

    public Image getImage(String name) {
        ImageIcon icon = (ImageIcon) getIcon(name);
        if (icon == null) {
            return null;
        } else {
            return icon.getImage();
        }
    }
}
