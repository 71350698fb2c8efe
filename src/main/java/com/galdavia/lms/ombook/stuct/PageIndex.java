/*
 * Holds a page's display position and its toc position, both set once by the public constructor
 * and read back through getters.
 */
package com.galdavia.lms.ombook.stuct;

public class PageIndex {
    int displayPageIndex;
    int tocPageIndex;

    public PageIndex(int pageIndex, int TOCPagePosition) {
        this.displayPageIndex = pageIndex;
        this.tocPageIndex = TOCPagePosition;
    }

    public int getDisplayPageIndex() {
        return displayPageIndex;
    }

    public int getTocPageIndex() {
        return tocPageIndex;
    }

    /**
     * Private, so outside code can't create an instance without giving both positions.
     */
    private PageIndex() {
        tocPageIndex = 0;
        displayPageIndex = 0;
    }

}
