/*
 * Resolves a Vimeo video id to one stored playable file, fetching and storing the file list from
 * the network when needed. init records the id and looks up stored VimeoVideo rows; a found row is
 * handed straight to the listener unless a network call is forced, otherwise callAPI shows
 * progress and picks the private-URL request when SettingManager holds a Vimeo token and the
 * public-URL request when it does not. Subclasses send those requests, and their responses come
 * back through savePrivateURLVideo or savePublicVideo. Both replace the stored rows for the id and
 * then report the best match for the selected-quality preference, whose first space-separated word
 * is a quality and whose second is a height.
 */
package com.galdavia.lms.ombook.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.VimeoVideo;
import com.galdavia.lms.exo.VideoQuality;
import com.galdavia.lms.ombook.listener.VideoListener;
import com.galdavia.lms.ombook.listener.VimeoListiner;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.model.response.VimeoMp4Response;
import com.galdavia.network.model.response.VimeoPublicUrlResponse;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class  VimeoBaseManager implements SMAVolleyListener<VimeoMp4Response> {

    /**
     * Optional progress view; when it is null, showProgress and hideProgress fall back to the
     * hosting BaseActivity's own progress display.
     */
    private final View rlLoadingView;
    /**
     * Set by init and read by the request builders and the save methods; the save methods
     * overwrite it with a slash-free copy.
     */
    protected String vimeoID;
    protected Context context;
    protected VimeoListiner delegate;

    /**
     * Status a private-URL response must report, compared ignoring case, before its downloads are
     * stored.
     */
    private static final String VIMEO_VIDEO_STATUS = "available";
    /**
     * Assigned only in callAPI, and the subclasses' callPrivateURL reads the token from it, so a
     * private request relies on callAPI having run first.
     */
    protected SettingManager manager;


    static ArrayList<String> arrayList = new ArrayList<>();

    HashMap<String, String> hashMap = new HashMap<>();


    public VimeoBaseManager(Context context, View rlLoadingView, VimeoListiner listiner) {
        this.context = context;
        this.delegate = listiner;
        this.rlLoadingView = rlLoadingView;
    }

    /**
     * Returns the element with the smallest absolute difference from targetValue; the strict
     * comparison keeps the earliest element on a tie. For {240, 360, 720} and target 480 the
     * differences are 240, 120 and 240, so 360 is returned; an empty array throws at array[0].
     */
    public static int findClosestValue(int[] array, int targetValue) {

        int index = 0, min = Math.abs(array[0] - targetValue);

        for (int i = 1; i < array.length; i++) {
            int m = Math.abs(array[i] - targetValue);
            if (m < min) {
                min = m;
                index = i;
            }
        }
        return array[index];
    }

    /**
     * True only when the running app's package name equals one fixed id, compared ignoring case.
     */
    private boolean isUseHDVimeoVideo() {
        if ("com.galdavia.medpgbasics".equalsIgnoreCase(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Removes the VIMEO_2 text if the link contains it, otherwise the VIMEO text, then strips
     * every slash. String.replace removes every occurrence, not only a leading one, so a trailing
     * slash after the id is removed as well.
     */
    public String getVimeoID(String link) {
        if (link.contains(VideoListener.VIMEO_2)) {
            String rep = link.replace(VideoListener.VIMEO_2, "");
            return rep.replace("/", "");
        }

        String rep = link.replace(VideoListener.VIMEO, "");
        return rep.replace("/", "");
    }

    // Videos matching both the selected quality and the selected height exactly.
    public static List<VimeoVideo> getVimeoVideos(String vimeoID) {
        try {
            String selectedQuality = SMAPreference.getFromPref("PREF_SELECTED_VIMEO_VIDEO_QUALITY", VideoQuality.Companion.getSD_360());
            // Splitting on a single space means a preference with no space makes value[1] throw;
            // the exception is caught and null is returned, while a query with no matches gives an
            // empty list.
            String[] value = selectedQuality.split(" ");
            return SugarRecord.find(VimeoVideo.class, " videoid = ? and quality = ? and height = ?", vimeoID, value[0].toLowerCase(), value[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
            SMALog.e(ex);
        }
        return null;
    }

    /**
     * Tries the stored rows of the preferred quality first and picks the one nearest the preferred
     * height, then tries the other quality with the same height rule. For a preference of hd 1080
     * with only sd rows of heights 360 and 540, the hd query is empty, so the sd rows are searched
     * and 540 is returned; null means neither quality had rows or a height did not parse.
     */
    public static VimeoVideo getVimeoVideo(String vimeoID) {

        List<VimeoVideo> array = new ArrayList<>();
        try {
            String selectedQuality = SMAPreference.getFromPref("PREF_SELECTED_VIMEO_VIDEO_QUALITY", VideoQuality.Companion.getSD_360());
            String[] value = selectedQuality.split(" ");
            String quality = value[0].toLowerCase();
            String desireHeight = value[1];

            // Quality is lowercased here because both save methods store quality strings that
            // match this query when lowercased.
            array = getVideoForQuality(quality, vimeoID);
            if (array != null && array.size() > 0) {
                return findClosestMatchingVideo(array, desireHeight);
            }
            // fall back to the other quality
            String searchQualityFor = quality.equalsIgnoreCase(VideoQuality.Companion.getHD()) ? VideoQuality.Companion.getSD() : VideoQuality.Companion.getHD();
            // When the preferred quality is not hd, the other quality searched is hd, whatever the
            // preferred word was.
            array = getVideoForQuality(searchQualityFor, vimeoID);
            if (array != null && array.size() > 0) {
                return findClosestMatchingVideo(array, desireHeight);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            SMALog.e(ex);
        }
        return null;
    }

    /**
     * Returns null when the query throws but an empty list when nothing matches, which is why
     * callers check both cases.
     */
    private static List<VimeoVideo> getVideoForQuality(String quality, String vimeoID) {
        List<VimeoVideo> array = new ArrayList<>();
        try {
            array = SugarRecord.find(VimeoVideo.class, " videoid = ? and quality = ? ", vimeoID, quality);
        } catch (Exception ex) {
            ex.printStackTrace();
            SMALog.e(ex);
            return null;
        }
        return array;
    }

    /**
     * A single row is returned without parsing its height; with several rows it applies the same
     * nearest-height rule as findClosestValue, keeping the first on a tie. Any height that is not
     * an integer, including desiredHeight, ends in null.
     */
    private static VimeoVideo findClosestMatchingVideo(List<VimeoVideo> videos, String desiredHeight) {
        if (videos != null && videos.size() > 0) {
            if (videos.size() == 1) {
                return videos.get(0);
            }
            try {
                int height = Integer.parseInt(desiredHeight);
                int index = 0, min = Math.abs(Integer.parseInt(videos.get(0).getHeight()) - height);

                for (int i = 1; i < videos.size(); i++) {
                    int m = Math.abs(Integer.parseInt(videos.get(i).getHeight()) - height);
                    if (m < min) {
                        min = m;
                        index = i;
                    }
                }
                return videos.get(index);
            } catch (Exception ex) {
                ex.printStackTrace();
                SMALog.e(ex);
            }
        }
        return null;
    }

    /**
     * Rows for the id whose stored height string equals height exactly; null when the query
     * throws.
     */
    private static List<VimeoVideo> getVideoForHeight(String height, String vimeoID) {
        List<VimeoVideo> array = new ArrayList<>();
        try {
            array = SugarRecord.find(VimeoVideo.class, " videoid = ? and height = ? ", vimeoID, height);
        } catch (Exception ex) {
            ex.printStackTrace();
            SMALog.e(ex);
            return null;
        }
        return array;
    }

    /**
     * Lookup for the id held in vimeoID; used by init and by both save methods to produce the
     * result sent to the delegate.
     */
    private VimeoVideo getVimeoVideo() {

        try {
            return getVimeoVideo(vimeoID);
        } catch (Exception ex) {
            ex.printStackTrace();
            SMALog.e(ex);
        }
        return null;
    }

    /**
     * The supplied view takes priority; without it, a BaseActivity context shows its own progress,
     * and any other context shows nothing. hideProgress follows the same order.
     */
    protected void showProgress() {
        if (rlLoadingView != null) {
            rlLoadingView.setVisibility(View.VISIBLE);
        } else if (context != null && context instanceof BaseActivity) {
            ((BaseActivity)context).showSDProgrss();
        }
    }

    protected void hideProgress() {
        if (rlLoadingView != null) {
            rlLoadingView.setVisibility(View.GONE);
        } else if (context != null && context instanceof BaseActivity) {
            ((BaseActivity)context).hideSDProgress();
        }
    }

    /**
     * The token decides the path: an empty or null token sends the public-URL request. The
     * subclasses' request methods call showProgress again, which is harmless because it only sets
     * visibility.
     */
    private void callAPI() {
        showProgress();

        manager = SettingManager.getInstance();
        if (TextUtils.isEmpty(manager.getViemoToken())) {
            callVimeoPublicURL();
        } else {
            callPrivateURL();

        }
    }

    /**
     * With networkCall false, a stored match ends the call with onSuccess and no request; with
     * networkCall true, or when nothing is stored, or when the lookup throws, the request is made.
     * The lookup's exception is caught here so it falls through to callAPI.
     */
    public void init(String vimeoId, boolean networkCall) {
        this.vimeoID = vimeoId;
        SMALog.d("vimeoID -> "+vimeoId);
        try {
            VimeoVideo vimeoVideo = getVimeoVideo();
            if (vimeoVideo != null && !networkCall) {
                if (delegate != null)
                    delegate.onSuccess(vimeoVideo);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        callAPI();
    }

    /**
     * Package-private, so only subclasses in this package can implement it; they must send the
     * token request and handle its reply.
     */
    abstract void callPrivateURL();

    /**
     * Also called by savePrivateURLVideo when a private response is not usable, so it serves as
     * the fallback path too.
     */
    abstract void callVimeoPublicURL();

    /**
     * Stores a private-URL response only when its status is available and it lists at least one
     * download. Otherwise, when getStatus() is not 1, it falls back to the public-URL request.
     */
    protected void savePrivateURLVideo(VimeoMp4Response response) {

        if (response != null && !TextUtils.isEmpty(response.getStatusA()) && response.getStatusA().equalsIgnoreCase(VIMEO_VIDEO_STATUS) && response.getDownload() != null && response.getDownload().size() > 0) {
            // Downloads are sorted by Mp4File's natural ordering, so rows are saved in that order.
            Collections.sort(response.getDownload());
            try {
                // All rows for the id are deleted before inserting, so earlier responses do not
                // mix with this one; a failed delete is only printed, and the new rows are still
                // saved.
                SugarRecord.deleteAll(VimeoVideo.class, " videoid = ? ", vimeoID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // only hd and sd files are stored
            for (VimeoMp4Response.Mp4File file : response.getDownload()) {
                String msg = " mp4 file type " + file.getType();
                String qual = String.valueOf(file.getQuality());
                // Files whose quality is neither hd nor sd, ignoring case, are skipped, so
                // getVimeoVideo can only ever pick from these two groups.
                if (qual.equalsIgnoreCase("hd") ||
                        qual.equalsIgnoreCase("sd")) {

                    VimeoVideo videoFile = new VimeoVideo();
                    // Overwriting the field means the lookup at the end uses the same slash-free
                    // id that the rows were saved with.
                    vimeoID = vimeoID.replace("/", "");
                    videoFile.setType(file.getType());
                    videoFile.setLink(file.getLink());
                    videoFile.setQuality(qual);
                    videoFile.setHeight(file.getHeight());
                    videoFile.setSize(file.getSize() + "");

                    videoFile.setVideoid(vimeoID);
                    videoFile.save();
                }
            }
            // Progress is hidden and a result reported only when a delegate exists. The reported
            // video can be null when no stored row passes getVimeoVideo's rules.
            if (delegate != null) {
                hideProgress();
                delegate.onSuccess(getVimeoVideo());
            }
        } else {
            if (response.getStatus() != 1) {
                callVimeoPublicURL();
                hideProgress();
            }
        }

    }

    /**
     * Stores the progressive files from a public-URL response, or reports an error when there are
     * none and the status is not 1.
     */
    public void savePublicVideo(VimeoPublicUrlResponse response) {
        if (response != null && response.getRequest() != null &&
                response.getRequest().getFiles() != null &&
                response.getRequest().getFiles().getProgressive() != null &&
                response.getRequest().getFiles().getProgressive().size() > 0) {

            List<VimeoPublicUrlResponse.VRequest.VFile.VProgressive> videoFiles = response.getRequest().getFiles().getProgressive();
            Collections.sort(videoFiles);
            // Unlike the private path, the id loses its slashes before the delete, so the delete
            // and the saves use the same key.
            vimeoID = vimeoID.replace("/", "");
            try {
                SugarRecord.deleteAll(VimeoVideo.class, " videoid = ? ", vimeoID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            for (VimeoPublicUrlResponse.VRequest.VFile.VProgressive file : videoFiles) {

                VimeoVideo videoFile = new VimeoVideo();
                String qual = String.valueOf(file.getQuality());
                // Public files carry a label rather than hd or sd: the 240p and 360p labels map to
                // sd and every other label to hd. Both are lowercased so the quality query in
                // getVimeoVideo matches them.
                if (qual.equalsIgnoreCase(VideoQuality.Companion.getP_240()) ||
                        qual.equalsIgnoreCase(VideoQuality.Companion.getP_360())) {
                    qual = VideoQuality.Companion.getSD().toLowerCase();
                } else {
                    qual = VideoQuality.Companion.getHD().toLowerCase();
                }
                videoFile.setType(file.getMime());
                videoFile.setLink(file.getUrl());
                videoFile.setQuality(qual);
                videoFile.setQuality(qual);
                // Height is stored as a string, so findClosestMatchingVideo parses it back with
                // Integer.parseInt.
                videoFile.setHeight(file.getHeight() + "");

                videoFile.setVideoid(vimeoID);
                videoFile.save();
            }

            if (delegate != null) {
                hideProgress();
                delegate.onSuccess(getVimeoVideo());
            }
        } else {
            if (response.getStatus() != 1) {
                // The error shown is a localized app string, not the server's message.
                delegate.onError(new VolleyError(context.getString(R.string.error_in_getting_viemo)));
                hideProgress();
            }
        }
    }

}
