/*
 * The code is read through getValue, not getType: 0 for NotUploaded and 1 for Upoloaded.
 */
package com.galdavia.lms.base.enums;

public enum UploadStatus {

   NotUploaded(0),Upoloaded(1);

    final int id;


    UploadStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }

}
