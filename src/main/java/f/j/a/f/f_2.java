package f.j.a.f;

/**
 * A timed frame source: FrameAnimationSequence implements it.
 */
public interface f_2 {
    /** Duration in microseconds. */
    long a();

    /** Number of frames. */
    int b();
}
