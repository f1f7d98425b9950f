/*
 * Pairs an int icon with a string, both fixed once the object is built.
 */
package in.co.ixvoto.watchandearn.Model;

public class DrawerModel {
    private final int icon;
    private final String string;

    public DrawerModel(int icon, String string) {
        this.icon = icon;
        this.string = string;
    }

    public int getIcon() {
        return icon;
    }

    public String getString() {
        return string;
    }
}
