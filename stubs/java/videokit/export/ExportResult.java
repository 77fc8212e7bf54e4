package videokit.export;

/**
 * Stand-in for the video SDK's export result: 1000 done, 1001 failed, 1002 cancelled.
 */
public class ExportResult {
    public static final int DONE = 1000;
    public static final int FAILED = 1001;
    public static final int CANCELLED = 1002;

    public final int code;

    public ExportResult(int code) {
        this.code = code;
    }
}
