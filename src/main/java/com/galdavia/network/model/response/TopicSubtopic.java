/*
 * Pairs one topic string with its list of subtopic strings. Jackson 1.x binds it from JSON and
 * skips unknown keys.
 */
package com.galdavia.network.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicSubtopic {

    /**
     * Null when absent, and the getter returns the stored list, not a copy.
     */
    private List<String> subtopics;
    private String topic;

    public List<String> getSubtopics() {
        return subtopics;
    }

    public String getTopic() {
        return topic;
    }

    public void setSubtopics(List<String> subtopics) {
        this.subtopics = subtopics;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
