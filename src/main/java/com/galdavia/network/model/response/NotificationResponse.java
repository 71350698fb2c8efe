/*
 * Holds a list of notifications plus a single current one, each notification carrying display
 * text, a read list, a raw JSON object and an optional data payload. Unlike the other response
 * models it has no Jackson annotations, and the raw payload is held as an org.json JSONObject.
 * Most String fields start as "" and both lists start empty, so readers get empty values rather
 * than null until a setter passes null in.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationResponse extends ValueObject implements Serializable {
    /**
     * Starts as a fresh Notification, so getNotify returns null only after setNotify(null).
     */
    private Notification notify = new Notification();
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it without
     * the getter; it starts as an empty list.
     */
    List<Notification> notifications = new ArrayList<>();

    public List<Notification> getNotifications() {
        return notifications;
    }

    public Notification getNotify() {
        return notify;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public void setNotify(Notification notify) {
        this.notify = notify;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing NotificationResponse instance, as
     * in response.new DataPayload().
     */
    public class DataPayload {

        private String course_id = "";

        private String notification_title = "";

        private String notification_body = "";

        private String code = "";

        private String img_url = "";

        public String getCode() {
            return code;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getNotification_body() {
            return notification_body;
        }

        public String getNotification_title() {
            return notification_title;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setNotification_body(String notification_body) {
            this.notification_body = notification_body;
        }

        public void setNotification_title(String notification_title) {
            this.notification_title = notification_title;
        }

    }

    public static class Notification implements Serializable {
        /**
         * Package-private and left null until setDataPayload is called.
         */
        DataPayload dataPayload;

        /**
         * id starts null, unlike the String fields below, which start as "".
         */
        private String id;

        private JSONObject jsonObject;

        /**
         * Starts empty; setRead replaces the list reference rather than copying into it.
         */
        private List<String> read = new ArrayList<>();

        private String title = "";

        private String body = "";

        private String image = "";

        private String time = "";

        public String getBody() {
            return body;
        }

        public DataPayload getDataPayload() {
            return dataPayload;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        public List<String> getRead() {
            return read;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setBody(String body) {
            this.body = body;
        }

        /**
         * Stores into the jsonObject field that getJsonObject reads, so as a bean property the
         * value is written as data but read as jsonObject.
         */
        public void setData(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        public void setDataPayload(DataPayload dataPayload) {
            this.dataPayload = dataPayload;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setRead(List<String> read) {
            this.read = read;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
