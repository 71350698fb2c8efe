/*
 * Stores the teacher's courses through Sugar ORM, one row per courseid, with category data, a
 * batch count and a delivery-mode list kept as JSON text. updateCourseStatus and deleteTCourse
 * refresh the whole table. Every row is marked with upadted 0, rows the caller saves again with a
 * nonzero flag survive, and the delete drops the rest. getCourse finds or creates the row for one
 * courseid.
 */
package com.galdavia.lms.db.teacher;

import android.text.TextUtils;

import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class TCourse extends SugarRecord implements Serializable {
    Long id;
    private int courseid;
    private String title;
    private int type;
    private String thumbnail;
    private String label;
    private int category_id;
    private String category;
    private String code;
    private String category_code;
    private int upadted;
    /**
     * Holds the raw JSON text given to the setter; the getter returns it parsed, so the two
     * accessors use different types.
     */
    private String delivery_mode;
    private int batchcount;
    private boolean pack_course;


    /**
     * Clears the flag on every course with no filter, so calling deleteTCourse without re-saving
     * anything empties the table.
     */
    public static void updateCourseStatus() {
        executeQuery("update T_COURSE  set upadted = 0 ");
    }

    public static void deleteTCourse() {
        executeQuery(" delete from T_COURSE where upadted = 0 ");
    }


    /**
     * Takes the first match if courseid repeats. A new instance has courseid 0 and must be filled
     * before save. Returns null only when the query throws.
     */
    public static TCourse getCourse(int courseid) {
        try {
            List<TCourse> list = find(TCourse.class, " courseid = ? ", courseid + "");
            TCourse course;
            if (list.size() == 0) {
                course = new TCourse();
                SMALog.d("creating new course ");
            } else {
                course = list.get(0);
            }
            return course;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public int getUpadted() {
        return upadted;
    }

    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }

    public void setDelivery_mode(String delivery_mode) {
        this.delivery_mode = delivery_mode;
    }

    /**
     * Parses the stored text on each call with a new Jackson ObjectMapper; "[1,3]" yields a list
     * holding 1 and 3. Null or empty text, or text that fails to parse (the error is logged),
     * yields a new empty list. Changing the returned list does not change the stored text.
     */
    public List<Integer> getDelivery_mode() {
        try {
            if (!TextUtils.isEmpty(delivery_mode)) {
                List<Integer> teachKits = new ObjectMapper().readValue(delivery_mode, new TypeReference<List<Integer>>() {
                });
                return teachKits;
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
        return new ArrayList<>();
    }

    public int getBatchcount() {
        return batchcount;
    }

    public void setBatchcount(int batchcount) {
        this.batchcount = batchcount;
    }

    public boolean isPack_course() {
        return pack_course;
    }

    public void setPack_course(boolean pack_course) {
        this.pack_course = pack_course;
    }
}
