/*
 * One scheduled class as read from JSON. It holds the class number and id, start and end times as
 * strings, attendance values, a cancellation flag and reason, a meeting id, a lesson plan and
 * teacher notes, recordings, and a list of long ids with a reason string. Nothing is computed or
 * validated; each getter returns exactly what was set, and unknown keys are skipped.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Schedule implements Serializable {
    /**
     * attended is a string while present and total are ints. All three are stored as sent and
     * never combined here, so present 3 and total 5 are not turned into a ratio.
     */
    private String attended;
    private int class_no;
    /**
     * Each recording is a plain string, and the list is null when the key is absent.
     */
    private List<String> class_recordings;
    /**
     * start_time and end_time are unparsed strings, so no check is made that one comes before the
     * other.
     */
    private String end_time;
    private String info;
    /**
     * Not checked against reason_for_cancellation; the two are set from separate keys.
     */
    private boolean is_cancelled;
    private String lessonplan;
    private String meetingid;
    private int present;
    private String reason_for_cancellation;
    /**
     * Longs, unlike the int schedule_id. restrict_json_reason comes with them as a separate key,
     * and neither is interpreted here.
     */
    private List<Long> restrict_json_ids;
    private String restrict_json_reason;
    private int schedule_id;
    private String start_time;
    private String teacher_notes;
    private int total;

    public String getAttended() {
        return this.attended;
    }

    public int getClass_no() {
        return this.class_no;
    }

    public List<String> getClass_recordings() {
        return this.class_recordings;
    }

    public String getEnd_time() {
        return this.end_time;
    }

    public String getInfo() {
        return this.info;
    }

    public String getLessonplan() {
        return this.lessonplan;
    }

    public String getMeetingid() {
        return this.meetingid;
    }

    public int getPresent() {
        return this.present;
    }

    public String getReason_for_cancellation() {
        return this.reason_for_cancellation;
    }

    public List<Long> getRestrict_json_ids() {
        return this.restrict_json_ids;
    }

    public String getRestrict_json_reason() {
        return this.restrict_json_reason;
    }

    public int getSchedule_id() {
        return this.schedule_id;
    }

    public String getStart_time() {
        return this.start_time;
    }

    public String getTeacher_notes() {
        return this.teacher_notes;
    }

    public int getTotal() {
        return this.total;
    }

    /**
     * Returns the is_cancelled flag, which is false when the JSON omitted it.
     */
    public boolean is_cancelled() {
        return this.is_cancelled;
    }

    public void setAttended(String attended) {
        this.attended = attended;
    }

    public void setClass_no(int classNo) {
        this.class_no = classNo;
    }

    public void setClass_recordings(List<String> classRecordings) {
        this.class_recordings = classRecordings;
    }

    public void setEnd_time(String endTime) {
        this.end_time = endTime;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIs_cancelled(boolean isCancelled) {
        this.is_cancelled = isCancelled;
    }

    public void setLessonplan(String lessonplan) {
        this.lessonplan = lessonplan;
    }

    public void setMeetingid(String meetingid) {
        this.meetingid = meetingid;
    }

    public void setPresent(int present) {
        this.present = present;
    }

    public void setReason_for_cancellation(String reasonForCancellation) {
        this.reason_for_cancellation = reasonForCancellation;
    }

    public void setRestrict_json_ids(List<Long> restrictJsonIds) {
        this.restrict_json_ids = restrictJsonIds;
    }

    public void setRestrict_json_reason(String restrictJsonReason) {
        this.restrict_json_reason = restrictJsonReason;
    }

    public void setSchedule_id(int scheduleId) {
        this.schedule_id = scheduleId;
    }

    public void setStart_time(String startTime) {
        this.start_time = startTime;
    }

    public void setTeacher_notes(String teacherNotes) {
        this.teacher_notes = teacherNotes;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
