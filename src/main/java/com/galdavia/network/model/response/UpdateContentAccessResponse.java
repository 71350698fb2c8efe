/*
 * Models the JSON reply to a content-access update as plain beans that Jackson fills through the
 * setters, skipping any key that has no matching property. The reply lists module ids as integers,
 * split into those already completed, those not updated and those updated. Beside those lists, a
 * nested StudentAccessData snapshot carries progress counters, the last place visited and a map of
 * time spent per key. TimeSpentMap gathers arbitrary JSON keys into one map, so its key set need
 * not be known in advance, and the status and error fields come from the ValueObject base.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateContentAccessResponse extends ValueObject implements Serializable{
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to read back with an InvalidClassException.
     */
    private static final long serialVersionUID = 100L;

    /**
     * Null rather than empty when the reply lacks this key, since no list is created here; the
     * same holds for the other two id lists.
     */
    private List<Integer> already_completed_modules;
    private List<Integer> not_updated_modules;
    private StudentAccessData student_access_data;
    private List<Integer> updated_modules;

    public List<Integer> getAlready_completed_modules() {
        return already_completed_modules;
    }

    public List<Integer> getNot_updated_modules() {
        return not_updated_modules;
    }

    public StudentAccessData getStudent_access_data() {
        return student_access_data;
    }

    public List<Integer> getUpdated_modules() {
        return updated_modules;
    }

    public void setAlready_completed_modules(List<Integer> already_completed_modules) {
        this.already_completed_modules = already_completed_modules;
    }

    public void setNot_updated_modules(List<Integer> not_updated_modules) {
        this.not_updated_modules = not_updated_modules;
    }

    public void setStudent_access_data(StudentAccessData student_access_data) {
        this.student_access_data = student_access_data;
    }

    public void setUpdated_modules(List<Integer> updated_modules) {
        this.updated_modules = updated_modules;
    }

    //----------------------------  STUDENT ACCESS DATA ---------------------------------------


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StudentAccessData implements Serializable{

        /**
         * Module ids arrive here as strings, while the three outer lists hold Integer ids, so
         * matching one against the other needs a conversion first.
         */
        private List<String> completed_modules;
        /**
         * Primitive, so an absent key reads as 0 and cannot be told apart from a real zero;
         * ombook_progress behaves the same way.
         */
        private int course_progress;
        private LastAccess last_access;
        private int ombook_progress;
        private TimeSpentMap time_spent_json;

        public List<String> getCompleted_modules() {
            return completed_modules;
        }

        public int getCourse_progress() {
            return course_progress;
        }

        public LastAccess getLast_access() {
            return last_access;
        }

        public int getOmbook_progress() {
            return ombook_progress;
        }

        public TimeSpentMap getTime_spent_json() {
            return time_spent_json;
        }

        public void setCompleted_modules(List<String> completed_modules) {
            this.completed_modules = completed_modules;
        }

        public void setCourse_progress(int course_progress) {
            this.course_progress = course_progress;
        }

        public void setLast_access(LastAccess last_access) {
            this.last_access = last_access;
        }

        public void setOmbook_progress(int ombook_progress) {
            this.ombook_progress = ombook_progress;
        }

        public void setTime_spent_json(TimeSpentMap time_spent_json) {
            this.time_spent_json = time_spent_json;
        }

        // ---------------------------------------- LAST ACCESSES -----------------------------------------------

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class LastAccess implements Serializable{
            /**
             * Defaults to 0 when chapter_id is missing from the last-access object.
             */
            private int chapter_id;
            private String pid;

            public int getChapter_id() {
                return chapter_id;
            }

            public String getPid() {
                return pid;
            }

            public void setChapter_id(int chapter_id) {
                this.chapter_id = chapter_id;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }
        }


        // -------------------------------------------- Time Spent Json ---------------------------------------

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class TimeSpentMap implements Serializable{
            /**
             * Starts as an empty HashMap so the any-setter can put into it without a null check;
             * for example, the JSON object {"12": 340, "15": 90} yields two entries.
             */
            private Map<String, Long> entries = new HashMap<String, Long>();

            public Map<String, Long> getEntries(){
                return entries;
            }

            @JsonAnySetter
            public void setDynamicProperty(String key, Long value) {
                // Jackson calls this once for each key it cannot bind to a named property; a
                // repeated key overwrites the earlier value, because HashMap keeps one value per
                // key.
                entries.put(key, value);
            }

            /**
             * A JSON key named "entries" binds here instead of reaching the any-setter and
             * replaces the whole map, so any keys read after it land in the new map.
             */
            public void setEntries(Map<String, Long> entries) {
                this.entries = entries;
            }
        }
    }
}
