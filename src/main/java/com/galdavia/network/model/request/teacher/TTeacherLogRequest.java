/*
 * Batches two kinds of teacher activity records into one request: time-spent entries and
 * teachkit-use entries, each list supplied whole by the caller. The classes here have setters but
 * no getters, so Jackson's field-level detection is what exposes their values. The two entry types
 * share the user, teachkit, teacher name and location fields, but one records a time spent and the
 * other a start time.
 */
package com.galdavia.network.model.request.teacher;

import org.codehaus.jackson.annotate.JsonAutoDetect;

import java.util.List;

/**
 * Field visibility ANY lets Jackson read private fields directly; without it, these setter-only
 * fields would not be serialized.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class TTeacherLogRequest {
    /**
     * Both lists are stored by reference and stay null until their setters run.
     */
    private List<TimspendLog> timspendLogs;
    private List<TeachkitLog> teachkitLogs;

    public void setTeachkitLogs(List<TeachkitLog> teachkitLogs) {
        this.teachkitLogs = teachkitLogs;
    }

    public void setTimspendLogs(List<TimspendLog> timspendLogs) {
        this.timspendLogs = timspendLogs;
    }

    /**
     * Jackson annotations on the outer class do not carry over to nested classes, so each nested
     * class repeats the visibility setting.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class TimspendLog{
        /**
         * Kept as text; no date format is enforced here.
         */
        private String last_used;
        private String location;
        String teachername;
        private long teachkit_id;
        private long time_spent;
        private long user_id;

        public void setLast_used(String last_used) {
            this.last_used = last_used;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public void setTeachkit_id(long teachkit_id) {
            this.teachkit_id = teachkit_id;
        }

        public void setTime_spent(long time_spent) {
            this.time_spent = time_spent;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class TeachkitLog{

        /**
         * Fields here mix public, package-private and private access; with visibility ANY, Jackson
         * writes them all the same way.
         */
        public String last_updated;
        String location;
        String teachername;
        private long teachkit_id;
        /**
         * Stored as a plain long exactly as given; this class attaches no unit to it.
         */
        private long start_time;
        private long user_id;

        public void setLast_updated(String last_updated) {
            this.last_updated = last_updated;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public void setTeachkit_id(long teachkit_id) {
            this.teachkit_id = teachkit_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }
    }
}
