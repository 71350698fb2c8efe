/*
 * Downloads a course file through the shared DownloadUtil and reports the outcome to a
 * DownloadListener, together with the caller's position. download saves into the directory of the
 * path that Cofile gives, then makes sure the file ends up under exactly that name.
 * downloadPublicFile saves into the public Downloads folder and may add an extension. Both pass an
 * inner Listener that carries the file and position, so a failure reaches the DownloadListener
 * with the same values.
 */
package com.galdavia.lms.base.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.galdavia.lms.base.DownloadUtil;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Cofile;

import java.io.File;

/**
 * Downloads course files: into the app's storage (where {@link Cofile#isDownloaded} finds them) or,
 * for public files, into the device's Downloads folder.
 */
public class CODownloadManger {

    /**
     * position is handed back unchanged, so a caller such as a list can tell which row finished.
     */
    public interface DownloadListener {
        void onDownloadComplete(Cofile coFile, int position);

        void onDownloadFailed(Cofile coFile, int position);
    }

    private final BaseActivity activity;
    private final DownloadListener listener;

    public CODownloadManger(BaseActivity activity, DownloadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void download(final Cofile coFile, final int position) {
        // The final path is worked out before the download starts; DownloadUtil only gets its
        // parent directory.
        final File target = coFile.getFilePath(activity);
        DownloadUtil.get().download(coFile.getUrl(activity), target.getParent(), new Listener(coFile, position) {
            @Override
            public void onDownloadSuccess(File file) {
                // If the file was saved under another name in that directory, it is renamed to the
                // target; a rename that fails is reported as a failed download.
                if (file.equals(target) || file.renameTo(target)) {
                    listener.onDownloadComplete(coFile, position);
                } else {
                    listener.onDownloadFailed(coFile, position);
                }
            }
        });
    }

    public void downloadPublicFile(final Cofile coFile, final String fileExt, final int position) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        DownloadUtil.get().download(coFile.getUrl(activity), dir.getAbsolutePath(), new Listener(coFile, position) {
            @Override
            public void onDownloadSuccess(File file) {
                // An extension is added only when the saved name has no dot at all. For example,
                // "notes" with fileExt "pdf" becomes "notes.pdf", while "notes.txt" keeps its
                // name.
                if (!TextUtils.isEmpty(fileExt) && !file.getName().contains(".")) {
                    file.renameTo(new File(file.getParentFile(), file.getName() + "." + fileExt));
                }
                listener.onDownloadComplete(coFile, position);
            }
        });
    }

    /**
     * Subclasses supply onDownloadSuccess; this class forwards failures to the outer listener and
     * drops progress updates.
     */
    private abstract class Listener implements DownloadUtil.OnDownloadListener {
        private final Cofile coFile;
        private final int position;

        Listener(Cofile coFile, int position) {
            this.coFile = coFile;
            this.position = position;
        }

        @Override
        public void onDownloadFailed() {
            listener.onDownloadFailed(coFile, position);
        }

        @Override
        public void onDownloading(float progress) {
        }
    }
}
