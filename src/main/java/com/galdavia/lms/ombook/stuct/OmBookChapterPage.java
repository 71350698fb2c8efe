/*
 * Pairs a chapter record with a page record in one holder whose fields are set only by the
 * constructor, so both travel together.
 */
package com.galdavia.lms.ombook.stuct;

import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;

public class OmBookChapterPage {
    private Ombookchapter chapter;
    private Ombookpage page;

    public OmBookChapterPage(Ombookchapter chapter, Ombookpage page) {
        this.chapter = chapter;
        this.page = page;
    }

    public Ombookchapter getChapter() {
        return chapter;
    }

    public Ombookpage getPage() {
        return page;
    }
}
