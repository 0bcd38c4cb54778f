// Stand-in for the bradaZo photo picker's MediaStoreHelper: reads the media store on a worker thread and groups the pictures by album.
package com.bradaZo.loader;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bradaZo.bean.MediaData;
import com.bradaZo.bean.MediaDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreHelper {

    public interface PhotosResultCallback {
        void onResultCallback(List<MediaDirectory> dirs);
    }

    /** mediaType 2: videos, else pictures. The first album of the answer holds every item. */
    public static void getData(final Activity activity, final int mediaType, boolean showGif, final PhotosResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = mediaType == 2 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                MediaDirectory all = new MediaDirectory(mediaType == 2 ? "所有视频" : "所有图片", "/");
                Map<String, MediaDirectory> dirs = new LinkedHashMap<String, MediaDirectory>();
                Cursor cursor = null;
                try {
                    cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                            null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path == null) {
                            continue;
                        }
                        File parent = new File(path).getParentFile();
                        String dirPath = parent == null ? "/" : parent.getAbsolutePath();
                        MediaDirectory dir = dirs.get(dirPath);
                        if (dir == null) {
                            dir = new MediaDirectory(parent == null ? "/" : parent.getName(), dirPath);
                            dirs.put(dirPath, dir);
                        }
                        MediaData data = new MediaData(path);
                        dir.getMediaData().add(data);
                        all.getMediaData().add(data);
                    }
                } catch (RuntimeException e) {
                    // 无读取权限时只给出空的"全部"相册
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                List<MediaDirectory> result = new ArrayList<MediaDirectory>();
                result.add(all);
                result.addAll(dirs.values());
                callback.onResultCallback(result);
            }
        }).start();
    }
}
