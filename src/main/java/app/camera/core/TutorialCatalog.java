/*
 * Loads scene-mode tutorial entries on demand from a bundled JSON asset and looks them up by id.
 * It builds before and after image paths under the app's external files directory, or as an asset
 * URL. Loading is guarded by a double-checked lock on the instance.
 */
package app.camera.core;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.bean.TutorialRes;

import app.util.media.AppUtils;
import app.util.AssetChecker;
import app.util.ToastHolder;

import app.json.JsonUtil;

import com.fasterxml.jackson.databind.DeserializationFeature;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TutorialCatalog {

    public static class InstanceHolder {
        public static final TutorialCatalog instance = new TutorialCatalog();
    }

    public List<TutorialRes> tutorials;

    private TutorialCatalog() {
    }

    /**
     * Concatenates the external files directory for tutorial/scene_mode/ with the entry's
     * afterImage name.
     */
    public static String getAfterImagePath(TutorialRes tutorialRes) {
        return CameraApplication.context.getExternalFilesDir("tutorial/" + "scene_mode/") + "/" + tutorialRes.afterImage;
    }

    public static String getBeforeImagePath(TutorialRes tutorialRes) {
        return CameraApplication.context.getExternalFilesDir("tutorial/" + "scene_mode/") + "/" + tutorialRes.beforeImage;
    }

    /**
     * The asset-URL form for the before image; only the before image has one here.
     */
    public static String getBeforeImageAssetPath(TutorialRes tutorialRes) {
        return AppUtils.getAppUrl("tutorial/" + "scene_mode/") + tutorialRes.beforeImage;
    }

    /**
     * Loads on demand and returns the first entry with a matching id. When none matches, or the
     * list could not be loaded, it reports the miss and returns null.
     */
    public TutorialRes getTutorialById(int id) {
        loadTutorials();
        if (tutorials != null) {
            for (TutorialRes res : tutorials) {
                if (id == res.id) {
                    return res;
                }
            }
        }
        ToastHolder.reportError();
        return null;
    }

    /**
     * The outer check skips the lock once entries are loaded. An empty or failed load leaves the
     * list null or empty, so the next call tries again.
     */
    public final void loadTutorials() {
        if (tutorials == null || tutorials.size() == 0) {
            synchronized (this) {
                if (tutorials == null || tutorials.size() == 0) {
                    try {
                        AssetChecker assetChecker = AssetChecker.instance;
                        InputStream inputStream = null;
                        try {
                            // If opening fails, inputStream stays null, the later close throws,
                            // and the outer catch leaves tutorials unchanged.
                            inputStream = assetChecker.assetManager.open("config/" + "photo" + "_tu.json");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String tutorialStr = AppUtils.readStreamToString(inputStream);
                        inputStream.close();
                        // without() turns off the unknown-property check only for this reader,
                        // leaving the shared mapper unchanged.
                        tutorials = JsonUtil.mapper.readerForListOf(TutorialRes.class).without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(tutorialStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
