/*
 * Binds Vimeo's video resource over ValueObject. The text status goes to statusA through the
 * renamed setter, and the inherited int status is kept out of JSON binding. Both rendition lists
 * hold Mp4File entries that a caller can sort by size.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Vimeo's video resource (GET videos/{id} with the school's token): the text {@code status}
 * ("available" once transcoded) and the mp4 files of {@code download}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VimeoMp4Response extends ValueObject implements Serializable {

    private String statusA;
    private List<Mp4File> download;
    /**
     * files is bound the same way as download; nothing in this class picks between the two lists.
     */
    private List<Mp4File> files;

    public String getStatusA() {
        return statusA;
    }

    /**
     * Maps the JSON key status onto statusA instead of the inherited int field.
     */
    @JsonProperty("status")
    public void setStatusA(String statusA) {
        this.statusA = statusA;
    }

    /** Vimeo's status is a text, read by {@link #setStatusA(String)}. */
    @JsonIgnore
    @Override
    public void setStatus(int status) {
        // Delegates so code can still set the inherited int; the @JsonIgnore above only keeps
        // Jackson from giving status to two setters.
        super.setStatus(status);
    }

    public List<Mp4File> getDownload() {
        return download;
    }

    public void setDownload(List<Mp4File> download) {
        this.download = download;
    }

    public List<Mp4File> getFiles() {
        return files;
    }

    public void setFiles(List<Mp4File> files) {
        this.files = files;
    }

    /** One mp4 rendition; files sort from the smallest to the largest. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Mp4File implements Serializable, Comparable<Mp4File> {
        private String quality;
        private String type;
        private String link;
        /**
         * Height arrives and stays as text, so comparing heights would give string order; ordering
         * uses size instead.
         */
        private String height;
        private long size;

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        @Override
        public int compareTo(Mp4File other) {
            // Uses an explicit comparison instead of subtraction, because a long difference cast
            // to int can overflow and flip the sign. For example, sizes 500 and 2000000 give -1,
            // and equal sizes give 0.
            return size < other.size ? -1 : (size == other.size ? 0 : 1);
        }
    }
}
