/*
 * Decodes a course detail payload with Jackson 1.x: the top-level data object becomes a Data,
 * which gathers the course's descriptive text, a list of Enroll rows with batch price, currency
 * and type, FAQs, a table of contents of ChapterJson chapters, and PackCourseList entries of
 * course id and name. Binding runs through getter/setter pairs named after the snake_case keys,
 * and every class shown ignores keys it does not declare. None of the classes computes anything;
 * callers read the fields as decoded, and each list keeps the order of its JSON array.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogCourseDetailResponse extends ValueObject implements Serializable {
    /**
     * Null when the payload has no data key.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One id-and-name pair from pack_course_list; course_id is long, so ids past the int range
     * bind without loss.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PackCourseList implements Serializable {
        private long course_id;

        public long getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_id(long course_id) {
            this.course_id = course_id;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        private String course_name;

    }

    /**
     * All course fields in one object. Java serialization writes the lists together with their
     * contents, so each element type stored in them must also be Serializable for writing a Data
     * to succeed.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Serializable {
        /**
         * Long rather than int, so large counts bind; a missing key reads as 0.
         */
        private long batch_size;
        /**
         * category holds a numeric id while category_title holds its text; sub_category and
         * sub_category_title pair up the same way, and nothing here keeps each pair in step.
         */
        private long category;
        private String category_title;
        private String course_format;
        private String description;
        /**
         * display_as_free and free_course are decoded independently, and no code here derives one
         * from the other or checks that they agree.
         */
        private int display_as_free;
        private int duration;
        /**
         * One Enroll per element of the enroll array, in array order; null when the key is absent.
         */
        private List<Enroll> enroll;
        private List<Faq> faqs;
        private int free_course;
        private long id;
        private String image;
        private String objectives;
        private String outcomes;
        /**
         * Declared as ArrayList rather than List, so the getter and setter expose the concrete
         * type and any list passed to the setter must be an ArrayList.
         */
        private ArrayList<PackCourseList> pack_course_list;
        private List<PackCourseTopic> pack_course_topics_subtopics;
        private String prerequisites;
        /**
         * Kept as the string the payload sends; no date parsing happens in this class.
         */
        private String sessionstarts;
        private long sub_category;
        private String sub_category_title;
        private String subject_code;
        private String t;
        private String title;
        /**
         * Holds the same ChapterJson element type that CatalogCourseTocResponse keeps in
         * chapter_list, so one chapter model serves both replies.
         */
        private List<ChapterJson> toc;
        private List<TopicSubtopic> topic_subtopic;
        private String video;
        private String workload;

        public long getBatch_size() {
            return batch_size;
        }

        public long getCategory() {
            return category;
        }

        public String getCategory_title() {
            return category_title;
        }

        public String getCourse_format() {
            return course_format;
        }

        public String getDescription() {
            return description;
        }

        public int getDisplay_as_free() {
            return display_as_free;
        }

        public int getDuration() {
            return duration;
        }

        public List<Enroll> getEnroll() {
            return enroll;
        }

        public List<Faq> getFaqs() {
            return faqs;
        }

        public int getFree_course() {
            return free_course;
        }

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getObjectives() {
            return objectives;
        }

        public String getOutcomes() {
            return outcomes;
        }

        /**
         * Returns the stored list itself; edits by the caller change this Data.
         */
        public ArrayList<PackCourseList> getPack_course_list() {
            return pack_course_list;
        }

        public List<PackCourseTopic> getPack_course_topics_subtopics() {
            return pack_course_topics_subtopics;
        }

        public String getPrerequisites() {
            return prerequisites;
        }

        public String getSessionstarts() {
            return sessionstarts;
        }

        public long getSub_category() {
            return sub_category;
        }

        public String getSub_category_title() {
            return sub_category_title;
        }

        public String getSubject_code() {
            return subject_code;
        }

        public String getT() {
            return t;
        }

        public String getTitle() {
            return title;
        }

        public List<ChapterJson> getToc() {
            return toc;
        }

        public List<TopicSubtopic> getTopic_subtopic() {
            return topic_subtopic;
        }

        public String getVideo() {
            return video;
        }

        public String getWorkload() {
            return workload;
        }

        public void setBatch_size(long batch_size) {
            this.batch_size = batch_size;
        }

        public void setCategory(long category) {
            this.category = category;
        }

        public void setCategory_title(String category_title) {
            this.category_title = category_title;
        }

        public void setCourse_format(String course_format) {
            this.course_format = course_format;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisplay_as_free(int display_as_free) {
            this.display_as_free = display_as_free;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setEnroll(List<Enroll> enroll) {
            this.enroll = enroll;
        }

        public void setFaqs(List<Faq> faqs) {
            this.faqs = faqs;
        }

        public void setFree_course(int free_course) {
            this.free_course = free_course;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setObjectives(String objectives) {
            this.objectives = objectives;
        }

        public void setOutcomes(String outcomes) {
            this.outcomes = outcomes;
        }

        public void setPack_course_list(ArrayList<PackCourseList> pack_course_list) {
            this.pack_course_list = pack_course_list;
        }

        public void setPack_course_topics_subtopics(List<PackCourseTopic> pack_course_topics_subtopics) {
            this.pack_course_topics_subtopics = pack_course_topics_subtopics;
        }

        public void setPrerequisites(String prerequisites) {
            this.prerequisites = prerequisites;
        }

        public void setSessionstarts(String sessionstarts) {
            this.sessionstarts = sessionstarts;
        }

        public void setSub_category(long sub_category) {
            this.sub_category = sub_category;
        }

        public void setSub_category_title(String sub_category_title) {
            this.sub_category_title = sub_category_title;
        }

        public void setSubject_code(String subject_code) {
            this.subject_code = subject_code;
        }

        public void setT(String t) {
            this.t = t;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToc(List<ChapterJson> toc) {
            this.toc = toc;
        }

        public void setTopic_subtopic(List<TopicSubtopic> topic_subtopic) {
            this.topic_subtopic = topic_subtopic;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setWorkload(String workload) {
            this.workload = workload;
        }

        /**
         * One enrollment option for the course. batch_price is a long and batch_currency a
         * separate string, so a price is read together with its currency; nothing here formats or
         * converts either.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Enroll implements Serializable {
            private String batch_currency;
            private long batch_price;
            /**
             * Numeric code delivered next to batch_type_name; this class does not map one to the
             * other.
             */
            private int batch_type;
            private String batch_type_name;
            /**
             * Bound as a string rather than a boolean, so any flag meaning is left to the code
             * that reads it.
             */
            private String one_click_enrollment;
            private String url;

            public String getBatch_currency() {
                return batch_currency;
            }

            public long getBatch_price() {
                return batch_price;
            }

            public int getBatch_type() {
                return batch_type;
            }

            public String getBatch_type_name() {
                return batch_type_name;
            }

            public String getOne_click_enrollment() {
                return one_click_enrollment;
            }

            public String getUrl() {
                return url;
            }

            public void setBatch_currency(String batch_currency) {
                this.batch_currency = batch_currency;
            }

            public void setBatch_price(long batch_price) {
                this.batch_price = batch_price;
            }

            public void setBatch_type(int batch_type) {
                this.batch_type = batch_type;
            }

            public void setBatch_type_name(String batch_type_name) {
                this.batch_type_name = batch_type_name;
            }

            public void setOne_click_enrollment(String one_click_enrollment) {
                this.one_click_enrollment = one_click_enrollment;
            }

            public void setUrl(String url) {
                this.url = url;
            }


        }
    }
}
