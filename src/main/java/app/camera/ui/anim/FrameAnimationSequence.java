/*
 * Describes a frame animation stored as image assets under frame_anim/<folder>. The constructor
 * lists the files, sorts them by the number after the last underscore so that frame_10 follows
 * frame_9 rather than frame_1, and reads the first image to learn width and height. Frame count is
 * the number of files and duration assumes a fixed 30 fps. Failures are logged, not thrown, so a
 * bad folder leaves a usable object with zero size.
 */
package app.camera.ui.anim;

import android.content.res.AssetManager;
import android.util.Log;

import c.t.Helpers;

import com.pelmero.opencamera.CameraApplication;

import f.j.a.f.TimedFrameSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FrameAnimationSequence implements TimedFrameSource {
    public final String folder;
    public final List<String> frameNames = new ArrayList<>();
    public int width;
    public int height;

    public FrameAnimationSequence(String folder) {
        this.folder = folder;
        AssetManager assets = CameraApplication.context.getAssets();
        try {
            String[] list = assets.list("frame_anim/" + folder);
            // A missing listing leaves frameNames empty, so frameCount and durationUs return 0.
            if (list == null) {
                return;
            }

            frameNames.addAll(Arrays.asList(list));
            Collections.sort(frameNames, (first, second) -> {
                int firstIndex = parseFrameIndex(first);
                int secondIndex = parseFrameIndex(second);
                boolean ascending = true;
                if (ascending) {
                    return Integer.compare(firstIndex, secondIndex);
                } else {
                    return Integer.compare(secondIndex, firstIndex);
                }
            });
            //读一张图片获取宽高
            int[] selfWidthAndHeight = Helpers.readAssetImageSize(
                    "frame_anim/" + folder + "/" + frameNames.get(0), 1);
            // With an empty folder get(0) throws; the catch logs it and width and height stay 0.
            width = selfWidthAndHeight[0];
            height = selfWidthAndHeight[1];
        } catch (Exception e) {
            Log.e("RealTimeResponseImageCo", "loadConfigs: ", e);
        }
    }

    @Override
    public long durationUs() {
        //帧动画固定30fps
        double frameRate = 30.0;
        long sec = TimeUnit.SECONDS.toMicros(1);
        int frameCount = frameCount();
        // Example: 45 frames give 1,000,000 × 45 / 30 = 1,500,000 µs.
        return (long) (sec * frameCount / frameRate);
    }


    @Override
    public int frameCount() {
        return frameNames.size();
    }

    public final int parseFrameIndex(String frameName) {
        // "frame_12.png" yields 12; a name without a dot or a numeric part throws inside the sort,
        // which the constructor catches.
        int start = frameName.lastIndexOf("_") + 1;
        int end = frameName.lastIndexOf(".");
        return Integer.parseInt(frameName.substring(start, end));
    }

}
