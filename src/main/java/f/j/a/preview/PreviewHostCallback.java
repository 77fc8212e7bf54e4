/*
 * Wraps a controller and is handed to the preview host by initRenderer.
 */
package f.j.a.preview;

public final class PreviewHostCallback implements PreviewController.PreviewHost.HostCallback {
    public final PreviewController controller;

    public PreviewHostCallback(PreviewController controller) {
        this.controller = controller;
    }
}
