package f.j.a.preview;

/**
 * Posted to the main handler after each presented preview frame, carrying the frame time and
 * caller tag; running it does nothing.
 */
public final class EventRunnable implements Runnable {
    public final long timeUs;
    public final Object tag;
    public final PreviewController controller;

    public EventRunnable(PreviewController controller, long timeUs, Object tag) {
        this.controller = controller;
        this.timeUs = timeUs;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // 渲染完成的通知，不做额外处理
    }
}
