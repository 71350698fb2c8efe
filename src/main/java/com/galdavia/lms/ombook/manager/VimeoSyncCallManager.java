/*
 * Gives VimeoBaseManager the same two request paths through the Sync API builders, with this
 * object handling private-URL replies. Unlike VimeoManager, a failed private request is reported
 * straight to the delegate with no public-URL retry. A failed public request also passes its
 * Volley error through without a connectivity check. An unusable private response can still reach
 * the public request through savePrivateURLVideo.
 */
package com.galdavia.lms.ombook.manager;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.galdavia.lms.ombook.listener.VimeoListiner;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.VimeoSyncPrivateMp4UrlAPI;
import com.galdavia.network.api.VimeoSyncPublicMp4UrlAPI;
import com.galdavia.network.model.response.VimeoMp4Response;
import com.galdavia.network.model.response.VimeoPublicUrlResponse;

public class VimeoSyncCallManager extends VimeoBaseManager {

    public VimeoSyncCallManager(Context context, View rlLoadingView, VimeoListiner listiner) {
        super(context, rlLoadingView, listiner);
    }

    @Override
    void callPrivateURL() {
        showProgress();
        // Token comes from manager, which callAPI assigns before calling this method.
        new VimeoSyncPrivateMp4UrlAPI.Builder().setTag(context).setToken(manager.getViemoToken()).setvideoId(vimeoID).setListener(this).build().execute();

    }

    @Override
    protected void callVimeoPublicURL() {
        showProgress();
        new VimeoSyncPublicMp4UrlAPI.Builder().setTag(context).setvideoId(vimeoID).setListener(new SMAVolleyListener<VimeoPublicUrlResponse>() {
            @Override
            public void onErrorResponse(VolleyError response) {
                if (context != null && delegate != null) {
                    hideProgress();
                    // The raw Volley error is forwarded as is, whether or not the device is
                    // online.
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
     * No fallback here: the delegate gets the private request's error directly.
     */
    @Override
    public void onErrorResponse(VolleyError response) {
        if (context != null && delegate != null) {
            hideProgress();
            delegate.onError(response);
        }
    }

    @Override
    public void onResponse(VimeoMp4Response response) {
        if (context != null && delegate != null) {
            savePrivateURLVideo(response);
            hideProgress();
        }
    }
}
