/*
 * Downloads a file from a URL into a directory on a background OkHttp call, and reports progress,
 * success or failure to an optional listener. One shared instance from get() owns a single
 * OkHttpClient. A static list of URLs in flight stops the same URL from being fetched twice at
 * once. download() checks that list and whether the target file already exists, then records the
 * URL and enqueues the request. The callback streams the body to disk and frees the URL on success
 * or on a caught exception, deleting any partly written file on failure.
 */
package com.galdavia.lms.base;

import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Cofile;
import com.galdavia.util.SMALog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

public class DownloadUtil {

    /**
     * URLs whose request has been enqueued and not yet finished; download() adds to it on the
     * caller's thread and the callback removes from it on an OkHttp worker thread.
     */
    private static List<String> currentDownload = new ArrayList<>();
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * Progress and the streamed outcome arrive on the OkHttp worker thread, while the
     * already-in-flight and already-present cases call back on the thread that called download().
     */
    public interface OnDownloadListener {
        void onDownloadFailed();

        void onDownloadSuccess(File file);

        /**
         * Receives cumulative bytes over the reported content length, times 100, after each chunk
         * is written, and 0 when the URL is already being fetched.
         */
        void onDownloading(float f);

        int ERROR_IN_DOWNLOAD = 2;
        int NO_MEMORY_AVAILABLE = 2;
        int NO_NETWORK = 1;
    }

    private DownloadUtil() {
        this.okHttpClient = new OkHttpClient();
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Returns the text after the last slash, e.g. a/b/c.pdf gives c.pdf; with no slash lastIndexOf
     * gives -1, so the whole string comes back.
     */
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        // A URL already in flight is not requested again; this listener only gets a 0 progress
        // call, and the earlier download keeps reporting to its own listener.
        if(currentDownload!=null && currentDownload.contains(url)){
            if(listener!=null) listener.onDownloading(0);
            return;
        }
        try {
            // The saved name comes from Cofile, and a file of that name already in saveDir counts
            // as finished, so success is reported without any network call.
            String name = Cofile.getFileNameFromUrl(url);
            final File file = new File(saveDir, name);
            if (file.exists()) {
                if (listener != null) {
                    listener.onDownloadSuccess(file);
                }
                return;
            }
            // Recorded only after the existence check, so the early returns above leave the list
            // unchanged.
            currentDownload.add(url);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.addHeader("Accept","Application/JSON");
            // Every request carries the CDN configuration string from Utils as its Cookie header.
            builder.addHeader("Cookie", Utils.getCDNConfig());
            Request request = builder.build();
            this.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    currentDownload.remove(url);
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    float progress = 0.0f;
                    FileOutputStream fos = null;
                    // Creates saveDir before the output stream opens the target file; it sits
                    // outside the try, so an IOException here leaves the callback directly.
                    DownloadUtil.this.isExistDir(saveDir);
                    try {
                        is = response.body().byteStream();
                        // A non-2xx reply becomes an exception so it takes the same failure path
                        // as a broken transfer, including deletion of the target file.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected response code " + response.code());
                        }
                        long total = response.body().contentLength();
                        float percent;
                        long sum = 0;
                        fos = new FileOutputStream(file);
                        while (true) {
                            int len = is.read(buf);
                            if (len == -1) {
                                break;
                            }
                            fos.write(buf, 0, len);
                            sum += len;
                            // With total 4096 and two reads of 2048 bytes, sum goes 2048 then
                            // 4096, so the listener sees 50.0 then 100.0.
                            percent = ((float) sum) / ((float) total);
                            progress = 100.0f * percent;
                            if (listener != null) {
                                listener.onDownloading(progress);
                            }
                        }
                        fos.flush();
                        // Freed before the success callback, so the URL is no longer marked in
                        // flight when the listener runs.
                        currentDownload.remove(url);
                        if (listener != null) {
                            listener.onDownloadSuccess(file);
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                SMALog.e(e);
                            } catch (Exception e) {
                                SMALog.e(e);
                            }
                        }
                        try {
                            fos.close();
                        } catch (IOException e) {
                            SMALog.e(e);
                        } catch (Exception e) {
                            SMALog.e(e);
                        }
                    } catch (Exception e) {
                        currentDownload.remove(url);
                        if (listener != null) {
                            listener.onDownloadFailed();
                        }
                        SMALog.e(e);
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException closeError) {
                                SMALog.e(closeError);
                            } catch (Exception closeError) {
                                SMALog.e(closeError);
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException closeError) {
                                SMALog.e(closeError);
                            } catch (Exception closeError) {
                                SMALog.e(closeError);
                            }
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Throwable t) {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                SMALog.e(e);
                            } catch (Exception e) {
                                SMALog.e(e);
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                SMALog.e(e);
                            } catch (Exception e) {
                                SMALog.e(e);
                            }
                        }
                        throw t;
                    }

                }
            });
        } catch (Exception e) {
          SMALog.e(e);
        }
    }

    private String isExistDir(String saveDir) throws IOException {
        File downloadFile = new File(saveDir);
        // mkdirs returns false when the directory already exists as well as when creation fails,
        // and either case leads to createNewFile on the same path.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }
}
