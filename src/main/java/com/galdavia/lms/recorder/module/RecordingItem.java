/*
 * Holds a recording's display name and its file path or http address, and carries them between
 * screens as a Parcelable, such as the "recording_item" argument of the player fragments.
 */
package com.galdavia.lms.recorder.module;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordingItem implements Parcelable {
    private String name;
    private String filePath;

    public RecordingItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, name then filePath. Any new field
     * must be added to both in the same position.
     */
    protected RecordingItem(Parcel in) {
        name = in.readString();
        filePath = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Used by Parcel and Bundle.getParcelable to rebuild items; newArray serves typed arrays.
     */
    public static final Creator<RecordingItem> CREATOR = new Creator<RecordingItem>() {
        @Override
        public RecordingItem createFromParcel(Parcel in) {
            return new RecordingItem(in);
        }

        @Override
        public RecordingItem[] newArray(int size) {
            return new RecordingItem[size];
        }
    };
}
