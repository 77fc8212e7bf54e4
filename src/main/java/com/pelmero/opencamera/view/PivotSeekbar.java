/*
 * Seek bar over minProgress to maxProgress whose fill runs from a pivot value to the current
 * value, so it grows either way from the pivot, with an optional pivot dot, a thumb drawable or
 * circle, and a value label with icon above the thumb. Dragging the thumb drives the
 * AdjustController reached through seekListener, which must be a PivotSeekListener. Down opens a
 * pending AdjustRecord holding the render arguments, each move stores the new whole value and
 * requests a render, and up stores the arguments again and pushes the record onto the undo list
 * when they differ. The track geometry is worked out on the first draw and again only after
 * setPivotProgressAndInvalid.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.base.core.thread.ThreadCheck;
import app.config.AdjustDefaults;
import app.util.AspectRectUtil;
import app.Styleable;
import app.edit.render.AdjustController;
import app.edit.render.EditSession;
import app.edit.render.PivotSeekListener;
import app.main.camera.edit.history.AdjustRecord;
import app.main.camera.edit.history.EditHistory;
import app.main.camera.edit.history.EditRecord;
import app.edit.param.EditParamItem;

import b.a.a.e.VibratorHolder;

import cocos.pelmero.artegine.egl.renderer.args.AdjustRenderArgs;

import com.pelmero.opencamera.edit.EditEvent;

import org.greenrobot.eventbus.EventBus;

import support.util.NumberUtils;

import java.util.LinkedList;

public class PivotSeekbar extends View {
    /**
     * False until onDraw has computed the geometry fields; setPivotProgressAndInvalid clears it.
     */
    public boolean initialized;
    public OnSeekListener seekListener;
    public Paint paint;
    public RectF backRect;
    public RectF progressRect;
    public Drawable iconDrawable;
    public Drawable thumbDrawable;
    public Bitmap iconBitmap;
    public float progress = 20.0f;
    public int minProgress = -50;
    public int maxProgress = 50;
    /**
     * Overwritten on the first draw by the view width less the room kept for the thumb or icon.
     */
    public int trackWidth = 800;
    public int trackHeight = 12;
    public int cornerRadius = 20;
    public int progressColor = Color.RED;
    public int trackColor = Color.GRAY;
    public float thumbRadius = 14.0f;
    public int thumbColor = Color.BLACK;
    public int pivotColor = -16711681;
    public float pivotProgress = 0.0f;
    public float pivotRadius = 10.0f;
    public int iconWidth;
    public int iconHeight;
    public int iconGap = 10;
    /**
     * When set, the value label shows only while dragging.
     */
    public boolean snapToPivot = true;
    public boolean showIcon = true;
    public int textOffset = 48;
    public int textColor = -1;
    public int textSize = 36;
    /**
     * True only for a gesture whose down hit the thumb; onTouchEvent returns it.
     */
    public boolean dragging = false;
    public boolean showPivotMarker = false;
    public boolean showValueLabel = true;
    /**
     * Geometry in view pixels, computed on the first draw; progressX, the thumb centre, is
     * refreshed on every draw.
     */
    public float centerX;
    public float trackBottom;
    public float thumbCenterY;
    public float trackLeft;
    public float trackRight;
    public float pivotX;
    public float progressX;

    public final void updateMarkerVisible() {
        // The dot shows only for a pivot strictly inside the range: with -50 to 50, pivot 0 shows
        // it and pivot -50 does not, since the fill then starts at the track's end.
        if (!(this.pivotProgress <= this.minProgress) && !(this.pivotProgress >= this.maxProgress)) {
            this.showPivotMarker = true;
        } else {
            this.showPivotMarker = false;
        }
    }

    public float getProgress() {
        return this.progress;
    }

    public void setOnSeekBarChangeListener(OnSeekListener listener) {
        this.seekListener = listener;
    }

    public float getProgressPosition() {
        // Thumb x from the last draw, 0 before the first.
        return this.progressX;
    }

    public void setPivotColor(int color) {
        this.pivotColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.initialized) {
            this.centerX = getWidth() / 2;
            float height = this.thumbRadius;
            // The thumb circle touches the bottom edge: height 100, thumbRadius 15 and trackHeight
            // 12 give trackBottom 91 and thumbCenterY 85.
            this.trackBottom = (getHeight() - height) + (this.trackHeight / 2.0f);
            this.thumbCenterY = this.trackBottom - (this.trackHeight / 2);
            // Width 830 with thumbRadius 15 and no wider icon gives trackWidth 800, trackLeft 15
            // and trackRight 815.
            this.trackWidth = (int) (getWidth() - Math.max(this.iconWidth, height * 2.0f));
            this.trackLeft = this.centerX - (this.trackWidth / 2.0f);
            this.trackRight = this.centerX + (this.trackWidth / 2.0f);
            // Pivot value mapped linearly onto the track: 0 in -50 to 50 falls at 415.
            this.pivotX = (((this.pivotProgress - this.minProgress) * (this.trackRight - this.trackLeft)) * 1.0f) / (this.maxProgress - this.minProgress) + this.trackLeft;
            this.showValueLabel = !this.snapToPivot;
            this.initialized = true;
        }
        this.paint.setColor(this.trackColor);
        this.paint.setStyle(Paint.Style.FILL);
        RectF rectF = this.backRect;
        rectF.left = this.trackLeft;
        rectF.top = this.trackBottom - this.trackHeight;
        rectF.right = rectF.left + this.trackWidth;
        rectF.bottom = this.trackBottom;
        canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, this.paint);
        // Same mapping for the current value: 20 gives 15 + 70 × 800 / 100 = 575.
        this.progressX = this.trackLeft + (((this.progress - this.minProgress) * this.trackWidth) / (this.maxProgress - this.minProgress));
        this.paint.setColor(this.progressColor);
        RectF rectF2 = this.progressRect;
        rectF2.top = this.trackBottom - this.trackHeight;
        rectF2.bottom = this.trackBottom;
        // Ordering the two ends lets the fill lie on either side of the pivot.
        rectF2.left = Math.min(this.pivotX, this.progressX);
        this.progressRect.right = Math.max(this.pivotX, this.progressX);
        canvas.drawRoundRect(this.progressRect, this.cornerRadius, this.cornerRadius, this.paint);
        if (this.showPivotMarker) {
            this.paint.setColor(this.pivotColor);
            canvas.drawCircle(this.pivotX, this.thumbCenterY, this.pivotRadius, this.paint);
        }
        if (this.thumbDrawable == null) {
            this.paint.setColor(this.thumbColor);
            canvas.drawCircle(this.progressX, this.thumbCenterY, this.thumbRadius, this.paint);
        } else {
            // The thumb drawable spans the whole view height and twice thumbRadius across.
            this.thumbDrawable.setBounds((int) (this.progressX - this.thumbRadius), 0, (int) (this.progressX + this.thumbRadius), canvas.getHeight());
            this.thumbDrawable.draw(canvas);
        }
        if (this.showIcon && this.showValueLabel) {
            if (this.iconDrawable != null && this.iconBitmap != null) {
                // The icon sits iconGap above the top of the thumb, centred on it.
                canvas.drawBitmap(this.iconBitmap, this.progressX - (this.iconWidth / 2.0f), ((this.thumbCenterY - this.thumbRadius) - this.iconGap) - this.iconHeight, this.paint);
            }
            // The shared paint keeps this text size and alignment for later draws; the rect and
            // circle calls do not use them.
            this.paint.setTextSize(this.textSize);
            this.paint.setColor(this.textColor);
            this.paint.setTextAlign(Paint.Align.CENTER);
            // The label shows the value cut to a whole number.
            canvas.drawText(((int) this.progress) + "", this.progressX, (this.thumbCenterY - this.thumbRadius) - this.textOffset, this.paint);
        }
    }

    /**
     * Value at the previous move; the controller is updated only when AspectRectUtil.floatEqual
     * reports a difference from it.
     */
    public float lastProgress;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // getAction is not masked, so second-pointer down and up events match none of the branches
        // below.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // The down must land within 40 px of the thumb centre across and within the bottom
            // band of twice thumbRadius; otherwise false is returned and the rest of the gesture
            // is not delivered here.
            this.dragging = event.getX() > this.progressX - 40.0f && event.getX() < this.progressX + 40.0f && event.getY() < getHeight() && event.getY() > getHeight() - this.thumbRadius * 2.0f;
            if (this.dragging && this.seekListener != null) {
                // Starts a pending edit record holding the render arguments before the drag
                AdjustController controller = ((PivotSeekListener) this.seekListener).activity.adjustController;
                EditParamItem item = controller.target;
                if (item != null) {
                    controller.inAdjustArea = true;
                    controller.applied = true;
                    String name = item.name.toLowerCase();
                    AdjustRecord.Pending pending = new AdjustRecord.Pending(controller, name);
                    AdjustRecord record = pending.record;
                    record.beforeArgs = new AdjustRenderArgs(record.target.renderArgs);
                    controller.pending = pending;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // With snapToPivot the label hides again on release.
            if (this.snapToPivot) {
                this.showValueLabel = false;
            }
            invalidate();
            if (this.seekListener != null) {
                AdjustController controller = ((PivotSeekListener) this.seekListener).activity.adjustController;
                if (controller.target != null) {
                    controller.inAdjustArea = false;
                    AdjustRecord.Pending pending = controller.pending;
                    if (pending != null) {
                        AdjustRecord record = pending.record;
                        // After-state built the same way as the before-state, so the two can be
                        // compared.
                        record.afterArgs = new AdjustRenderArgs(record.target.renderArgs);
                        // Only changed arguments are pushed to the undo history
                        if (!record.beforeArgs.isTheSameAs(record.afterArgs)) {
                            EditHistory history = EditSession.instance.history;
                            pending.record = null;
                            ThreadCheck.check();
                            LinkedList<EditRecord> undoList = history.getUndoList();
                            LinkedList<EditRecord> redoList = history.getRedoList();
                            undoList.add(record);
                            // A new edit clears the redo list, since any redo would follow a
                            // different history.
                            redoList.clear();
                        }
                        pending.record = null;
                        // The pending record is dropped whether or not it was pushed.
                        controller.pending = null;
                    }
                    // The update event is posted even when nothing changed.
                    EventBus.getDefault().post(EditEvent.EVENT_UPDATE_UI);
                }
            }
            this.dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && this.dragging) {
            if (this.snapToPivot) {
                this.showValueLabel = true;
            }
            int x = (int) event.getX();
            // x is cut to whole pixels and clamped at the track ends.
            if (x >= this.trackRight) {
                this.progress = this.maxProgress;
            } else if (x <= this.trackLeft) {
                this.progress = this.minProgress;
            } else {
                // Linear map back from pixel to value, cut to a whole number: x 575 on a track
                // starting at 15 and 800 wide, in -50 to 50, gives -50 + 100 × 560 / 800 = 20.
                this.progress = (int) (this.minProgress + (((this.maxProgress - this.minProgress) * (x - this.trackLeft)) / this.trackWidth));
            }
            invalidate();
            if (this.seekListener != null && !AspectRectUtil.floatEqual(this.progress, this.lastProgress)) {
                AdjustController controller = ((PivotSeekListener) this.seekListener).activity.adjustController;
                int value = Math.round(this.progress);
                EditParamItem item = controller.target;
                if (item != null) {
                    controller.dirty = false;
                    double d = value;
                    // Vibrates for 50 ms when AspectRectUtil.doubleEqual matches the value with
                    // AdjustDefaults.getDefaultValue for the item's key.
                    if (AspectRectUtil.doubleEqual(d, AdjustDefaults.getDefaultValue(item.key))) {
                        VibratorHolder.INSTANCE.vibrator.vibrate(50L);
                    }
                    // The value is stored as a double under the target's key before a render is
                    // requested.
                    controller.adjustValues.put(controller.target.key, d);
                    NumberUtils.requestRender();
                }
            }
            this.lastProgress = this.progress;
        }
        // A down that missed the thumb returns false here, and so does every up or cancel.
        return this.dragging;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /**
     * Has no methods; onTouchEvent casts the listener to PivotSeekListener.
     */
    public interface OnSeekListener {
    }

    public void setProgress(float p) {
        // Not clamped to the range; the thumb is drawn wherever the value maps.
        this.progress = p;
        invalidate();
    }

    public void setPivotProgressAndInvalid(float pProgress) {
        this.pivotProgress = pProgress;
        // Clearing initialized makes the next draw recompute pivotX and the other geometry and
        // reset showValueLabel from snapToPivot.
        this.initialized = false;
        updateMarkerVisible();
        invalidate();
    }

    public PivotSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Without attributes the field defaults stay and updateMarkerVisible is not called, so the
        // pivot dot stays hidden.
        if (attrs != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, Styleable.PivotSeekbar, 0, 0);
            this.maxProgress = obtainStyledAttributes.getInteger(3, 50);
            this.minProgress = obtainStyledAttributes.getInteger(4, -50);
            this.progress = obtainStyledAttributes.getFloat(8, 0.0f);
            this.trackWidth = obtainStyledAttributes.getDimensionPixelSize(20, 800);
            this.trackHeight = obtainStyledAttributes.getDimensionPixelSize(11, 12);
            this.cornerRadius = obtainStyledAttributes.getDimensionPixelSize(19, 20);
            this.progressColor = obtainStyledAttributes.getColor(10, Color.RED);
            this.trackColor = obtainStyledAttributes.getColor(9, Color.GRAY);
            this.thumbColor = obtainStyledAttributes.getColor(16, -1);
            this.thumbDrawable = obtainStyledAttributes.getDrawable(17);
            this.thumbRadius = obtainStyledAttributes.getDimensionPixelSize(18, 15);
            this.pivotColor = obtainStyledAttributes.getColor(5, Color.BLACK);
            this.pivotProgress = obtainStyledAttributes.getFloat(6, 0.0f);
            this.pivotRadius = obtainStyledAttributes.getDimensionPixelSize(7, 10);
            this.iconDrawable = obtainStyledAttributes.getDrawable(1);
            this.iconGap = obtainStyledAttributes.getDimensionPixelSize(2, 10);
            this.snapToPivot = obtainStyledAttributes.getBoolean(12, false);
            this.showIcon = obtainStyledAttributes.getBoolean(0, true);
            this.textOffset = obtainStyledAttributes.getDimensionPixelSize(14, 48);
            this.textSize = obtainStyledAttributes.getDimensionPixelSize(15, 36);
            this.textColor = obtainStyledAttributes.getColor(13, -1);
            obtainStyledAttributes.recycle();
            updateMarkerVisible();
        }
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        new RectF();
        this.backRect = new RectF();
        this.progressRect = new RectF();
        if (this.showIcon && this.iconDrawable != null) {
            // The icon is drawn once into a bitmap at its intrinsic size; that size sets iconWidth
            // and iconHeight, which can also widen the room kept at the track ends.
            Bitmap createBitmap = Bitmap.createBitmap(this.iconDrawable.getIntrinsicWidth(), this.iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            this.iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            this.iconDrawable.draw(canvas);
            this.iconBitmap = createBitmap;
            this.iconWidth = this.iconBitmap.getWidth();
            this.iconHeight = this.iconBitmap.getHeight();
        }
    }
}
