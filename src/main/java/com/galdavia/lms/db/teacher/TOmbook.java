/*
 * Looks up the Ombook-based row for a course and grade through Sugar ORM and returns the first
 * match, a new unsaved instance when none exists, or null if the query throws.
 */
package com.galdavia.lms.db.teacher;

import com.galdavia.lms.db.Ombook;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.List;

public class TOmbook extends Ombook  {

    Long id;

    public static TOmbook getTOmbook(int courseid, int gradeid) {
        try {
            List<TOmbook> list = SugarRecord.find(TOmbook.class, " gradeid = ? and courseid = ? ", gradeid + "", courseid + "");
            TOmbook om;
            if (list.size() == 0) {
                om = new TOmbook();
                SMALog.d("creating new TOmbook ");
            } else {
                om = list.get(0);
            }
            return om;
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
}
