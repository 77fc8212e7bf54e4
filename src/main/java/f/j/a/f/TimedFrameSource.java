package f.j.a.f;

/**
 * A timed frame source: FrameAnimationSequence implements it.
 */
public interface TimedFrameSource {
    /** Duration in microseconds. */
    long durationUs();

    /** Number of frames. */
    int frameCount();
}
