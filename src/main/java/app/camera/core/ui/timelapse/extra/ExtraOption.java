package app.camera.core.ui.timelapse.extra;

/**
 * Element type of ShutterOptions.extraOptions, a list nothing fills or reads.
 */
public class ExtraOption {
}
