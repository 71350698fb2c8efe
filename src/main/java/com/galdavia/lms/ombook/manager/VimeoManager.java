/*
 * Sends asynchronous Vimeo requests for VimeoBaseManager. The private-URL request reports to this
 * object; a failure there falls back to the public-URL request instead of reaching the delegate.
 * The public request uses its own listener, which stores results through savePublicVideo or
 * reports an error, choosing a network-specific message when the device is offline.
 */
package com.galdavia.lms.ombook.manager;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.galdavia.lms.ombook.listener.VimeoListiner;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.VimeoPrivateMp4UrlAPI;
import com.galdavia.network.api.VimeoPublicMp4UrlAPI;
import com.galdavia.network.model.response.VimeoMp4Response;
import com.galdavia.network.model.response.VimeoPublicUrlResponse;
import com.galdavia.util.SMALog;
import com.galdavia.util.Utils;

public class VimeoManager extends VimeoBaseManager {

    public VimeoManager(Context context, View rlLoadingView, VimeoListiner listiner) {
        super(context, rlLoadingView, listiner);
    }

    @Override
    void callPrivateURL() {
        showProgress();

        // The request is tagged with the context and carries the token from manager, which callAPI
        // assigns; replies arrive at onResponse and onErrorResponse below.
        new VimeoPrivateMp4UrlAPI.Builder().setTag(context).setToken(manager.getViemoToken()).setvideoId(vimeoID).setListener(this).build().execute();

    }

    @Override
    protected void callVimeoPublicURL() {
        showProgress();
        new VimeoPublicMp4UrlAPI.Builder().setTag(context).setvideoId(vimeoID).setListener(new SMAVolleyListener<VimeoPublicUrlResponse>() {
            @Override
            public void onErrorResponse(VolleyError response) {
                if (context != null && delegate != null) {
                    hideProgress();

                    // Offline failures are reported with the app's generic network message; other
                    // failures pass the Volley error through.
                    if (!Utils.isInternetAvailable(context)) {
                        delegate.onError(new VolleyError(com.galdavia.lms.base.utils.Utils.getNetworkErrorMessage(context)));
                    } else
                        delegate.onError(response);

                }

            }

            @Override
            public void onResponse(VimeoPublicUrlResponse response) {
                savePublicVideo(response);
                hideProgress();
            }
        }).build().execute();

    }


    /**
     * A failed private request retries through the public URL rather than reporting the error.
     * This happens only while both context and delegate are set; otherwise nothing further
     * happens.
     */
    @Override
    public void onErrorResponse(VolleyError response) {
        if (context != null && delegate != null) {
            hideProgress();
            SMALog.e("Calling public vimeo url");
            callVimeoPublicURL();
        }
    }

    @Override
    public void onResponse(VimeoMp4Response response) {
        response.getFiles().toString();
        // Results are stored only while context and delegate are set, so a response arriving after
        // they are cleared is dropped.
        if (context != null && delegate != null) {
            savePrivateURLVideo(response);
            hideProgress();
        }
    }
}
