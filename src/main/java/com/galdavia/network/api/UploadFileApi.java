/*
 * Uploads files and form fields as a multipart POST with OkHttp and hands a parsed response model
 * to a listener. Callers chain addField, addFile, addHeader, setUrl, setListener and
 * setResponseClass to fill the shared body and request builders, then call upload. upload builds
 * the request and runs it on an AsyncTask. The background step returns the body text of a
 * successful response, and onPostExecute parses it on the main thread with the shared Jackson
 * ObjectMapper into responseClass.
 */
package com.galdavia.network.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.android.volley.toolbox.HttpLoggingInterceptor;
import com.galdavia.network.ObjectMapperSingleton;
import com.galdavia.util.SMALog;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.codehaus.jackson.map.ObjectMapper;

public class UploadFileApi<Res> {

    @Retention(RetentionPolicy.SOURCE)
    public @interface APIType {
    }

    private OkHttpClient mCLient;
    private ObjectMapper mMapper;

    private UploadResponseListener<Res> listener;

    private MultipartBody.Builder mRequestBodyBuilder;
    private Request.Builder mRequestBuilder;
    private Context mContext;
    Handler mHandler = new Handler(Looper.getMainLooper());
    private File file;
    private String fileName;
    private String fileType;
    private String url;
    private String fileApiKey;

    private Class<Res> responseClass;

    /**
     * Creates one OkHttpClient per instance with ten-minute connect and read timeouts. The logging
     * interceptor is added only when SMALog reports logging enabled. The multipart builder is set
     * to FORM so parts go out as multipart/form-data.
     */
    public UploadFileApi(Context context) {
        mContext = context;

        // Logger :::: To Dump request logs
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.RESPONSE_BODY);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        if (SMALog.isLogEnabled()) {
            httpClientBuilder.addInterceptor(interceptor);
        }

        httpClientBuilder.connectTimeout(10, TimeUnit.MINUTES);
        httpClientBuilder.readTimeout(10, TimeUnit.MINUTES);

        mCLient = httpClientBuilder.build();
        mMapper = ObjectMapperSingleton.getInstance().getJacksonObjectMapper();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        mRequestBodyBuilder = builder;

        mRequestBuilder = new Request.Builder();
    }

    public UploadFileApi addField(String name, String value) {
        mRequestBodyBuilder.addFormDataPart(name, value);
        return this;
    }

    /**
     * When type is empty or null, the MIME type is guessed from the extension of the file path
     * through MimeTypeMap, so a path ending in .png yields image/png.
     */
    public UploadFileApi addFile(String name, String fileName, String type, File file) {
        if (TextUtils.isEmpty(type)) {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }
        SMALog.d(" file getAbsolutePath " + file.getAbsolutePath());
        mRequestBodyBuilder.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse(type), file));
        return this;
    }

    public UploadFileApi addHeader(String key, String value) {
        mRequestBuilder.addHeader(key, value);
        return this;
    }

    public UploadFileApi setListener(UploadResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public UploadFileApi setResponseClass(Class clazz) {
        responseClass = clazz;
        return this;
    }

    public UploadFileApi setUrl(String url) {
        mRequestBuilder.url(url);
        SMALog.d(" url " + url);
        return this;
    }

    /**
     * setUrl must have been called first, because OkHttp's Request.Builder.build throws when no
     * URL is set. The listener and response class are also needed once the task finishes.
     */
    public void upload() {

        MultipartBody body = mRequestBodyBuilder.build();
        mRequestBuilder.post(body);

        new UploadTask().execute(mRequestBuilder.build());
    }

    public interface UploadResponseListener<Res> {
        void onSuccess(Res responseModel);

        void onError(Exception e);
    }


    private class UploadTask extends AsyncTask<Request, Void, String> {
        /**
         * Set when the background step has already posted an error, so onPostExecute does not
         * report a second "Request Failed" error for the same call.
         */
        private boolean mErrorPosted;
        @Override
        protected String doInBackground(Request... params) {
            String json = null;

            try {
                SMALog.d(params[0].url().toString());
                SMALog.d(params[0].method());
                final Response response = mCLient.newCall(params[0]).execute();

                // A response that is not successful leaves json null without posting an error.
                // onPostExecute then reports it as "Request Failed".
                if (response != null && response.isSuccessful()) {
                    json = response.body().string();
                }
            } catch (final IOException e) {
                mErrorPosted = true;
                // doInBackground runs off the main thread, so the error is posted through the
                // main-looper Handler to reach the listener on the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            } catch (final Exception e) {
                mErrorPosted = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }

            return json;
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                if (response != null) {
                    // Parsing failures from the ObjectMapper land in the catch blocks below and
                    // are passed to onError.
                    Res responseModel = mMapper.readValue(response, responseClass);
                    listener.onSuccess(responseModel);
                } else if (!mErrorPosted) {
                    listener.onError(new Exception("Request Failed"));
                }
            } catch (IOException e) {
                listener.onError(e);
            } catch (Exception e) {
                listener.onError(e);
            }
        }
    }
}
