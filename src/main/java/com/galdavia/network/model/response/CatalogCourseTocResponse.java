/*
 * Receives a course's chapter_list array from Jackson 1.x as ChapterJson items in array order,
 * skipping other keys; the list is null when the key is absent.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogCourseTocResponse extends ValueObject implements Serializable {


    private List<ChapterJson> chapter_list;

    public List<ChapterJson> getChapter_list() {
        return chapter_list;
    }

    public void setChapter_list(List<ChapterJson> chapter_list) {
        this.chapter_list = chapter_list;
    }
}
