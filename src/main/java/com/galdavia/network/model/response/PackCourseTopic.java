/*
 * Pairs a course name with that course's list of TopicSubtopic entries, as filled from JSON;
 * OverViewResponse keeps a list of these under pack_course_details.
 */
package com.galdavia.network.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackCourseTopic {
    private String course_name;
    private List<TopicSubtopic> topic_subtopic;

    public String getCourse_name() {
        return course_name;
    }

    public List<TopicSubtopic> getTopic_subtopic() {
        return topic_subtopic;
    }

    public void setCourse_name(String courseName) {
        this.course_name = courseName;
    }

    public void setTopic_subtopic(List<TopicSubtopic> topicSubtopic) {
        this.topic_subtopic = topicSubtopic;
    }
}
