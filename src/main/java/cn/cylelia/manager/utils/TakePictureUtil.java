/*
 * Turns the Uri returned by an image picker into a readable file path. Both entry points first try
 * to find a real path: a file Uri, a provider's DATA column, or a document id mapped to storage.
 * If that path is missing or unreadable, they fall back to copyToCache, which streams the content
 * into the picture cache folder and returns the copy's path. null means neither step worked.
 */
package cn.cylelia.manager.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册选图：把选图返回的 Uri 转成本地文件路径
 */
public class TakePictureUtil {

    /**
     * 解析 ACTION_GET_CONTENT 返回的 Uri（4.4 以下的 content:// 或 file://）
     *
     * @return 图片文件路径；无法解析时为 null
     */
    public static String getPicPathNormal(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryDataColumn(context, uri, null, null);
        // A DATA path can exist and still be unreadable, so readability, not mere presence,
        // decides whether to copy.
        return readable(path) ? path : copyToCache(context, uri);
    }

    /**
     * 解析 4.4 及以上返回的 Uri，包括文档 Uri（媒体库、下载、外部存储）
     *
     * @return 图片文件路径；无法解析时为 null
     */
    public static String getPicPathForKITKAT(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // Example: docId "primary:DCIM/a.jpg" maps to the external storage root plus
                    // "/DCIM/a.jpg". Other volumes leave path null.
                    String[] split = docId.split(":");
                    if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // A "raw:" id already carries the file path. A numeric id is looked up as a
                    // row of the public downloads provider.
                    if (docId.startsWith("raw:")) {
                        path = docId.substring(4);
                    } else if (docId.matches("\\d+")) {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = queryDataColumn(context, contentUri, null, null);
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // The part after the colon, as in "image:42", is the media row id used in the
                    // _ID selection.
                    String[] split = docId.split(":");
                    if (split.length > 1) {
                        path = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = queryDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        } catch (Exception e) {
            // Any failure while reading the document id or querying drops through to the copy
            // fallback below.
            path = null;
        }
        return readable(path) ? path : copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read. If a provider has no DATA column,
                // getColumnIndexOrThrow throws, which is caught and yields null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // 没有 DATA 列或无权限读取
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean readable(String path) {
        return path != null && path.length() > 0 && new File(path).canRead();
    }

    /**
     * 读不到真实路径时（如新系统的分区存储），把内容复制到图片缓存目录
     */
    private static String copyToCache(Context context, Uri uri) {
        // file Uris are not copied, so an unreadable file path ends as null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        File dir = StorageUtil.PIC_CACHE != null ? StorageUtil.PIC_CACHE : context.getCacheDir();
        // The name uses the current milliseconds, so each pick gets a new file; old copies are not
        // removed here.
        File out = new File(dir, "pick_" + System.currentTimeMillis());
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            // A failed copy deletes the partial file so that no half-written image is returned or
            // left behind.
            out.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
