/*
 * Holds a course overview read from JSON. It carries overview key/value entries, tab entries,
 * FAQs, per-course topic lists for packs, a flat topic list and an integer course type. Jackson
 * fills it through the setters, whose underscore names match the JSON keys, and skips keys that
 * have no matching property. Callers then read the lists through the getters. Each list is stored
 * and returned as the same reference, and stays null when its key is absent.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OverViewResponse extends ValueObject
        implements Serializable {
    /**
     * Both this list and tabs hold OverviewDetailRes items, so each entry is a plain key and value
     * string pair.
     */
    private List<OverviewDetailRes> course_overview_details;
    /**
     * Left at 0 when the JSON has no course_type key, since a primitive int cannot be null.
     */
    private int course_type;
    private List<Faq> faqs;
    private List<PackCourseTopic> pack_course_details;
    private List<OverviewDetailRes> tabs;
    private List<TopicSubtopic> topic_covered;

    public List<OverviewDetailRes> getCourse_overview_details() {
        return course_overview_details;
    }

    public int getCourse_type() {
        return course_type;
    }

    public List<Faq> getFaqs() {
        return faqs;
    }

    public List<PackCourseTopic> getPack_course_details() {
        return pack_course_details;
    }

    public List<OverviewDetailRes> getTabs() {
        return tabs;
    }

    public List<TopicSubtopic> getTopic_covered() {
        return topic_covered;
    }

    public void setCourse_overview_details(List<OverviewDetailRes> course_overview_details) {
        this.course_overview_details = course_overview_details;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public void setFaqs(List<Faq> faqs) {
        this.faqs = faqs;
    }

    public void setPack_course_details(List<PackCourseTopic> pack_course_details) {
        this.pack_course_details = pack_course_details;
    }

    public void setTabs(List<OverviewDetailRes> tabs) {
        this.tabs = tabs;
    }

    public void setTopic_covered(List<TopicSubtopic> topic_covered) {
        this.topic_covered = topic_covered;
    }

    /**
     * A pair of strings, key and value; unknown keys inside each entry are skipped, as on the
     * outer class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OverviewDetailRes {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Groups a key with its own list of TopicSubtopic entries; the outer topic_covered field is
     * typed to TopicSubtopic items, not to this class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TopicCovered {
        private String key;
        private List<TopicSubtopic> topic_subtopics;

        public String getKey() {
            return key;
        }

        public List<TopicSubtopic> getTopic_subtopics() {
            return topic_subtopics;
        }

        public void setKey(String key) {
            this.key = key;
        }

        /**
         * The parameter is camel case, but the JSON property comes from the setter name,
         * topic_subtopics.
         */
        public void setTopic_subtopics(List<TopicSubtopic> topicSubtopics) {
            this.topic_subtopics = topicSubtopics;
        }
    }
}
