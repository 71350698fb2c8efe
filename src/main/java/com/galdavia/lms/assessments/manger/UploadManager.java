/*
 * Uploads a local file as a practice recording and reports the result to the user with toasts.
 * upload() checks that the file exists, shows a progress indicator and sends a multipart request
 * with the manager itself as listener; the callbacks hide the indicator and show either a saved
 * message, the server's error description or a generic error.
 */
package com.galdavia.lms.assessments.manger;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.api.UploadFileApi;
import com.galdavia.network.model.response.SavePracticeRecordingResponse;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.io.File;

public class UploadManager implements UploadFileApi.UploadResponseListener<SavePracticeRecordingResponse>
{

    // Recording Info
    String filePath;
    String title;
    String mimeType;

    // Context
    BaseActivity activity;

    public UploadManager(BaseActivity activity,String filePath,String title,String mimeType)
    {
        this.activity = activity;
        this.filePath=filePath;
        this.title=title;
        this.mimeType=mimeType;
    }


    /**
     * A failed upload shows the no-network message when the device is offline, and the generic
     * save error otherwise.
     */
    @Override
    public void onError(Exception e) {
        SMALog.e("onError ", e);
        if(activity != null)
        {
            activity.hideSDProgress();
            String toastText = activity.getString(R.string.error_insaving_file);
            if(!AppUtil.isNetworkAvailable(activity))
                toastText = activity.getString(R.string.no_network);
            activity.showShortToast(toastText);
        }
    }

    public void upload() {
        // show the SDProgress & API call
        if(Utils.isFileExists(filePath))
        {
            this.activity.showSDProgrss();
            // The request goes to a fixed endpoint with no question identifiers; the file part
            // uses the title and MIME type given to the constructor, and the session id comes from
            // preferences with an empty default.
            UploadFileApi helper = new UploadFileApi<>(this.activity);
            helper.setUrl(APIEndpoint.UPLOAD_PRACTICE_RECORDING.getURL());
            helper.addFile("file", title, mimeType, new File(filePath));
            helper.setListener(this);
            helper.addField("session_id", SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
            helper.setResponseClass(SavePracticeRecordingResponse.class);
            helper.upload();
        }
        else
        {
            activity.hideSDProgress();
            activity.showShortToast(activity.getString(R.string.recording_file_not_found));
        }
    }

    @Override
    public void onSuccess(SavePracticeRecordingResponse response)
    {
        SMALog.d("onSuccess "+response);
        try
        {
            if(activity != null) {
                activity.hideSDProgress();

                // The save error is the fallback for a null response; any status other than 1
                // shows the server's description instead.
                String toastText = activity.getString(R.string.error_insaving_file);
                if (response != null && response.getStatus() == 1)
                {
                    toastText = activity.getString(R.string.record_saved);
                    activity.showShortToast(toastText);
                }
                else if (response != null && response.getStatus() != 1)
                {
                    toastText = response.getError_description();
                }

                activity.showShortToast(toastText);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            SMALog.e("",e);
        }
    }
}
