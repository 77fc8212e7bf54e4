/*
 * Computes the draw rect once, on the first drawFrame, and reuses it for every later frame. Each
 * frame copies that rect into vertices, applies the transform's scale and offsets, and hands the
 * result to the TransformFilter with a crop covering the whole texture. VideoRenderer creates the
 * drawer, initialises filter and assigns transform before each drawFrame.
 */
package app.edit.render2;

import android.graphics.RectF;
import android.opengl.GLES20;

import app.util.AspectRectUtil;

import app.edit.render.EditSession;
import app.edit.transform.TransformState;

import media.gl.engine.egl.filter.TransformFilter;
import media.gl.engine.egl.resource.RenderTarget;
import media.gl.engine.egl.resource.Texture;
import media.gl.engine.util.geom.Bounds;

/**
 * Draws a texture into a target, fitted into a crop rect by the session aspect ratio, then scaled and
 * shifted by the transform.
 */
public class AdjustDrawer {
        public AdjustDrawer() {
            this.viewRect = new RectF();
            this.cropRect = new Bounds();
            this.filter = new TransformFilter();
            this.vertices = new Bounds();
        }

    /**
     * Its program must be initialised (VideoRenderer.init calls filter.init) before drawFrame,
     * which binds filter.programId.
     */
    public final TransformFilter filter;

    public final RectF viewRect;
    /**
     * Zero width and height mean "not yet computed". drawFrame fills it only then, so a later call
     * with a different area still draws into the first rect.
     */
    public final Bounds cropRect;

    /**
     * A scratch copy of cropRect, rebuilt every frame so scale and offsets never accumulate across
     * frames.
     */
    public final Bounds vertices;

    /**
     * Must be non-null when drawFrame runs, since its scale and offsets are read without a check.
     */
    public TransformState transform;

    public boolean initialized;

    /**
     * Fits a centred rect with the session's aspectRatio (width over height) into the box from
     * left,top to right,bottom. A zero-size box, or a NaN, infinite or zero ratio, gives (1,1,1,1).
     */
    public static void computeCropRect(RectF rect, float left, float top, float right, float bottom)
    {
        // A negative width or height, or a negative finite ratio, passes the early returns and
        // reaches the IllegalArgumentException below.
        float width = right - left;
        float height = bottom - top;
        if (AspectRectUtil.floatEqual(width, 0.0f) || AspectRectUtil.floatEqual(height, 0.0f))
        {
            rect.set(1, 1, 1, 1);
            return;
        }

        float aspectRatio = EditSession.instance.aspectRatio;
        if (Float.isNaN(aspectRatio) || aspectRatio > Float.MAX_VALUE) {
            rect.set(1, 1, 1, 1);
            return;
        }
        if (AspectRectUtil.floatEqual(aspectRatio, 0.0f))
        {
            rect.set(1, 1, 1, 1);
            return;
        }

        RectF outRect = rect;
        if (rect == null) outRect = new RectF();
        if(width <= 0 || height <= 0 || Double.isNaN(aspectRatio) || aspectRatio <= 0) throw new IllegalArgumentException("args invalid." + width + " " + height + " " + (double) aspectRatio);
        double aspect = aspectRatio;
        // For example, a 1000x500 box has ratio 2. Aspect 4 is wider, so the rect spans the full
        // width with height 250 at top 125. Aspect 1 is narrower, so it spans the full height with
        // width 500 at left 250.
        double boxRatio = 1.0 * width / height;
        if (aspect > boxRatio)
        {
            outRect.left = 0;
            outRect.right = width;
            float fittedHeight = (float) (outRect.width() / aspect);
            outRect.top = (height - fittedHeight) / 2;
            outRect.bottom = outRect.top + fittedHeight;
        }
        else
        {
            outRect.top = 0;
            outRect.bottom = height;
            float fittedWidth = (float) (outRect.height() * aspect);
            outRect.left = (width - fittedWidth) / 2;
            outRect.right = outRect.left + fittedWidth;
        }
        // The fit above is measured from (0,0), so it is shifted into the box. For example, box
        // (100,50)-(1100,550) with aspect 1 fits to (250,0,750,500) and ends as (350,50,850,550).
        rect.left += left;
        rect.right += left;
        rect.top += top;
        rect.bottom += top;
    }

    public void drawFrame(RenderTarget target, Texture texture, int x, int y, int width, int height) {
        Bounds rect;
        if (cropRect.width == 0 && cropRect.height == 0) {
            computeCropRect(viewRect, x, y, x + width, y + height);

            rect = this.cropRect;

            rect.width = viewRect.width();
            rect.height = viewRect.height();
            rect.update();

            rect.x = viewRect.left;
            rect.y = viewRect.top;
            rect.update();
        }

        GLES20.glUseProgram(this.filter.programId);

        try {
            vertices.set(cropRect);
            rect = vertices;
            // A scale of 0 is treated as 1, so an unset scale draws the rect unchanged.
            float scale = this.transform.scale == 0 ? 1.0f : this.transform.scale;

            // The crop rect's centre is passed as the scaling pivot.
            rect.scale(scale, scale, vertices.x + this.vertices.width / 2, vertices.y + this.vertices.height / 2);

            float offsetX = transform.offsetX;
            float offsetY = transform.offsetY;

            // Offsets are fractions of the unscaled crop size. For example, offsetX 0.1 with a
            // crop width of 800 shifts the rect 80 px right.
            rect.x += offsetX * cropRect.width; rect.y += offsetY * cropRect.height;

            rect.update();

            this.filter.clearEnabled = true;
            this.filter.clearColor = 0;

            this.filter.setViewport(0, 0, target.width(), target.height());

            this.filter.setTexture("inputImageTexture", texture);

            filter.textureWidth = texture.width();
            filter.textureHeight = texture.height();
            // The source crop is the whole texture with no rotation, so only the destination rect
            // carries the transform.
            filter.cropX = 0;
            filter.cropY = 0;
            filter.cropWidth = texture.width();
            filter.cropHeight = texture.height();
            filter.angle = 0;
            filter.pivotX = texture.width() / 2.0f;
            filter.pivotY = texture.height() / 2.0f;

            this.filter.setDrawRect(vertices.x, vertices.y, vertices.width, vertices.height, 0, 0, 0, 0, 0, 0, 0);

            this.filter.draw(target);
        } finally {
            // Unbinds the program even if the draw throws.
            GLES20.glUseProgram(0);
        }
    }
}
