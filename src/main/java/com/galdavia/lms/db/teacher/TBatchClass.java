/*
 * Stores batch schedule rows through Sugar ORM on top of the Courseschedule fields. They are
 * refreshed per course and grade by clearing upadted, letting the caller re-save current rows and
 * deleting what stays unflagged.
 */
package com.galdavia.lms.db.teacher;

import com.galdavia.lms.db.Courseschedule;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.List;

public class TBatchClass extends Courseschedule {

    Long id;
    String pasentcount;

    /**
     * The batchid argument is matched against the gradeid column, and other grades of the same
     * course keep their flag.
     */
    public static void updateClassStatus(int courseid, int batchid ) {
        executeQuery("update T_Batch_Class  set upadted = 0 where courseid = " + courseid  + "  and gradeid = " + batchid);
    }

    public static void deleteClass(int courseid, int batchid ) {
        executeQuery("delete  from T_Batch_Class  where  upadted = 0 and courseid = " + courseid  + "  and gradeid = " + batchid);
    }

    /**
     * Returns the first row matching all three ids, a new unsaved instance when none does, or null
     * if the query throws.
     */
    public static TBatchClass getTBatchClass(int courseid, int gradeid, int scheduleid) {
        try {
            List<TBatchClass> list = SugarRecord.find(TBatchClass.class, " gradeid = ? and courseid = ? and  scheduleid = ? ", gradeid + "", courseid + "", scheduleid + "");
            TBatchClass tbc;
            if (list.size() == 0) {
                tbc = new TBatchClass();
                SMALog.d("creating new TBatchClass ");
            } else {
                tbc = list.get(0);
            }
            return tbc;
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
            return null;
        }
    }


    @Override
    public Long getId() {
        return this.id;
    }

    public String getPasentcount() {
        return pasentcount;
    }

    public void setPasentcount(String pasentcount) {
        this.pasentcount = pasentcount;
    }
}
