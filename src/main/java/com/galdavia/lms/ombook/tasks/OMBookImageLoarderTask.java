/*
 * Loads a page's image off the main thread and shows it in the given ImageView. doInBackground
 * blocks on a Glide FutureTarget until the bitmap is ready and keeps it in theBitmap.
 * onPostExecute runs on the main thread and puts the bitmap into the view only if loading
 * succeeded.
 */
package com.galdavia.lms.ombook.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.util.SMALog;

import java.util.concurrent.ExecutionException;

public class OMBookImageLoarderTask extends AsyncTask<Void, Void, Void> {

    private ImageView imageView;
    public BaseActivity activity;
    public Ombookpage page;
    public Bitmap theBitmap;

    private OMBookImageLoarderTask() {
    }

    public OMBookImageLoarderTask(BaseActivity activity, Ombookpage page, ImageView imageView) {
        this.activity = activity;
        this.page = page;
        this.imageView = imageView;
    }


    @Override
    protected Void doInBackground(Void... params) {
        // Gives the worker thread a Looper if it lacks one, since AsyncTask pool threads start
        // without one.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        if (activity != null && page != null) {
            try {
                FutureTarget<Bitmap> futureTarget = Glide.with(activity).load(page.getUrl()).asBitmap().into(-1, -1);
                theBitmap = futureTarget.get();

            } catch (ExecutionException e) {
                SMALog.e(e.getMessage());
            } catch (InterruptedException e) {
                SMALog.e(e.getMessage());
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // Without an activity the view is left alone, even if a bitmap was loaded.
        if (activity == null) {
            return;
        }

        if (theBitmap != null) {
            imageView.setImageBitmap(theBitmap);
            SMALog.e("Image loaded");
        }
    }

}
