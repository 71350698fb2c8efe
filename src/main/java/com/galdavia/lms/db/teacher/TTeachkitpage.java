/*
 * Teachkit page record that extends Ombookpage with hide, notes and teachkitid.
 * updateTeachKitPageStatus sets upadted to 0 on every page of a teachkit, and deleteTeackKitPage
 * removes that teachkit's pages whose upadted is still 0. Calling the update first therefore marks
 * all pages for deletion unless upadted is set to another value in between.
 */
package com.galdavia.lms.db.teacher;

import com.galdavia.lms.db.Ombookpage;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

public class TTeachkitpage extends Ombookpage {

    private int hide;

    private String notes;
    private int teachkitid;


    public static void deleteTeackKitPage(int teachkitId) {
        try {
            SugarRecord.executeQuery("delete from  T_Teachkitpage where  upadted = 0 " + " and   teachkitId = " + teachkitId);

        } catch (Exception e) {
            SMALog.e("error in T_Teachkitpage ", e);
        }

    }

    /**
     * Unlike the delete, this has no try/catch, so a query error reaches the caller.
     */
    public static void updateTeachKitPageStatus(int teachkitId) {

        SugarRecord.executeQuery("update T_Teachkitpage set upadted = 0 where  teachkitId = " + teachkitId);

    }

    public int getHide() {
        return hide;
    }

    public String getNotes() {
        return notes;
    }

    public int getTeachkitid() {
        return teachkitid;
    }


    public void setHide(int hide) {
        this.hide = hide;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTeachkitid(int teachkitid) {
        // Also sets the inherited ombookid, keeping it equal to teachkitid.
        this.setOmbookid(teachkitid);
        this.teachkitid = teachkitid;
    }


}
