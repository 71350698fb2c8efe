/*
 * Stores teachkit rows through SugarRecord and adds two operations on them. getTeachKit looks up a
 * teachkit by its teachkitid in T_Teachkit. If no row is found, it builds a new, unsaved instance
 * from rows in T_batch_Teachkit. deleteOfflineFile removes the teachkit's offline folder on the
 * device and then deletes the matching T_Teachkit rows. The rest is plain field access, plus a
 * save override that logs the version numbers before saving.
 */
package com.galdavia.lms.db.teacher;

import android.content.Context;

import com.galdavia.lms.base.utils.DeviceStorage;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Serializable, so an instance can be passed whole where serialization is needed; every
 * non-transient field must stay serializable for that to keep working.
 */
public class TTeachkit extends SugarRecord implements Serializable {
    public int totaldownloaded;

    public int totalpages;
    private int apiversion;
    private String teachkit_count;
    private long contentsize;
    /**
     * getId is overridden below to return this field, so the id a caller sees is this one.
     */
    Long id;
    private int version;
    /**
     * The key that getTeachKit and deleteOfflineFile both query on, and that also selects the
     * offline folder; it is separate from the row id.
     */
    protected int teachkitid;
    private String title;

    private String lesson_title;
    private int lessionplanid;
    private String lessonplan_notes;
    private String topics_covered;
    private int lesson_no;
    private String ltitle;
    private int upadted;
    private long needupload;
    private int offlinecontent;

    /**
     * The synchronized static method locks on the class, so concurrent lookups run one at a time.
     * It returns null only when an exception is caught and logged. Every other path returns an
     * object.
     */
    public static synchronized TTeachkit getTeachKit(final int teachkitid) {
        try {
            List<TTeachkit> teachkit = SugarRecord.findWithQuery(TTeachkit.class,
                    "SELECT * FROM T_Teachkit " + " where id is not null and teachkitid = " + teachkitid);
            // When several rows share a teachkitid, the last row in the query result is returned.
            // For example, rows [A, B] give B.
            if (teachkit != null && teachkit.size() > 0) {
                return teachkit.get(teachkit.size() - 1);
            } else {
                // Fall back to the batch teachkit data when no local teachkit row exists
                List<TBatchTeachkit> tBatchTeachkit = SugarRecord.findWithQuery(TBatchTeachkit.class,
                        "SELECT * FROM T_batch_Teachkit " + " where id is not null and teachkitid = " + teachkitid);

                // This fallback object is never saved here, so its id stays null. If the batch
                // query returns no rows, only teachkitid is set and every other field keeps its
                // default. If it returns several rows, each overwrites the previous one, so the
                // last non-null row's values win.
                TTeachkit teachkit1 = new TTeachkit();
                for (TBatchTeachkit t : tBatchTeachkit) {
                    if (t != null) {
                        teachkit1.apiversion = t.getApiversion();
                        teachkit1.version = t.getVersion();
                        teachkit1.title = t.getTitle();
                        teachkit1.lessonplan_notes = t.getLessonplan_notes();
                        teachkit1.lessionplanid = t.getLessionplanid();
                        teachkit1.topics_covered = t.getTopics_covered();
                    }
                }
                // Set after the loop so the returned object always carries the requested id, even
                // when no batch row matched.
                teachkit1.setTeachkitid(teachkitid);
                return teachkit1;
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
        return null;
    }

    /**
     * The folder is removed first, and rows are deleted only if the folder existed. If the folder
     * is already gone, the T_Teachkit rows for this teachkitid are left in place. Failures are
     * logged, never thrown.
     */
    public void deleteOfflineFile(Context context) {

        try {
            File dir = DeviceStorage.getOfflineTeachkitDir(context, teachkitid);
            if (dir.exists()) {
                DeviceStorage.recursiveRemove(dir);
                // The inner try keeps a row-deletion failure from reaching the outer handler. The
                // folder has already been removed at this point, so a failure here leaves rows
                // without files.
                try {
                    int mTeachkitId = this.teachkitid;
                    Iterator<TTeachkit> iterator = SugarRecord.findWithQuery(TTeachkit.class,
                            "SELECT * FROM T_Teachkit " + " where id is not null and teachkitid = " + mTeachkitId).iterator();
                    while (iterator.hasNext()) {
                        TTeachkit t = iterator.next();
                        // Every row sharing this teachkitid is deleted, not just this instance.
                        if (t != null) {
                            t.delete();
                        }
                    }
                } catch (Exception e) {
                    SMALog.e(e);
                }
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    public int getApiversion() {
        return apiversion;
    }

    public long getContentsize() {
        return contentsize;
    }

    @Override
    public Long getId() {
        return id;
    }

    public int getLessionplanid() {
        return lessionplanid;
    }

    public int getLesson_no() {
        return lesson_no;
    }

    public String getLesson_title() {
        return lesson_title;
    }

    public String getLessonplan_notes() {
        return lessonplan_notes;
    }

    public String getLtitle() {
        return ltitle;
    }

    public long getNeedupload() {
        return needupload;
    }

    public int getOfflinecontent() {
        return offlinecontent;
    }

    public String getTeachkit_count() {
        return teachkit_count;
    }

    public int getTeachkitid() {
        return teachkitid;
    }

    public String getTitle() {
        return title;
    }

    public String getTopics_covered() {
        return topics_covered;
    }

    public int getTotaldownloaded() {
        return totaldownloaded;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public int getUpadted() {
        return upadted;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Behaves like SugarRecord.save, with a debug log of version and apiversion first, and returns
     * the value from super.save unchanged.
     */
    @Override
    public long save() {
        SMALog.d(" version " + version + " api " + apiversion);
        return super.save();
    }

    public void setApiversion(final int apiversion) {
        this.apiversion = apiversion;
    }

    public void setContentsize(final long contentsize) {
        this.contentsize = contentsize;
    }

    public void setLessionplanid(int lessionplanid) {
        this.lessionplanid = lessionplanid;
    }

    public void setLesson_no(int lesson_no) {
        this.lesson_no = lesson_no;
    }

    public void setLesson_title(String lesson_title) {
        this.lesson_title = lesson_title;
    }

    public void setLessonplan_notes(String lessonplan_notes) {
        this.lessonplan_notes = lessonplan_notes;
    }

    public void setLtitle(String ltitle) {
        this.ltitle = ltitle;
    }

    public void setNeedupload(long needupload) {
        this.needupload = needupload;
    }

    public void setOfflinecontent(int offlinecontent) {
        this.offlinecontent = offlinecontent;
    }

    public void setTeachkit_count(final String teachkit_count) {
        this.teachkit_count = teachkit_count;
    }

    /**
     * Changing this after loading changes which rows and which folder deleteOfflineFile targets.
     */
    public void setTeachkitid(final int teachkitid) {
        this.teachkitid = teachkitid;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTopics_covered(String topics_covered) {
        this.topics_covered = topics_covered;
    }

    public void setTotaldownloaded(final int totaldownloaded) {
        this.totaldownloaded = totaldownloaded;
    }

    public void setTotalpages(final int totalpages) {
        this.totalpages = totalpages;
    }

    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }

    public void setVersion(final int version) {
        this.version = version;
    }


}
