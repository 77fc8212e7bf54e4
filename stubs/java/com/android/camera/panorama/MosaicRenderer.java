package com.android.camera.panorama;

/**
 * Stand-in for the native panorama mosaic (libjni_mosaic): it keeps the calls' state in Java,
 * stitches nothing and draws nothing. init() hands out a texture name for the preview's
 * SurfaceTexture; setSourceImageFromGPU() reports one more frame taken with no motion;
 * stitching joins nothing and only reports its progress, one taken frame per poll.
 */
public class MosaicRenderer {
    private static int nextTexture = 1000;
    public static boolean warping;
    public static float[] texMatrix = new float[16];
    private int frames;
    private int stitched;

    public static int init() {
        return nextTexture++;
    }

    public static void setWarping(boolean warp) {
        warping = warp;
    }

    public static void preprocess(float[] matrix, float x0, float y0, float x1, float y1,
                                  float x2, float y2, float x3, float y3) {
        System.arraycopy(matrix, 0, texMatrix, 0, Math.min(matrix.length, 16));
    }

    public static void transferGPUtoCPU() {
    }

    public static void ready() {
    }

    public static void step() {
    }

    public static void stepPreview() {
    }

    /**
     * The frame's 3x3 transform in [0..8] (identity: no motion) and the frame count in [9].
     */
    public float[] setSourceImageFromGPU() {
        frames++;
        return new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1, frames};
    }

    /** A new sweep: no frames taken. */
    public void reset() {
        frames = 0;
        stitched = 0;
    }

    /** Starts stitching the frames taken so far. */
    public void createMosaic() {
        stitched = 0;
    }

    /** Stitching progress 0..100; a cancelled computation stays where it is. */
    public int reportProgress(boolean cancelComputation) {
        if (!cancelComputation && stitched < frames) stitched++;
        return frames == 0 ? 100 : stitched * 100 / frames;
    }
}
