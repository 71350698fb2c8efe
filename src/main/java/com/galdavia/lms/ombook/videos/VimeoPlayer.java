/*
 * Resolves a Vimeo link into a VimeoVideo through VimeoManager, then either hands the result to a
 * caller-supplied VimeoListiner or plays it. Each constructor starts the lookup at once, with this
 * object as the manager's callback, so onSuccess or onError arrives later. For practice videos
 * that have a listener, both outcomes are forwarded to it. Otherwise errors become toasts, and a
 * successful lookup calls play(), which passes the link to the OnVideoSelectListener.
 */
package com.galdavia.lms.ombook.videos;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.VimeoVideo;
import com.galdavia.lms.exo.OnVideoSelectListener;
import com.galdavia.lms.ombook.listener.VimeoListiner;
import com.galdavia.lms.ombook.manager.VimeoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class VimeoPlayer extends VideoPlayer implements VimeoListiner {

    TreeSet<Integer> treeSet = new TreeSet<>();
    ArrayList<String> arrayList = new ArrayList<>();
    HashMap<String, String> hashMap = new HashMap<>();
    private final VimeoManager vimeoManager;
    private VimeoListiner listiner;
    private VimeoVideo video;
    private boolean isPraticeVideo = false;
    private boolean playing = false;
    private final View rlLoadingView;

    private OnVideoSelectListener onVideoSelectListener;

    /**
     * This constructor leaves onVideoSelectListener null, so play() passes a valid link to no one.
     */
    public VimeoPlayer(BaseActivity activity,String videoLink, String title, VimeoListiner listiner, boolean isPraticeVideo, View rlLoadingView) {
        super(activity, videoLink, title);
        this.listiner = listiner;
        this.isPraticeVideo = isPraticeVideo;
        this.rlLoadingView = rlLoadingView;
        vimeoManager = new VimeoManager(activity, rlLoadingView, this);
        vimeoManager.init(vimeoManager.getVimeoID(videoLink), false);
        playing = false;
    }

    /**
     * Starts the same lookup as the shorter constructor; the select listener is stored only after
     * init has been called.
     */
    public VimeoPlayer(BaseActivity activity, String videoLink, String title, VimeoListiner listiner,
                       boolean isPraticeVideo, View rlLoadingView, OnVideoSelectListener onVideoSelectListener) {
        super(activity, videoLink, title);
        this.listiner = listiner;
        this.isPraticeVideo = isPraticeVideo;
        this.rlLoadingView = rlLoadingView;
        vimeoManager = new VimeoManager(activity, rlLoadingView, this);
        vimeoManager.init(vimeoManager.getVimeoID(videoLink), false);
        playing = false;
        this.onVideoSelectListener = onVideoSelectListener;
    }


    @Override

    public void onError(VolleyError error) {
        // Callbacks arrive after the lookup has started; without an activity there is nowhere to
        // show a toast.
        if (activity == null) {
            return;
        }
        if (isPraticeVideo && listiner != null) {
            listiner.onError(error);
        } else {
            activity.showShortToast(error);
        }

    }

    @Override
    public void onSuccess(VimeoVideo video) {
        if (activity == null || video == null) {
            return;
        }
        // The video is stored before dispatch, so a later play() call, from this class or from a
        // caller, finds the resolved video.
        this.video = video;

        if (isPraticeVideo && listiner != null) {
            listiner.onSuccess(video);
        } else {
            if (!playing) {
                play();
            }
        }


    }

    @Override
    public void play() {
        // If play() is called before the lookup finishes, video is still null and the user is
        // asked to wait; a resolved video with an empty link gets an invalid-URL toast instead.
        if (video != null) {
            if (!TextUtils.isEmpty(video.getLink())) {
                if (onVideoSelectListener != null) {
                    onVideoSelectListener.onVimeoSelect(video.getLink(), video);
                }
            } else {
                activity.showShortToast(activity.getString(R.string.invalid_url));
            }
        } else {
            activity.showShortToast(activity.getString(R.string.please_wait));
        }
    }


}
