/*
 * Binds a response holding a list of topics, each with an int id, a title and a list of
 * sub-topics. Each sub-topic carries a long id, a title and a completed flag. Jackson fills every
 * level through setters named after the snake_case keys. The nested classes are static so they can
 * be built without an outer instance.
 */
package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TBatchTopicsResponse extends ValueObject implements Serializable {
    private List<TTopicSubtopics> topic_subtopics;

    public List<TTopicSubtopics> getTopic_subtopics() {
        return topic_subtopics;
    }

    public void setTopic_subtopics(List<TTopicSubtopics> topic_subtopics) {
        this.topic_subtopics = topic_subtopics;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TTopicSubtopics implements Serializable {

        private int id;
        /**
         * A missing sub_topics key leaves this null, not an empty list, so code iterating it must
         * check first.
         */
        private List<TSubtopics> sub_topics;
        private String title;

        public int getId() {
            return id;
        }

        public List<TSubtopics> getSub_topics() {
            return sub_topics;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSub_topics(List<TSubtopics> sub_topics) {
            this.sub_topics = sub_topics;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Unlike the classes around it, this one has no ignoreUnknown annotation, so an extra key
         * in a sub-topic object falls to the mapper's own handling of unknown properties.
         */
        public static class TSubtopics implements Serializable {
            private boolean completed;
            private long id;
            private String title;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }


            public boolean isCompleted() {
                return completed;
            }

            public void setCompleted(boolean completed) {
                this.completed = completed;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
