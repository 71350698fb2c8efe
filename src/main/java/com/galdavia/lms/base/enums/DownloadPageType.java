/*
 * Page download kinds coded 1 to 3, read through getType.
 */
package com.galdavia.lms.base.enums;

public enum DownloadPageType {
    PAGE(1),
    PRACTICE_PAGE(2),
    VOICE_PAGE(3);

    private final int type;

    DownloadPageType(int type){
        this.type = type ;
    }

    public int getType(){
        return type;
    }
}
