/*
 * A single resource entry from JSON with an id, title, version, progress, a resume flag and an
 * ombook id; its only logic is the ombook id fallback below.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Resource implements Serializable {
    private int id;
    private boolean is_resume;
    private int ombook_id;
    private int progress;
    private String title;
    private int version;

    // Falls back to the resource id when no ombook id was set.
    public int getOmbook_id() {
        // For example, ombook_id 0 with id 42 returns 42, while ombook_id 7 returns 7 whatever the
        // id. There is no getId, so id can be read only through this fallback.
        int ombookId = this.ombook_id;
        return ombookId == 0 ? this.id : ombookId;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getTitle() {
        return this.title;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean is_resume() {
        return this.is_resume;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_resume(boolean isResume) {
        this.is_resume = isResume;
    }

    public void setOmbook_id(int ombookId) {
        this.ombook_id = ombookId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
