/*
 * Holds one step of a showcase tour: the ViewTarget to highlight, the title and body text shown
 * for it, and an int type, all read back through getters.
 */
package com.galdavia.lms.showcaseview;

import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class COSVData{
    private ViewTarget viewTarget;
    private String title;
    private String content;
    int type;

    /**
     * Private no-argument constructor, so every instance comes from the four-argument constructor
     * below.
     */
    private COSVData(){}

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public ViewTarget getViewTarget() {
        return viewTarget;
    }

    public COSVData(ViewTarget viewTarget, String title, String content, int type) {
        this.viewTarget = viewTarget;
        this.title = title;
        this.content = content;
        this.type = type;
    }
}
