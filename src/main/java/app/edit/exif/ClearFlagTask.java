/*
 * Runnable that, when run, marks the given Exif manager as holding no data.
 */
package app.edit.exif;

public final class ClearFlagTask implements Runnable {

    public final ExifInfoManager owner;

    public ClearFlagTask(ExifInfoManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.hasData = false;
    }

}
