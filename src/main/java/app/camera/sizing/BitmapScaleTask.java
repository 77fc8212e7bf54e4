/*
 * Loads a drawable resource into a RotateSeekBar and rescales it so its width matches the seek
 * bar's bitmapHeight. It stores the bitmap, its original width and the scale factor on the seek
 * bar. As a Runnable, it decodes and resizes on whatever thread runs it.
 */
package app.camera.sizing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.pelmero.opencamera.cammode.promode.RotateSeekBar;

public class BitmapScaleTask implements Runnable {
    public final int resId;
    public final RotateSeekBar seekBar;

    public BitmapScaleTask(RotateSeekBar seekBar, int resId) {
        this.seekBar = seekBar;
        this.resId = resId;
    }

    public void run() {

        // If decoding fails, the seek bar's bitmap becomes null and bitmapWidth and scale keep
        // their previous values.
        this.seekBar.bitmap = BitmapFactory.decodeResource(this.seekBar.getResources(), this.resId);
        // A zero width is skipped so the division below never divides by zero.
        if (this.seekBar.bitmap != null && this.seekBar.bitmap.getWidth() != 0) {
            this.seekBar.bitmapWidth = this.seekBar.bitmap.getWidth();
            // Example: a 200 px wide resource with bitmapHeight 100 gives scale 0.5, so the bitmap
            // shrinks to 100 px wide and its height shrinks by the same factor; bitmapWidth keeps
            // the pre-scale 200.
            this.seekBar.scale = (float) this.seekBar.bitmapHeight / this.seekBar.bitmapWidth;

            Bitmap bitmapTmp = this.seekBar.bitmap;
            try {
                float width = (float) bitmapTmp.getWidth();
                float height = (float) bitmapTmp.getHeight();
                Bitmap resizeBmp = bitmapTmp;
                if (seekBar.scale != 1.0f) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(seekBar.scale, seekBar.scale);
                    resizeBmp = Bitmap.createBitmap(bitmapTmp, 0, 0, (int) width, (int) height, matrix, true);
                    // createBitmap can return its source unchanged, so the source is recycled only
                    // when a distinct bitmap came back.
                    if (resizeBmp != bitmapTmp) {
                        bitmapTmp.recycle();
                    }

                }
                bitmapTmp = resizeBmp;
            }catch (Exception e){

            } catch (OutOfMemoryError error) {
            }
            // If scaling threw, bitmapTmp still holds the decoded, unscaled bitmap, so the seek
            // bar keeps that one.
            seekBar.bitmap= bitmapTmp;
        }

    }
}
