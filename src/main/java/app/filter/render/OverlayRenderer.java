/*
 * Draws an overlay image onto a frame on the GPU and blends it with that frame. The image is
 * uploaded once as a texture, and a BlendFilter matching the overlay's blend mode is made or
 * replaced in loadOverlay. For each frame a CropState is set to the frame size and the quad is
 * fitted to the overlay's aspect and scaleType. It is then rotated by rotation and its vertex
 * order flipped per mirrorX and mirrorY. The overlay is drawn into a temporary frame of the
 * input's size, which is blended with the input at opacity. The fitted placement is kept in
 * cachedMatrix until the frame size or the texture changes.
 */
package app.filter.render;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;

import app.curve.CropState;
import app.gl.DrawShape;
import app.gl.GlContextHolder;
import app.gl.RenderFrame;
import app.gl.util.TextureLoader;
import app.gpu.filter.BlendFilter;
import app.gpu.filter.OverlayDrawFilter;
import app.gpu.util.BlendModes;
import app.gpu.util.ScaleTypes;

import com.pelmero.opencamera.bean.filter.OverlayFilter;
import com.pelmero.utils.PngProcess;

import app.util.media.AppUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OverlayRenderer {
    public OverlayFilter overlayFilter;
    public RenderFrame overlayTexture;
    public final OverlayDrawFilter overlayEffect;
    /**
     * Null until the first loadOverlay; apply uses it without a null check, so it relies on
     * loadOverlay having run.
     */
    public BlendFilter blendEffect;
    /**
     * 32 bytes hold 8 floats, the x,y pairs of the quad's four vertices.
     */
    public final FloatBuffer vertexBuffer;
    /**
     * Fitted quad from the first apply for the current texture and frame size; later frames copy
     * it back instead of refitting.
     */
    public float[] cachedMatrix;
    public float opacity = 1.0f;
    /**
     * One CropState is reused for every frame, so apply resets its fields each time before use.
     */
    public final CropState imageTransform;
    public boolean mirrorX = false, mirrorY = false;
    /**
     * Degrees, kept by setRotation in the range reached by adding 360 and taking the remainder.
     */
    public int rotation = 0;

    public OverlayRenderer() {
        overlayEffect = new OverlayDrawFilter();
        // Initialised only if the filter reports it is not ready yet.
        if (!overlayEffect.initialized) {
            overlayEffect.init();
        }
        imageTransform = new CropState();
        vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public RenderFrame apply(RenderFrame input) {
        // Returns the input frame itself when there is no overlay or its download check fails.
        if (overlayFilter == null || !overlayFilter.updateDownloadState()) return input;
        loadOverlay();
        if (overlayTexture == null || overlayTexture.textureId <= 0) return input;

        final int width = input.width;
        final int height = input.height;

        // === Reset the crop state and set it up for the frame size ===
        CropState ct = imageTransform;
        // A frame of another size places the overlay afresh.
        if (width != ct.imageWidth || height != ct.imageHeight) {
            cachedMatrix = null;
        }
        // The crop state is reset on every frame so placement from a previous call does not carry
        // over.
        ct.dragging = false;
        ct.aspect = 0f;
        ct.scale = 1.0f;
        ct.rotated = false;
        ct.locked = false;
        ct.restoreMatrix();

        // dragging was just set false, so this block runs on every apply.
        if (!ct.dragging) {
            ct.cropWidth = width;
            ct.cropHeight = height;
            // For a 1920x1080 frame, startZoom is 960, panX is 540 and offset becomes (-960, 540).
            ct.startZoom = width / 2f;
            ct.panX = height / 2f;
            ct.offset.set(0 - ct.startZoom, -(0 - ct.panX));
            ct.imageWidth = width;
            ct.imageHeight = height;
            ct.scaleX = width / 2f;
            ct.scaleY = height / 2f;
            // Frame aspect, 1920 / 1080 ≈ 1.78, compared below with the overlay's aspect.
            ct.minZoom = (float) width / height;

            // Cloned only once; the rotation loop below reads its vertices as the base for every
            // frame.
            if (ct.baseMatrix == null) {
                ct.baseMatrix = ct.matrix.clone();
            }
            if (ct.tempMatrix == null) {
                ct.tempMatrix = ct.matrix.clone();
            }

            ct.dragging = true;
        }

        // mirrorX goes into rotated and the inverse of mirrorY into locked; the vertex reorder
        // near the end reads both.
        ct.rotated = mirrorX;
        ct.locked = !mirrorY;

        // The matrix is computed and scaleType applied on the first apply for an overlay texture and
        // frame size. Later calls copy cachedMatrix back until a new texture or frame size clears it.
        if (cachedMatrix == null) {
            if (ct.tempMatrix == null) {
                ct.tempMatrix = new float[ct.matrix.length];
            }
            for (int i = 0; i < ct.originalMatrix.length; i++) {
                ct.tempMatrix[i] = ct.originalMatrix[i];
            }

            ct.restoreMatrix();
            // Overlay aspect decides the fitted size: a 2000x500 overlay (4.0) on a 1920x1080
            // frame is wider, giving 1920x480; a square overlay (1.0) gives 1080x1080.
            ct.zoom = (float) overlayTexture.width / overlayTexture.height;
            if (ct.zoom > ct.minZoom) {
                ct.viewWidth = ct.imageWidth;
                ct.viewHeight = (int) (ct.viewWidth / ct.zoom);
            } else {
                ct.viewHeight = ct.imageHeight;
                ct.viewWidth = (int) (ct.viewHeight * ct.zoom);
            }

            // scaleType adjusts the matrix after the aspect fit, and the result is cached for
            // later frames.
            ScaleTypes.apply(imageTransform, overlayFilter.scaleType);
            cachedMatrix = imageTransform.matrix.clone();
        } else {
            // tempMatrix was filled when the cache was built, so both arrays get the cached quad.
            for (int i = 0; i < cachedMatrix.length; i++) {
                ct.matrix[i] = cachedMatrix[i];
                ct.tempMatrix[i] = cachedMatrix[i];
            }
            ct.updateCropRect();
        }

        // === Rotate matrix by the current rotation ===
        float angle = rotation;
        float centerX = ct.cropRect.centerX();
        float centerY = ct.cropRect.centerY();
        ct.angle += angle;
        ct.aspect += angle;

        // Each vertex pair from baseMatrix is moved to view space, turned about the crop rect
        // centre by angle degrees, then moved back into matrix. With angle 90, an offset of (10,
        // 0) becomes (0, -10).
        for (int i = 0; i < ct.matrix.length; i += 2) {
            float dx = ct.toView(ct.baseMatrix[i], true) - centerX;
            float dy = ct.toView(ct.baseMatrix[i + 1], false) - centerY;

            double rx = dx * Math.cos(Math.toRadians(angle)) + dy * Math.sin(Math.toRadians(angle));
            double ry = dy * Math.cos(Math.toRadians(angle)) - dx * Math.sin(Math.toRadians(angle));

            PointF point = new PointF((float) (rx + centerX), (float) (ry + centerY));
            ct.matrix[i] = ct.toImage(point.x, true);
            ct.matrix[i + 1] = ct.toImage(point.y, false);
        }
        ct.updateCropRect();

        float[] verts = imageTransform.matrix.clone();
        // When mirrorY is off, the first two and last two vertex pairs swap, so the order becomes
        // v2, v3, v0, v1.
        if (imageTransform.locked) {
            verts = new float[]{
                    verts[4], verts[5], verts[6], verts[7],
                    verts[0], verts[1], verts[2], verts[3]
            };
        }

        // When mirrorX is on, the vertices swap within each pair, so the order becomes v1, v0, v3,
        // v2.
        if (imageTransform.rotated) {
            verts = new float[]{
                    verts[2], verts[3], verts[0], verts[1],
                    verts[6], verts[7], verts[4], verts[5]
            };
        }

        // put moves the buffer position to the end, so it is set back to 0 below before the draw
        // reads it, and before the next frame writes again.
        vertexBuffer.put(verts);
        DrawShape shape = overlayEffect.shape;
        FloatBuffer vbuf = vertexBuffer;
        if (vbuf != null) {
            shape.coordBuffer = vbuf;
            vbuf.position(0);
        }
        // === Composite overlay to output texture ===
        RenderFrame overlayOut = GlContextHolder.getInstance().obtain(width, height);
        overlayEffect.drawTo(overlayTexture, overlayOut);

        // === Blend overlay with input ===
        BlendFilter blend = blendEffect;
        // Only opacity varies per filter; inversion and offset are fixed for overlays.
        blend.inverted = false;
        blend.offset = 0.0f;
        blend.opacity = opacity;
        RenderFrame blended = blend.blend(input, overlayOut);

        // blend took over input's reference; the intermediate frame is unlocked here.
        overlayOut.unlock();

        return blended;
    }

    public final void loadOverlay() {
        // No resource path means no overlay, so any old texture is freed.
        if (overlayFilter == null || TextUtils.isEmpty(overlayFilter.getResPath())) {
            releaseTexture();
            return;
        }

        if (overlayTexture == null) {
            // A CCD overlay lies in its unpacked resources; a plain overlay filter's image is never
            // copied out of the assets (it counts as downloaded), so it is read there.
            String file = overlayFilter.getResPath();
            Bitmap bmp = new File(file).exists() ? PngProcess.a.bp(file)
                    : PngProcess.a.b(overlayFilter.getResAssetPath());
            if (bmp == null || bmp.isRecycled()) return;

            overlayTexture = GlContextHolder.getInstance().obtain(bmp.getWidth(), bmp.getHeight());
            TextureLoader.upload(overlayTexture.textureId, bmp);
            overlayTexture.textureAttached = true;

            bmp.recycle();
        }

        // The blend filter is made on first load and replaced only when the overlay's mode maps to
        // a different blend mode.
        if (blendEffect == null || BlendModes.toMode(overlayFilter.mode) != blendEffect.blendMode) {
            if (blendEffect != null) {
                blendEffect.destroy();
                blendEffect = null;
            }

            blendEffect = new BlendFilter(BlendModes.toMode(overlayFilter.mode).intValue());
            blendEffect.init();
        }
    }

    public final void releaseTexture() {
        if (overlayTexture != null) {
            GlContextHolder.getInstance().recycle(overlayTexture);
            overlayTexture = null;
        }
        // The placement fits the released texture's size.
        cachedMatrix = null;
    }

    /**
     * Destroys the blend and draw filters as well as the texture and forgets the filter.
     */
    public void clear() {
        overlayFilter = null;
        releaseTexture();
        if (blendEffect != null) {
            blendEffect.destroy();
            blendEffect = null;
        }
        overlayEffect.destroy();
    }

    public void setRotation(int value) {
        // Adding 360 first maps -90 to 270 and 450 to 90; values below -360 stay negative, so -450
        // gives -90.
        rotation = (value + 360) % 360;
    }

    public void setFilter(OverlayFilter filter, float opacity) {
        boolean eitherSet = overlayFilter != null || filter != null;
        // True when either side is null or the names differ; only then are the texture and blend
        // filter reloaded, otherwise only opacity changes.
        boolean nameChanged = overlayFilter == null || filter == null || !AppUtils.equalsNonBlank(overlayFilter.name, filter.name);
        if (eitherSet && nameChanged) {
            overlayFilter = filter;
            releaseTexture();
            loadOverlay();
        }
        overlayFilter = filter;
        this.opacity = opacity;
    }
}
