/*
 * Stores one book of a course, grade and sub-course in the local database, with reading progress,
 * access times and download counts, and cleans up the rows that depend on it. A refresh works in
 * three steps: updateOMBookResetStatus sets upadted to 0 for a course and grade, books saved
 * afterwards with a nonzero upadted are kept, and deleteOMBook with isdelete false removes the
 * rest. With isdelete true, deleteOMBook removes every book of the pair. Each removed book first
 * loses its Chaptertimespend, chapter, Question and Option rows, matched on courseid, gradeid,
 * ombookid and subcourseid.
 */
package com.galdavia.lms.db;

import android.content.Context;
import android.text.TextUtils;

import com.galdavia.network.model.response.OmbookRes;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base details of a book, saved to the local database.
 */
public class Ombook extends SugarRecord   implements   Serializable {
	private int apiombookversion;
	private String batch_start_date;
	private int course_completion_criteria;
	private int course_traversal;
	private long completed_on;
	private String hca_error_info;
	private boolean hca_has_access;
	private String hca_self_study_expiry_date;
	private boolean ignorecompletioncriteria;
	private long first_access_timestamp;
	private long last_access_timestamp;
	/** stored as "chapter:page" **/
	private String last_access_page;
	private String sd_completed_modules;

	private long total_time;
	private String sd_cahpter_time;
	private int progress;

	Long id;
	private  int courseid;
	private int gradeid;

	/**
	 * 0 marks a book that deleteOMBook removes when isdelete is false.
	 */
	private int upadted;
	private int version;
	
	
	/**
	 * Protected rather than private, so subclasses such as OfflineOmbook can reach it directly.
	 */
	protected int ombookid;
	private String title;
	
	private  boolean locked;// default  false
	
	private  boolean selected;// default  false
	
	/**
	 * Written by both setSub_course_id and setSubcourseid and read by getSub_course_id; the
	 * cleanup queries use it as the subcourseid key.
	 */
	private int subcourseid;
	

	private int offlinecontent;
	
	
	private  boolean resume;// default  false
	
	private  long  contentsize;// content size 
	private long needupload;
	/**
	 * totalpages and totaldownloaded are only stored; no method here derives a percentage from
	 * them or compares them.
	 */
	private  long  totalpages;// total number of pages
	private  long  totaldownloaded;// downloaded   pages
	
	/**
	 * Books are loaded before the raw delete because their keys are needed to clear dependent
	 * rows, which could not be found once the book rows are gone. The find and delete clauses must
	 * stay identical, or the dependents of kept books get removed, or removed books leave
	 * dependents behind. For courseid 12, gradeid 3 and isdelete false, only books with upadted 0
	 * are cleared, and books with upadted 1 remain.
	 */
	public static void deleteOMBook(int courseid, int gradeid, boolean isdelete,
			Context con) {
		try {
			List<Ombook> updatedOMBooks = new ArrayList<>();
			/** getting the final result **/
			if (isdelete)
				updatedOMBooks = SugarRecord
						.find(Ombook.class,
								" courseid = ? and gradeid = ?   ", ""
										+ courseid, "" + gradeid);
			else
				updatedOMBooks = SugarRecord.find(Ombook.class,
						"upadted = ? and courseid = ? and gradeid = ?   ", "0",
						"" + courseid, "" + gradeid);
			for (Ombook ombook : updatedOMBooks) {
				if (ombook == null)
					continue;
				// Errors inside this call are caught there, so one failing book does not stop the
				// loop.
				deleteOMBookChapterAandPages(ombook, isdelete, con);
			}
			if (isdelete)
				SugarRecord.executeQuery(" delete from " + Ombook.class.getSimpleName()
						+ "  where  courseid = " + courseid + " and gradeid = "
						+ gradeid);
			else
				SugarRecord.executeQuery(" delete from " + Ombook.class.getSimpleName()
						+ "  where  upadted =  0 and courseid = " + courseid
						+ " and gradeid = " + gradeid);
			// The logged count is the number of books found, not the number of rows the delete
			// statement removed.
			if (updatedOMBooks.size() > 0) {
				SMALog.d(" deleting  old Ombook book  " + updatedOMBooks.size());
			}
		} catch (Exception e) {
			// Any failure, including one from the find, is logged and swallowed; the caller gets
			// no signal.
			SMALog.e("error in deleteOMBook ", e);
		}
	
	}
	/**
	 * Deletes in a fixed order inside one try: time spent, then chapters and pages, then
	 * questions, then options. An exception at any step skips every later step, and rows already
	 * deleted stay deleted. Each delete matches all four keys, so rows of another sub-course of
	 * the same book are left alone.
	 */
	public static void deleteOMBookChapterAandPages(Ombook ombook, boolean isdelete, Context con){
		if (ombook == null)
			return;
		try {
			/** deleting the Chaptertimespend table **/
			int deletedCount = SugarRecord
					.deleteAll(Chaptertimespend.class,
							" courseid = ? and gradeid = ? and   ombookid = ? and  subcourseid = ?   ",
							"" + ombook.getCourseid(),
							"" + ombook.getGradeid(),
							"" + ombook.getOmbookid(),
							"" + ombook.getSub_course_id());
			SMALog.d(" deleted Chaptertimespend " + deletedCount);
			/** deleting the chapter and pages **/
			Ombookchapter.deleteChapter(ombook, isdelete, con);
			/** deleting the question table **/
			deletedCount = SugarRecord.deleteAll(Question.class,
					" courseid = ? and gradeid = ?  and ombookid = ? and subcourseid = ? ",
					"" + ombook.getCourseid(),
					"" + ombook.getGradeid(), "" + ombook.getOmbookid(),
					"" + ombook.getSub_course_id());
			SMALog.d(" deleted Question " + deletedCount);
			/** deleting the option table **/
			deletedCount = SugarRecord.deleteAll(Option.class,
					" courseid = ? and gradeid = ?  and ombookid = ? and subcourseid = ? ",
					"" + ombook.getCourseid(),
					"" + ombook.getGradeid(), "" + ombook.getOmbookid(),
					"" + ombook.getSub_course_id());
			SMALog.d(" deleted Option " + deletedCount);
		} catch (Exception e) {
			SMALog.e("error in deleteOMBook ", e);
		}
		
	}

	/**
	 * Has no catch, so SQL errors reach the caller. Call it before saving fresh books, so that
	 * deleteOMBook can tell stale rows from refreshed ones.
	 */
	public static void updateOMBookResetStatus(int courseid, int gradeid) {
		SugarRecord.executeQuery("update " + Ombook.class.getSimpleName()
				+ " set upadted = 0 where courseid = " + courseid
				+ " and gradeid = " + gradeid);
	}
	
	public int getApiombookversion() {
		return apiombookversion;
	}
	public String getBatch_start_date() {
		return batch_start_date;
	}
	public long getCompleted_on() {
		return completed_on;
	}
	public long getContentsize() {
		return contentsize;
	}
	public int getCourse_completion_criteria() {
		return course_completion_criteria;
	}
	public int getCourse_traversal() {
		return course_traversal;
	}
	public int getCourseid() {
		return courseid;
	}
	public long getFirst_access_timestamp() {
		return first_access_timestamp;
	}
	public int getGradeid() {
		return gradeid;
	}
	public String getHca_error_info() {
		return hca_error_info;
	}


	public String getHca_self_study_expiry_date() {
		return hca_self_study_expiry_date;
	}
	public Long getId() {
		return id;
	}
	/**
	 * Returns the part before the first colon, so 7:42 gives 7. It returns 0 when the stored value
	 * is empty or has no colon.
	 */
	public String getLast_access_chapter() {
		if( TextUtils.isEmpty(last_access_page) ||  !last_access_page.contains(":"))
			return "0";
		return last_access_page.split(":")[0];
	}
	
	/**
	 * Returns the part after the first colon, so 7:42 gives 42. It returns 0 when the stored value
	 * is null or empty.
	 */
	public String getLast_access_page() {
		if(TextUtils.isEmpty(last_access_page))
			return "0";
		return last_access_page.split(":")[1];
	}
	public long getLast_access_timestamp() {
		return last_access_timestamp;
	}


	public long getNeedupload() {
		return needupload;
	}

	public int getOfflinecontent() {
		return offlinecontent;
	}
	public int getOmbookid() {
		return ombookid;
	}
	public int getProgress() {
		return progress;
	}
	public String getSd_cahpter_time() {
		return sd_cahpter_time;
	}
	public String getSd_completed_modules() {
		return sd_completed_modules;
	}
	public int getSub_course_id() {
		return subcourseid;
	}
	public String getTitle() {
		return title;
	}
	public long getTotal_time() {
		return total_time;
	}
	public long getTotaldownloaded() {
		return totaldownloaded;
	}
	public long getTotalpages() {
		return totalpages;
	}
	public int getUpadted() {
		return upadted;
	}
	public int getVersion() {
		return version;
	}
	public boolean isHca_has_access() {
		return hca_has_access;
	}
	public boolean isIgnorecompletioncriteria() {
		return ignorecompletioncriteria;
	}
	public boolean isLocked() {
		return locked;
	}
	public boolean isResume() {
		return resume;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setApiombookversion(int apiombookversion) {
		this.apiombookversion = apiombookversion;
	}
	public void setBatch_start_date(String batch_start_date) {
		this.batch_start_date = batch_start_date;
	}
	public void setCompleted_on(long completed_on) {
		this.completed_on = completed_on;
	}
	public void setContentsize(long contentsize) {
		this.contentsize = contentsize;
	}
	public void setCourse_completion_criteria(int course_completion_criteria) {
		this.course_completion_criteria = course_completion_criteria;
	}
	public void setCourse_traversal(int course_traversal) {
		this.course_traversal = course_traversal;
	}
	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}
	public void setFirst_access_timestamp(long first_access_timestamp) {
		this.first_access_timestamp = first_access_timestamp;
	}
	public void setGradeid(int gradeid) {
		this.gradeid = gradeid;
	}
	public void setHca_error_info(String hca_error_info) {
		this.hca_error_info = hca_error_info;
	}
	public void setHca_has_access(boolean hca_has_access) {
		this.hca_has_access = hca_has_access;
	}
	public void setHca_self_study_expiry_date(String hca_self_study_expiry_date) {
		this.hca_self_study_expiry_date = hca_self_study_expiry_date;
	}
	public void setIgnorecompletioncriteria(boolean ignorecompletioncriteria) {
		this.ignorecompletioncriteria = ignorecompletioncriteria;
	}
	/**
	 * Packs the chapter id and pid into the chapter:page form, so chapter 5 and pid 9 give 5:9. A
	 * null argument stores 0:0, and both getters then return 0.
	 */
	public void setLast_access_page(OmbookRes.StudentData.LastAccess lastAccess) {
		last_access_page = lastAccess!=null?lastAccess.getChapter_id()+":"+lastAccess.getPid():"0:0";
	}
	public void setLast_access_timestamp(long last_access_timestamp) {
		this.last_access_timestamp = last_access_timestamp;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public void setNeedupload(long needupload) {
		this.needupload = needupload;
	}
	public void setOfflinecontent(int offlinecontent) {
		this.offlinecontent = offlinecontent;
	}
	public void setOmbookid(int ombookid) {
		this.ombookid = ombookid;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setResume(boolean resume) {
		this.resume = resume;
	}
	public void setSd_cahpter_time(String sd_cahpter_time) {
		this.sd_cahpter_time = sd_cahpter_time;
	}
	public void setSd_completed_modules(String sd_completed_modules) {
		this.sd_completed_modules = sd_completed_modules;
	}
	public void setSd_completed_modules(List<Integer> cModules) {
		this.sd_completed_modules = "";
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setSub_course_id(int subcourseid) {
		this.subcourseid = subcourseid;
	}
	/**
	 * Same effect as setSub_course_id; both write subcourseid.
	 */
	public void setSubcourseid(int subcourseid) {
		this.subcourseid = subcourseid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotal_time(long total_time) {
		this.total_time = total_time;
	}
	public void setTotaldownloaded(long totaldownloaded) {
		this.totaldownloaded = totaldownloaded;
	}
	public void setTotalpages(long totalpages) {
		this.totalpages = totalpages;
	}
	public void setUpadted(int upadted) {
		this.upadted = upadted;
	}
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Prints the raw last_access_page string and the id from getId. It leaves out upadted,
	 * offlinecontent, contentsize, needupload, totalpages and totaldownloaded.
	 */
	@Override
	public String toString() {
		return "Ombook{" +
				"batch_start_date='" + batch_start_date + '\'' +
				", course_completion_criteria=" + course_completion_criteria +
				", hca_error_info='" + hca_error_info + '\'' +
				", hca_has_access=" + hca_has_access +
				", hca_self_study_expiry_date='" + hca_self_study_expiry_date + '\'' +
				", resume=" + resume +
				", sd_completed_modules='" + sd_completed_modules + '\'' +
				", total_time=" + total_time +
				", sd_cahpter_time='" + sd_cahpter_time + '\'' +
				", progress=" + progress +
				", last_access_page='" + last_access_page + '\'' +
				", course_traversal=" + course_traversal +
				", courseid=" + courseid +
				", gradeid=" + gradeid +
				", version=" + version +
				", ombookid=" + ombookid +
				", title='" + title + '\'' +
				", ignorecompletioncriteria=" + ignorecompletioncriteria +
				", first_access_timestamp=" + first_access_timestamp +
				", last_access_timestamp=" + last_access_timestamp +
				", subcourseid=" + subcourseid +
				", locked=" + locked +
				", selected=" + selected +
				", apiombookversion=" + apiombookversion +
				", id=" + getId() +
				", completed_on=" + completed_on +
				'}';
	}
}
