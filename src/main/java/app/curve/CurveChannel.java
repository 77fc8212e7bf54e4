/*
 * Keeps one channel's tone curve as control points plus a 256-entry lookup table sampled from
 * them. getLut builds the table lazily. buildCurve blends straight between two points, or routes
 * through a SplineInterpolator when there are more. The copy constructor creates new PointF
 * objects for points and table and copies the spline, so edits to a copy leave the source
 * untouched.
 */
package app.curve;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import support.helper.MathUtils;

public class CurveChannel {
    /**
     * Sampled curve of 256 (x, y) pairs; when it is null or empty, getLut rebuilds it.
     */
    public List<PointF> lut;
    public List<PointF> points;
    /**
     * Spline from the last build with more than two points; null initially and after a two-point
     * build.
     */
    public SplineInterpolator spline;

    public List<PointF> getPoints() {
        return points;
    }

    public List<PointF> getLut() {
        // Rebuilds only when the table is null or empty; otherwise the cached table is returned,
        // even if points changed since.
        return this.lut != null && this.lut.size() > 0 ? this.lut : this.updateLut(true);
    }

    /**
     * With false this only returns the cached table, which may be null.
     */
    public List<PointF> updateLut(boolean rebuild) {
        if (rebuild) {
            this.lut = this.buildCurve(this.points);
        }

        return this.lut;
    }

    // Samples the curve at 256 evenly spaced positions in [0, 1].
    public List<PointF> buildCurve(List<PointF> input) {
        ArrayList curve = new ArrayList(256);
        ArrayList<PointF> controlPoints = new ArrayList<>(input);
        // input must be non-empty; its first and last entries are taken as the curve's ends.
        float value = controlPoints.get(0).x;
        float endValue = controlPoints.get(controlPoints.size() - 1).x;
        PointF first = controlPoints.get(0);
        PointF last = controlPoints.get(controlPoints.size() - 1);
        // Two points give a flat run before the first x, a flat run after the last, and a value
        // from MathUtils.scaleDiffAdd in between, using the fraction (x - start) / (end - start).
        // Start 0.2, end 0.6 and x 0.4 give 0.5. These outputs are not clamped.
        if (input.size() == 2) {
            curve.add(new PointF(0.0F, first.y));

            for(int i = 1; i <= 254; ++i) {
                // The step 0.003921569 is 1/255, so i = 1..254 plus the fixed ends at 0 and 1 make
                // the 256 samples.
                float x = (float)i * 0.003921569F;
                if (x <= value) {
                    curve.add(new PointF(x, first.y));
                } else if (x > endValue) {
                    curve.add(new PointF(x, last.y));
                } else {
                    curve.add(new PointF(x, MathUtils.scaleDiffAdd(last.y, first.y, (x - value) / (endValue - value), first.y)));
                }
            }

            this.spline = null;
            curve.add(new PointF(1.0F, last.y));
            return curve;
        } else {
            if (input.size() == 3) {
                // Exactly three points get a fourth far to the right: a last point of (1, 1) adds
                // (11, 1.5). It only shapes the spline, since samples at or past the original last
                // x use last.y.
                controlPoints.add(new PointF(last.x + 10.0F, last.y * 2.0F - 0.5F));
            }

            this.spline = new SplineInterpolator(controlPoints);
            // In this branch the endpoint values and every sampled value are clamped to [0, 1].
            float clamped = first.y;
            value = clamped;
            if (clamped < 0.0F) {
                value = 0.0F;
            }

            float startY = value;
            if (value > 1.0F) {
                startY = 1.0F;
            }

            curve.add(new PointF(0.0F, startY));

            for(int i = 1; i <= 254; ++i) {
                float x = (float)i * 0.003921569F;
                if (x <= first.x) {
                    value = first.y;
                } else if (x >= last.x) {
                    value = last.y;
                } else {
                    value = this.spline.interpolate(x);
                }

                clamped = value;
                if (value < 0.0F) {
                    clamped = 0.0F;
                }

                value = clamped;
                if (clamped > 1.0F) {
                    value = 1.0F;
                }

                curve.add(new PointF(x, value));
            }

            value = last.y;
            endValue = value;
            if (value < 0.0F) {
                endValue = 0.0F;
            }

            clamped = endValue;
            if (endValue > 1.0F) {
                clamped = 1.0F;
            }

            curve.add(new PointF(1.0F, clamped));
            return curve;
        }
    }

    /**
     * A diagonal from (0,0) to (1,1), which takes the two-point path and so leaves spline null.
     */
    public void resetToIdentity() {
        this.points = new ArrayList();
        this.points.add(new PointF(0.0F, 0.0F));
        this.points.add(new PointF(1.0F, 1.0F));
        this.lut = this.buildCurve(this.points);
    }

    /**
     * True only for more than two points; a null list gives false.
     */
    public boolean hasExtraPoints() {
        boolean hasExtra = false;
        if (this.points != null) {
            int count;
            if (this.points == null) {
                count = 0;
            } else {
                count = this.points.size();
            }

            if (count > 2) {
                hasExtra = true;
            }
        }

        return hasExtra;
    }

    /**
     * Compares each point's x and y exactly as floats; points must be non-null.
     */
    public boolean isIdentity() {
        for(int i = 0; i < this.points.size(); ++i) {
            PointF point = this.points.get(i);
            if (point.x != point.y) {
                return false;
            }
        }

        return true;
    }

    public CurveChannel() {
    }

    public CurveChannel(CurveChannel other) {
        this.points = new ArrayList(other.points.size());

        PointF point;
        for(int i = 0; i < other.points.size(); ++i) {
            point = other.points.get(i);
            this.points.add(new PointF(point.x, point.y));
        }

        // Reuses the source's cached table without rebuilding, so other.lut must already be set.
        List<PointF> source = other.updateLut(false);
        this.lut = new ArrayList(source.size());

        for(int i = 0; i < source.size(); ++i) {
            point = source.get(i);
            this.lut.add(new PointF(point.x, point.y));
        }

        // A source without a spline leaves this copy's spline null.
        if (other.spline != null) {
            this.spline = new SplineInterpolator(other.spline);
        }

    }
}
