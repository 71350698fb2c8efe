/*
 * Binds a response carrying a list of batches, each with a name, an int type code, an int id, a
 * location and a next class day kept as a string. The nested TBatchRes is static and annotated to
 * skip unknown keys, so Jackson can build each list element on its own.
 */
package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TBatchesResponse extends ValueObject implements Serializable {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TBatchRes implements Serializable {
        private String batch_name;
        /**
         * batch_type is a bare int code whose values are not defined here, and a missing key reads
         * as 0.
         */
        private int batch_type;
        private int id;
        private String location;
        private String next_class_day;

        public String getBatch_name() {
            return batch_name;
        }

        public int getBatch_type() {
            return batch_type;
        }

        public int getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getNext_class_day() {
            return next_class_day;
        }

        public void setBatch_name(String batch_name) {
            this.batch_name = batch_name;
        }

        public void setBatch_type(int batch_type) {
            this.batch_type = batch_type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setNext_class_day(String next_class_day) {
            this.next_class_day = next_class_day;
        }

    }

    /**
     * Declared after the nested class; a missing batches key leaves this null.
     */
    private List<TBatchRes> batches;

    public List<TBatchRes> getBatches() {
        return batches;
    }

    public void setBatches(List<TBatchRes> batches) {
        this.batches = batches;
    }
}
