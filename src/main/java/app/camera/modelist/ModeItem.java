/*
 * Plain data for one mode entry: the icon drawn when unselected, the icon drawn when selected, and
 * the label as both a string resource and text.
 */
package app.camera.modelist;

public class ModeItem {

    public int iconRes;

    public int selectedIconRes;

    public String label;

    public int labelRes;

    public ModeItem(int id, int iconRes, int selectedIconRes, int labelRes, String label) {

        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.labelRes = labelRes;
        this.label = label;
    }
}
