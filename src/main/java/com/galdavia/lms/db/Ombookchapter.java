/*
 * Persists one chapter of a book as a Sugar ORM record, identified within its book by ombookid
 * together with cid, and ordered among its siblings by sindex through compareTo. Besides plain
 * accessors it holds download counters (contentsize, totaldownloaded, totalpages) and static bulk
 * helpers that run raw SQL against the Ombookchapter and Ombookpage tables. updateChapterStatus
 * and deleteChapter work as a pair: the first sets upadted to 0 for every chapter of a book, and
 * the second, with deleteCompleted false, removes only the chapters and pages whose upadted is
 * still 0.
 */
package com.galdavia.lms.db;

import android.content.Context;

import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class Ombookchapter extends SugarRecord implements Serializable,Comparable<Ombookchapter>{
        private String cid;
        private boolean gate_questions;
        private String start_time;
        private int completion_refrence,completion_criteria;
        private boolean completed,minimum_correct_question;
        /**
         * upadted is the flag the bulk helpers filter on: a value of 0 marks a row that
         * deleteChapter(ombook, false, context) will remove.
         */
        private int upadted,cno;
        private long timespend;
        private String delivery_mode;
        /**
         * Sort key read by compareTo; lower values sort first.
         */
        protected int sindex;

    public String getDelivery_mode() {
        return delivery_mode;
    }

    public void setDelivery_mode(String delivery_mode) {
        this.delivery_mode = delivery_mode;
    }

    public void setGate_questions(boolean gate_questions) {
        this.gate_questions = gate_questions;
    }

    public int getCno() {
        return cno;
    }

    public void setCno(int cno) {
        this.cno = cno;
    }




    public int getUpadted() {
        return upadted;
    }

    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }

        private int live_session;
    /**
     * The id printed here comes from super.getId(), whereas the getId override below returns this
     * class's own id field, so the two can show different values.
     */
    @Override
    public String toString() {
        return "Ombookchapter{" +
                "cid='" + cid + '\'' +
                ", cno=" + cno +
                ", completion_criteria=" + completion_criteria +
                ", completion_refrence=" + completion_refrence +
                ", desc='" + desc + '\'' +
                ", gate_questions=" + gate_questions +
                ", minimum_correct_question=" + minimum_correct_question +
                ", title='" + title + '\'' +
                ", completed=" + completed +
                ", timespend=" + timespend +
                ", locktype=" + locktype +
                ", ombookid=" + ombookid +
                ", id=" + super.getId() +
                '}';
    }

    public boolean isPendingevaluation() {
        return pendingevaluation;
    }

    public void setPendingevaluation(boolean pendingevaluation) {
        this.pendingevaluation = pendingevaluation;
    }

    private boolean pendingevaluation;



    private String desc;

    // deleteCompleted: remove all chapters of the book, otherwise only the ones not marked as updated (upadted = 0)
    public static void deleteChapter(Ombook ombook, boolean deleteCompleted, Context context){
        try {

            List<Ombookchapter> list= null;
            // deleteCompleted true selects every chapter of the book; false selects only chapters
            // whose upadted is 0. The chosen list drives the page deletes below.
            if(deleteCompleted){
                list = SugarRecord.find(Ombookchapter.class,"  ombookid = ? ",""+ombook.getOmbookid());
            }else{
                list = SugarRecord.find(Ombookchapter.class," upadted = ?   and ombookid = ? ","0",""+ombook.getOmbookid());


            }
            // Pages are matched by the chapter's ombookid and cid; with deleteCompleted false the
            // delete is further limited to pages whose upadted is 0, so pages with a non-zero
            // upadted are kept even when their chapter row is removed.
            for(Ombookchapter chapter: list) {
                if(chapter!=null){
                    String qry ="delete from  Ombookpage where   ombookid = "+chapter.getOmbookid()+" and cid = ?";
                    if(!deleteCompleted){
                        qry +="  and upadted = 0 ";

                    }
                    SugarRecord.executeQuery(qry, chapter.getCid());
                }


            }
            // Chapter rows go last, with the same upadted filter as the query above, so this
            // removes the same set of chapters the query selected.
            String qry ="delete from  Ombookchapter where  ombookid = "+ombook.getOmbookid() ;
            if(!deleteCompleted){
                qry +=" and upadted = 0";

            }
            SugarRecord.executeQuery(qry);
            SMALog.d(" deleting  old deleteCourse   "+list.size());
        }catch (Exception e){
            SMALog.e("error in deleteCourse ",e);
        }




    }

    /**
     * Marks every chapter of the book with upadted = 0; chapters not set back to a non-zero value
     * and saved before deleteChapter(ombook, false, context) runs are then removed by it.
     */
    public static void updateChapterStatus(Ombook ombook){
            SugarRecord.executeQuery("update Ombookchapter set upadted = 0 where  ombookid = "+ombook.getOmbookid() );

    }

    /**
     * Deletes the downloaded files of this chapter's pages through Ombookpage.deletePage with
     * deleteOffline true, which already decrements totaldownloaded once per page folder found; the
     * counter is then forced to 0 and saved, so it ends at 0 even if some folders were already
     * gone.
     */
    public void deleteOfflineChapter(Context context) {
        Ombookpage.deletePage(this,true,context);
        setTotaldownloaded(0);
        save();


    }

    Long id;
        private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLocktype() {
        return locktype;
    }

    public void setLocktype(int locktype) {
        this.locktype = locktype;
    }

    private int locktype;



        private int ombookid;


        /**
         * totaldownloaded is decremented by Ombookpage.deleteOfflinePage(context, chapter) and
         * reset to 0 by deleteOfflineChapter.
         */
        private long contentsize,totaldownloaded,totalpages, start_timestamp;

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }





        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public int getOmbookid() {
            return ombookid;
        }

        public void setOmbookid(int ombookid) {
            this.ombookid = ombookid;
        }


    @Override
    public long save() {
        return super.save();
    }

    public long getTimespend() {
        return timespend;
    }

    public void setTimespend(long timespend) {
        this.timespend = timespend;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Returns the field declared in this class, not the inherited id that toString prints.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCompletion_criteria(int completion_criteria) {
        this.completion_criteria = completion_criteria;
    }

    public void setCompletion_refrence(int completion_refrence) {
        this.completion_refrence = completion_refrence;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public void setMinimum_correct_question(boolean minimum_correct_question) {
        this.minimum_correct_question = minimum_correct_question;
    }


    public String getDesc() {
        return desc;
    }

    public int getCompletion_criteria() {
        return completion_criteria;
    }

    public int getCompletion_refrence() {
        return completion_refrence;
    }

    public boolean isMinimum_correct_question() {
        return minimum_correct_question;
    }

    public int getSindex() {
        return sindex;
    }

    public void setSindex(int sindex) {
        this.sindex = sindex;
    }

    /**
     * Orders chapters by ascending sindex: sindex 2 against 5 gives -3, so the chapter with 2
     * sorts first.
     */
    @Override
    public int compareTo(Ombookchapter ombookchapterr) {
        return sindex-ombookchapterr.sindex;
    }



    public long getContentsize() {
        return contentsize;
    }

    public void setContentsize(long contentsize) {
        this.contentsize = contentsize;
    }

    public long getTotaldownloaded() {
        return totaldownloaded;
    }

    public void setTotaldownloaded(long totaldownloaded) {
        this.totaldownloaded = totaldownloaded;
    }

    public long getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(long totalpages) {
        this.totalpages = totalpages;
    }


    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public boolean isGate_questions() {
        return gate_questions;
    }

    public int getLive_session() {
        return live_session;
    }

    public void setLive_session(int live_session) {
        this.live_session = live_session;
    }

    public boolean isCdn_setting() {
        return cdn_setting;
    }

    public void setCdn_setting(boolean cdn_setting) {
        this.cdn_setting = cdn_setting;
    }

    private boolean cdn_setting;
}
