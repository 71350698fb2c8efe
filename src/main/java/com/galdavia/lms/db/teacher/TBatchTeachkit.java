/*
 * Stores teaching kits assigned to a batch through Sugar ORM, with their download state and the
 * cleanup of their offline copies. updateTeachkitStatus and deleteTeachKit refresh the rows of one
 * course and batch: flags go to zero, the caller re-saves current rows with a nonzero flag, and
 * the delete removes the rest. getTBatchTeachkits reads rows by the shared teachkitid, and
 * isNewContentAvailable combines three download fields into one check. deleteOfflineFile removes
 * the kit's folder from device storage and resets the matching T_Teachkit and T_Teachkitpage rows.
 */
package com.galdavia.lms.db.teacher;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.DeviceStorage;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class TBatchTeachkit extends SugarRecord implements Serializable {
    Long id;
    private int courseid;
    private int lessionplanid;
    private String ltitle;
    private int version;
    private int apiversion;
    private int batchid;
    private int lesson_no;
    private String topics_covered;
    private String lesson_title;
    private String title;
    /**
     * Refresh marker: rows still at zero when deleteTeachKit runs are deleted.
     */
    private int upadted;
    private String teachkit_count;
    private String lessonplan_notes;
    private long contentsize;
    private int offlinecontent;
    private int newcontent;
    /**
     * Public, like totalpages; isNewContentAvailable needs it above zero.
     */
    public int totaldownloaded;
    public int totalpages;
    private long needupload;
    private long starttime, endtime;
    /**
     * Key for getTBatchTeachkits and for the folder and rows that deleteOfflineFile clears.
     */
    protected int teachkitid;

    public static void updateTeachkitStatus(int courseid, int batchid) {
        executeQuery("update T_batch_Teachkit  set upadted = 0 where courseid = " + courseid + "  and batchid = " + batchid);
    }

    public static void deleteTeachKit(int courseid, int batchid) {
        executeQuery("delete  from T_batch_Teachkit  where  upadted = 0 and courseid = " + courseid + "  and   batchid = " + batchid);
    }

    /**
     * Returns every row with this teachkitid across all courses and batches, possibly none. The
     * id-not-null filter skips rows without a primary key.
     */
    public static List<TBatchTeachkit> getTBatchTeachkits(int teachkitid) {
        return findWithQuery(TBatchTeachkit.class, "SELECT * FROM T_batch_Teachkit  where id is not null and teachkitid = "+ teachkitid);
    }

    @Override
    public long save() {
        return super.save();
    }


    /**
     * True only when all three hold. For example, totaldownloaded 3, newcontent 1 and apiversion 2
     * give true, while newcontent 0 or totaldownloaded 0 gives false.
     */
    public boolean isNewContentAvailable() {
        return totaldownloaded > 0 && newcontent == 1 && apiversion > 0;
    }

    /*
        Removes the offline folder of this teachkit, then resets the stored
        content size of its pages and the download state of its teachkits.
     */
    public void deleteOfflineFile(BaseActivity activity){
        // The folder is looked up by teachkitid, not by batch or course.
        File path = DeviceStorage.getOfflineTeachkitDir(activity, teachkitid);
        SMALog.d("deleting dir  getAbsolutePath"+path.getAbsolutePath());
        // When the folder is absent, the method returns without touching any database rows.
        if(path.exists()){
            // The removal result is only logged; the database reset below runs whether or not it
            // succeeded.
            SMALog.d("deleted "+DeviceStorage.recursiveRemove(path));
            try{
                int teachkitId = teachkitid;
                // Matches T_Teachkit rows by teachkitid alone, so the kit's rows for every course
                // and batch are reset.
                List<TTeachkit> tTeachkits = findWithQuery(TTeachkit.class, "SELECT * FROM T_Teachkit  where id is not null and teachkitid = " + teachkitId);
                // Has its own try block: a failing page update is logged, and the kit rows are
                // still reset.
                try{
                    executeQuery("update  T_Teachkitpage  set  contentsize = 0 where id is not null  and  teachkitid = "+teachkitid);
                }catch (Exception e){
                    SMALog.e(e);
                }
                // Only the loaded T_Teachkit rows change; the fields of this TBatchTeachkit, such
                // as its own totaldownloaded, stay as they were.
                for(TTeachkit teachkit : tTeachkits){
                    if(teachkit!=null){
                        teachkit.setTotaldownloaded(0);
                        teachkit.setContentsize(0);
                        teachkit.setOfflinecontent(0);
                        // Each row is saved on its own. If one save throws, the outer catch ends
                        // the loop and the earlier saves remain.
                        teachkit.save();
                    }
                }
            }catch (Exception e){
                SMALog.e(e);
            }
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

    public int getLessionplanid() {
        return lessionplanid;
    }

    public void setLessionplanid(int lessionplanid) {
        this.lessionplanid = lessionplanid;
    }

    public String getLtitle() {
        return ltitle;
    }

    public void setLtitle(String ltitle) {
        this.ltitle = ltitle;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getApiversion() {
        return apiversion;
    }

    public void setApiversion(int apiversion) {
        this.apiversion = apiversion;
    }

    public int getBatchid() {
        return batchid;
    }

    public void setBatchid(int batchid) {
        this.batchid = batchid;
    }

    public int getLesson_no() {
        return lesson_no;
    }

    public void setLesson_no(int lesson_no) {
        this.lesson_no = lesson_no;
    }

    public String getTopics_covered() {
        return topics_covered;
    }

    public void setTopics_covered(String topics_covered) {
        this.topics_covered = topics_covered;
    }

    public String getLesson_title() {
        return lesson_title;
    }

    public void setLesson_title(String lesson_title) {
        this.lesson_title = lesson_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUpadted() {
        return upadted;
    }

    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }

    public String getTeachkit_count() {
        return teachkit_count;
    }

    public void setTeachkit_count(String teachkit_count) {
        this.teachkit_count = teachkit_count;
    }

    public String getLessonplan_notes() {
        return lessonplan_notes;
    }

    public void setLessonplan_notes(String lessonplan_notes) {
        this.lessonplan_notes = lessonplan_notes;
    }

    public long getContentsize() {
        return contentsize;
    }

    public void setContentsize(long contentsize) {
        this.contentsize = contentsize;
    }

    public int getOfflinecontent() {
        return offlinecontent;
    }

    public void setOfflinecontent(int offlinecontent) {
        this.offlinecontent = offlinecontent;
    }


    public int getNewcontent() {
        return newcontent;
    }

    public void setNewcontent(int newcontent) {
        this.newcontent = newcontent;
    }

    public int getTotaldownloaded() {
        return totaldownloaded;
    }

    public void setTotaldownloaded(int totaldownloaded) {
        this.totaldownloaded = totaldownloaded;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(int totalpages) {
        this.totalpages = totalpages;
    }

    public long getNeedupload() {
        return needupload;
    }

    public void setNeedupload(long needupload) {
        this.needupload = needupload;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getTeachkitid() {
        return teachkitid;
    }

    public void setTeachkitid(int teachkitid) {
        this.teachkitid = teachkitid;
    }
}
