/*
 * Checks three things. Two control points give a line that stays flat past its ends, while more
 * points give a spline clamped to 0..1. Copies of render args compare equal, and an edited curve
 * differs. An AdjustRecord's undo and redo move the controller between its saved before and after
 * copies.
 */
package app.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import app.edit.render.AdjustController;
import app.edit.render2.AdjustState;
import app.main.camera.edit.history.AdjustRecord;

import cocos.pelmero.artegine.egl.renderer.args.AdjustRenderArgs;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's tone curves: the 256-entry table and the curve edits the history compares and restores. */
@RunWith(RobolectricTestRunner.class)
public class CurveChannelTest {
    @Test
    public void twoPointsAreLinearAndFlatOutsideMorePointsAreClamped() {
        CurveChannel channel = new CurveChannel();
        List<PointF> line = channel.buildCurve(Arrays.asList(new PointF(0.25f, 0.2f), new PointF(0.75f, 0.8f)));
        assertEquals(256, line.size());
        // Entry i sits at x = i/255, so entry 10, at x about 0.04, lies left of the first point
        // and keeps its y of 0.2.
        assertEquals(0.2f, line.get(10).y, 1e-6f);
        // Entry 128 is at x ≈ 0.502, which gives 0.2 + 0.6 × 0.252 / 0.5 ≈ 0.502 on the line
        // between the two points.
        assertEquals(0.2f + 0.6f * (128 / 255f - 0.25f) / 0.5f, line.get(128).y, 1e-4f);
        assertEquals(0.8f, line.get(250).y, 1e-6f);

        // With these points every value must stay within 0..1, and the highest must be exactly 1,
        // the y of the third point.
        List<PointF> spline = channel.buildCurve(Arrays.asList(new PointF(0f, 0f), new PointF(0.2f, 0.9f),
                new PointF(0.4f, 1f), new PointF(1f, 0.2f)));
        float max = 0f;
        for (PointF p : spline) {
            assertTrue(p.y >= 0f && p.y <= 1f);
            max = Math.max(max, p.y);
        }
        assertEquals(1f, max, 0f);
    }

    @Test
    public void copiesOfOneCurveAreTheSameAndUndoRestoresAnEditedCurve() {
        AdjustState state = new AdjustState();
        AdjustController controller = new AdjustController(state);
        AdjustRecord record = new AdjustRecord(controller, "curve");
        // The copy must hold its own points; otherwise the edit on the controller below would
        // change beforeArgs too, and the inequality check would fail.
        record.beforeArgs = new AdjustRenderArgs(controller.renderArgs);
        assertTrue(record.beforeArgs.isTheSameAs(new AdjustRenderArgs(controller.renderArgs)));

        controller.renderArgs.curvePointData.master.points.set(1, new PointF(1f, 0.6f));
        record.afterArgs = new AdjustRenderArgs(controller.renderArgs);
        assertFalse(record.beforeArgs.isTheSameAs(record.afterArgs));

        // undo must write the before copy back into the controller, and redo the after copy.
        record.undo();
        assertTrue(controller.renderArgs.curvePointData.master.isIdentity());
        record.redo();
        assertEquals(0.6f, controller.renderArgs.curvePointData.master.points.get(1).y, 0f);
    }

    @Test
    public void curvesWithMoreOrFewerPointsDiffer() {
        AdjustRenderArgs four = new AdjustRenderArgs();
        four.curvePointData.master.points.add(1, new PointF(0.5f, 0.6f));
        four.curvePointData.master.points.add(2, new PointF(0.8f, 0.9f));
        AdjustRenderArgs three = new AdjustRenderArgs(four);
        three.curvePointData.master.points.remove(3);
        // As after the last point is removed, and after it is put back.
        assertFalse(four.isTheSameAs(three));
        assertFalse(three.isTheSameAs(four));
    }
}
