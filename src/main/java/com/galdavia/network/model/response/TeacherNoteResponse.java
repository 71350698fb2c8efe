/*
 * Holds a list of teacher notes returned by the server. Jackson 1.x binds it from JSON and skips
 * unknown keys at both levels. Each note carries an id, a cancellation flag, the note text and a
 * timestamp string.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeacherNoteResponse extends ValueObject implements Serializable {

    /**
     * Null when the reply has no notes key. When present, it keeps JSON array order, and the
     * getter hands out the stored list itself.
     */
    private List<NotesRes> notes;

    public List<NotesRes> getNotes() {
        return notes;
    }

    public void setNotes(List<NotesRes> notes) {
        this.notes = notes;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NotesRes implements Serializable {

        private int id;
        /**
         * Filled through setIs_cancelled from the key is_cancelled. An absent key leaves false, so
         * a missing key reads as not cancelled.
         */
        private boolean is_cancelled;
        private String teacher_notes;
        /**
         * Kept as the raw string sent. Nothing here parses it or orders notes by it.
         */
        private String timestamp;

        public int getId() {
            return id;
        }

        public String getTeacher_notes() {
            return teacher_notes;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public boolean is_cancelled() {
            return is_cancelled;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_cancelled(boolean is_cancelled) {
            this.is_cancelled = is_cancelled;
        }

        public void setTeacher_notes(String teacher_notes) {
            this.teacher_notes = teacher_notes;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
