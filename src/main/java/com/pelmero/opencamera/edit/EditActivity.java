/*
 * Sets up the single EditSession an editing screen works on and wires its views to it. onCreate
 * fills the session (path, aspect ratio, a preview EGL context published for sharing, adjustment
 * state, history, controller, loader, render hook). It then binds the GL view, gesture view,
 * slider and parameter panel, and registers for EditEvents. onPostInit starts the loader's work
 * thread. Undo and redo lead to NumberUtils.requestRender and an EVENT_UPDATE_UI post, which
 * onUpdateUi answers by redrawing the controls. onDestroy unregisters and releases both EGL
 * contexts.
 */
package com.pelmero.opencamera.edit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AdjustDefaults;
import app.edit.exif.ExifInfoManager;
import app.edit.param.EditParamItem;
import app.edit.render.AdjustController;
import app.edit.render.EditSession;
import app.edit.render.ImageLoader;
import app.edit.render.PivotSeekListener;
import app.edit.render.PostInitRunnable;
import app.edit.render2.AdjustState;
import app.edit.transform.GestureTransformer;
import app.gl.EglCore;
import app.layout.binding.EditPageBinding;
import app.main.camera.edit.history.EditHistory;

import com.pelmero.opencamera.edit.bottompanel.EditPageBottomPanel;
import com.pelmero.opencamera.edit.export.ExportAndResultActivity;
import com.pelmero.opencamera.edit.gesture.GestureView;
import com.pelmero.opencamera.view.PivotSeekbar;

import f.j.a.preview.PreviewController;

import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.oganapp.hdcamera.R;

import support.util.NumberUtils;

/**
 * The photo editor: the photo at the extra {@link #EXTRA_PATH} drawn by the GL preview, the
 * parameter strip, the pivot slider of the chosen parameter, pan and pinch, undo and redo.
 */
public class EditActivity extends AppCompatActivity {
    /**
     * Intent extra key for the photo's file path; readAspect, the loader and the Exif read all
     * open the file at that path.
     */
    public static final String EXTRA_PATH = "editPath";

    public EditPageBinding binding;
    public AdjustController adjustController;
    public GestureView gestureView;
    public PivotSeekbar seekbar;
    public EditPageBottomPanel bottomPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_page);
        gestureView = findViewById(R.id.edit_gesture);
        seekbar = findViewById(R.id.edit_seekbar);
        bottomPanel = findViewById(R.id.edit_bottom_panel);
        // The binding's positional slots hold this layout's views, and null slots have no view
        // here. The listeners below use toolIcon as the back button and titleText as the save
        // button.
        binding = new EditPageBinding(findViewById(R.id.edit_root), gestureView, null, findViewById(R.id.edit_gl),
                findViewById(R.id.edit_back), null, findViewById(R.id.edit_undo), null, findViewById(R.id.edit_redo),
                bottomPanel, null, findViewById(R.id.edit_bottom_bar), seekbar, findViewById(R.id.edit_save),
                findViewById(R.id.edit_hint));

        String path = getIntent().getStringExtra(EXTRA_PATH);
        EditSession session = EditSession.instance;
        session.filePath = path;
        session.aspectRatio = readAspect(path);
        session.eglCore = new EglCore(null);
        // Published before onPostInit runs, because the loader's EglCore is created against this
        // context.
        EditSession.sharedContext = session.eglCore.eglContext;
        session.adjustHolder = new AdjustState();
        session.history = new EditHistory();
        adjustController = new AdjustController(session.adjustHolder);
        session.adjustController = adjustController;
        session.imageLoader = new ImageLoader();
        session.imageLoader.path = path;
        // onDestroy clears this hook, so later render requests no longer reach a finished
        // activity.
        session.renderRequest = this::requestRender;
        binding.glView.renderer.params = session.adjustHolder;
        // The preview shows once a frame of the photo is drawn, not the empty surface before it.
        binding.glView.setAlpha(0f);
        // runOnUiThread keeps the alpha change on the main thread, whichever thread reports the
        // first frame.
        binding.glView.setFirstRenderCallback(() -> runOnUiThread(() -> binding.glView.setAlpha(1f)));
        gestureView.viewState = new GestureTransformer(session.adjustHolder.transform, gestureView);
        seekbar.seekListener = new PivotSeekListener(this);
        bottomPanel.setAdjustController(adjustController);
        ExifInfoManager exif = ExifInfoManager.InstanceHolder.instance;
        // The Exif read runs on the manager's executor, so it never blocks onCreate.
        exif.executor.execute(() -> exif.readExif(path));

        binding.toolIcon.setOnClickListener(v -> finish());
        // Save renders the edit at full size on the export screen.
        binding.titleText.setOnClickListener(v -> startActivity(new Intent(this, ExportAndResultActivity.class)));
        // undo and redo return whether anything changed; onHistoryChanged ignores a false result.
        binding.undoIcon.setOnClickListener(v -> onHistoryChanged(session.history.undo()));
        binding.redoIcon.setOnClickListener(v -> onHistoryChanged(session.history.redo()));
        EventBus.getDefault().register(this);
        // Fills the controls once by hand, because no event has been posted yet.
        onUpdateUi(EditEvent.EVENT_UPDATE_UI);
        new PostInitRunnable(this).run();
    }

    /**
     * After the first layout: the loader's thread and its EGL surface (in the preview's share
     * group) start, and the photo is loaded; the preview renders again once it is on the GPU.
     */
    public void onPostInit() {
        ImageLoader loader = EditSession.instance.imageLoader;
        // A destroyed activity, or a loader whose thread already exists, makes a repeated call do
        // nothing, so there is never a second work thread.
        if (isDestroyed() || loader.handlerThread != null) return;
        loader.handlerThread = new HandlerThread("ImageLoader");
        loader.handlerThread.start();
        loader.workThread = loader.handlerThread;
        loader.workHandler = loader.new WorkHandler(loader.handlerThread.getLooper());
        loader.callbackHandler = new Handler(Looper.getMainLooper());
        // The EGL setup is posted to the work thread so the context is current on that thread.
        // Messages posted later to the same handler run after it.
        loader.workHandler.post(() -> {
            loader.eglCore = new EglCore(EditSession.sharedContext);
            loader.eglSurface = loader.eglCore.createOffscreenSurface(1, 1);
            loader.makeCurrent();
        });
        loader.requestLoad(result -> {
            // Only result 0 triggers a redraw; any other result leaves the preview as it is.
            if (result == 0) NumberUtils.requestRender();
        });
    }

    /**
     * Renders the preview again at its position. The controller renders only from its event
     * thread, so the request is queued there; before the surface exists there is no controller.
     */
    public void requestRender() {
        PreviewController controller = binding.glView.previewController;
        // A null controller yields a null executor, so the request is dropped.
        ExecutorService executor = controller == null ? null : controller.eventExecutor;
        if (executor != null) {
            // Seeking to the current position draws the same frame again with the new parameters.
            executor.execute(() -> controller.seekTo(controller.position, null));
        }
    }

    public void onHistoryChanged(boolean changed) {
        if (!changed) return;
        NumberUtils.requestRender();
        EventBus.getDefault().post(EditEvent.EVENT_UPDATE_UI);
    }

    /**
     * Shows the controller's state: the rows, the slider of the chosen parameter (its value, the
     * pivot at its default), the hint and which history steps exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUi(EditEvent event) {
        EditParamItem target = adjustController.target;
        bottomPanel.refresh();
        // INVISIBLE keeps the slider's space, so the layout does not shift when the target clears.
        seekbar.setVisibility(target == null ? View.INVISIBLE : View.VISIBLE);
        if (target != null) {
            // The pivot is set before the progress, so the value is drawn against the right
            // default.
            seekbar.setPivotProgressAndInvalid(AdjustDefaults.getDefaultValue(target.key));
            seekbar.setProgress((float) adjustController.getAdjustValue(target.key));
            binding.hintText.setText(target.name);
        } else {
            binding.hintText.setText(R.string.h4_edit_hint);
        }
        EditHistory history = EditSession.instance.history;
        // Each button is enabled only while its list has at least one step.
        binding.undoIcon.setEnabled(!history.getUndoList().isEmpty());
        binding.redoIcon.setEnabled(!history.getRedoList().isEmpty());
    }

    /** The photo's width / height as the loader shows it, turned by its Exif orientation. */
    public static float readAspect(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds fills outWidth and outHeight without decoding pixels.
        BitmapFactory.decodeFile(path, options);
        int rotation = 0;
        try (FileInputStream in = new FileInputStream(path)) {
            // Any failure to open or read leaves rotation at 0.
            rotation = c.t.EditorUtils.readRotation(in.getFD());
        } catch (Exception ignored) {
            // no Exif: unturned
        }
        // Example: a 4000x3000 photo gives 1.333 at rotation 0 or 180, and 3000/4000 = 0.75 at
        // rotation 90 or 270.
        return rotation % 180 == 0 ? options.outWidth / (float) options.outHeight
                : options.outHeight / (float) options.outWidth;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EditSession session = EditSession.instance;
        ImageLoader loader = session.imageLoader;
        if (loader.handlerThread != null) {
            loader.workHandler.sendEmptyMessage(123);
            // The release is posted to the work thread, so the loader's context is released on the
            // thread where it was made current, and the preview's context after it. quitSafely
            // still runs messages already queued, so this post runs before the thread ends.
            loader.workHandler.post(() -> {
                if (loader.eglCore != null) loader.releaseEgl();
                session.eglCore.release();
            });
            loader.handlerThread.quitSafely();
        } else {
            // Without a work thread there is no loader context, so the preview's context is
            // released here directly.
            session.eglCore.release();
        }
        session.renderRequest = null;
    }
}
