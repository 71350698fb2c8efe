/*
 * Loads the pages of an OMbook for a course and grade, and keeps its book, chapter, page and
 * time-spent rows in the Sugar ORM database. A constructor resolves the course and the stored
 * book. init then either hands cached pages to the listener or starts an API request with this
 * object as the Volley listener. A successful response is parsed in an inner AsyncTask that writes
 * the book, each chapter with its time record and each page, then reads pages back for
 * onPostExecute to deliver. The ombook and course fields are shared by the manager and that task,
 * and the refreshing flag marks a request in flight.
 */
package com.galdavia.lms.ombook.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.utils.DeviceStorage;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Chaptertimespend;
import com.galdavia.lms.db.Cofile;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.OfflineOmbook;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.home.manager.CourseDetailManager;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.lms.ombook.listener.OMBookListener;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.OmbookAPI;
import com.galdavia.network.model.response.ChapterJson;
import com.galdavia.network.model.response.Lpages;
import com.galdavia.network.model.response.OmbookRes;
import com.galdavia.network.model.response.OmbookResponse;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Volley listener, so the request started in init reports back to onResponse or
 * onErrorResponse on this same instance.
 */
public class OMbookManager extends OMbookBaseManager implements
		SMAVolleyListener<OmbookResponse> {

	/**
	 * Set only by the first constructor; when it stays null, both API callbacks return early and
	 * nothing reaches the listener.
	 */
	private Context activity;
	/**
	 * The book row in use; getOmBookFromDB replaces it, and the background task may reload it and
	 * then modify and save it.
	 */
	private Ombook ombook;

	private OMBookListener delegate;
	/**
	 * Version stamped on the book after a successful parse; init overwrites the constructor value
	 * with the book's api version before comparing.
	 */
	private int newOmbookVersion;
	/**
	 * Set when init starts an API request and cleared by either callback; package-private.
	 */
	boolean refreshing = false;
	private Course course;

	/**
	 * Returns only books flagged for offline content whose offline directory holds data; the
	 * measured size is written into each returned object but not saved, and a book whose directory
	 * measures 0 is left out.
	 */
	public static List<Ombook> getOfflineOMBook(Context context) {
		List<Ombook> ombooks = SugarRecord.find(Ombook.class,
				" offlinecontent = 1 ");
		List<Ombook> newOmbooks = new ArrayList<Ombook>();

		for (int i = 0; i < ombooks.size(); i++) {
			Ombook ombook = ombooks.get(i);
			long size = Utils.getSize(DeviceStorage.getOfflineOMBookDir(context, ombook.getOmbookid()));
			if (size > 0) {
				ombook.setContentsize(size);
				newOmbooks.add(ombook);
			}

		}
		return newOmbooks;
	}

	/**
	 * Matches on course, grade, book and sub-course ids and returns the first stored row; with no
	 * match the argument itself comes back.
	 */
	public static Ombook getOmBook(Ombook ombook) {

		List<Ombook> ombooks = SugarRecord.find(Ombook.class,
				" courseid = ? and gradeid = ? and ombookid = ? and " +
						" subcourseid = ? ", ombook.getCourseid() + "", ombook.getGradeid() + "",
				ombook.getOmbookid() + "", ombook.getSub_course_id() + "");

		if (ombooks.size() > 0) {
			return ombooks.get(0);
		} else {
			return ombook;
		}

		
	}
	
	/**
	 * Returns the first stored page matching the argument's key fields; with no match, or when the
	 * query throws (which is logged), the argument itself is returned.
	 */
	public static Ombookpage getOmbookpage(Ombookpage ombookpage){

		List<Ombookpage> ombookpages = new ArrayList<Ombookpage>();
		try {
			
			ombookpages = SugarRecord.find(Ombookpage.class,
					" courseid = ? and gradeid = ? and cid = ?  and ombookid = ?" +
							" and  subcourseid = ?  and  cid = ?  and pid = ? ",
							
							ombookpage.getCourseid() + "", ombookpage.getGradeid() + "",
							ombookpage.getCid(),ombookpage.getOmbookid()+"",
							ombookpage.getSubcourseid()+"",
							ombookpage.getCid(),
							ombookpage.getPid()+"");

			SMALog.d (" getOmbookpage count "+ ombookpages.size());
			// The loop returns on its first element, so it acts as "first match or fall through".
			for (Ombookpage ombookp : ombookpages) {
				return ombookp;
			}
			
		} catch (Exception e) {
			SMALog.e(e);
		}
		return ombookpage;
	

		
	}

	/**
	 * Returns the query result as is; the context argument is not used.
	 */
	public static List<Ombook> getPendingUploadOMBook(Context context) {
		List<Ombook> ombooks = SugarRecord.find(Ombook.class,
				" needupload =  1");

		return ombooks;

	}

	/**
	 * Resolves the course and then the book for these ids; the delegate receives every later
	 * result from init and the API callbacks.
	 */
	public OMbookManager(Context activity, int courseid, int gradeid,
			int ombookid, int subcourseid, int version,
			OMBookListener delegate) {
		super(courseid, gradeid, ombookid, subcourseid);

		this.activity = activity;
		Course course = Course.getCourse(courseid,
				gradeid);
		if (course != null) {
			this.course = course;
		} else {
			this.course = this.course;
		}
		this.delegate = delegate;
		newOmbookVersion = version;
		// getOmBookFromDB never returns null, so reading the id next cannot fail; when ombookid is
		// -1 and a stored book is found, omBookId takes the real id.
		ombook = getOmBookFromDB(ombookid);
		omBookId = ombook.getOmbookid();

	}

	/**
	 * Variant without context or listener, suited to database lookups; if init is used, the API
	 * callbacks stop early because activity stays null.
	 */
	public OMbookManager(int courseid, int gradeid, int ombookid, int subcourseid) {
		super(courseid, gradeid, ombookid, subcourseid);
		course = Course.getCourse(courseid, gradeid);
		ombook = getOmBookFromDB(ombookid);
		omBookId = ombook.getOmbookid();
	}

	public Course getCourse() {
		return course;
	}

	/**
	 *  get the index of the last accessed page in the list
	 */
	public int getLastAccessPage(List<Ombookpage> pages) {
		// Returns 0 when the first page matches, when nothing matches and when no last chapter is
		// stored, so callers cannot tell these cases apart.
		int ombookpageid = 0;
		if (ombook != null) {

			if(!TextUtils.isEmpty (ombook.getLast_access_chapter ())){
				for (int i = 0; i < pages.size(); i++) {
					Ombookpage ombookpage = pages.get(i);
					SMALog.d (" db cid " + ombook.getLast_access_chapter()+" r cid  " + ombookpage.getCid ()+ " dbpid " + ombook.getLast_access_page()+ " rpid " + ombookpage.getPid ());
					// Both chapter id and page id must match, ignoring case; e.g. stored chapter
					// "12", page "5" against pages [(12,3),(12,5)] gives index 1.
					if (ombook.getLast_access_chapter ().equalsIgnoreCase (ombookpage.getCid ()) && ombook.getLast_access_page ().equalsIgnoreCase (ombookpage.getPid ())) {
						ombookpageid = i;
						SMALog.d ("ombook Last access page id " + ombookpageid);
						return ombookpageid;
					}
				}

			}
		}

		return ombookpageid;
	}

	/**
	 * Picks the query from the course: pack courses also match the sub-course; a course with one
	 * selected book uses that book's id when -1 is passed; -1 otherwise takes any book of the
	 * course and grade; else the given id is used. courseId, batchId and subCourseId are
	 * base-class fields.
	 */
	@Override
	public Ombook getOmBookFromDB(int ombookId) {

		List<Ombook> ombooks = new ArrayList<Ombook>();
		try {
			// Also refreshes the course field; if no course is stored, no query runs and a default
			// book is built.
			course = Course.getCourse(courseId, batchId);
			if (course != null) {
				if (course.ispackcourse()) {
					ombooks = SugarRecord.find(Ombook.class,
							" courseid = ? and gradeid = ? and ombookid = ? and " +
									" subcourseid = ? ", course.getCourseid() + "", course.getGradeid() + "",
							ombookId + "", subCourseId + "");
				} else if (course.getSelectoneombook() && ombookId == -1) {
					ombooks = SugarRecord.find(Ombook.class,
							" courseid = ? and gradeid = ?  " +
									" and ombookid = ? ", course.getCourseid() + "", course.getGradeid() + "",
							course.getSelectedombookid() + "");

				} else if (ombookId == -1) {
					ombooks = SugarRecord.find(Ombook.class,
							" courseid = ? and gradeid = ?   ", course.getCourseid() + "", course.getGradeid() + "");

				} else {
					ombooks = SugarRecord.find(Ombook.class,
							" courseid = ? and gradeid = ? and ombookid = ? ", course.getCourseid() + "", course.getGradeid() + "",
							ombookId + "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Ombook defaultombook;

		// The default is never saved here, so its getId() is null; init and the background task
		// use that null id to spot an unstored book.
		if (ombooks.size() == 0) {

			defaultombook = new Ombook();
			defaultombook.setCourseid(courseId);
			defaultombook.setGradeid(batchId);
			defaultombook.setOmbookid(omBookId);
			defaultombook.setSubcourseid(subCourseId);

		} else {

			defaultombook = ombooks.get(0);

		}
		// The sub-course id is forced to the manager's value even on a stored row, in memory until
		// the next save.
		defaultombook.setSubcourseid(subCourseId);
		ombook = defaultombook;
		return ombook;
	}

	/**
	 * A failure, including a null course, is printed and an empty list is returned.
	 */
	public List<Ombook> getOmBookList() {
		List<Ombook> ombooks = new ArrayList<Ombook>();
		try {
			ombooks = SugarRecord.find(Ombook.class,
					" courseid = ? and gradeid = ? ", course.getCourseid() + "", course.getGradeid() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ombooks;

	}

	public Ombook getOmbook() {
		if(ombook == null){
			return  getOmBookFromDB(-1);
		}
		return ombook;
	}

	/**
	 * An empty page id gives all pages of the chapter, otherwise only that page; the book id comes
	 * from the ombook field, not from the chapter.
	 */
	public List<Ombookpage> getOmbookPages(Ombookchapter ombookchapter,
			String pageID) {

		List<Ombookpage> ombookpages = new ArrayList<Ombookpage>();
		if (TextUtils.isEmpty(pageID)) {
			ombookpages = SugarRecord.find(Ombookpage.class,
					"  cid = ?  and ombookid = ?   ", ombookchapter.getCid(),
					ombook.getOmbookid() + "");


		} else {
			ombookpages = SugarRecord.find(Ombookpage.class,
					"  cid = ?  and ombookid = ?  and pid = ? ", ombookchapter.getCid(),
					ombook.getOmbookid() + "", pageID);
		}
		return ombookpages;
	}

	/**
	 * Returns the base-class field; the per-chapter totalPages in the background task is a local
	 * variable and does not change it.
	 */
	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * Serves cached pages only when refresh is false and the stored version equals a positive api
	 * version; e.g. stored 3 with api 3 uses the cache, while api 4, both 0, or an empty cache
	 * goes to the API.
	 */
	public void init(boolean refresh) {
		newOmbookVersion = ombook.getApiombookversion();
		List<Ombookpage> ombookpages = new ArrayList<Ombookpage>();
		if (!refresh && ombook.getVersion() == newOmbookVersion
				&& newOmbookVersion > 0) {


			OMbookOfflineManager omBookOfflineManager = new OMbookOfflineManager (omBookId);
			// An unstored book (null id) that has an offline copy is replaced by a book built from
			// that copy before pages are read.
			if (omBookOfflineManager.ombook != null && ombook != null && ombook.getId () == null) {
				OfflineOmbook ombook = omBookOfflineManager.getOfflineOmbook ();
				this.ombook = copyOfflineToStudentOMBook (ombook);
			}

			ombookpages = getOMBookPages();
			if (ombookpages.size() > 0) {
				if (delegate != null) {
					SMALog.d(" getOmBook  pages  from db total pages "
							+ ombookpages.size());
					delegate.onSuccess(ombookpages);
				}
				// Returning here skips the API call; with a null delegate the cached pages are
				// read but not delivered.
				return;
			}
		}
		SMALog.d(" getOmBook  pages  from api  course version " + (course != null ? course.getContentversion() : null)+ " (ombook.getVersion() "+ombook.getVersion ());
		// The request takes its ids from the book, so a default book still sends the manager's
		// ids.
		new OmbookAPI.Builder().
				setBatch(ombook.getGradeid())
				.setCourse(ombook.getCourseid())
				.setOmbookid(ombook.getOmbookid())
				.setSubCourseId(ombook.getSub_course_id())
				.setListener(this).build().execute();
		refreshing = true;


	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Reports the error first, then still offers any cached pages through onSuccess, so one
	 * request can produce both calls.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		refreshing = false;
		if (activity == null) {
			return;
		}

		if (delegate != null) {
			delegate.onError(error);
			List<Ombookpage> ombookpages = getOMBookPages();

			if (ombookpages.size() > 0) {
				if (delegate != null) {
					SMALog.d(" getOmBook  pages  from db total pages "
							+ ombookpages.size());
					delegate.onSuccess(ombookpages);
				}

			}
			SMALog.d(" getOmBook  pages  from api  onErrorResponse got error  "
					+ error.toString());
		}

	}

	/**
	 * Re-delivers cached pages with no version check or network call; nothing happens when there
	 * are none.
	 */
	public void reloadOmBook() {
		List<Ombookpage> ombookpages;
		ombookpages = getOMBookPages();

		if (ombookpages.size() > 0) {
			if (delegate != null) {
				SMALog.d(" getOmBook  pages  from db total pages "
						+ ombookpages.size());
				delegate.onSuccess(ombookpages);
			}

		}
	}

	/**
	 * Adds one to the downloaded count only while it is below total pages, so repeated calls stop
	 * at the total; e.g. 4 of 5 becomes 5 and a further call leaves 5.
	 */
	public void updateDownloadedCount(Ombookchapter ombookchapter) {

		try {
			if (ombookchapter != null) {
				if(ombookchapter.getTotalpages() > ombookchapter.getTotaldownloaded ()){
					long totalDownloaded = ombookchapter.getTotaldownloaded ();
					totalDownloaded++;
					ombookchapter.setTotaldownloaded(totalDownloaded);
					ombookchapter.save();
				}

			}
		} catch (Exception e) {
			SMALog.e(e);

		}



	}

	/**
	 * An empty page id or one containing "-" is only logged; otherwise the chapter id, page id and
	 * current UTC time in milliseconds are saved on the book, which getLastAccessPage later
	 * matches against.
	 */
	public void updateLastAcces(String cid, String pid) {
		if (TextUtils.isEmpty (pid) || pid.contains ("-")) {

			SMALog.d ("updateLastAcces pid  " + pid +" cid " +cid);
			return;
		}
		OmbookRes.StudentData.LastAccess lastAccess = new OmbookRes.StudentData.LastAccess ();
		lastAccess.setChapter_id (cid);
		lastAccess.setPid (pid);
		ombook.setLast_access_page (lastAccess);
		ombook.setLast_access_timestamp (DateTimeUtil.getCurrentUTCTimeInMilliSecond ());
		ombook.save ();
	}

	@Override
	public void onResponse(OmbookResponse response) {
		refreshing = false;
		if (activity == null) {
			return;
		}

		if (delegate == null) {
			return;
		}

		// Status 1 is success: a removed-from-batch flag of 1 without access goes to
		// onCourseRemoved, otherwise parsing moves to the background task; any other status goes
		// to onError with the server's description.
		if (response.getStatus() == 1) {

			if (response.getContent_access_details() != null && response.getContent_access_details().getUser_removed_from_batch() == 1
					&& !response.getContent_access_details().isHas_access()) {
				delegate.onCourseRemoved(response.getError_description());
			} else {
				new OMBookAysnTask(activity, response).execute();
			}

		} else {
			SMALog.d(" getOmBook  pages  from api onResponse got error  "
					+ response.getError_description());
			delegate.onError(response.getError_description());
		}
	}

	/**
	 * Non-static inner class, so it reads and writes the outer ombook, course, omBookId and
	 * delegate fields from the background thread.
	 */
	public class OMBookAysnTask extends
			AsyncTask<String, Integer, List<Ombookpage>> {

		private OmbookResponse response;
		/**
		 * Shadows the outer activity field.
		 */
		private final Context activity;

		public OMBookAysnTask(Context activity, OmbookResponse response) {
			this.response = response;
			this.activity = activity;
		}

		@Override
		protected List<Ombookpage> doInBackground(String... params) {

			if (activity == null) {
				return null;
			}

			if (delegate == null) {
				return null;
			}

			if (response.getStatus() == 1) {
				CourseDetailManager courseDetailManager = new CourseDetailManager (activity,course,null);
				// Content access details are stored before parsing; onPostExecute checks access on
				// the course fetched again through CourseManager.
				courseDetailManager.updateCourseContentAccess (response.getContent_access_details ());

				try {
					SMALog.d("Parsing ombook  api ");
					OmbookRes ombookres = response.getOmbook();
					// A missing book body or chapter list returns null, which onPostExecute
					// reports as an error.
					if (ombookres == null || ombookres.getChapter_json() == null) {
						return null;
					}
					// A book never stored is looked up again before fields are written; if it is
					// still absent, the new default is saved further down, creating the row.
					if (ombook.getId() == null) {
						ombook = getOmBookFromDB(omBookId);
						omBookId = ombook.getOmbookid();
					}

					List<ChapterJson> chapterJsons = ombookres.getChapter_json();
					OmbookRes.TocJson tocJson = ombookres.getToc_json();

					// Empty by default, so when no student data is sent, no chapter matches these
					// lists.
					List<Integer> completed_modules = new ArrayList<Integer>();
					List<Integer> pending_evaluation_modules = new ArrayList<Integer>();
					Map<String, Long> time_spent = new HashMap<String,Long>();

					if(tocJson != null){

						ombook.setBatch_start_date(tocJson.getBatch_start_date());
						OmbookRes.StudentData studentData = tocJson.getStudent_data();

						if (studentData != null) {

							ombook.setLast_access_page(studentData.getLast_access());
							if (studentData.getCompleted_modules() != null) {
								ombook.setSd_completed_modules(studentData.getCompleted_modules());
								completed_modules.clear();
								completed_modules.addAll(studentData.getCompleted_modules());
							}
							if (studentData.getPending_evaluation_modules() != null) {
								pending_evaluation_modules.clear();
								pending_evaluation_modules.addAll(studentData.getPending_evaluation_modules());
							}
							if (studentData.getTime_spent() != null) {
								time_spent.clear();
								// Replaced by the server's map, which may be null; both later
								// lookups check for null.
								time_spent  = studentData.getTime_spent().getEntries();
								if(time_spent != null) {
									if (time_spent.containsKey("total_time")) {
										// total_time holds the book total; per-chapter times use
										// the key "chap_" plus the chapter id, read in the chapter
										// loop.
										ombook.setTotal_time(time_spent.get("total_time"));
									}
								}
							}
							if (studentData.getLast_access() != null) {
								ombook.setLast_access_page(studentData.getLast_access());
							}
						}
					}
					if(ombookres.getHas_content_access() != null){
						OmbookRes.HasContentAccess access  = ombookres.getHas_content_access();
						ombook.setHca_error_info(access.getError_info());
						ombook.setHca_has_access(access.isHas_access());
						ombook.setHca_self_study_expiry_date(access.getSelf_study_expiry_date());
					}
					ombook.setCourse_completion_criteria(ombookres.getCourse_completion_criteria());
					ombook.setCourse_traversal(ombookres.getCourse_traversal());
					ombook.setIgnorecompletioncriteria(ombookres.isIgnore_completion_criteria());
					ombook.setCourseid(course.getCourseid());
					ombook.setGradeid(course.getGradeid());
					ombook.setSub_course_id(subCourseId);
					// With the version stamped, the next init with the same api version serves
					// pages from the database.
					ombook.setVersion (newOmbookVersion);
					ombook.save();

					SMALog.d("Parsing ombook  saved  in db ");
					// Runs before the chapter loop, and Ombookchapter.deleteChapter runs after it;
					// the loop sets the updated flag to 1 on every chapter it stores.
					Ombookchapter.updateChapterStatus(ombook);

					boolean hasDownloadedPage = false;
					// Chapter sort index follows response order, 0, 1, 2 and so on, across the
					// whole book.
					int secIndex = 0;
					for (ChapterJson chapterJson : chapterJsons) {
						// a failing chapter is logged and skipped, the rest are still stored
						try {
							Ombookchapter ombookchapter;
							String cid = chapterJson.getCid();
							int ombookid = ombook.getOmbookid();

							// Existing rows are matched by chapter id and book id and updated in
							// place, so a repeated response does not duplicate chapters.
							List<Ombookchapter> chapters = SugarRecord
									.findWithQuery(
											Ombookchapter.class,
											" select * from Ombookchapter where  cid = ? and ombookid = ?  ",
											cid, ombookid + "");
							if (chapters.size() == 0) {
								ombookchapter = new Ombookchapter();
							} else {
								ombookchapter = chapters.get(0);
							}
							ombookchapter.setTitle(chapterJson.getTitle());
							ombookchapter.setCid(chapterJson.getCid());
							// Integer.parseInt throws on a non-numeric cno, which skips the
							// chapter through the catch below.
							ombookchapter.setCno(Integer.parseInt(chapterJson.getCno()));
							ombookchapter.setCompletion_criteria(chapterJson.getCompletion_criteria());
							ombookchapter.setCompletion_refrence(chapterJson.getCompletion_refrence());
							ombookchapter.setDesc(chapterJson.getDesc());
							ombookchapter.setGate_questions(chapterJson.isGate_questions());
							ombookchapter.setMinimum_correct_question(chapterJson.isMinimum_correct_question());
							ombookchapter.setOmbookid(ombook.getOmbookid());
							ombookchapter.setLive_session(chapterJson.getLive_session());
							ombookchapter.setCdn_setting(chapterJson.isCdn_setting());
							ombookchapter.setUpadted(1);
							String chapterKey = "chap_" + chapterJson.getCid();

							ombookchapter.setSindex(secIndex++);
							ombookchapter.save();

							// Each chapter also gets a time-spent record carrying the course,
							// grade, book and sub-course ids.
							Chaptertimespend chaptertimespend = getChaptertimespend(chapterJson.getCid(), true);
							chaptertimespend.setCid(chapterJson.getCid());
							chaptertimespend.setCno(Integer.parseInt(chapterJson.getCno()));
							chaptertimespend.setCompletion_criteria(chapterJson.getCompletion_criteria());
							chaptertimespend.setCompletion_refrence(chapterJson.getCompletion_refrence());
							chaptertimespend.setDesc(chapterJson.getDesc());
							chaptertimespend.setGate_questions(chapterJson.isGate_questions());
							chaptertimespend.setMinimum_correct_question(chapterJson.isMinimum_correct_question());
							chaptertimespend.setCourseid(ombook.getCourseid());
							chaptertimespend.setGradeid(ombook.getGradeid());
							chaptertimespend.setOmbookid(ombook.getOmbookid());
							chaptertimespend.setSubcourseid(ombook.getSub_course_id());
							chaptertimespend.setLive_session(chapterJson.getLive_session());
							chaptertimespend.setCdn_setting(chapterJson.isCdn_setting());
							chaptertimespend.setStart_time(chapterJson.getStart_time());
							String startTime = chapterJson.getStart_timestamp();
							chaptertimespend.setStart_timestamp(DateTimeUtil.convertINMilliSeconds(startTime));
							chaptertimespend.setDelivery_mode(chapterJson.getDelivery_mode());
							chaptertimespend.setUpdated(1);

							// Pending evaluation wins: a chapter in both lists is marked pending,
							// not completed, and one in neither keeps its stored flags. new
							// Integer throws on a non-numeric cid, skipping the chapter.
							if (pending_evaluation_modules.contains(new Integer(chapterJson.getCid()))) {
								chaptertimespend.setPendingevaluation(true);
							}else if (completed_modules.contains(new Integer(chapterJson.getCid()))) {
								chaptertimespend.setCompleted(true);
								chaptertimespend.setPendingevaluation(false);
							}
							// Example: key "chap_42" mapped to 900 sets server time 900 on chapter
							// 42's record.
							if(time_spent != null && time_spent.containsKey(chapterKey)){
								chaptertimespend.setServertimespend(time_spent.get(chapterKey));
							}

							chaptertimespend.save();

							// Chapters sent without a page list keep their stored pages and
							// counts.
							if (chapterJson.getLpages() != null) {

								Ombookpage.updatePageStatus(ombookchapter);
								long totalPages = 0;
								long totalDownloadedPages = 0;
								// pageIndex restarts at 0 for each chapter, unlike the chapter
								// index.
								int pageIndex = 0;
								for (Lpages lpages : chapterJson.getLpages()) {

									// Pages are matched on course, grade, chapter, page, book and
									// sub-course ids and updated in place.
									List<Ombookpage> ombookpages = SugarRecord
											.find(Ombookpage.class,
													" courseid = ? and gradeid = ? and cid = ? and pid = ? and ombookid = ? and subcourseid = ?  ",

													ombook.getCourseid() + "",
													ombook.getGradeid() + "",
													chapterJson.getCid(),
													lpages.getPid() + "", ombook.getOmbookid() + "",
													ombook.getSub_course_id()+"");

									Ombookpage ombookpage;
									if (ombookpages.size() == 0) {
										ombookpage = new Ombookpage();
									} else {
										ombookpage = ombookpages.get(0);
									}

									int pageType = lpages.getPtype();
									ombookpage.setCid(chapterJson.getCid());
									ombookpage.setAtn(lpages.getAtn());
									ombookpage.setCr(lpages.getCr());
									ombookpage.setFooter(lpages.getFooter());
									ombookpage.setHtml(lpages.getHtml());
									ombookpage.setLocal(lpages.getLocal());
									ombookpage.setPid(lpages.getPid());
									ombookpage.setPno(lpages.getPno());
									ombookpage.setPrac_id(lpages.getPrac_id());
									ombookpage.setPrac_ntn(lpages.getPrac_ntn());
									ombookpage.setPrac_ntn_type(lpages
											.getPrac_ntn_type());
									ombookpage.setPtitle(lpages.getPtitle());
									ombookpage.setRefit(lpages.getRefit());
									ombookpage.setT(lpages.getT());
									ombookpage.setTtype(lpages.getTtype());
									ombookpage.setUrl(lpages.getUrl());
									ombookpage.setVoice(lpages.getVoice());
									ombookpage.setCourseid(ombook.getCourseid());
									ombookpage.setGradeid(ombook.getGradeid());
									ombookpage.setOmbookid(ombook.getOmbookid());
									ombookpage.setOmbookid(ombook.getOmbookid());
									ombookpage.setSubcourseid(ombook.getSub_course_id());
									ombookpage.setUpadted(1);
									ombookpage.setSindex(pageIndex);
									pageIndex++;

									ombookpage.setOmbookchapter(ombookchapter);

									// A live-session chapter stores every page as a blended live
									// session, whatever page type the server sent.
									if (chapterJson.getLive_session() == 1) {
											ombookpage.setPtype(OMBookPageType.BLANEDED_LIVE_SESSION.getType());
									}else{

									// A document whose lower-cased file name contains ".png",
									// ".jpg" or "jpeg" is stored as an image page; e.g.
									// "Notes.JPG" becomes an image.
									if (pageType == OMBookPageType.DOCUMENTS
											.getType()) {
										String url = Cofile
												.getFileNameFromUrl(lpages.getUrl())
												.toLowerCase();
										if (url.contains(".png")
												|| url.contains(".jpg")
												|| url.contains("jpeg")) {

											pageType = OMBookPageType.IMAGE
													.getType();
										}
									}
									ombookpage.setPtype(pageType);
									}

									ombookpage.save();



									// Pages with ttype "2" also carry question JSON, passed to
									// saveOMBookQuestion after the page row exists.
									if ("2".equalsIgnoreCase(ombookpage.getTtype())) {

										saveOMBookQuestion(lpages.getQjson(),
												ombookpage);
									}

									// Only downloadable pages count towards the totals, and any
									// such page sets hasDownloadedPage, even when its file is not
									// yet on the device.
									if (ombookpage.isPageSupportDownload()) {
										totalPages++;

										hasDownloadedPage = true;
										File offlineFile = null;
										// When the file found for the stored offline path and
										// remote url exists, its absolute path is kept and it
										// counts as downloaded; the voice file is checked the same
										// way but does not change the count.
										offlineFile = ombookpage.getLocalFile(
												activity,
												ombookpage.getOfflineurl(),
												ombookpage.getUrl());
										if (offlineFile != null
												&& offlineFile.exists()) {
											ombookpage.setOfflineurl(offlineFile
													.getAbsolutePath());
											totalDownloadedPages++;

										}
										offlineFile = ombookpage.getLocalFile(
												activity,
												ombookpage.getOfflinevoiceurl(),
												ombookpage.getVoice());
										if (offlineFile != null
												&& offlineFile.exists()) {

											ombookpage.setOfflinevoiceurl(offlineFile
													.getAbsolutePath());
										}
										// Second save keeps the refreshed offline paths.
										ombookpage.save();

									}
								}

								// Counts are reset from this response, e.g. 6 downloadable pages
								// with 4 files present gives 6 and 4, replacing increments made by
								// updateDownloadedCount.
								ombookchapter.setTotalpages(totalPages);
								ombookchapter.setTotaldownloaded(totalDownloadedPages);
								ombookchapter.save();
								Ombookpage.deletePage(ombookchapter, false, activity);

							}
						} catch (Exception e) {
							e.printStackTrace();
							SMALog.e(e);
						}

					}
					Ombookchapter.deleteChapter(ombook, false, activity);
					// One downloadable page anywhere flags the whole book for offline content,
					// which lets getOfflineOMBook consider it.
					if (hasDownloadedPage == true) {
						ombook.setOfflinecontent(1);
						ombook.save();
					}

					// With offline support on in settings, an offline copy of the book is also
					// saved, which init can use later for an unstored book.
					if (SettingManager.getInstance().isOfflineSupport()) {
						copyStudentToOfflineOMBook (ombook).save ();
					}


					// Pages are read back from the database through getOMBookPages rather than
					// collected in the loop.
					return getOMBookPages();
				} catch (Exception e) {
					e.printStackTrace();
					SMALog.e("Ombook asyn task ", e);
				}
			} else {
				SMALog.d(" getOmBook  pages  from api onResponse got error  "
						+ response.getError_description());
			}

			return null;

		}

		@Override
		protected void onPostExecute(List<Ombookpage> result) {
			super.onPostExecute(result);
			if (activity == null) {
				return;
			}
			course = CourseManager.getCourse(course);
			if(!course.isHas_access ()){
				delegate.onContentDisabled ();
				return;
			}
			if (result == null || result.size() == 0) {

				if (delegate != null) {
					delegate.onError(response.getError_description());
				}

			} else {
				if (result.size() > 0) {
					if (delegate != null) {

						delegate.onSuccess(result);
					}

				}

			}
		}

	}

}
