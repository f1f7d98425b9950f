/*
 * Holds one offer app's name, description, icon and link, all fixed when it is built. Serializable
 * lets the whole object go into an Intent extra.
 */
package in.co.ixvoto.watchandearn.Model;

import java.io.Serializable;

/** An offer app; it travels as the "data" extra of an Intent. */
public class AppsModel implements Serializable {
    /**
     * HomeFragment fills these with optString, so a field missing from the server's JSON holds ""
     * rather than null.
     */
    private final String name, description, icon, link;

    public AppsModel(String name, String description, String icon, String link) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
