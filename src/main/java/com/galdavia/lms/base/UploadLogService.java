/*
 * Collects teach-kit time-spent rows and teach-kit log rows not yet marked uploaded, and sends
 * them together in one TTeachkitLogAPI request. Row ids are joined into comma-separated strings
 * while the request lists are built. The success handler uses these strings in SQL IN clauses, so
 * only rows sent in this request are marked, even if new rows arrive meanwhile. If the server's
 * reply asks for it, uploaded rows are then deleted, and the time of the last successful sync is
 * saved in preferences. On an error response only a log entry is written, so the same rows are
 * picked up again on the next run.
 */
package com.galdavia.lms.base;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.enums.UploadStatus;
import com.galdavia.lms.db.teacher.TTeackittimespend;
import com.galdavia.lms.db.teacher.Teachkitlog;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.teacher.TTeachkitLogAPI;
import com.galdavia.network.model.request.teacher.TTeacherLogRequest;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class UploadLogService extends IntentService {

    public UploadLogService() {
        super("UploadStatService");
    }

    /**
     * Set at the start of the first upload and cleared only in onDestroy, so further intents
     * handled in the same service lifetime return at once.
     */
    private static boolean running;
    private synchronized void uploadLogs() {

        if (running) return;

        try {
            running = true;

            if (!AppUtil.isNetworkAvailable(UploadLogService.this)) {
                SMALog.d("uploadUsers network not available");
                return;
            }

            // Both tables are filtered on the NotUploaded status value, and the request is skipped
            // only when both come back empty.
            List<TTeackittimespend> tTeackittimespends = SugarRecord.find(TTeackittimespend.class, "uploaded = " + UploadStatus.NotUploaded.getValue());
            List<Teachkitlog> teachkitlogs = SugarRecord.find(Teachkitlog.class, "uploaded = " + UploadStatus.NotUploaded.getValue());
            if (tTeackittimespends.size() == 0 && teachkitlogs.size() == 0) {
                SMALog.d("  new offline tTeackittimespends founds size " + tTeackittimespends.size());
                return;
            }

            TTeacherLogRequest request = new TTeacherLogRequest();
            List<TTeacherLogRequest.TeachkitLog> logs = new ArrayList<>();
            List<TTeacherLogRequest.TimspendLog> timespendLogs = new ArrayList<>();
            // Ids joined with commas, e.g. rows 3, 7 and 9 give 3,7,9, for the IN clauses in the
            // success handler; they are final so the anonymous listener can read them.
            final StringBuilder timespendIds = new StringBuilder();
            final StringBuilder teachkitlogIds = new StringBuilder();

            for (TTeackittimespend timespend : tTeackittimespends) {
                TTeacherLogRequest.TimspendLog log = new TTeacherLogRequest.TimspendLog();
                log.setLast_used(timespend.getLastupdated());
                log.setTeachkit_id(timespend.getTeackitid());
                log.setTime_spent(timespend.getTimespend());
                log.setUser_id(timespend.getUserid());
                log.setLocation(timespend.getLocation());
                log.setTeachername(timespend.getTeachername());
                timespendLogs.add(log);
                if (timespendIds.length() > 0) timespendIds.append(',');
                timespendIds.append(timespend.getId());
            }

            for (Teachkitlog teachkitlog : teachkitlogs) {
                TTeacherLogRequest.TeachkitLog log = new TTeacherLogRequest.TeachkitLog();
                log.setTeachkit_id(teachkitlog.getTeackitid());
                log.setStart_time(teachkitlog.getStarttime());
                log.setUser_id(teachkitlog.getUserid());
                log.setLocation(teachkitlog.getLocation());
                log.setLast_updated(teachkitlog.lastupdated);
                log.setTeachername(teachkitlog.getTeachername());
                logs.add(log);
                if (teachkitlogIds.length() > 0) teachkitlogIds.append(',');
                teachkitlogIds.append(teachkitlog.getId());
            }

            request.setTimspendLogs(timespendLogs);
            request.setTeachkitLogs(logs);

            new TTeachkitLogAPI.Builder().setRequest(request).setListener(new SMAVolleyListener<GenricResponse>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    SMALog.e(error);
                }

                @Override
                public void onResponse(GenricResponse genricResponse) {
                    try {
                        // Marking a time-spent row uploaded also resets its timespend to 0, so the
                        // time sent in this request is not counted again.
                        SugarRecord.executeQuery("update  T_Teackittimespend  set  uploaded = 1, timespend = 0 where id in (" + timespendIds + ")");
                        SugarRecord.executeQuery("update  Teachkitlog  set  uploaded = 1 where id in (" + teachkitlogIds + ")");
                        // When the delete flag is set, every row marked uploaded is removed,
                        // including rows marked by earlier syncs.
                        if(genricResponse.isDelete_log()){
                            SugarRecord.executeQuery("delete from  T_Teackittimespend  where  uploaded = 1");
                            SugarRecord.executeQuery("delete from  Teachkitlog  where  uploaded = 1");
                        }
                        // Stored only after the update queries run without an exception, so the
                        // timestamp reflects a response that was applied.
                        SMAPreference.setInPref("LAST_LOG_SYNCED", System.currentTimeMillis());
                    } catch (Exception e) {
                        SMALog.e(e);
                    }
                }
            }).build().execute();


        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);

        }
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        uploadLogs();
    }
}
