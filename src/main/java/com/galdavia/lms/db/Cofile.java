/*
 * Sugar ORM record for a downloadable course file: its remote url, type, size, display filename
 * and a local file name built from course ids. The local copy sits in a folder named by dir under
 * DeviceStorage's public file directory. getUrl returns that local path once the file exists
 * there, and the remote url otherwise. Because setFileid(int...) derives the name from url, setUrl
 * must run before it.
 */
package com.galdavia.lms.db;

import android.content.Context;
import android.text.TextUtils;

import com.galdavia.lms.base.utils.DeviceStorage;
import com.orm.SugarRecord;

import java.io.File;

public class Cofile extends SugarRecord {
    private String type;
    private String url;
    private String fileid;
    private String filename;
    private String size;
    private String dir;

    Long id;
    private void setFileid(String fileid) {
        this.fileid = fileid;
    }
    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * Creates the dir folder as a side effect when it is missing, then returns a path inside it
     * named by fileid, whether or not that file exists yet.
     */
    public  File getFilePath(Context context) {
        File cf = new File(DeviceStorage.getFileDirPublic(context), getDir());
        if (!cf.exists()) {
            cf.mkdirs();
        }
        cf=new File(cf.getAbsolutePath(), getFileid());
        return cf;
    }

    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * With a null context, the remote url is always returned, because the local check needs a
     * context.
     */
    public String getUrl(Context context) {

        if(context!=null) {
            if (isDownloaded(context)) {
                return getFilePath(context).getAbsolutePath();
            }
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;

    }

    /**
     * Ids are joined with underscores, gateQuestionId before pageId, then the url's file name. For
     * example, ids 1, 2, 3, page 4, gate 5 and url "/x/a b.pdf?v=1" give "1_2_3_5_4_a-b.pdf". A
     * null or empty url leaves a trailing underscore.
     */
    public void setFileid(int courseId, int subCourseId, int chapterId, int pageId, int gateQuestionId) {
        this.fileid = courseId + "_" + subCourseId + "_" + chapterId+ "_" + gateQuestionId + "_" + pageId+ "_" + getFileNameFromUrl(url);
    }

    /**
     * Keeps the text after the last slash, cuts it at the first '?' and then at '#', and replaces
     * spaces with hyphens. For example, "/dir/My File.pdf?v=2#p" becomes "My-File.pdf". Null or
     * empty input gives "".
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        String filenameWithoutExtension;
        filenameWithoutExtension = url.substring(url.lastIndexOf('/') + 1);
        filenameWithoutExtension=filenameWithoutExtension.split("\\?")[0];
        filenameWithoutExtension=filenameWithoutExtension.split("#")[0];
        return filenameWithoutExtension.replace(" ","-");
    }

    public String getFileid() {
        return fileid;
    }

    public Long getId() {
        return id;
    }

    /**
     * Goes through getFilePath, so even a plain check creates the dir folder if it is missing.
     */
    public boolean isDownloaded(Context context) {
        return getFilePath(context).exists();
    }

}
