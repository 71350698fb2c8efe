/*
 * Holds a notification list from JSON, a list of integers under read and a status code, all as
 * public fields that also have getters and setters. Each Notifications entry carries a body,
 * title, image and package name as strings, a read flag and a nested Custom_data object. The
 * status accessors override the inherited ones and use this class's own field.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseNotification extends ValueObject implements Serializable {
    public ArrayList<Notifications> notifications;
    /**
     * The outer read list and each entry's read flag are separate values; nothing here keeps them
     * in step.
     */
    public ArrayList<Integer> read;
    public int status;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Notifications implements Serializable {
        public String body;
        public Custom_data custom_data;
        public String image;
        public String package_name;
        public boolean read;
        public String title;

        /**
         * course_id, question_id and notification_type start as empty strings rather than null, so
         * their getters return an empty string when the JSON omits them. notification_id is an int
         * and reads 0 in that case.
         */
        public static class Custom_data implements Serializable {
            public int notification_id;
            public String course_id = "";
            public String question_id = "";
            private String notification_type = "";

            public String getCourse_id() {
                return this.course_id;
            }

            public int getNotification_id() {
                return this.notification_id;
            }

            public String getNotification_type() {
                return this.notification_type;
            }

            public String getQuestion_id() {
                return this.question_id;
            }

            public void setCourse_id(String courseId) {
                this.course_id = courseId;
            }

            public void setNotification_id(int notificationId) {
                this.notification_id = notificationId;
            }

            public void setNotification_type(String notificationType) {
                this.notification_type = notificationType;
            }

            public void setQuestion_id(String questionId) {
                this.question_id = questionId;
            }
        }

        public String getBody() {
            return this.body;
        }

        public Custom_data getCustom_data() {
            return this.custom_data;
        }

        public String getImage() {
            return this.image;
        }

        public String getPackage_name() {
            return this.package_name;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isread() {
            return this.read;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCustom_data(Custom_data customData) {
            this.custom_data = customData;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPackage_name(String packageName) {
            this.package_name = packageName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Writes the read field that isread returns, so setUnread(true) makes isread return true.
         */
        public void setUnread(boolean read) {
            this.read = read;
        }
    }

    /**
     * Returns the public notifications field itself; it is null when the JSON carried no
     * notifications.
     */
    public ArrayList<Notifications> getNotification() {
        return this.notifications;
    }

    public ArrayList<Integer> getRead() {
        return this.read;
    }

    /**
     * Overrides the inherited accessor, and setStatus below writes the same public status field
     * declared here.
     */
    @Override
    public int getStatus() {
        return this.status;
    }

    public void setNotification(ArrayList<Notifications> notifications) {
        this.notifications = notifications;
    }

    public void setRead(ArrayList<Integer> read) {
        this.read = read;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
