/*
 * Caches details of one Vimeo video, including its link, type, height, quality, size and expire
 * value, as a Sugar ORM record keyed by a unique link. Every accessor stores or returns its value
 * unchanged, with no checks.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

public class VimeoVideo extends SugarRecord implements Serializable {
    /**
     * Package-private id declared here, returned by the getId override below.
     */
    Long id;

    @Unique
    private String link;
    private String videoid;
    private String type;
    private String height;
    private String quality;
    /**
     * Held as a long and returned exactly as set. This class does no check or comparison on it.
     */
    private long expire;
    private String size;


    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return this.videoid;
    }

    /**
     * Returns the id field declared in this class instead of SugarRecord's own.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public String getLink() {
        return link;
    }

    public long getExpire() {
        return expire;
    }

    public String getHeight() {
        return height;
    }

    public String getQuality() {
        return quality;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }


    public void setLink(String link) {
        this.link = link;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
