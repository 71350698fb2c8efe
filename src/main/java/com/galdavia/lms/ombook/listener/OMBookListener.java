/*
 * Callbacks for loading a book. They deliver the page list on success, and signal course
 * completion or removal, a reload, or disabled content. They also deliver table-of-contents data
 * as chapters, as pages, or as chapter-page pairs.
 */
package com.galdavia.lms.ombook.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.stuct.OmBookChapterPage;

import java.util.List;

public interface OMBookListener extends BaseListener{
    void onSuccess(List<Ombookpage> ombookpages);
    void onCourseComplete();
    void onCourseRemoved(String courseId);
    void onReloadOMBook();
    void onContentDisabled();
    void onTOCChapter(List<Ombookchapter> ombookchapters);
    void onTOCPages(List<Ombookpage> ombookpages);
    void onTOCChapterPage(List<OmBookChapterPage> ombookpages);

}
