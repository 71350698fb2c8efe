/*
 * Stores course batches through Sugar ORM and refreshes them per course in three steps.
 * updateBatchStatus sets upadted to 0 on every batch of the course. Rows the caller saves again
 * with a nonzero flag are kept, and deleteTBatch then drops the rows still at 0, so the calls must
 * run in that order. getBatch returns the stored row for a course and bid, or a new unsaved one.
 */
package com.galdavia.lms.db.teacher;

import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class TBatch extends SugarRecord implements Serializable {
    Long id;
    private int courseid;
    private int bid;
    private String batchname;
    private int batchtype;
    private String location;
    private float progress;
    private String nextclassday;
    /**
     * Refresh marker: rows still at 0 when deleteTBatch runs are deleted.
     */
    private int upadted;


    public static void updateBatchStatus(int courseid) {
        executeQuery("update T_BATCH  set upadted = 0 where courseid = " + courseid + " ");
    }

    public static void deleteTBatch(int courseid) {
        executeQuery(" delete from T_BATCH where upadted = 0 and  courseid = " + courseid + " ");
    }

    /**
     * When several rows share the pair, the first match is used. A new instance has courseid and
     * bid at 0, so set them before save. Returns null only when the query throws.
     */
    public static TBatch getBatch(int courseid, int bid) {
        try {
            List<TBatch> list = SugarRecord.find(TBatch.class, " bid = ? and courseid = ? ", bid + "", courseid + "");
            TBatch batch;
            if (list.size() == 0) {
                batch = new TBatch();
                SMALog.d("creating new course ");
            } else {
                batch = list.get(0);
            }
            return batch;
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
            return null;
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getBatchname() {
        return batchname;
    }

    public void setBatchname(String batchname) {
        this.batchname = batchname;
    }

    public int getBatchtype() {
        return batchtype;
    }

    public void setBatchtype(int batchtype) {
        this.batchtype = batchtype;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Turns the stored fraction into a rounded percentage, while setProgress stores the raw value:
     * a stored 0.456 becomes 45.6, rounds to 46 and is returned as 46.0.
     */
    public float getProgress() {
        return Math.round(progress * 100);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getNextclassday() {
        return nextclassday;
    }

    public void setNextclassday(String nextclassday) {
        this.nextclassday = nextclassday;
    }

    public int getUpadted() {
        return upadted;
    }

    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }
}
