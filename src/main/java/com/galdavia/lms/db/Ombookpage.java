/*
 * Stores one page of a chapter as a Sugar ORM record, keyed by ombookid, cid and pid, and resolves
 * where its content should be loaded from. Checks on ptype, and on ttype or the url in some cases,
 * decide whether a page can be downloaded, skipped or counts as a module completion page. Storage
 * folders come from DeviceStorage, with teach kit pages (isteachkit == 1) placed in a separate
 * tree. The getOffline...Url methods prefer a stored offline copy, decrypting it once into a
 * temporary folder, and otherwise fall back to the remote URL, which appendCDNIFEnable may prefix
 * with a saved base URL.
 */
package com.galdavia.lms.db;

import android.content.Context;
import android.text.TextUtils;

import com.galdavia.lms.base.application.SMAApplication;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.utils.DeviceStorage;
import com.galdavia.lms.offline.utils.OfflineEncryption;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.Utils;
import com.orm.SugarRecord;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class Ombookpage extends SugarRecord implements Serializable,Comparable<Ombookpage> {
        private String prac_id,prac_ntn, atn,pno,html,local,copyright_status,ttype,
            license_year;
    private int isteachkit;
        private int ptype,sindex,refit;
        private int courseid,gradeid,subcourseid,ombookid;
        /**
         * The page queries and deletes in this class match on ombookid and cid taken from a
         * chapter argument rather than on this reference.
         */
        private Ombookchapter ombookchapter;
        private long contentsize;
        private String pid,cid;
    /**
     * offlineurl names the downloaded copy of url; when it is empty, getOfflineUrl and
     * getLocalFile fall back to url.
     */
    protected String  offlineurl,url;
    private String offlinevoiceurl, offlineprac_ntn;
    /**
     * Returned by getId when set; otherwise getId derives an id from pid.
     */
    Long id;
        private String footer,t,cr,prac_ntn_type,author,ptitle,voice;

    // deleteOffline: remove the downloaded files of the pages, otherwise delete the pages not marked as updated (upadted = 0)
    public static void deletePage(Ombookchapter ombookchapter, boolean deleteOffline, Context context){
        try {

            List<Ombookpage> list= null;
            // deleteOffline true selects only this chapter's pages (ombookid and cid); false
            // selects pages with upadted 0 across the whole book, and that list is used only for
            // the log count below.
            if(deleteOffline){
                list = SugarRecord.find(Ombookpage.class,"  ombookid = ? and cid = ? ",""+ombookchapter.getOmbookid(), ombookchapter.getCid());
            }else{
                list = SugarRecord.find(Ombookpage.class," upadted = ?   and ombookid = ? ","0",""+ombookchapter.getOmbookid());
            }
            if(deleteOffline){
                // Each page's folder is removed and the chapter's totaldownloaded drops by one per
                // folder found; then every page row of the chapter gets contentsize 0, while the
                // rows themselves are kept.
                for(Ombookpage page: list) {
                    if(page!=null){
                        page.deleteOfflinePage(context,ombookchapter);
                    }
                }
                SugarRecord.executeQuery("update  Ombookpage set contentsize = 0 where  ombookid = "+ombookchapter.getOmbookid()
                        +" and cid = ?", ombookchapter.getCid());
            }else{
                // Unlike the lookup above, this delete is limited to the chapter's cid, so pages
                // with upadted 0 in other chapters of the book are untouched.
                SugarRecord.executeQuery("delete from  Ombookpage where upadted = 0   and ombookid = "+ombookchapter.getOmbookid()
                        +" and cid = ?", ombookchapter.getCid());
                SMALog.d(" deleting  old deleteCourse   "+list.size());
            }
        }catch (Exception e){
            // Errors, such as a null chapter, are logged and swallowed; work done before the error
            // is not undone.
            SMALog.e("error in deleteCourse ",e);
        }
    }

    public String getAtn() {
        return atn;
    }

    public void setAtn(String atn) {
        this.atn = atn;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public String getPno() {
        return pno;
    }

    public int getOmbookid() {
        return ombookid;
    }
    private int upadted;
    /**
     * Prefixed with the base URL from appendCDNIFEnable when that applies; getOfflineprac_ntn
     * returns the stored offline value instead.
     */
    public String getPrac_ntn() {
        return appendCDNIFEnable()+prac_ntn;
    }

    public void setPrac_ntn(String prac_ntn) {
        this.prac_ntn = prac_ntn;
    }

    public void setOmbookid(int ombook_id) {
        this.ombookid = ombook_id;
    }

    public Ombookchapter getOmbookchapter() {
        return ombookchapter;
    }

    public void setOmbookchapter(Ombookchapter ombookchapter) {
        this.ombookchapter = ombookchapter;
    }


    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getContentsize() {
        return contentsize;
    }

    public void setContentsize(long contentsize) {
        this.contentsize = contentsize;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public String getTtype() {
        return ttype;
    }

    public void setTtype(String ttype) {
        this.ttype = ttype;
    }



    public String getCopyright_status() {
        return copyright_status;
    }

    public void setCopyright_status(String copyright_status) {
        this.copyright_status = copyright_status;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    /**
     * Resets upadted to 0 for all pages of the chapter; pages not saved again with a non-zero
     * value are removed by deletePage(chapter, false, context).
     */
    public static void updatePageStatus(Ombookchapter ombookchapter){
        SugarRecord.executeQuery("update Ombookpage set upadted = 0 where  ombookid = "+ombookchapter.getOmbookid()
        +" and cid = ?", ombookchapter.getCid());

    }

    public int getUpadted() {
        return upadted;
    }

    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }

    public static boolean isVideoDownloadSupport(String mUrl) {
        if (mUrl.contains("www.youtube.com/watch?") || mUrl.contains("https://youtu.be/") ||
                mUrl.contains("youtube")) {
            return false;
        }
        return true;
    }

    public int getSindex() {
        return sindex;
    }

    public void setSindex(int sindex) {
        this.sindex = sindex;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getGradeid() {
        return gradeid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public int getSubcourseid() {
        return subcourseid;
    }

    public void setSubcourseid(int subcourseid) {
        this.subcourseid = subcourseid;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }



    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }



    /**
     * A skip page is a checkbox, time or end-of-course completion page; quiz and assignment
     * completion pages are not skipped.
     */
    public boolean isSkipPage(){
        if(ptype==OMBookPageType.MCC_CHECKBOX.getType()||ptype==OMBookPageType.END_OF_COURSE.getType()||ptype==OMBookPageType.MCC_TIME.getType()  ){
            return true;
        }
        return false;
    }
    /**
     * Superset of isSkipPage: it adds the quiz and assignment completion types, so every skip page
     * is also a module completion page.
     */
    public boolean isModuleCompletionPage(){
        if(ptype==OMBookPageType.MCC_CHECKBOX.getType()||ptype==OMBookPageType.MCC_QUIZ.getType()
                ||ptype==OMBookPageType.MCC_ASSIGNMENT.getType()||ptype==OMBookPageType.END_OF_COURSE.getType()||ptype==OMBookPageType.MCC_TIME.getType()  ){
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: ttype "3", an SVG type, a url containing .svg or a documents page are
     * downloadable at once; a video is downloadable only if its raw url, without any CDN prefix,
     * is not a YouTube link; image, audio, PDF and PPT pages are downloadable; any other type is
     * not. String.valueOf lets the .svg test run on a null url.
     */
    public boolean isPageSupportDownload() {
        if ("3".equalsIgnoreCase(getTtype()) ||
            getPtype() == OMBookPageType.SVG.getType() ||
            String.valueOf(url).toLowerCase().contains(".svg") ||
            getPtype() == OMBookPageType.DOCUMENTS.getType()
        ) {
            return true;
        } else if (getPtype() == OMBookPageType.VIDEO.getType()) {
           return isVideoDownloadSupport(url);
        } else if (getPtype() == OMBookPageType.IMAGE.getType())
        {
            return true;
        } else if (getPtype() == OMBookPageType.AUDIO.getType())
        {
            return true;
        } else if (getPtype() == OMBookPageType.PDF.getType())
        {
            return true;
        } else if (getPtype() == OMBookPageType.PPT.getType())
        {
            return true;
        }
    return false;
   }

    /**
     *
     * @param type
     * Page type to check it for support
     * @param url
     * Url to check it for support
     * @return
     * false - when the link is not support for offline download
     * true - when the link is support for offline download
     */
    public static boolean isPageSupportDownload(int type,String url) {
        // Narrower than the instance method: there is no ttype or documents check, and video pages
        // always give false here because VIDEO is not in the list.
        if(type == OMBookPageType.SVG.getType() ||
                String.valueOf(url).toLowerCase().contains(".svg") ||
                type == OMBookPageType.SVG.getType() ||
        type == OMBookPageType.IMAGE.getType() ||
        type == OMBookPageType.AUDIO.getType() ||
        type == OMBookPageType.PDF.getType() ||
        type == OMBookPageType.PPT.getType()){
        return true;
      }
    return false;
   }

    /**
     * Uses the stored id when present, otherwise the value Utils.getLongFromString gives for pid,
     * so a page with no stored id is still identified through pid.
     */
    @Override
   public Long getId() {
    return id==null? Utils.getLongFromString(pid):id;

      }

    public int getIsteachkit() {
        return isteachkit;
    }

    public void setIsteachkit(int isteachkit) {
        this.isteachkit = isteachkit;
    }

    /**
     * Names the file after the remote url inside getOfflinePath, using the application context
     * rather than one supplied by the caller.
     */
    public File getFile(){
        String fileName = Cofile.getFileNameFromUrl(url);
        File file = new File(getOfflinePath(SMAApplication.getAppContext()), fileName);
        return file;
    }

    /**
     * Uses the page's fields only for the folder: the file name comes from the offlineurl
     * argument, or from url when offlineurl is null or empty, and the folder from getOfflinePath.
     */
    public File getLocalFile(Context context, String offlineurl, String url) {
        String updatedUrl = offlineurl;
        if (TextUtils.isEmpty(updatedUrl)) {
            updatedUrl = url;
        }
        String fileName = Cofile.getFileNameFromUrl(updatedUrl);
        File file = new File(getOfflinePath(context), fileName);
        return file;
    }

    public File getPDFFile(Context context) {
        File file = new File(getOfflineUrl(context).replace("file://", ""));
        return file;
    }

    /**
     * Removes the page's offline folder without touching any chapter counter.
     */
    public void deleteOfflinePage(Context context) {
        DeviceStorage.recursiveRemove(getOfflinePath(context));
    }

    /**
     * Only when the folder exists is it removed and the chapter's totaldownloaded decremented,
     * never below 0, then saved. Example: a counter of 2 with both page folders present ends at 0;
     * a missing folder leaves it unchanged.
     */
    public void deleteOfflinePage(Context context, Ombookchapter ombookchapter) {
        if (getOfflinePath(context).exists()) {
            DeviceStorage.recursiveRemove(getOfflinePath(context));
            if (ombookchapter.getTotaldownloaded() > 0) {
                ombookchapter.setTotaldownloaded(ombookchapter.getTotaldownloaded() - 1);
                ombookchapter.save();
            }
        }
    }

    /**
     * Teach kit thumbnails share one folder per book (ombookid only); other pages get a folder per
     * ombookid, cid and pid.
     */
    public File getOfflineThumbnailPath(Context context) {
        if (isteachkit == 1) {
            return DeviceStorage.getOfflineTeachKitThumbnailDir(context, ombookid);
        }
        return DeviceStorage.getOfflinePageThumbnailDir(context,ombookid, cid, pid);
    }

    /**
     * Folder holding the stored files that the getOffline...Url methods decrypt; teach kit pages
     * are keyed by ombookid and pid without cid.
     */
    public File getOfflinePath(Context context){
        if (isteachkit == 1) {
            return DeviceStorage.getOfflineTeachkitPageDir(context, ombookid, pid);
        }
        return DeviceStorage.getOfflinePageDir(context,ombookid, cid, pid);
    }

    /**
     * Destination of decrypted copies; files left here are reused by later calls, because
     * decryption is skipped when the target already exists.
     */
    public File getTmpOfflinePath(Context context){
        if (isteachkit == 1) {
            return DeviceStorage.getTMPOfflineTeachKitDir(context, ombookid, pid);
        }
        return DeviceStorage.getTMPOfflinePageDir(context,ombookid, cid, pid);
    }
    /**
     * Tests the stored copy in getOfflinePath, not the decrypted copy in the temporary folder.
     */
    public boolean isOfflineFileExists(Context context) {
        File offlinependingfile = getLocalFile(context, offlineurl, url);
        if (offlinependingfile != null) {
            return offlinependingfile.exists();
        }
        return false;
    }


    /**
     * Falls back to getUrl when offlineurl is empty, when the stored file is missing, or when
     * decryption throws. The decrypted file is created only if absent, so the first call pays the
     * cost and later ones reuse it.
     */
    public String getOfflineUrl(Context context) {
        if (TextUtils.isEmpty(offlineurl)) {
            return getUrl();
        }
        String updatedUrl = offlineurl;
        File offlinependingfile = getLocalFile(context, updatedUrl, url);
        if (offlinependingfile != null && offlinependingfile.exists()) {
            try {
                String fileName = Cofile.getFileNameFromUrl(updatedUrl);
                File file = new File(getTmpOfflinePath(context), fileName);
                if (!file.exists()) {
                    OfflineEncryption.decrypt(offlinependingfile.getAbsolutePath(), file.getAbsolutePath());
                }
                if (OMBookPageType.SVG.getType() == getPtype()) {
                    File file_Css = new File(getTmpOfflinePath(context), "stylesheet.css");
                     OfflineEncryption.decrypt(new File(getOfflinePath(context), "stylesheet.css").getAbsolutePath(), file_Css.getAbsolutePath());
                     return file.getAbsolutePath();
                }
                return "file://"+file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                SMALog.e(e);
            }
        }
        return getUrl();
    }

    /**
     * Decrypts the thumbnail named after t from the thumbnail folder into the temporary folder and
     * returns that File; returns null when the thumbnail folder does not exist or decryption
     * fails. Only the folder's existence is checked, not the file inside it.
     */
    public File getOfflineThumbnailUrl(Context context) {
        String updatedUrl = t;
        File offlinePendingThumbnailFile = getOfflineThumbnailPath(context);
        if (offlinePendingThumbnailFile != null && offlinePendingThumbnailFile.exists()) {
            try {
                String fileName = Cofile.getFileNameFromUrl(updatedUrl);
                offlinePendingThumbnailFile = new File(offlinePendingThumbnailFile, fileName);
                File file = new File(getTmpOfflinePath(context), fileName);
                if (!file.exists()) {
                    OfflineEncryption.decrypt(offlinePendingThumbnailFile.getAbsolutePath(), file.getAbsolutePath());
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                SMALog.e(e);
            }
        }
        return null;
    }

    /**
     * Same pattern as getOfflineUrl for the voice track: the file name comes from offlinevoiceurl,
     * or from voice if that is empty, and getVoice is the fallback result.
     */
    public String getOfflineVoiceUrl(Context context) {
        if (TextUtils.isEmpty(offlinevoiceurl)) {
            return getVoice();
        }
        String updatedUrl = offlinevoiceurl;
        File offlinependingfile = getLocalFile(context, updatedUrl, voice);
        if (offlinependingfile != null && offlinependingfile.exists()) {
            try {
                String fileName = Cofile.getFileNameFromUrl(updatedUrl);
                File file = new File(getTmpOfflinePath(context), fileName);
                if (!file.exists()) {
                    OfflineEncryption.decrypt(offlinependingfile.getAbsolutePath(), file.getAbsolutePath());
                }
                return "file://"+file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                SMALog.e(e);
            }
        }
        return getVoice();
    }

    /**
     * Same pattern for prac_ntn: the stored copy named by offlineprac_ntn is decrypted into the
     * temporary folder once; otherwise getPrac_ntn, with any CDN prefix, is returned.
     */
    public String getOfflinePrac_ntnUrl(Context context) {
        if (TextUtils.isEmpty(offlineprac_ntn)) {
            return getPrac_ntn();
        }
        String updatedUrl = offlineprac_ntn;
        File offlinependingfile = getLocalFile(context, updatedUrl, prac_ntn);
        if (offlinependingfile != null && offlinependingfile.exists()) {
            try {
                String fileName = Cofile.getFileNameFromUrl(updatedUrl);
                File file = new File(getTmpOfflinePath(context), fileName);
                if (!file.exists()) {
                    OfflineEncryption.decrypt(offlinependingfile.getAbsolutePath(), file.getAbsolutePath());
                }
                return "file://"+file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                SMALog.e(e);
            }
        }
        return getPrac_ntn();
    }

    /**
     * Never returns null: a null or empty html yields "".
     */
    public String getHtml() {
       if( TextUtils.isEmpty(html)){
           return "";
       }
        return html;
    }

    /**
     * Remote url with the base URL from appendCDNIFEnable in front when it applies; getHttpUrl
     * gives the raw value.
     */
    public String getUrl() {

         return appendCDNIFEnable()+url;
        }

    public String getHttpUrl() {
        return url;
    }



    /**
     * Looks up the stored row matching all six keys of pPage and returns the first match; when
     * nothing matches or the query throws, pPage itself is returned unchanged.
     */
    public static Ombookpage getPage(Ombookpage pPage){
          try {

              List<Ombookpage> list = SugarRecord.find(Ombookpage.class , " courseid = ? and gradeid = ? and cid = ? and pid = ?" +
                      " and ombookid = ? and subcourseid = ? ",""+pPage.getCourseid(),""+pPage.getGradeid(),pPage.getCid(),""+pPage.getPid(),""+pPage.getOmbookid(),""+pPage.getSubcourseid());
              if(list.size()>0){
                  pPage = list.get(0);
              }
          } catch (Exception pE) {

          }
          return pPage;
      }

    public void setVoice(String voice) {
        this.voice = voice;
    }
    /**
     * An empty voice gives "" without the prefix, so callers never receive the bare base URL.
     */
    public String getVoice() {
        if (TextUtils.isEmpty(voice)) {
            return "";
        }
        return appendCDNIFEnable() + voice;
    }
    public void setHtml(String pHtml){
            this.html=pHtml;
    }



    public int getRefit() {
        return refit;
    }

    public void setRefit(int refit) {
        this.refit = refit;
    }

    public String getOfflineprac_ntn() {
        return offlineprac_ntn;
    }

    public void setOfflineprac_ntn(String offlineprac_ntn) {
        this.offlineprac_ntn = offlineprac_ntn;
    }

    public String getOfflineurl() {
        return offlineurl;
    }

    public void setOfflineurl(String offlineurl) {
        this.offlineurl = offlineurl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public String getLicense_year() {
        return license_year;
    }

    public void setLicense_year(String license_year) {
        this.license_year = license_year;
    }

    public String getOfflinevoiceurl() {
        return offlinevoiceurl;
    }

    public void setOfflinevoiceurl(String offlinevoiceurl) {
        this.offlinevoiceurl = offlinevoiceurl;
    }



    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
    public String getPrac_ntn_type() {
        return prac_ntn_type;
    }

    public void setPrac_ntn_type(String prac_ntn_type) {
        this.prac_ntn_type = prac_ntn_type;
    }

    /**
     * A prefix is added only when the CDN setting is on and local is "1"; then the saved
     * PREF_LMS_URL value, defaulting to "", is returned. Example: local "0" yields "", so getUrl
     * returns url as stored.
     */
    public String appendCDNIFEnable(){
        if(SettingManager.getInstance().isCDN()&&"1".equalsIgnoreCase(local)){
            return SMAAppPreference.getFromPref("PREF_LMS_URL", "");
        }
        return "";
    }

    public String getPrac_id() {
        return prac_id;
    }

    public void setPrac_id(String prac_id) {
        this.prac_id = prac_id;
    }

    /**
     * Ascending by sindex, as in Ombookchapter: 4 against 1 gives 3, so the page with sindex 1
     * comes first.
     */
    @Override
    public int compareTo(Ombookpage ombookpage) {
        return sindex-ombookpage.sindex;
    }
}
