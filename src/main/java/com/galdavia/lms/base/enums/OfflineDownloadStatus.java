/*
 * Download states coded 1 to 9, read through getStatus: success variants first, failure variants
 * next, then downloading, unsupported and no-space states.
 */
package com.galdavia.lms.base.enums;

public enum OfflineDownloadStatus {
    DOWNLOADED(1),
    PAGE_DOWNLOADED(2),
    CHAPTER_DOWNLOADED(3),
    FAILED(4),
    PAGE_FAIL(5),
    CHAPTER_FAIL(6),
    DOWNLOADING(7),
    NOT_SUPPORTING(8),
    NOT_SPACE_AVILABLE(9);

    final int status;

    OfflineDownloadStatus(int status){
        this.status=status;
    }

    public int getStatus(){
        return status;
    }

}
