/*
 * Wraps the upload result for observation files, filtering the bound list on read so callers only
 * see entries that carry a URL.
 */
package com.galdavia.network.model.response.teacher;

import android.text.TextUtils;

import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TObservationUploadResponse extends ValueObject implements Serializable {
    private List<UploadedFiles> uploaded_files;

    // Returns only the uploaded files that have a non-empty URL.
    public List<UploadedFiles> getUploaded_files() {
        // A fresh list is built on every call, so changes to it never reach the stored field and
        // each call rescans the whole list.
        List<UploadedFiles> uploadedFilesList = new ArrayList<>();
        // A null field, e.g. when the key was missing from the JSON, yields an empty list instead
        // of null.
        if (uploaded_files != null) {
            for (UploadedFiles uploadedFile : uploaded_files) {
                // TextUtils.isEmpty is true for both a null and a zero-length URL, so either kind
                // of entry is dropped.
                if (!TextUtils.isEmpty(uploadedFile.getUrl()))
                    uploadedFilesList.add(uploadedFile);
            }
        }
        return uploadedFilesList;
    }

    public void setUploaded_files(List<UploadedFiles> uploaded_files) {
        this.uploaded_files = uploaded_files;
    }
}
