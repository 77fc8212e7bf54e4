/*
 * Fits a natural cubic spline through control points and evaluates it. The constructor derives
 * coefficients so that segment i is y[i] + slopes[i]·dx + curvatures[i]·dx² + cubicTerms[i]·dx³,
 * with dx = x - x[i]. interpolate picks the segment and evaluates that polynomial. The copy
 * constructor duplicates the points and coefficient arrays.
 */
package app.curve;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class SplineInterpolator {
    public float[] cubicTerms;
    public float[] curvatures;
    public List<PointF> points;
    public float[] slopes;

    // Natural cubic spline: solves the tridiagonal system for the per-segment coefficients.
    public SplineInterpolator(List<PointF> points) {
        // The given list itself is kept, not a copy.
        this.points = points;
        // An empty list leaves all coefficient arrays null; interpolate then returns x unchanged.
        if (points.size() > 0) {
            int count = points.size();
            int last = count - 1;
            float[] xs = new float[count];
            float[] ys = new float[count];
            float[] widths = new float[count];
            float[] alphas = new float[count];
            float[] diagonal = new float[count];
            float[] upper = new float[count];
            float[] rhs = new float[count];
            float[] deltaY = new float[count];
            float[] secants = new float[count];

            for(int i = 0; i < count; ++i) {
                PointF point = points.get(i);
                xs[i] = point.x;
                ys[i] = point.y;
            }

            // x values must strictly increase: a zero width divides by zero and fills the
            // coefficients with infinities or NaN.
            for(int i = 0; i < last; ++i) {
                widths[i] = xs[i + 1] - xs[i];
                deltaY[i] = ys[i + 1] - ys[i];
                secants[i] = deltaY[i] / widths[i];
            }

            for(int i = 1; i < last; ++i) {
                alphas[i] = (ys[i + 1] - ys[i]) * (3.0F / widths[i]) - (ys[i] - ys[i - 1]) * (3.0F / widths[i - 1]);
            }

            // Rows 0 and last fix the end curvatures at zero, which is the natural-spline
            // boundary.
            diagonal[0] = 1.0F;
            upper[0] = 0.0F;
            rhs[0] = 0.0F;

            // Forward elimination of the tridiagonal system; upper and rhs hold the normalised
            // super-diagonal and right-hand side.
            for(int i = 1; i < last; ++i) {
                diagonal[i] = (xs[i + 1] - xs[i - 1]) * 2.0F - widths[i - 1] * upper[i - 1];
                upper[i] = widths[i] / diagonal[i];
                rhs[i] = (alphas[i] - widths[i - 1] * rhs[i - 1]) / diagonal[i];
            }

            diagonal[last] = 1.0F;
            rhs[last] = 0.0F;
            this.slopes = new float[count];
            this.curvatures = new float[count];
            this.cubicTerms = new float[count];

            for(int i = 0; i <= last; ++i) {
                this.slopes[i] = 0.0F;
                this.curvatures[i] = 0.0F;
                this.cubicTerms[i] = 0.0F;
            }

            // Back substitution from the end. Example: the points (0,0) and (1,1) give segment 0
            // curvature 0, slope 1 and cubic 0, a straight line, so interpolate(0.5) returns 0.5.
            for(int i = last - 1; i >= 0; --i) {
                this.curvatures[i] = rhs[i] - upper[i] * this.curvatures[i + 1];
                this.slopes[i] = (ys[i + 1] - ys[i]) / widths[i] - (this.curvatures[i] * 2.0F + this.curvatures[i + 1]) * widths[i] / 3.0F;
                this.cubicTerms[i] = (this.curvatures[i + 1] - this.curvatures[i]) / (widths[i] * 3.0F);
            }

            this.curvatures[last] = 0.0F;
        }
    }

    public float interpolate(float x) {
        if (this.points == null || this.points.size() == 0) {
            return x;
        }
        // The coordinate arrays are rebuilt on every call, so each evaluation costs time linear in
        // the point count.
        float[] xs = new float[this.points.size()];
        float[] ys = new float[this.points.size()];

        int index;
        for(index = 0; index < this.points.size(); ++index) {
            PointF point = this.points.get(index);
            xs[index] = point.x;
            ys[index] = point.y;
        }

        // Find the segment that starts at or before x.
        index = this.points.size() - 1;

        // Scans down to the last point whose x is at or below the input. An x below the first
        // point extrapolates segment 0. An x at or past the last point uses that point's all-zero
        // coefficients, so the result is its y.
        while(index > 0 && !(xs[index] <= x)) {
            --index;
        }

        float dx = x - xs[index];
        double linear = this.slopes[index] * dx + ys[index];
        double quadratic = Math.pow(dx, 2.0D) * this.curvatures[index] + linear;
        return (float)(Math.pow(dx, 3.0D) * this.cubicTerms[index] + quadratic);
    }

    /**
     * Copies the points into new PointF objects and clones each coefficient array, so the copy
     * shares no state with other.
     */
    public SplineInterpolator(SplineInterpolator other) {
        this.points = new ArrayList(other.points.size());

        PointF point;
        for(int i = 0; i < other.points.size(); ++i) {
            point = other.points.get(i);
            this.points.add(new PointF(point.x, point.y));
        }

        this.slopes = new float[other.slopes.length];
        System.arraycopy(other.slopes, 0, this.slopes, 0, other.slopes.length);
        this.curvatures = new float[other.curvatures.length];
        System.arraycopy(other.curvatures, 0, this.curvatures, 0, other.curvatures.length);
        this.cubicTerms = new float[other.cubicTerms.length];
        System.arraycopy(other.cubicTerms, 0, this.cubicTerms, 0, other.cubicTerms.length);
    }
}
