/*
 * Uploads a book's reading progress to the server and merges the server's reply back into local
 * records. run reloads the book and builds a payload, either for one chapter when a chapter id is
 * given or for all chapters. It sends the payload through UpdateContentAccessAPI with this object
 * as the listener. onResponse then stores the server's progress, last access point and per-chapter
 * time, resets local time counters and marks completed chapters. Instances are queued on
 * TaskExecutorQueue or scheduled repeatedly by TimeSpentTaskManager.
 */
package com.galdavia.lms.ombook.tasks;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galdavia.lms.db.Chaptertimespend;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.UpdateContentAccessAPI;
import com.galdavia.network.model.request.UpdateContentAccessRequest;
import com.galdavia.network.model.response.UpdateContentAccessResponse;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentUpdateRunnable implements Runnable, SMAVolleyListener<UpdateContentAccessResponse> {

    /**
     * Chapter to report. A null or empty value means every chapter is reported.
     */
    private final String cid;
    private final OMbookManager oMbookManager;
    /**
     * Not final because run replaces it with the copy from OMbookManager.getOmBook before reading
     * any field.
     */
    private Ombook ombook;

    private ContentUpdateRunnable() {
        ombook = null;
        cid = null;
        oMbookManager = null;
    }

    /**
     * Builds the payload for every chapter of the book. Chapters without a time record are
     * skipped. A chapter is listed as completed when its record says so, and its time is added
     * under chap_<cid> only when above zero. Returns null when the book has no chapters, which
     * makes run skip the upload. Example: chapters 7 and 9 with times 0 and 120 give a time map
     * holding only chap_9 -> 120.
     */
    private UpdateContentAccessRequest.ContentAccessJson getAllChapterData() {

        List<Ombookchapter> omBookChapters = oMbookManager.getOmbookChapters();

        if (omBookChapters.size() == 0) {
            return null;
        }

        UpdateContentAccessRequest.ContentAccessJson contentAccessJson = new UpdateContentAccessRequest.ContentAccessJson();
        List<UpdateContentAccessRequest.ContentAccessJson.CompletedModules> completedModules = new ArrayList<>();
        Map<String, Long> chapterTimeSpendHashMap = new HashMap<>();


        for (Ombookchapter chapter : omBookChapters) {
            Chaptertimespend chaptertimespend = oMbookManager.getChaptertimespend(chapter.getCid(), false);

            if (chaptertimespend == null) {
                continue;
            }

            if (chaptertimespend.isCompleted()) {
                UpdateContentAccessRequest.ContentAccessJson.CompletedModules completedModule = new UpdateContentAccessRequest.ContentAccessJson.CompletedModules();
                completedModule.setModule_completion_criteria(chaptertimespend.getModulecompletioncriteria());
                completedModule.setModule_id(chapter.getCid());
                completedModule.setRequired_time(chaptertimespend.getCompletion_refrence());
                completedModules.add(completedModule);
            }

            if (chaptertimespend.getTimespend() > 0) {
                chapterTimeSpendHashMap.put("chap_" + chapter.getCid(), chaptertimespend.getTimespend());
            }
        }

        UpdateContentAccessRequest.ContentAccessJson.LastAccess lastAccess = new UpdateContentAccessRequest.ContentAccessJson.LastAccess();
        // Last access is sent as stored, even when blank; getChapterData instead sends an empty
        // object in that case.
        lastAccess.setChapter_id(ombook.getLast_access_chapter());
        lastAccess.setPid(ombook.getLast_access_page());

        contentAccessJson.setLast_access(lastAccess);
        contentAccessJson.setCompleted_modules(completedModules);
        contentAccessJson.setFirst_access_timestamp(ombook.getFirst_access_timestamp());
        // Uses the stored last access time, whereas the single-chapter payload stamps the current
        // time.
        contentAccessJson.setLast_access_timestamp(ombook.getLast_access_timestamp());
        contentAccessJson.setTime_spent_json(chapterTimeSpendHashMap);

        contentAccessJson.setTimezone(Calendar.getInstance().getTimeZone().getID());
        contentAccessJson.setOmbook_completed_timestamp(ombook.getCompleted_on());
        // Course completion time falls back to 0 when the manager has no course loaded.
        if (oMbookManager != null && oMbookManager.getCourse() != null) {
            contentAccessJson.setCourse_completed_timestamp(oMbookManager.getCourse().getCoursecompletedtimestamp());
        } else {
            contentAccessJson.setCourse_completed_timestamp(0);
        }

        SMALog.d(" pack  onCompleteModule course" + ""
                + " getCourse_completed_timestamp " + contentAccessJson.getCourse_completed_timestamp()
                + " getOmbook_completed_timestamp " + ombook.getCompleted_on());

        return contentAccessJson;
    }

    /**
     * Builds the payload for one chapter only, with the same completion and time rules as
     * getAllChapterData. Returns null, and so cancels the upload, when that chapter has no time
     * record.
     */
    private UpdateContentAccessRequest.ContentAccessJson getChapterData(String cid) {
        Chaptertimespend chaptertimespend = oMbookManager.getChaptertimespend(cid, false);
        if (chaptertimespend == null) {
            SMALog.d(" getChapterData null chapterTimeSepend  " + cid);
            return null;
        }

        UpdateContentAccessRequest.ContentAccessJson contentAccessJson = new UpdateContentAccessRequest.ContentAccessJson();
        List<UpdateContentAccessRequest.ContentAccessJson.CompletedModules> completedModuleList = new ArrayList<>();
        UpdateContentAccessRequest.ContentAccessJson.CompletedModules completedModules = new UpdateContentAccessRequest.ContentAccessJson.CompletedModules();
        if (chaptertimespend.isCompleted()) {

            completedModules.setModule_completion_criteria(chaptertimespend.getModulecompletioncriteria());
            completedModules.setModule_id(cid);

            completedModules.setRequired_time(chaptertimespend.getCompletion_refrence());

            completedModuleList.add(completedModules);

        }
        Map<String, Long> chapterTimeSpendHashMap = new HashMap<>();

        if (chaptertimespend.getTimespend() > 0) {
            chapterTimeSpendHashMap.put("chap_" + cid, chaptertimespend.getTimespend());
        }

        UpdateContentAccessRequest.ContentAccessJson.LastAccess lastAccess = new UpdateContentAccessRequest.ContentAccessJson.LastAccess();
        // A blank value, or the literal text "null", in either the chapter or the page counts as
        // no last access, so an empty last access object is sent rather than a partial one.
        if (TextUtils.isEmpty(ombook.getLast_access_chapter()) || ombook.getLast_access_chapter().equalsIgnoreCase("null")
                || TextUtils.isEmpty(ombook.getLast_access_page()) || ombook.getLast_access_page().equalsIgnoreCase("null")) {
            contentAccessJson.setLast_access(lastAccess);
        } else {
            lastAccess.setChapter_id(ombook.getLast_access_chapter());
            lastAccess.setPid(ombook.getLast_access_page());
            contentAccessJson.setLast_access(lastAccess);
        }
        contentAccessJson.setCompleted_modules(completedModuleList);
        contentAccessJson.setFirst_access_timestamp(ombook.getFirst_access_timestamp());
        // Stamps the current time as last access instead of the book's stored value.
        contentAccessJson.setLast_access_timestamp(DateTimeUtil.getCurrentUTCTimeInMilliSecond());
        contentAccessJson.setTime_spent_json(chapterTimeSpendHashMap);
        contentAccessJson.setTimezone(Calendar.getInstance().getTimeZone().getID());
        contentAccessJson.setOmbook_completed_timestamp(ombook.getCompleted_on());

        if (oMbookManager != null && oMbookManager.getCourse() != null) {
            contentAccessJson.setCourse_completed_timestamp(oMbookManager.getCourse().getCoursecompletedtimestamp());
        } else {
            contentAccessJson.setCourse_completed_timestamp(0);
        }

        SMALog.d(" pack  onCompleteModule course" + ""
                + " getCourse_completed_timestamp " + contentAccessJson.getCourse_completed_timestamp()
                + " getOmbook_completed_timestamp " + ombook.getCompleted_on());

        return contentAccessJson;
    }


    /**
     * Failures are only logged. Local time counters stay as they are, so the same time is sent
     * again on the next run.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        SMALog.d(" onErrorResponse " + volleyError.toString());
    }


    @Override
    public void run() {
        if (ombook == null) {
            SMALog.d(" onCompleteModule ombook is null  to upload");
            return;
        }

        ombook = OMbookManager.getOmBook(ombook);

        UpdateContentAccessRequest.ContentAccessJson contentAccessJson = null;

        // A non-empty chapter id selects the single-chapter payload. Null or empty falls back to
        // all chapters.
        if (!TextUtils.isEmpty(cid) || "0".equalsIgnoreCase(cid)) {
            contentAccessJson = getChapterData(cid);
        } else {
            contentAccessJson = getAllChapterData();
        }

        if (contentAccessJson == null) {
            SMALog.d(" no content access data available to upload");
            return;
        }

        // The request names the book by course, grade, book and sub-course ids, and the reply
        // comes back to onResponse or onErrorResponse.
        UpdateContentAccessAPI updateContentAccessAPI = new UpdateContentAccessAPI.Builder()
                .setCourse_id(ombook.getCourseid())
                .setGrade_id(ombook.getGradeid())
                .setOmbook_id(ombook.getOmbookid())
                .setSub_course_id(ombook.getSub_course_id())
                .setContent_access_json(contentAccessJson).setListener(this)
                .build();
        updateContentAccessAPI.execute();
    }

    public ContentUpdateRunnable(Ombook ombook, String cid, OMbookManager oMbookManager) {
        this.ombook = ombook;
        this.cid = cid;
        this.oMbookManager = oMbookManager;
    }

    // Module ids arrive as integers, chapter ids are strings
    private static boolean containsModule(List<Integer> modules, String cid) {
        // Compares by string form, so module 12 matches cid "12" but not "012".
        for (Integer module : modules) {
            if (String.valueOf(module).equals(cid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResponse(UpdateContentAccessResponse response) {
        if (response == null) {
            return;
        }

        // Only a status of 1 is applied; any other status leaves local data untouched.
        if (response.getStatus() == 1) {

            UpdateContentAccessResponse.StudentAccessData studentAccessData = response.getStudent_access_data();
            response.getUpdated_modules();
            List<Integer> already_completed_modules = response.getAlready_completed_modules();
            if (studentAccessData == null) {
                return;
            }

            Map<String, Long> time_spent_json = studentAccessData.getTime_spent_json().getEntries();
            List<String> completed_modules = studentAccessData.getCompleted_modules();
            // A reply with one or no time entries is ignored entirely, so nothing below, including
            // progress, is saved.
            if (time_spent_json == null || time_spent_json.size() <= 1) {
                return;
            }

            ombook.setProgress(studentAccessData.getOmbook_progress());
            // Sets needupload to 0 once the server has accepted the data.
            ombook.setNeedupload(0);

            if (studentAccessData.getLast_access() != null) {
                oMbookManager.updateLastAcces("" + studentAccessData.getLast_access().getChapter_id(), studentAccessData.getLast_access().getPid());
            }

            // The bare key chap_ holds the book's total time. Chapter keys carry the chapter id
            // after that prefix.
            if (time_spent_json.containsKey("chap_")) {
                ombook.setTotal_time(time_spent_json.get("chap_"));
                SMALog.d(ombook.toString());
            }

            ombook.save();

            // Example: chap_12 -> 300 sets chapter 12's server time to 300 and its local time to
            // 0, so the next upload sends only time gathered after this reply.
            for (Map.Entry<String, Long> entry : time_spent_json.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                if ("chap_".equalsIgnoreCase(entry.getKey())) {
                    continue;
                }

                // replace removes every occurrence of the prefix, not only the leading one.
                String cid = entry.getKey().replace("chap_", "");

                Chaptertimespend chapterTimeSpend = oMbookManager.getChaptertimespend(cid, false);
                if (chapterTimeSpend != null) {
                    chapterTimeSpend.setServertimespend(entry.getValue());
                    chapterTimeSpend.setTimespend(0);
                    // A chapter is marked completed if either list names it. Neither list ever
                    // clears completion.
                    if (completed_modules.contains(cid) || containsModule(already_completed_modules, cid)) {
                        chapterTimeSpend.setCompleted(true);
                    }
                    chapterTimeSpend.save();

                }
            }
        }
    }
}
