/*
 * One adjustable parameter row: key looks up its value and default, while name and iconRes label
 * it.
 */
package app.edit.param;

public class EditParamItem {

    public long key;
    public String name;
    public int iconRes;

    public EditParamItem(
            long key,
            String name,
            int iconRes
    ) {
        this.key = key;
        this.name = name;
        this.iconRes = iconRes;
    }
}
