/*
 * Groups a master curve with red, green and blue curves and a selected index. Construction and
 * reset give four identity curves. The copy constructor copies each channel through CurveChannel's
 * copy constructor.
 */
package app.curve;

public class CurveSet {
    public CurveChannel master;
    public CurveChannel red;
    public CurveChannel green;
    public CurveChannel blue;
    public int selected;

    /**
     * Index 1, 2 and 3 pick red, green and blue; any other value, including 0 or a negative,
     * returns master.
     */
    public CurveChannel getCurve(int index) {
        if (index != 1) {
            if (index != 2) {
                return index != 3 ? this.master : this.blue;
            } else {
                return this.green;
            }
        } else {
            return this.red;
        }
    }

    public void reset() {
        this.master = new CurveChannel();
        this.master.resetToIdentity();
        this.red = new CurveChannel();
        this.red.resetToIdentity();
        this.green = new CurveChannel();
        this.green.resetToIdentity();
        this.blue = new CurveChannel();
        this.blue.resetToIdentity();
        this.selected = 0;
    }

    /**
     * True only when every one of the four channels passes its own identity check.
     */
    public boolean isIdentity() {
        return this.master.isIdentity() && this.red.isIdentity() && this.green.isIdentity() && this.blue.isIdentity();
    }

    public CurveSet() {
        this.reset();
    }

    public CurveSet(CurveSet other) {
        this.master = new CurveChannel(other.master);
        this.red = new CurveChannel(other.red);
        this.green = new CurveChannel(other.green);
        this.blue = new CurveChannel(other.blue);
        this.selected = other.selected;
    }
}
