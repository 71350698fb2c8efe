/*
 * Static helpers for a content Uri the student picked as a quiz answer: reading the size its
 * provider reports, copying the content into the app cache so it can be handled as a plain file,
 * and checking a file type and byte length against an allowed list and a megabyte cap. The methods
 * share no state and can be called in any order.
 */
package com.galdavia.lms.assessments.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** Helpers for a file the student picked as a quiz answer. */
public final class FileDataHelper {

    private FileDataHelper() {
    }

    /**
     * Queries the content resolver and reads the SIZE column of the first row. It returns 0 when
     * the query throws, has no row, lacks the column or holds null there, so 0 means either an
     * empty file or an unknown size.
     */
    public static long getFileSize(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getLong(index);
                }
            }
        } catch (Exception e) {
            SMALog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /** Copies the picked content into the app cache and returns the path of the copy. */
    public static String getFilePathFromURI(Context context, Uri uri) {
        String fileName = AppUtil.getDisplayNameFile(context, uri);
        if (TextUtils.isEmpty(fileName)) {
            // This fallback name lets the copy still get a file in the cache. Because
            // FileOutputStream overwrites, a later pick with the same display name replaces the
            // earlier copy.
            fileName = "attachment_" + System.currentTimeMillis();
        }
        File file = new File(context.getCacheDir(), fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream returns null, as any copy error does, so callers must check the
            // returned path for null before using it.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            SMALog.e(e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /** The file type must be one of the supported ones and the size at most maxSizeInMb (0 = no limit). */
    public static boolean issValidUpload(List<String> supportedFiles, String mediaType, long length, long maxSizeInMb) {
        // A null or empty list accepts every type. Otherwise an entry matches after it is trimmed,
        // its dots are removed and case is ignored, so " .PDF" matches a mediaType of "pdf".
        if (supportedFiles != null && !supportedFiles.isEmpty()) {
            boolean supported = false;
            for (String type : supportedFiles) {
                if (type != null && type.trim().replace(".", "").equalsIgnoreCase(mediaType)) {
                    supported = true;
                    break;
                }
            }
            if (!supported) {
                return false;
            }
        }
        // The cap is converted to bytes, so with maxSizeInMb 5 the length must be at most 5242880.
        // A cap of 0 or below means there is no size limit.
        return maxSizeInMb <= 0 || length <= maxSizeInMb * 1024 * 1024;
    }
}
