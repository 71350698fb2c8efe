/*
 * Builds the paths of the app's file folders. It starts from a private root: the app's external
 * files directory, or the internal files directory when external storage is unavailable. dir()
 * only joins names under that root; the methods that wrap it in mkdirs also create the folders.
 * Offline content, tmp copies and thumbnails keep parallel "ombook_<id>" and "teachkit_<id>"
 * trees, while upload temp files live in the cache directory. recursiveRemove clears any of these
 * trees.
 */
package com.galdavia.lms.base.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: offline OMBook / teach-kit content (encrypted), the decrypted
 * copies being viewed (tmp), thumbnails, downloaded course files and temporary upload files.
 */
public class DeviceStorage {

    private static final String OFFLINE = "offline";
    private static final String TMP = "tmp";
    private static final String THUMBNAILS = "thumbnails";
    private static final String UPLOADS = "uploads";

    public static String getFileDirPrivate(Context context) {
        // getExternalFilesDir returns null when shared storage is not mounted, so the internal
        // directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getFileDirPublic(Context context) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS);
        if (dir == null) {
            // This fallback folder is returned but not created here.
            dir = new File(context.getFilesDir(), "documents");
        }
        return dir.getAbsolutePath();
    }

    private static File dir(Context context, String... names) {
        File dir = new File(getFileDirPrivate(context));
        for (String name : names) {
            // Each name adds one path level. For example, ("tmp", "ombook_7", "c1", "p3") gives
            // <root>/tmp/ombook_7/c1/p3.
            dir = new File(dir, name);
        }
        return dir;
    }

    private static File mkdirs(File dir) {
        // The result of mkdirs is not checked; the File is returned either way.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getOfflineOMBookDir(Context context, int ombookId) {
        return dir(context, OFFLINE, "ombook_" + ombookId);
    }

    public static File getOfflinePageDir(Context context, int ombookId, String cid, String pid) {
        // Joining cid and pid with the separator gives the same layout as the tmp tree:
        // <root>/offline/ombook_<id>/<cid>/<pid>.
        return mkdirs(new File(getOfflineOMBookDir(context, ombookId), cid + File.separator + pid));
    }

    public static File getTMPOfflinePageDir(Context context, int ombookId, String cid, String pid) {
        return mkdirs(dir(context, TMP, "ombook_" + ombookId, cid, pid));
    }

    public static File getOfflinePageThumbnailDir(Context context, int ombookId, String cid, String pid) {
        // Thumbnail folders are returned without being created.
        return dir(context, THUMBNAILS, "ombook_" + ombookId, cid, pid);
    }

    public static File getOfflineTeachkitDir(Context context, int teachkitId) {
        return dir(context, OFFLINE, "teachkit_" + teachkitId);
    }

    public static File getOfflineTeachkitPageDir(Context context, int teachkitId, String pid) {
        return mkdirs(new File(getOfflineTeachkitDir(context, teachkitId), pid));
    }

    public static File getTMPOfflineTeachKitDir(Context context, int teachkitId, String pid) {
        return mkdirs(dir(context, TMP, "teachkit_" + teachkitId, pid));
    }

    public static File getOfflineTeachKitThumbnailDir(Context context, int teachkitId) {
        return dir(context, THUMBNAILS, "teachkit_" + teachkitId);
    }

    /**
     * Files picked by the user are copied here before they are uploaded.
     */
    public static File getTempFileDir(Context context) {
        // This sits under the cache directory, not the private root, so deleteTempFileDir leaves
        // the offline content alone.
        return mkdirs(new File(context.getCacheDir(), UPLOADS));
    }

    public static void deleteTempFileDir(Context context) {
        if (context != null) {
            recursiveRemove(new File(context.getCacheDir(), UPLOADS));
        }
    }

    public static boolean recursiveRemove(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, which then goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                recursiveRemove(child);
            }
        }
        // Children are removed first, because a non-empty directory cannot be deleted. The
        // returned value reflects only this top-level delete.
        return file.delete();
    }
}
