/*
 * Reads and updates locally stored book data for offline reading, using the Sugar ORM tables for
 * books, chapters and pages. The constructor loads the offline book record. Chapter and page
 * lookups filter by chapter id and book id. updateDownloadedCount recounts a chapter's downloaded
 * pages, adds to its byte size, and then rolls those figures into the offline book record. The
 * static listing method scans offline books whose stored size is zero and fills in their size from
 * the files on disk.
 */
package com.galdavia.lms.ombook.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galdavia.lms.base.utils.DeviceStorage;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.OfflineOmbook;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class OMbookOfflineManager extends OMbookBaseManager {

    boolean refreshing = false;
    private OfflineOmbook offlineOmbook;
    private int offlineOmBookId;


    public OMbookOfflineManager(int offlineOmBookId) {
        super(-2, -2, offlineOmBookId, -2);
        offlineOmbook = getOfflineOmbookFromDB(offlineOmBookId);
        this.offlineOmBookId = offlineOmBookId;
    }

    /**
     * Returns only offline books whose stored contentsize is zero but whose directory on disk
     * measures more than zero bytes. The measured size is set on the returned objects only and is
     * not saved, so a later call selects the same rows again.
     */
    public static List<OfflineOmbook> getOfflineOMBook(Context context) {
        List<OfflineOmbook> ombooks = OfflineOmbook.find(OfflineOmbook.class, " contentsize = 0 ");
        List<OfflineOmbook> ombooksFinal = new ArrayList<>();
        for (int i = 0; i < ombooks.size(); i++) {
            OfflineOmbook _ombook = ombooks.get(i);
            long fileSizeInBytes = Utils.getSize(DeviceStorage.getOfflineOMBookDir(context, _ombook.getOmbookid()));
            if (fileSizeInBytes > 0) {
                _ombook.setContentsize(fileSizeInBytes);
                ombooksFinal.add(_ombook);
            }
        }

        return ombooksFinal;
    }


    public OfflineOmbook getOfflineOmbook() {
        return offlineOmbook;
    }



    /**
     * Returns the first chapter in this book matching the id, or null when none match.
     */
    public Ombookchapter getOfflineOmbookChapter(String OmbookChapterId) {
        List<Ombookchapter> ombookchapters = getOfflineOmbookChapters(OmbookChapterId);
        if (ombookchapters.size() > 0)
            return ombookchapters.get(0);
        else
            return null;
    }

    public List<Ombookchapter> getOfflineOmbookChapters(String sectionId) {
        List<Ombookchapter> ombookchapters = new ArrayList<>();
        // Both values are bound as query arguments; the book id comes from the inherited omBookId
        // field.
        ombookchapters = SugarRecord.find(Ombookchapter.class, "  " + " cid = ? " + " and ombookid = ? " + "  ", sectionId, "" + omBookId);
        return ombookchapters;
    }

    /**
     * A null or empty pageId returns every page of the chapter; otherwise only the page with that
     * pid is returned. The book id here is read from the inherited ombook object rather than from
     * omBookId.
     */
    public List<Ombookpage> getOfflineOmbookPages(String sectionId, String pageId) {
        List<Ombookpage> ombookpages = new ArrayList<>();

        if (TextUtils.isEmpty(pageId)) {
            ombookpages = SugarRecord.find(Ombookpage.class, "  " + " cid = ? " + " and ombookid = ? " + "  ", sectionId, "" + ombook.getOmbookid());
        } else {
            ombookpages = SugarRecord.find(Ombookpage.class, " " + " cid = ? " + " and ombookid = ?" + " and  " + " pid = ?" + " ", sectionId, "" + ombook.getOmbookid(), "" + pageId);
        }
        return ombookpages;
    }

    public void updateDownloadedCount(long downloadSize, String cid) {
        try {
            Ombookchapter  showing = getOfflineOmbookChapter(cid);
            // The update runs only while total pages is at least the stored downloaded count; for
            // example, 10 total and 10 downloaded passes, while 10 and 11 does not.
            if (showing != null && (showing.getTotalpages() >= showing.getTotaldownloaded())) {
                List<Ombookpage> ombookpages = SugarRecord.find(Ombookpage.class, " ombookid = ? and cid = ?  and contentsize > ? ", "" + omBookId, cid, "0");
                if (ombookpages.size() > 0) {
                    // The count is replaced, not incremented: if 4 pages have content above zero,
                    // it becomes 4 whatever it was before. When no page has content, neither count
                    // nor size changes, but the chapter is still saved.
                    showing.setTotaldownloaded(ombookpages.size());
                    if (downloadSize > 0) {
                        // For example, a stored 2000 bytes plus a downloadSize of 500 gives 2500;
                        // a zero or negative downloadSize leaves the size unchanged.
                        long fileSizeInBytes = showing.getContentsize() + downloadSize;
                        showing.setContentsize(fileSizeInBytes);
                    }
                }
                showing.save();
            }

            offlineOmbook = getOfflineOmbookFromDB(omBookId);
            if (offlineOmbook != null) {
                // The offline totals are the base book's stored figures plus this one chapter's;
                // for example, a book at 20 pages and a chapter at 4 give 24.
                offlineOmbook.setTotaldownloaded(ombook.getTotaldownloaded() + showing.getTotaldownloaded());
                offlineOmbook.setContentsize(ombook.getContentsize() + showing.getContentsize());
                offlineOmbook.save();
            }
        } catch (Exception e) {
            // Any failure, including database errors, is logged and swallowed, so the caller gets
            // no signal.
            SMALog.e(e);
        }
    }

}
