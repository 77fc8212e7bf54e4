/*
 * Plain holder for one choice. The key is always text, so int keys are turned into decimal
 * strings, which the select listeners parse back.
 */
package app.camera.core.ui;

/**
 * One choice of a picker list: the value it stands for (key) and the text shown for it (label).
 */
public class OptionItem {
    public String key;
    public String label;

    /**
     * The label stays null with this constructor.
     */
    public OptionItem(String key) {
        this.key = key;
    }

    /** The second and fourth arguments are not shown by any picker. */
    public OptionItem(String key, String detail, String label, String extra) {
        this.key = key;
        this.label = label;
    }

    public OptionItem(int key, String detail, String label) {
        // The key is turned into its decimal form, so 90 becomes "90".
        this.key = Integer.toString(key);
        this.label = label;
    }
}
