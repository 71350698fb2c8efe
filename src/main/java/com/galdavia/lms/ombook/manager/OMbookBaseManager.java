/*
 * Loads, stores and arranges one course book held in a local Sugar ORM database, scoped by the
 * course, batch, book and sub-course ids given to the constructor. saveOMBookRes writes a server
 * response into book, chapter, page, question and option rows. getOmbookChapters reads those
 * chapters back, overlays each student's progress from Chaptertimespend rows and gives every
 * chapter a lock type from the book's traversal rule. getOMBookPages then joins the pages of
 * non-locked chapters, appends generated completion and end-of-course pages, and fills
 * pageNumberMap, which getPageNumber reads. The ombook field is shared state reloaded by the
 * constructor, setOmBookId and getOMBookPages, and the two copy methods move book-level fields
 * between it and an OfflineOmbook row.
 */
package com.galdavia.lms.ombook.manager;

import android.content.Context;
import android.os.Bundle;

import com.galdavia.lms.R;
import com.galdavia.lms.base.application.SMAApplication;
import com.galdavia.lms.base.enums.ChapterLockType;
import com.galdavia.lms.base.enums.CourseType;
import com.galdavia.lms.base.enums.ModuleCompletionCatria;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.TraversalRule;
import com.galdavia.lms.base.enums.UserType;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Chaptertimespend;
import com.galdavia.lms.db.Cofile;
import com.galdavia.lms.db.OfflineOmbook;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.Option;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.ombook.stuct.PageIndex;
import com.galdavia.network.model.response.ChapterJson;
import com.galdavia.network.model.response.Lpages;
import com.galdavia.network.model.response.OmbookRes;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.orm.SugarRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for managers of one book; all queries bind the scope fields below as strings, with batchId
 * going into the gradeid column.
 */
public class OMbookBaseManager {

    /**
     * Book row whose traversal rule, ignore-completion flag and batch start date drive locking;
     * getOmBookFromDB never returns null, so this holds at least an unsaved Ombook after
     * construction.
     */
    protected Ombook ombook;
    protected int omBookId;
    protected int courseId;
    protected int batchId;
    protected int subCourseId;
    /**
     * Compared with CourseType.BLENDED in getOmbookChapters, where a blended batch is locked like
     * a sequential book whatever the book's traversal rule.
     */
    protected int batchType;


    /**
     * Maps "cid_pno" to a PageIndex of (display number, 1-based position in the getOMBookPages
     * list); getOMBookPages only adds or overwrites entries here.
     */
    protected Map<String, PageIndex> pageNumberMap = new HashMap<>();

    /**
     * Reset by getOMBookPages and grown by getOmbookChapterPages for every chapter, locked ones
     * included; quiz and assignment pages are counted, checkbox and time pages are added to lists
     * but not counted.
     */
    public int totalPages = 0;


    /**
     * Private, so instances exist only through the four-id constructor, which loads ombook.
     */
    private OMbookBaseManager() {

    }

    /**
     * Reloads ombook with the current scope ids; pageNumberMap and totalPages keep what earlier
     * calls left.
     */
    public void setOmBookId(int omBookId) {
        this.omBookId = omBookId;
        ombook = getOmBookFromDB(omBookId);
    }

    /**
     * Finds a stored option by the page's scope, pid, the fixed ombookpage value, question id and
     * option id, reuses it or makes a new one, then rewrites the scope fields so
     * saveQuestionOptions can fill and save it as insert or update.
     */
    private Option getOption(Ombookpage ombookpage, int qid, int oid) {

        int courseid = ombookpage.getCourseid();
        int gradeid = ombookpage.getGradeid();
        int ombookid = ombookpage.getOmbookid();
        int subcourseid = ombookpage.getSubcourseid();
        String cid = ombookpage.getCid();
        String ombookpageid = ombookpage.getPid();
        // This 1 matches what setOmbookpage(1) writes here and in getQuestion, so lookups find
        // rows this class saved.
        int ombookpage_int = 1;

        String[] args = new String[]{
                courseid + "",
                gradeid + "",
                ombookid + "",
                subcourseid + "",
                cid,
                ombookpageid,
                ombookpage_int + "",
                qid + "",
                oid + ""
        };

        String sq = " courseid = ? " +
                " and gradeid = ? " +
                " and ombookid = ? " +
                " and subcourseid = ? " +
                " and cid = ? " +
                " and ombookpageid = ? " +
                " and ombookpage = ? " +
                " and qid = ? " +
                " and oid = ? " +
                " ";

        List<Option> list = SugarRecord.find(Option.class, sq, args);

        Option option = null;
        if (list.size() == 0) {
            option = new Option();
        } else {
            // With duplicate matches the last row is reused, while getQuestion takes the first.
            option = list.get(list.size() - 1);
        }
        option.setCourseid(ombookpage.getCourseid());
        option.setGradeid(ombookpage.getGradeid());
        option.setOmbookid(ombookpage.getOmbookid());
        option.setSubcourseid(ombookpage.getSubcourseid());
        option.setCid(ombookpage.getCid());
        // The page pid is a string in the query but is stored here through Utils.getIntFromString.
        option.setOmbookpageid(Utils.getIntFromString(ombookpage.getPid()));
        option.setOmbookpage(1);

        option.setOid(oid);

        return option;
    }


    /**
     * Returns the sorted stored pages of one chapter plus any generated pages; sindex is the
     * chapter's position from getOMBookPages, and generated page ids are sindex - 1000, so index 3
     * gives pid "-997". Passing -2 suppresses the checkbox and time pages.
     */
    public List<Ombookpage> getOmbookChapterPages(Ombookchapter ombookChapter, int sindex) {

        String[] args = new String[]{
                ombookChapter.getCid(),
                omBookId + ""
        };
        String sq = "  cid = ?  and ombookid = ?   ";
        List<Ombookpage> list = SugarRecord.find(Ombookpage.class, sq, args);
        // Order comes from Ombookpage's own comparison.
        Collections.sort(list);

        Context context = SMAApplication.getAppContext();
        // An empty chapter gets a NO_CONTENT page with pid and pno "1" showing the "not content"
        // string, so the list is never empty below.
        if (list.size() == 0) {
            list.add(genrateOmbookPage(ombookChapter, OMBookPageType.NO_CONTENT, 1, context.getString(R.string.not_content)));
        }

        totalPages = totalPages + list.size();

        // Because of the placeholder the size test always passes, so only the book's
        // ignore-completion flag decides whether completion pages are added.
        if (list.size() > 0 && !ombook.isIgnorecompletioncriteria()) {

            if (ombookChapter.getCompletion_criteria() == ModuleCompletionCatria.CHECKBOX.getType()) {

                // Checkbox and time pages are only shown while the chapter is not completed.
                if(!ombookChapter.isCompleted() && sindex != -2) {
                    list.add(genrateOmbookPage(ombookChapter, OMBookPageType.MCC_CHECKBOX, sindex - 1000, context.getString(R.string.mark_as_complete)));
                }

            } else if (ombookChapter.getCompletion_criteria() == ModuleCompletionCatria.TIME.getType()) {

                if(!ombookChapter.isCompleted() && sindex != -2) {
                    list.add(genrateOmbookPage(ombookChapter, OMBookPageType.MCC_TIME, sindex - 1000, context.getString(R.string.time_spend_on)));
                }

            } else if (ombookChapter.getCompletion_criteria() == ModuleCompletionCatria.QUIZ.getType()) {

                // Quiz and assignment pages are added even for completed chapters and, unlike
                // checkbox and time pages, are counted in totalPages.
                list.add(genrateOmbookPage(ombookChapter, OMBookPageType.MCC_QUIZ, sindex - 1000, context.getString(R.string.quiz)));
                totalPages++;

            } else if (ombookChapter.getCompletion_criteria() == ModuleCompletionCatria.ASSIGNMENT.getType()) {

                list.add(genrateOmbookPage(ombookChapter, OMBookPageType.MCC_ASSIGNMENT, sindex - 1000, context.getString(R.string.assignment)));
                totalPages++;

            }

        }

        return list;
    }

    /**
     * Builds an unsaved in-memory page for a chapter, with empty strings in unused text fields,
     * the title text in html and scope ids from this manager; pno copies pid, so its pageNumberMap
     * key is "cid_pid".
     */
    private Ombookpage genrateOmbookPage(Ombookchapter ombookChapter, OMBookPageType ombookPageType, int sindex, String pageTitle) {
        Ombookpage ombookpage = new Ombookpage();
        ombookpage.setCid(ombookChapter.getCid());
        ombookpage.setAtn("");
        ombookpage.setCr("");
        ombookpage.setFooter("");
        ombookpage.setHtml(pageTitle);
        ombookpage.setLocal("");
        if (ombookPageType == OMBookPageType.MCC_QUIZ
                || ombookPageType == OMBookPageType.MCC_ASSIGNMENT) {
            // Quiz and assignment pages use "q" plus the chapter id, e.g. cid "12" gives "q12",
            // instead of the numeric sindex.
            ombookpage.setPid("q" + ombookChapter.getCid());
        } else {
            ombookpage.setPid(sindex + "");
        }
        ombookpage.setPno(ombookpage.getPid());
        ombookpage.setPrac_id("");
        ombookpage.setPrac_ntn("");
        ombookpage.setPrac_ntn_type("");
        ombookpage.setPtitle(ombookChapter.getTitle());
        ombookpage.setRefit(0);
        ombookpage.setT("");
        ombookpage.setTtype("");
        ombookpage.setUrl("");
        ombookpage.setVoice("");
        ombookpage.setCourseid(courseId);
        ombookpage.setGradeid(batchId);
        ombookpage.setOmbookid(omBookId);
        ombookpage.setSubcourseid(subCourseId);
        ombookpage.setOmbookchapter(ombookChapter);
        ombookpage.setPtype(ombookPageType.getType());
        return ombookpage;
    }

    /**
     * Same as genrateOmbookPage but with chapter id "0" and no chapter link; getOMBookPages passes
     * -1, giving the map key "0_-1".
     */
    private Ombookpage genrateOmbookPageEndofCourse(OMBookPageType ombookPageType, int sindex, String pageTitle) {
        Ombookpage ombookpage = new Ombookpage();
        ombookpage.setCid("0");
        ombookpage.setAtn("");
        ombookpage.setCr("");
        ombookpage.setFooter("");
        ombookpage.setHtml(pageTitle);
        ombookpage.setLocal("");

        ombookpage.setPid(sindex + "");

        ombookpage.setPno(ombookpage.getPid());
        ombookpage.setPrac_id("");
        ombookpage.setPrac_ntn("");
        ombookpage.setPrac_ntn_type("");
        ombookpage.setPtitle("");
        ombookpage.setRefit(0);
        ombookpage.setT("");
        ombookpage.setTtype("");
        ombookpage.setUrl("");
        ombookpage.setVoice("");
        ombookpage.setCourseid(courseId);
        ombookpage.setGradeid(batchId);
        ombookpage.setOmbookid(omBookId);
        ombookpage.setSubcourseid(subCourseId);
        ombookpage.setPtype(ombookPageType.getType());
        return ombookpage;
    }


    /**
     * Builds the page list on first use when the map is empty and returns (-1, -1) for pages it
     * does not hold; getOMBookPages calls this only after it has stored at least one entry, so
     * that call does not rebuild.
     */
    public PageIndex getPageNumber(Ombookpage ombookpage) {

        if (pageNumberMap == null || pageNumberMap.size() == 0) {
            getOMBookPages();
        }

        String key = ombookpage.getCid() + "_" + ombookpage.getPno();
        if (pageNumberMap != null && pageNumberMap.containsKey(key)) {
            return pageNumberMap.get(key);
        }

        return new PageIndex(-1, -1);
    }


    /**
     * Loads the book's chapters, copies in student progress, sorts them and assigns each a lock
     * type in two passes; teachers get every chapter OPEN, and on any exception the list is
     * returned as built so far.
     */
    public List<Ombookchapter> getOmbookChapters() {
        List<Ombookchapter> list = new ArrayList<>();
        try {


            String[] args = new String[]{
                    omBookId + ""
            };
            String sq = " ombookid = ? ";
            List<Ombookchapter> tempList = SugarRecord.find(Ombookchapter.class, sq, args);
            for (int i = 0; i < tempList.size(); i++) {
                Ombookchapter entity = tempList.get(i);
                list.add(getStudentChapter(entity));
            }

            Collections.sort(list);

            // With no stored user type the empty default fails the teacher check and the student
            // rules apply.
            String userType = SMAPreference.getFromPref("PREF_USER_TYPE", "");

            if (UserType.TEACHER.getType().equalsIgnoreCase(userType)) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setLocktype(ChapterLockType.OPEN.getType());
                }

                return list;
            }

            // Week count from the batch start date plus one; if the helper returns 0, currentWeek
            // is 1 and the weekly rule below opens chapter indexes 0 and 1.
            int currentWeek = DateTimeUtil.getNoWeeksFromBatchStartDate(ombook.getBatch_start_date());
            currentWeek = currentWeek + 1;
            // index of the last chapter that is completed or pending evaluation
            int lastOpenIndex = -1;
            // First pass, checked in order: ignore-completion flag, pending evaluation, sequential
            // or blended, any order, weekly; a chapter matching none keeps the lock type copied in
            // by getStudentChapter.
            for (int i = 0; i < list.size(); i++) {
                Bundle bundle = new Bundle();
                // With completion criteria ignored no chapter is locked in this pass: started ones
                // are INPROGRESS, the rest OPEN or COMPLETED.
                if (ombook.isIgnorecompletioncriteria()) {
                    if (!list.get(i).isCompleted()) {
                        if (list.get(i).getTimespend() > 0) {
                            list.get(i).setLocktype(ChapterLockType.INPROGRESS.getType());
                        } else {
                            list.get(i).setLocktype(ChapterLockType.OPEN.getType());
                        }
                    } else {
                        list.get(i).setLocktype(ChapterLockType.COMPLETED.getType());
                        lastOpenIndex = i;
                    }

                } else if (list.get(i).isPendingevaluation()) {
                    list.get(i).setLocktype(ChapterLockType.PENDING.getType());
                    lastOpenIndex = i;
                } else if (ombook.getCourse_traversal() == TraversalRule.SEQUENTIAL.getType() || batchType == CourseType.BLENDED.getType()) {
                    if (!list.get(i).isCompleted()) {
                        if (list.get(i).getTimespend() > 0) {
                            list.get(i).setLocktype(ChapterLockType.INPROGRESS.getType());
                        } else if (i == 0) {
                            list.get(i).setLocktype(ChapterLockType.OPEN.getType());
                        } else if (i > 0 && ((list.size() > i && list.get(i - 1).isCompleted()) || list.get(i - 1).isPendingevaluation())) {
                            list.get(i).setLocktype(ChapterLockType.OPEN.getType());
                        } else {
                            list.get(i).setLocktype(ChapterLockType.LOCK.getType());
                        }
                    } else {
                        list.get(i).setLocktype(ChapterLockType.COMPLETED.getType());
                        lastOpenIndex = i;
                    }
                } else if (ombook.getCourse_traversal() == TraversalRule.ANY_ORDER.getType()) {
                    if (!list.get(i).isCompleted()) {
                        if (list.get(i).getTimespend() > 0) {
                            list.get(i).setLocktype(ChapterLockType.INPROGRESS.getType());
                        } else {
                            list.get(i).setLocktype(ChapterLockType.OPEN.getType());
                        }

                    } else {
                        list.get(i).setLocktype(ChapterLockType.COMPLETED.getType());
                        lastOpenIndex = i;
                    }

                } else if (ombook.getCourse_traversal() == TraversalRule.WEEKLY.getType()) {
                    if (!list.get(i).isCompleted()) {
                        if (list.get(i).getTimespend() > 0) {
                            list.get(i).setLocktype(ChapterLockType.INPROGRESS.getType());
                        } else {
                            // Weekly: an unstarted chapter opens once currentWeek reaches its
                            // index or its predecessor is completed; with currentWeek 2, indexes 0
                            // to 2 open.
                            if (currentWeek >= i || (i > 0 && list.size() > i && list.get(i - 1).isCompleted())) {
                                list.get(i).setLocktype(ChapterLockType.OPEN.getType());
                            } else {
                                list.get(i).setLocktype(ChapterLockType.LOCK.getType());
                            }
                        }
                    } else {
                        list.get(i).setLocktype(ChapterLockType.COMPLETED.getType());
                        lastOpenIndex = i;
                    }

                }
            }

            // Second pass: LOCK chapters before the last completed or pending one are opened, then
            // the traversal limits are applied over the first pass, INPROGRESS included, and
            // without checking the ignore-completion flag.
            for (int i = 0; i < list.size(); i++) {
                if (i < lastOpenIndex && list.get(i).getLocktype() == ChapterLockType.LOCK.getType()) {
                    list.get(i).setLocktype(ChapterLockType.OPEN.getType());
                }

                if (ombook.getCourse_traversal() == TraversalRule.SEQUENTIAL.getType() || batchType == CourseType.BLENDED.getType()) {
                    // With lastOpenIndex 2, index 3 keeps its state and 4 onward become LOCK; with
                    // nothing completed (lastOpenIndex -1) every chapter but index 0 is locked.
                    if (i > (lastOpenIndex + 1) && i > 0) {
                        list.get(i).setLocktype(ChapterLockType.LOCK.getType());
                    }
                } else if (ombook.getCourse_traversal() == TraversalRule.WEEKLY.getType()) {
                    // With currentWeek 2 and lastOpenIndex 0, indexes 2 and above become LOCK even
                    // when the first pass opened them.
                    if (i >= currentWeek && i > lastOpenIndex && i > 0) {
                        list.get(i).setLocktype(ChapterLockType.LOCK.getType());
                    }
                }

            }


            return list;
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e("", e);

        }
        return list;
    }


    /**
     * Returns the first progress row for this scope and chapter id; when none exists it returns an
     * unsaved empty Chaptertimespend if createNew is true, otherwise null.
     */
    public Chaptertimespend getChaptertimespend(String cid, boolean createNew) {

        String[] args = new String[]{
                courseId + "",
                batchId + "",
                cid,
                omBookId + "",
                subCourseId + ""
        };

        String query = " courseid = ? " +
                " and gradeid = ? " +
                " and  cid = ? " +
                " and ombookid = ? " +
                " and  subcourseid = ?   " +
                "";

        List<Chaptertimespend> list = SugarRecord.find(Chaptertimespend.class, query, args);
        if (list.size() == 0) {

            if (createNew) {
                return new Chaptertimespend();
            } else {
                return null;
            }
        } else {
            return list.get(0);
        }
    }

    /**
     * Copies completion, pending evaluation, time spent, lock type and start times from the
     * progress row onto the passed chapter in memory; nothing is saved, and without a progress row
     * the chapter keeps the values stored on its own row.
     */
    private Ombookchapter getStudentChapter(Ombookchapter ombookchapter) {

        Chaptertimespend chaptertimespend = getChaptertimespend(ombookchapter.getCid(), false);
        if (chaptertimespend != null) {
            ombookchapter.setCompleted(chaptertimespend.isCompleted());
            ombookchapter.setPendingevaluation(chaptertimespend.isPendingevaluation());
            ombookchapter.setTimespend(chaptertimespend.getTimespend());
            ombookchapter.setLocktype(chaptertimespend.getLocktype());
            ombookchapter.setStart_time(chaptertimespend.getStart_time());
            ombookchapter.setStart_timestamp(chaptertimespend.getStart_timestamp());

        }

        return ombookchapter;

    }

    /**
     * Runs the full lock calculation and keeps chapters not marked completed, so
     * pending-evaluation chapters are included.
     */
    public List<Ombookchapter> getNotCompletedChapters() {
        List<Ombookchapter> listTemp = getOmbookChapters();
        List<Ombookchapter> list = new ArrayList<>();
        for (Ombookchapter ombookchapter : listTemp) {
            if (!ombookchapter.isCompleted()) {
                list.add(ombookchapter);
            }
        }
        return list;
    }


    /**
     * Looks up the chapter whose cno is one higher in the same book and merges its progress; lock
     * types are not recalculated, and null is returned when none exists or the query fails.
     */
    public Ombookchapter getNextChapter(int cno) {

        Ombookchapter ombookchapter = null;
        try {
            String[] args = new String[]{
                    ombook.getOmbookid() + "",
                    cno + 1 + ""
            };
            String sq = "ombookid = ?   and cno = ? ";
            List<Ombookchapter> nextList = SugarRecord.find(Ombookchapter.class, sq, args);

            if (nextList.size() > 0) {
                ombookchapter = nextList.get(0);
                return getStudentChapter(ombookchapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
        return ombookchapter;
    }

    /**
     * Resets totalPages, reloads ombook, then appends the pages of every chapter not locked, in
     * chapter order; pages of locked chapters are still built and counted in totalPages.
     */
    public List<Ombookpage> getOMBookPages() {

        List<Ombookpage> list = new ArrayList<>();

        try {
            totalPages = 0;
            ombook = getOmBookFromDB(omBookId);
            if (ombook == null) {
                SMALog.d("ombook  is null ");
                return list;
            }
            List<Ombookchapter> chapters = getOmbookChapters();
            int openChapters = 0;


            for (int i = 0; i < chapters.size(); i++) {
                Ombookchapter ombookChapter = chapters.get(i);

                List<Ombookpage> chapterPages = getOmbookChapterPages(ombookChapter, i);
                if (ombookChapter.getLocktype() != ChapterLockType.LOCK.getType()) {
                    list.addAll(chapterPages);
                    openChapters++;
                }
                // addAll copied the page references into list, so clearing the chapter list does
                // not empty the result.
                chapterPages.clear();
            }

            // When every chapter is locked the method returns before numbering, leaving
            // pageNumberMap untouched.
            if (openChapters == 0) {
                return list;
            }
            // The end-of-course page only appears when no chapter is locked and completion
            // criteria apply.
            if (openChapters == chapters.size() && !ombook.isIgnorecompletioncriteria()) {
                list.add(genrateOmbookPageEndofCourse(OMBookPageType.END_OF_COURSE, -1, ""));
            }

        } catch (Exception e) {
            // After an exception the pages collected so far still go through numbering below.
            e.printStackTrace();

        }

        // Non-skip pages get display numbers 1, 2, 3 in order; a skip page shares the PageIndex of
        // the last non-skip page, so pages A, B(skip), C map to (1,1), (1,1), (2,3).
        int index = 1;
        Ombookpage pre = null;
        for (int i = 0; i < list.size(); i++) {
            Ombookpage ombookpage = list.get(i);
            String key = ombookpage.getCid() + "_" + ombookpage.getPno();
            if (ombookpage.isSkipPage()) {
                if (i == 0) {
                    // A skip page first in the list gets (1, 1); a later skip page with no earlier
                    // non-skip page gets no entry, and getPageNumber returns (-1, -1) for it.
                    pageNumberMap.put(key, new PageIndex(1, i + 1));
                } else {
                    if (pre != null) {
                        pageNumberMap.put(key, getPageNumber(pre));
                    }
                }
            } else {
                pageNumberMap.put(key, new PageIndex(index, i + 1));
                index++;

                pre = ombookpage;
            }
        }

        return list;
    }

    /**
     * Returns every stored option of one question on this page, matched by scope, the page's pid
     * string and the fixed ombookpage value 1.
     */
    public List<Option> getOMBookQuestionOptions(Ombookpage ombookpage, int qid) {

        int courseid = ombookpage.getCourseid();
        int gradeid = ombookpage.getGradeid();
        int ombookid = ombookpage.getOmbookid();
        int subcourseid = ombookpage.getSubcourseid();
        String cid = ombookpage.getCid();
        String ombookpageid = ombookpage.getPid();
        int ombookpage_int = 1;

        String[] args = new String[]{
                courseid + "",
                gradeid + "",
                ombookid + "",
                subcourseid + "",
                cid,
                ombookpageid,
                ombookpage_int + "",
                qid + ""
        };

        String sq = " courseid = ? " +
                " and gradeid = ? " +
                " and ombookid = ? " +
                " and subcourseid = ? " +
                " and cid = ? " +
                " and ombookpageid = ? " +
                " and ombookpage = ? " +
                " and qid = ? " +
                " ";

        return SugarRecord.find(Option.class, sq, args);
    }


    /**
     * Matches by the page's scope, pid and fixed value 1, takes the first row or a new Question,
     * then rewrites the scope fields so saveOMBookQuestion can fill and save it as insert or
     * update.
     */
    public Question getQuestion(Ombookpage ombookpage, int qid) {

        int courseid = ombookpage.getCourseid();
        int gradeid = ombookpage.getGradeid();
        int ombookid = ombookpage.getOmbookid();
        int subcourseid = ombookpage.getSubcourseid();
        String cid = ombookpage.getCid();
        String ombookpageid = ombookpage.getPid();
        int ombookpage_int = 1;

        String[] args = new String[]{
                courseid + "",
                gradeid + "",
                ombookid + "",
                subcourseid + "",
                cid,
                ombookpageid,
                ombookpage_int + ""
        };

        String sq = " courseid = ? " +
                " and gradeid = ? " +
                " and ombookid = ? " +
                " and subcourseid = ? " +
                " and cid = ? " +
                " and ombookpageid = ? " +
                " and ombookpage = ? " +
                " ";

        List<Question> list = SugarRecord.find(Question.class, sq, args);

        Question question = null;
        if (list.size() == 0) {
            question = new Question();
        } else {
            question = list.get(0);
        }
        question.setCourseid(ombookpage.getCourseid());
        question.setGradeid(ombookpage.getGradeid());
        question.setOmbookid(ombookpage.getOmbookid());
        question.setSubcourseid(ombookpage.getSubcourseid());
        question.setCid(ombookpage.getCid());
        question.setOmbookpageid(ombookpage.getPid());
        question.setOmbookpage(1);

        return question;

    }

    /**
     * Upserts each option from the response through getOption, copying quiz, parent and question
     * ids from the already saved question, then saves it.
     */
    private void saveQuestionOptions(Question question, List<Lpages.OMBookOption> optoions, Ombookpage ombookpage) {

        for (Lpages.OMBookOption option : optoions) {
            Option qOption = getOption(ombookpage, question.getQid(), Utils.getIntFromString(option.getId()));
            qOption.setQuizid(question.getQuizid());
            qOption.setParentqid(question.getParentqid());
            qOption.setGradeid(question.getGradeid());
            qOption.setQid(question.getQid());
            qOption.setIndex(Utils.getIntFromString(option.getIndex()));
            qOption.setFeedback(option.getFeedback());
            qOption.setText(option.getText());
            qOption.setChunkid(option.getChunk_id());
            qOption.setFile(option.getFile());
            qOption.setAnswer(option.getAnswer());

            qOption.setOid(Utils.getIntFromString(option.getId()));


            // Every option saved here gets saindex -2, replacing any earlier value on that row.
            qOption.setSaindex(-2);
            qOption.save();
        }

    }

    /**
     * Does nothing for a null page or question; otherwise upserts the question row for the page,
     * saves it, then its options, which read their ids from the saved question.
     */
    protected void saveOMBookQuestion(Lpages.OMBookQuestion omBookQuestion, Ombookpage ombookpage) {

        if (ombookpage == null || omBookQuestion == null) {
            return;
        }

        Question question = getQuestion(ombookpage, Utils.getIntFromString(omBookQuestion.getId()));
        question.setCorrectanswerfeedback(omBookQuestion.getCorrect_answer_feedback());
        question.setRurl(omBookQuestion.getR_url());
        question.setHint(omBookQuestion.getHint());
        question.setRlocal(omBookQuestion.getR_local());
        question.setR_cat(Utils.getIntFromString(omBookQuestion.getR_cat()));
        question.setQuestion(omBookQuestion.getQuestion());
        question.setRtitle(omBookQuestion.getR_title());
        question.setIncorrectanswerfeedback(omBookQuestion.getIncorrect_answer_feedback());
        question.setMarks(Utils.getFloatFromString(omBookQuestion.getMarks()));
        question.setType(Utils.getIntFromString(omBookQuestion.getType()));
        question.setRchunk(omBookQuestion.getR_chunk());
        question.setRzip(omBookQuestion.getR_zip());
        question.setRzipfilename(omBookQuestion.getR_zip_filename());

        question.setQid(Utils.getIntFromString(omBookQuestion.getId()));

        question.setMultipart(false);

        // Every sync resets is_evaluated to 0 and multipart to false, whatever the stored row
        // held.
        question.setIs_evaluated(0);
        question.setSolution(omBookQuestion.getSolution());
        question.setSingle_choice(omBookQuestion.getSingle_choice());

        question.save();

        saveQuestionOptions(question, omBookQuestion.getOptions(), ombookpage);

    }

    /**
     * Looks up a chapter of this book by chapter id and merges its progress; returns null when
     * none exists or the query fails.
     */
    public Ombookchapter getOmBookChapter(String cid) {

        Ombookchapter ombookchapter = null;
        try {
            String[] args = new String[]{
                    omBookId + "",
                    cid
            };
            String sq = " ombookid = ?  and cid = ? ";
            List<Ombookchapter> nextList = SugarRecord.find(Ombookchapter.class, sq, args);

            if (nextList.size() > 0) {
                ombookchapter = nextList.get(0);
                return getStudentChapter(ombookchapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
        return ombookchapter;

    }

    /**
     * Never returns null: when no row matches, or the query throws, it returns an unsaved Ombook
     * carrying the scope ids, which saveOMBookRes later saves.
     */
    public Ombook getOmBookFromDB(int omBookId) {

        List<Ombook> list = new ArrayList<>();

        try {
            String[] args = new String[]{courseId + "", batchId + "", omBookId + "", subCourseId + ""};
            String sq = " courseid = ? " +
                    " and gradeid = ? " +
                    " and ombookid = ? " +
                    " and subcourseid = ? " +
                    "";
            list = SugarRecord.find(Ombook.class, sq, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Ombook ombook = null;
        if (list.size() == 0) {
            ombook = new Ombook();
            ombook.setCourseid(courseId);
            ombook.setGradeid(batchId);
            ombook.setOmbookid(omBookId);
            ombook.setSub_course_id(subCourseId);
        } else {
            ombook = list.get(0);
        }
        return ombook;
    }

    /**
     * The scope fields are assigned before getOmBookFromDB because its query reads courseId,
     * batchId and subCourseId.
     */
    public OMbookBaseManager(int courseId, int batchId, int omBookId, int subCourseId) {
        this.courseId = courseId;
        this.batchId = batchId;
        this.omBookId = omBookId;
        this.subCourseId = subCourseId;
        ombook = getOmBookFromDB(omBookId);
    }

    /**
     * Keyed by book id alone, so one offline row serves every course and batch scope; returns an
     * unsaved OfflineOmbook with that id when none exists.
     */
    public OfflineOmbook getOfflineOmbookFromDB(int omBookId) {
        List<OfflineOmbook> list = new ArrayList<>();
        try {
            String[] args = new String[]{omBookId + ""};
            String sq = "  ombookid = ?   ";
            list = SugarRecord.find(OfflineOmbook.class, sq, args);


        } catch (Exception e) {
            e.printStackTrace();
        }

        OfflineOmbook ombook = null;
        if (list.size() == 0) {
            ombook = new OfflineOmbook();
            ombook.setOmbookid(omBookId);
        } else {
            ombook = list.get(0);
        }
        return ombook;
    }

    /**
     * Copies book-level settings and progress into the offline row and returns it unsaved; last
     * access page and the course, batch and sub-course ids are not copied.
     */
    protected OfflineOmbook copyStudentToOfflineOMBook(Ombook ombook) {
        OfflineOmbook offlineOmbook = getOfflineOmbookFromDB(omBookId);
        offlineOmbook.setOmbookid(omBookId);

        offlineOmbook.setBatch_start_date(ombook.getBatch_start_date());
        offlineOmbook.setCourse_completion_criteria(ombook.getCourse_completion_criteria());
        offlineOmbook.setHca_error_info(ombook.getHca_error_info());
        offlineOmbook.setHca_has_access(ombook.isHca_has_access());
        offlineOmbook.setHca_self_study_expiry_date(ombook.getHca_self_study_expiry_date());

        offlineOmbook.setSd_completed_modules(ombook.getSd_completed_modules());
        offlineOmbook.setTotal_time(ombook.getTotal_time());
        offlineOmbook.setSd_cahpter_time(ombook.getSd_cahpter_time());

        offlineOmbook.setProgress(ombook.getProgress());
        offlineOmbook.setCourse_traversal(ombook.getCourse_traversal());
        offlineOmbook.setTitle(ombook.getTitle());
        offlineOmbook.setIgnorecompletioncriteria(ombook.isIgnorecompletioncriteria());
        offlineOmbook.setApiombookversion(ombook.getApiombookversion());
        offlineOmbook.setVersion(ombook.getVersion());
        offlineOmbook.setOfflinecontent(ombook.getOfflinecontent());
        offlineOmbook.setUpadted(ombook.getUpadted());
        offlineOmbook.setContentsize(ombook.getContentsize());
        offlineOmbook.setTotaldownloaded(ombook.getTotaldownloaded());
        offlineOmbook.setTotalpages(ombook.getTotalpages());

        return offlineOmbook;
    }

    /**
     * Writes the offline fields into the shared ombook field and returns that same object,
     * unsaved, with scope ids forced to this manager's.
     */
    protected Ombook copyOfflineToStudentOMBook(OfflineOmbook offlineOmbook) {
        ombook.setCourseid(courseId);
        ombook.setGradeid(batchId);
        ombook.setSub_course_id(subCourseId);
        ombook.setOmbookid(omBookId);

        ombook.setBatch_start_date(offlineOmbook.getBatch_start_date());
        ombook.setCourse_completion_criteria(offlineOmbook.getCourse_completion_criteria());
        ombook.setHca_error_info(offlineOmbook.getHca_error_info());
        ombook.setHca_has_access(offlineOmbook.isHca_has_access());
        ombook.setHca_self_study_expiry_date(offlineOmbook.getHca_self_study_expiry_date());

        ombook.setSd_completed_modules(offlineOmbook.getSd_completed_modules());
        ombook.setTotal_time(offlineOmbook.getTotal_time());
        ombook.setSd_cahpter_time(offlineOmbook.getSd_cahpter_time());

        ombook.setProgress(offlineOmbook.getProgress());
        ombook.setCourse_traversal(offlineOmbook.getCourse_traversal());
        ombook.setTitle(offlineOmbook.getTitle());
        ombook.setIgnorecompletioncriteria(offlineOmbook.isIgnorecompletioncriteria());
        ombook.setApiombookversion(offlineOmbook.getApiombookversion());
        ombook.setVersion(offlineOmbook.getVersion());
        ombook.setOfflinecontent(offlineOmbook.getOfflinecontent());
        ombook.setUpadted(offlineOmbook.getUpadted());
        ombook.setContentsize(offlineOmbook.getContentsize());
        ombook.setTotaldownloaded(offlineOmbook.getTotaldownloaded());
        ombook.setTotalpages(offlineOmbook.getTotalpages());

        return ombook;
    }

    /**
     * Returns false only for a null response or chapter list. Order matters: book fields are
     * saved, then updateChapterStatus runs; each chapter and its pages are saved with upadted 1
     * between updatePageStatus and deletePage; deleteChapter runs after all chapters.
     */
    protected boolean saveOMBookRes(Context context, OmbookRes ombookRes, int apiombookversion) {
        SMALog.d("Parsing ombook  api ");
        if (ombookRes == null || ombookRes.getChapter_json() == null) {
            return false;
        }

        List<ChapterJson> chaptersList = ombookRes.getChapter_json();

        OmbookRes.TocJson tocJson = ombookRes.getToc_json();

        List<Integer> cmpleteChaptersList = new ArrayList<>();
        List<Integer> pendingEvaluationList = new ArrayList<>();
        Map<String, Long> sdCheptersTime = new HashMap<>();
        if (tocJson != null) {
            ombook.setBatch_start_date(tocJson.getBatch_start_date());
            OmbookRes.StudentData studentData = tocJson.getStudent_data();
            if (studentData != null) {
                ombook.setLast_access_page(studentData.getLast_access());
                if (studentData.getCompleted_modules() != null) {
                    ombook.setSd_completed_modules(studentData.getCompleted_modules());
                    // Completed and pending ids are kept as Integers and matched below against
                    // each chapter id parsed to an Integer.
                    cmpleteChaptersList.clear();
                    cmpleteChaptersList.addAll(studentData.getCompleted_modules());
                }
                if (studentData.getPending_evaluation_modules() != null) {
                    pendingEvaluationList.clear();
                    pendingEvaluationList.addAll(studentData.getPending_evaluation_modules());
                }
                if (studentData.getTime_spent() != null) {
                    sdCheptersTime.clear();
                    // The time map is replaced by the response's entries and may become null, so
                    // each later read checks for null first.
                    sdCheptersTime = studentData.getTime_spent().getEntries();
                    if (sdCheptersTime != null && sdCheptersTime.containsKey("total_time")) {
                        ombook.setTotal_time(sdCheptersTime.get("total_time"));
                    }
                }
                if (studentData.getLast_access() != null) {
                    ombook.setLast_access_page(studentData.getLast_access());
                }
            }
        }

        OmbookRes.HasContentAccess hasContentAccess = ombookRes.getHas_content_access();

        if (hasContentAccess != null) {
            ombook.setHca_error_info(hasContentAccess.getError_info());
            ombook.setHca_has_access(hasContentAccess.isHas_access());
            ombook.setHca_self_study_expiry_date(hasContentAccess.getSelf_study_expiry_date());
        }


        ombook.setCourse_completion_criteria(ombookRes.getCourse_completion_criteria());
        // Traversal rule and ignore flag saved here are what getOmbookChapters reads when locking.
        ombook.setCourse_traversal(ombookRes.getCourse_traversal());

        boolean ignoreCompletionCriteria = ombookRes.isIgnore_completion_criteria();
        ombook.setIgnorecompletioncriteria(ignoreCompletionCriteria);
        ombook.setCourseid(courseId);
        ombook.setGradeid(batchId);
        ombook.setSub_course_id(subCourseId);

        ombook.setVersion(apiombookversion);
        ombook.save();
        SMALog.d("Parsing ombook  saved  in db ");
        Ombookchapter.updateChapterStatus(ombook);


        int sindex = 0;
        boolean needMoveOfflineFlag = false;
        for (ChapterJson chaptersItem : chaptersList) {
            // Each chapter has its own try, so a failure skips the rest of that chapter and the
            // loop moves on.
            try {

                Ombookchapter ombookChapters = null;
                String[] chapterArgs = new String[]{
                        chaptersItem.getCid(),
                        omBookId + ""
                };
                List<Ombookchapter> savedChapters = SugarRecord.find(Ombookchapter.class, " cid = ? and ombookid = ? ", chapterArgs);
                if (savedChapters.size() == 0) {
                    ombookChapters = new Ombookchapter();
                } else {
                    ombookChapters = savedChapters.get(0);
                }

                ombookChapters.setTitle(chaptersItem.getTitle());
                ombookChapters.setCid(chaptersItem.getCid());
                // A non-numeric cno throws NumberFormatException before the chapter is saved, so
                // that chapter is skipped.
                ombookChapters.setCno(Integer.parseInt(chaptersItem.getCno()));
                ombookChapters.setCompletion_criteria(chaptersItem.getCompletion_criteria());
                ombookChapters.setCompletion_refrence(chaptersItem.getCompletion_refrence());
                ombookChapters.setDesc(chaptersItem.getDesc());
                ombookChapters.setGate_questions(chaptersItem.isGate_questions());
                ombookChapters.setMinimum_correct_question(chaptersItem.isMinimum_correct_question());
                ombookChapters.setOmbookid(omBookId);

                ombookChapters.setLive_session(chaptersItem.getLive_session());

                ombookChapters.setCdn_setting(chaptersItem.isCdn_setting());

                ombookChapters.setStart_time(chaptersItem.getStart_time());
                ombookChapters.setStart_timestamp(DateTimeUtil.convertINMilliSeconds(chaptersItem.getStart_timestamp()));
                ombookChapters.setDelivery_mode(chaptersItem.getDelivery_mode());
                ombookChapters.setUpadted(1);

                // Pending evaluation wins: a chapter in both lists is marked pending and its
                // completed flag is left as stored; a chapter in neither list keeps its stored
                // flags, as these only set values.
                if (pendingEvaluationList.contains(new Integer(chaptersItem.getCid()))) {
                    ombookChapters.setPendingevaluation(true);
                } else if (cmpleteChaptersList.contains(new Integer(chaptersItem.getCid()))) {
                    ombookChapters.setCompleted(true);
                    ombookChapters.setPendingevaluation(false);
                }

                // Time per chapter is read from the key "chap_" plus the chapter id, e.g. cid "12"
                // reads "chap_12".
                String timeKey = "chap_" + chaptersItem.getCid();


                if (sdCheptersTime != null && sdCheptersTime.containsKey(timeKey)) {
                    ombookChapters.setTimespend(sdCheptersTime.get(timeKey));
                }

                // sindex records the chapter's position in the response, counting from 0 across
                // all chapters.
                ombookChapters.setSindex(sindex++);
                ombookChapters.save();
                // A chapter without lpages is saved but skips page sync, the download totals and
                // deletePage.
                if (chaptersItem.getLpages() == null) {
                    continue;
                }

                Ombookpage.updatePageStatus(ombookChapters);

                int index = 0;

                long totalpages = 0;
                long totaldownloaded = 0;

                // Each page is upserted by scope, chapter id and pid; sindex records its order
                // within the chapter from 0.
                for (Lpages lpages : chaptersItem.getLpages()) {
                    String[] args = new String[]{
                            courseId + "",
                            batchId + "",
                            chaptersItem.getCid(),
                            lpages.getPid() + "",
                            omBookId + "",
                            subCourseId + ""
                    };

                    String sq = " courseid = ? " +
                            " and gradeid = ? " +
                            " and cid = ? " +
                            " and pid = ? " +
                            " and ombookid = ? " +
                            " and subcourseid = ? " +
                            "";

                    List<Ombookpage> savedPages = SugarRecord.find(Ombookpage.class, sq, args);
                    Ombookpage ombookpage = null;
                    if (savedPages.size() == 0) {
                        ombookpage = new Ombookpage();
                    } else {
                        ombookpage = savedPages.get(0);
                    }

                    int type = lpages.getPtype();
                    ombookpage.setCid(chaptersItem.getCid());
                    ombookpage.setAtn(lpages.getAtn());
                    ombookpage.setCr(lpages.getCr());
                    ombookpage.setFooter(lpages.getFooter());
                    ombookpage.setHtml(lpages.getHtml());
                    ombookpage.setLocal(lpages.getLocal());
                    ombookpage.setPid(lpages.getPid());
                    ombookpage.setPno(lpages.getPno());
                    ombookpage.setPrac_id(lpages.getPrac_id());
                    ombookpage.setPrac_ntn(lpages.getPrac_ntn());
                    ombookpage.setPrac_ntn_type(lpages.getPrac_ntn_type());
                    ombookpage.setPtitle(lpages.getPtitle());
                    ombookpage.setRefit(lpages.getRefit());
                    ombookpage.setT(lpages.getT());
                    ombookpage.setTtype(lpages.getTtype());
                    ombookpage.setUrl(lpages.getUrl());
                    ombookpage.setVoice(lpages.getVoice());
                    ombookpage.setCourseid(courseId);
                    ombookpage.setGradeid(batchId);
                    ombookpage.setOmbookid(omBookId);
                    ombookpage.setSubcourseid(subCourseId);
                    ombookpage.setUpadted(1);
                    ombookpage.setSindex(index++);
                    ombookpage.setOmbookchapter(ombookChapters);

                    // In a live-session chapter every page is typed BLANEDED_LIVE_SESSION,
                    // whatever type the server sent.
                    if (chaptersItem.getLive_session() == 1) {
                        ombookpage.setPtype(OMBookPageType.BLANEDED_LIVE_SESSION.getType());
                    } else {
                        if (type == OMBookPageType.DOCUMENTS.getType()) {
                            // The name is lower-cased, so "Notes.JPG" becomes "notes.jpg" and the
                            // document is retyped IMAGE; names containing ".png", ".jpg" or "jpeg"
                            // match.
                            String fileName = Cofile.getFileNameFromUrl(lpages.getUrl()).toLowerCase();

                            if (fileName.contains(".png") || fileName.contains(".jpg") || fileName.contains("jpeg")) {
                                type = OMBookPageType.IMAGE.getType();

                            }

                        }
                        ombookpage.setPtype(type);
                    }
                    ombookpage.save();
                    // Only pages whose ttype is "2" have their question data saved.
                    if ("2".equalsIgnoreCase(ombookpage.getTtype())) {
                        saveOMBookQuestion(lpages.getQjson(), ombookpage);
                    }
                    // totalpages counts downloadable pages and totaldownloaded those with an
                    // existing local file, whose path is stored as offlineurl; any downloadable
                    // page sets the book's offline flag even when nothing is downloaded.
                    if (ombookpage.isPageSupportDownload()) {
                        totalpages++;
                        needMoveOfflineFlag = true;
                        File moveFile = ombookpage.getLocalFile(context, ombookpage.getOfflineurl(), ombookpage.getUrl());
                        if (moveFile != null && moveFile.exists()) {
                            ombookpage.setOfflineurl(moveFile.getAbsolutePath());
                            ombookpage.save();
                            totaldownloaded++;
                        }
                    }
                }

                ombookChapters.setTotalpages(totalpages);
                ombookChapters.setTotaldownloaded(totaldownloaded);
                ombookChapters.save();


                Ombookpage.deletePage(ombookChapters, false, context);

            } catch (Exception e) {
                e.printStackTrace();
                SMALog.e(e);
            }
        }
        Ombookchapter.deleteChapter(ombook, false, context);
        // offlinecontent is only ever set to 1 here, never back to 0.
        if (needMoveOfflineFlag) {
            ombook.setOfflinecontent(1);
            ombook.save();
        }
        return true;
    }

}
