/*
 * Entries made with the four-argument constructor carry the mode key and both icon ids. The
 * single-argument form leaves the icon ids 0 and the key null.
 */
package app.camera.whitebalance;

/**
 * One white balance entry: the camera's mode key with its icons. Id -1 is the list's manual
 * placeholder, which has no key.
 */
public class WhiteBalanceMode {
    public final int id;
    public int iconRes;
    public int selectedIconRes;
    public String key;

    public WhiteBalanceMode(int id, int iconRes, int selectedIconRes, String key) {
        this.id = id;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.key = key;
    }

    public WhiteBalanceMode(int id) {
        this.id = id;
    }
}
