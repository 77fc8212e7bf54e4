/*
 * Builds the list of album media the app can write to. It queries MediaStore with
 * MediaStoreReader's projection and selection, newest first, and parses the rows. It then drops
 * any id found in excludedIds and keeps only items whose file path is writable. Write checks go
 * through the shared WritableCache map, so each path is checked on disk once and later calls reuse
 * the stored answer. isSameList compares two such lists by element id, in order.
 */
package app.album;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.pelmero.opencamera.CameraApplication;

import app.album.model.ImageBean;
import app.album.model.MediaStoreReader;
import app.album.model.QueryResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraBeanManager {
    // 加载时跳过的图片 ID
    public static List<Integer> excludedIds = new ArrayList<>();
    // 比较两个 ImageBean 列表是否相同
    public static boolean isSameList(List<ImageBean> list1, List<ImageBean> list2) {
        // 如果两个列表都为 null，认为它们相同
        if (list1 == null && list2 == null) {
            return true;
        }

        // 如果其中一个列表为 null，另一个不为 null，认为它们不同
        if (list1 == null || list2 == null) {
            return false;
        }

        // 检查两个列表的大小是否相同
        if (list1.size() != list2.size()) {
            return false;
        }

        // 逐个比较两个列表中的元素
        for (int i = 0; i < list1.size(); i++) {
            // 比较每个元素的 ID 是否相同
            if (list1.get(i).id != list2.get(i).id) {
                return false;
            }
        }

        return true;
    }

    /**
     * On any query or parse failure the error is printed and an empty QueryResult is used, so the
     * method returns an empty list instead of throwing.
     */
    public static List<ImageBean> loadWritableImages(){
        List<ImageBean> resultImages =new ArrayList<>();
        long startTime = System.currentTimeMillis();
        MediaStoreReader reader = new MediaStoreReader();
        Context context = CameraApplication.context;
        String selection = MediaStoreReader.selection;
        Cursor cursor = null;
        QueryResult queryResult;
        try {
            cursor = context.getContentResolver().query(MediaStoreReader.filesUri, MediaStoreReader.projection,
                    selection, null, "date_added DESC");
            queryResult = reader.parseCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            queryResult = new QueryResult();
        } finally {
            // The cursor is closed here whether or not parsing succeeded.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        List<ImageBean> allImages = queryResult.allImages;
        int size = allImages.size();
        // The loop keeps the cursor's date_added DESC order in the result.
        for (int i = 0; i < size; i++) {
            ImageBean item = allImages.get(i);
            int id = item.id;

            boolean excluded = excludedIds.contains(id);
            if (excluded) {
                continue;
            }

            String path = item.path;
            // A cached path keeps its first answer, even if the file's permissions change later in
            // the process.
            if (WritableCache.writableCache.containsKey(path)) {
                boolean writable = Boolean.TRUE.equals(WritableCache.writableCache.get(path));
                if (writable) {
                    resultImages.add(item);
                }
                continue;
            }

            File file = new File(path);
            boolean canWrite = file.canWrite();
            if (canWrite) {
                resultImages.add(item);
                WritableCache.writableCache.put(path, true);
            } else {
                WritableCache.writableCache.put(path, false);
            }
        }
        // Elapsed seconds for the query and the filtering together; e.g. 1250 ms logs 1.25.
        float totalTime = (System.currentTimeMillis() - startTime) / 1000.0f;
        Log.d("CameraBeanManager", "遍历权限耗时: " + totalTime + "秒");
        Log.d("CameraBeanManager", "筛选后的照片数量：" + resultImages.size());

        return resultImages;
    }
}
