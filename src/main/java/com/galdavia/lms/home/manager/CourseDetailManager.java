/*
 * Loads the books of a course for a detail screen and reports the outcome to an
 * OMBookChooserListener. It can first deliver what the local database already holds, then asks the
 * server for the current list. Pack courses use the pack-course request, which refreshes
 * PackCourse rows and their Ombook rows; other courses use the multiple-book request, which
 * refreshes Ombook rows. Each success path reloads the Course row, saves progress and
 * content-access fields, then picks one delegate callback by how many books or pack courses are
 * stored. All listeners share the course field, which they replace with the stored copy.
 */
package com.galdavia.lms.home.manager;

import android.content.Context;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.PackCourse;
import com.galdavia.lms.home.listener.OMBookChooserListener;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.MultipleOMBookAPI;
import com.galdavia.network.api.PackCourseAPI;
import com.galdavia.network.api.PackCourseActivateAPI;
import com.galdavia.network.api.SelectOMBookAPI;
import com.galdavia.network.model.response.CourseContentAccess;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.network.model.response.MultipleOmBookResponse;
import com.galdavia.network.model.response.PackCourseActivateResponse;
import com.galdavia.network.model.response.PackCourseResponse;
import com.galdavia.network.model.response.Resource;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailManager {

	/**
	 * Used for strings, dialogs and request tags; every listener returns at once when it is null.
	 */
	Context activity;
	private OMBookChooserListener delegate;
	/**
	 * Replaced by CourseManager.getCourse in most paths, so later reads and saves work on the
	 * stored row rather than the object passed in.
	 */
	Course course;
	private CourseManager courseManager ;

	public CourseDetailManager(Context activity, Course course, OMBookChooserListener delegate) {

		this.activity = activity;
		this.course = course;
		this.delegate = delegate;
		courseManager = new CourseManager(activity, null, null, false,null);

	}

	SMAVolleyListener<MultipleOmBookResponse> multipleOMBookListener = new SMAVolleyListener<MultipleOmBookResponse>() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (activity == null) {
				return;
			}
			// On a network failure the cached content is offered first, and the error reaches the
			// delegate only when initFromCourseDetailDB returned false, i.e. the delegate is null
			// or a pack course has no stored rows.
			if (delegate != null && !initFromCourseDetailDB()) {
				delegate.onError(error);
			}
		}

		@Override
		public void onResponse(MultipleOmBookResponse response) {
			if (activity == null || response == null) {
				return;
			}
			if (response.getStatus() == 1) {

				// A user removed from the batch who has no access gets onCourseRemoved, and
				// nothing from the reply is saved.
				if (response.getContent_access_details() != null && response.getContent_access_details().getUser_removed_from_batch() == 1 && !response.getContent_access_details().isHas_access()) {
					if (delegate != null) {
						delegate.onCourseRemoved(response.getError_description());
					}
					return;
				}

				course = CourseManager.getCourse(course);
				// Server progress overwrites the stored value only when above zero, so a reply of
				// 0 keeps the local progress.
				if (response.getProgress() > 0) {
					course.setProgress(response.getProgress());
				}
				if (course.getProgress() >= 0) {
					course.setIsresume(true);
				}
				course.save();

				updateCourseContentAccess(response.getContent_access_details());

				if (response.getResource_list() != null) {
					// Each book in the reply is saved with the upadted flag set to 1, between the
					// reset call before the loop and the delete call after it; a non-null but
					// empty list still runs both calls, while a null list skips them.
					Ombook.updateOMBookResetStatus(course.getCourseid(), course.getGradeid());

					if (response.getResource_list().size() > 0) {
						for (Resource resource : response.getResource_list()) {
							OMbookManager omBookManager = new OMbookManager(activity, course.getCourseid(), course.getGradeid(), resource.getOmbook_id(), -2,
									resource.getVersion(), null);
							Ombook om = omBookManager.getOmBookFromDB(resource.getOmbook_id());
							om.setOmbookid(resource.getOmbook_id());
							om.setTitle(resource.getTitle());
							om.setCourseid(course.getCourseid());
							om.setGradeid(course.getGradeid());
							om.setSub_course_id(IPreferenceConstants.DEFAULT_SUB_COURSE_ID);
							om.setApiombookversion(resource.getVersion());
							om.setIgnorecompletioncriteria(response.isIgnore_completion_criteria());
							om.setCourse_completion_criteria(response.getCompletion_rule());
							om.setCourse_traversal(response.getTraversal_rule());

							om.setUpadted(1);
							// A book already at COMPLETED_PROGRESS keeps it; any other book takes
							// the server's progress, even if that is lower.
							if (om.getProgress() != IPreferenceConstants.COMPLETED_PROGRESS) {
								om.setProgress(resource.getProgress());
							}
							om.save();
							SMALog.d("cdm om.getProgress() " + resource.getProgress());
						}
					}
					Ombook.deleteOMBook(course.getCourseid(), course.getGradeid(), false, activity);

				}

				// The list is read back from the database after the sync, so the counts below
				// reflect stored rows, including old ones when the reply had no resource list.
				List<Ombook> courseOMBook = getCourseOMBook();

				// For select-one courses 2 or more books open the chooser and 0 or 1 go to
				// onSingleOMBook; otherwise 2 or more give onSuccessMultipleOMBook, exactly 1
				// gives onSingleOMBook and 0 gives onNoOMBook.
				if (response.isSelect_one_ombook()) {
					course.setSelectedombookid(response.getSelect_ombook_id());
					course.setSelected(response.isSelected());
					course.save();
					if (courseOMBook.size() > 1) {
						if (delegate != null) {
							delegate.onSuccessSelectOMBookFromList(courseOMBook);
						}
					} else {
						if (delegate != null) {
							delegate.onSingleOMBook();
						}
					}
				} else {

					if (courseOMBook.size() > 1) {
						if (delegate != null) {
							delegate.onSuccessMultipleOMBook(courseOMBook);
						}
					} else if (courseOMBook.size() == 1) {
						if (delegate != null) {
							delegate.onSingleOMBook();
						}
					} else {
						if (delegate != null) {
							delegate.onNoOMBook();
						}
					}

				}

			} else {
				if (delegate != null) {
					delegate.onError(response.getError_description());
				}
			}

		}
	};

	/**
	 * Delivers stored content and returns true when a delegate method was called. Pack courses
	 * count only with at least one stored row; book courses with 0 or 1 books still go to
	 * onSingleOMBook. The return value is false when the delegate is null or the pack list is
	 * empty.
	 */
	private boolean initFromCourseDetailDB() {

		if (course.ispackcourse()) {
			List<PackCourse> packCoursesList = getPackCoursesList();
			if (packCoursesList.size() > 0 && delegate != null) {
				delegate.onSuccessPackCourse(packCoursesList);
				return true;
			}
		} else if (course.isSelectoneombook()) {
			List<Ombook> courseOMBook = getCourseOMBook();
			if (courseOMBook.size() > 1 && delegate != null) {
				delegate.onSuccessSelectOMBookFromList(courseOMBook);
				return true;
			} else if (delegate != null) {
				delegate.onSingleOMBook();
				return true;
			}
		} else {
			List<Ombook> courseOMBook = getCourseOMBook();
			if (courseOMBook.size() > 1 && delegate != null) {
				delegate.onSuccessMultipleOMBook(courseOMBook);
				return true;
			} else if (delegate != null) {
				delegate.onSingleOMBook();
				return true;
			}
		}
		return false;

	}

	private SMAVolleyListener<PackCourseResponse> packCourseListener = new SMAVolleyListener<PackCourseResponse>() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (activity == null) {
				return;
			}
			if (delegate != null) {
				// Unlike the book listener, the cached pack list, when there is one, is shown and
				// onError is still called afterwards.
				initFromCourseDetailDB();
				delegate.onError(error);
			}

		}

		@Override
		public void onResponse(PackCourseResponse response) {
			SMALog.d("PackCourse got response from api ");
			if (activity == null) {
				return;
			}
			if (delegate != null) {
				if (response.getStatus() == 1) {
					try {

						if (response.getContent_access_details() != null && response.getContent_access_details().getUser_removed_from_batch() == 1 && !response.getContent_access_details().isHas_access()) {
							if (delegate != null) {
								delegate.onCourseRemoved(response.getError_description());
							}
							return;
						}
						course = CourseManager.getCourse(course);
						course.setActivated(response.getActivated());
						course.setNumberofcourses(response.getNumber_of_courses());
						course.setTotalpackcourses(response.getTotal_courses());
						course.setLimited(response.getLimited());
						if (response.getCourse_progress() > 0) {
							course.setProgress(response.getCourse_progress());
						}

						// Pack settings apply only when the flag is set and the settings object is
						// present; otherwise FGI becomes false and the earlier settings fields
						// stay as stored.
						if (response.isShow_pack_settings() && response.getCourse_pack_settings() != null) {
							course.setFGI(true);
							course.setOpen_course_default(response.getCourse_pack_settings().getOpen_course_default());
							course.setMaxactivation(response.getCourse_pack_settings().getMax_activation());
							course.setCourseaccess(response.getCourse_pack_settings().getCourse_access());
						} else {
							course.setFGI(false);
						}
						course.save();
						updateCourseContentAccess(response.getContent_access_details());

						if (response.getOmbook() != null && response.getOmbook().size() > 0) {

							List<PackCourseResponse.PackOMBook> ombooks = response.getOmbook();
							// The status update runs before the rows of this reply are saved with
							// upadted 1, and deletePack runs after all of them.
							PackCourse.updatePackStatus(course);
							for (PackCourseResponse.PackOMBook packBook : ombooks) {
								// The inner try lets one failing entry be logged while the
								// remaining entries are still processed.
								try {
									// Rows are keyed by batch id as gradeid, course id and sub
									// course id; the first match is reused, otherwise a new row is
									// created.
									List<PackCourse> pack = PackCourse.find(PackCourse.class, " gradeid = ? and courseid = ?  and subcourseid = ? ", packBook.getBatch_id() + "", packBook
											.getCourse_id() + "", packBook.getSub_course_id() + "");
									PackCourse packCourse = null;
									if (pack.size() == 0) {
										packCourse = new PackCourse();
										SMALog.d("creating new PackCourse ");
									} else {
										packCourse = pack.get(0);
										SMALog.d("getting PackCourse from cache  ");
									}

									packCourse.setDuration(packBook.getDuration());
									packCourse.setCourse_access(packBook.getCourse_access());
									packCourse.setLimited(response.getLimited());
									packCourse.setTitle(packBook.getName());
									packCourse.setGradeid(packBook.getBatch_id());
									packCourse.setCourseid(packBook.getCourse_id());
									packCourse.setProgress(packBook.getProgress());
									packCourse.setThumbnail(packBook.getThumbnail());
									packCourse.setSubcourseid(packBook.getSub_course_id());
									packCourse.setLock(packBook.getLock());
									packCourse.setActive(packBook.getActive());
									packCourse.setOmbookid(packBook.getOmbook_id());
									packCourse.setStarted(packBook.getStarted());
									packCourse.setVersion(packBook.getOmbook_version());
									packCourse.setUpadted(1);
									packCourse.save();

									// adding the omBook to Om_Book table

									OMbookManager manager = new OMbookManager(activity, course.getCourseid(), course.getGradeid(), packBook.getOmbook_id(), packBook
											.getSub_course_id(), packBook.getOmbook_version(), null);

									Ombook ombook = manager.getOmbook();
									ombook.setOmbookid(packBook.getOmbook_id());
									ombook.setSub_course_id(packBook.getSub_course_id());
									ombook.setCourseid(course.getCourseid());
									ombook.setGradeid(course.getGradeid());
									// The stored title joins course and pack names, e.g. "Physics"
									// and "Unit 1" give "Physics : Unit 1".
									ombook.setTitle(course.getTitle() + " : " + packBook.getName());
									ombook.setApiombookversion(packBook.getOmbook_version());
									ombook.setIgnorecompletioncriteria(response.isIgnore_completion_criteria());
									ombook.setCourse_completion_criteria(packBook.getCompletion_rule());
									ombook.setCourse_traversal(packBook.getTraversal_rule());

									ombook.save();

								} catch (Exception e) {
                                    e.printStackTrace();
                                    SMALog.e(e);
								}

							}
							PackCourse.deletePack(course, activity, false);
						}
						// The list comes from getPackCoursesList, so a pack whose courses are all
						// activated shows only its active rows.
						List<PackCourse> packCoursesList = getPackCoursesList();
						if (delegate != null) {
							delegate.onSuccessPackCourse(packCoursesList);
						}

					} catch (Exception e) {
						if (delegate != null) {
							SMALog.d("PackCourse got some error ");
							delegate.onError(activity.getString(R.string.oops));
						} else {
							SMALog.e("PackCourse got some error ", e);
							e.printStackTrace();
						}
					}

				} else {
					delegate.onError(response.getError_description());
				}

			}

		}

	};
	private SMAVolleyListener<PackCourseActivateResponse> packCourseActivateListener = new SMAVolleyListener<PackCourseActivateResponse>() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (activity == null) {
				return;
			}
			if (delegate != null) {
				delegate.onError(error);
			}

		}

		@Override
		public void onResponse(PackCourseActivateResponse response) {

			if (activity == null) {
				return;
			}
			if (delegate != null) {
				if (response.getStatus() == 1) {

					// On success, an activated course gives a short message; otherwise the
					// server's information text is shown in an OK dialog.
					if (response.isCourse_activated()) {
						if (delegate != null) {
							delegate.showMessage(activity.getString(R.string.course_activated));
						}
					} else {
						Utils.showDialogWithOK(activity, response.getInformation(), "");
					}
					// Each returned sub course id marks the matching rows of this course and grade
					// as active; null ids are skipped.
					if (response.getActivated() != null && response.getActivated().size() > 0) {

						for (Integer subCourseidId : response.getActivated()) {
							if (subCourseidId == null) {
								continue;
							}
							List<PackCourse> packCourses = PackCourse.find(PackCourse.class, " gradeid = ? and courseid = ?  and subcourseid = ? ", course.getGradeid() + "", course
									.getCourseid() + "", subCourseidId + "");
							for (PackCourse packCourse : packCourses) {
								packCourse.setActive(1);
								packCourse.save();
								SMALog.d("pack course activated " + packCourse.toString());
							}
						}
					}

					// Called after both the message and the dialog branch whenever the status is
					// 1.
					if (delegate != null) {
						delegate.onSuccessPackActivation();
					}

				} else {
					delegate.onError(response.getError_description());
				}

			}

		}

	};

	private CourseDetailManager() {}

	/**
	 * The reply is handled by packCourseActivateListener, which updates PackCourse rows using the
	 * course field's grade and course ids.
	 */
	public void activatePackCourse(PackCourse packCourse) {
		new PackCourseActivateAPI.Builder().setCourse_id(packCourse.getCourseid())
				.setGrade_id(packCourse.getGradeid())
				.setSub_course_id(packCourse.getSubcourseid())
				.setListener(packCourseActivateListener)
				.build().execute();
	}

	public List<Ombook> getCourseOMBook() {
		// Builds a manager for this course's ids and returns its stored book list; callers use
		// only its size and contents.
		OMbookManager manager = new OMbookManager(activity, course.getCourseid(), course.getGradeid(), -1, -2, 0, null);
		return manager.getOmBookList();
	}

	/**
	 * Returns only the active pack courses once all courses of the pack are activated, otherwise all of them.
	 */
	public List<PackCourse> getPackCoursesList() {

		// With numberofcourses 3 and activated 3, rows whose active values are 1, 1 and 0 give two
		// rows; with activated 2, all three rows are returned.
		List<PackCourse> list = PackCourse.find(PackCourse.class, " gradeid = ? and courseid = ?   ", course.getGradeid() + "", course.getCourseid() + "");
		List<PackCourse> activeList = new ArrayList<PackCourse>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getActive() == 1) {
				activeList.add(list.get(i));
			}
		}

		// Reloading here also refreshes the shared course field for any caller.
		course = CourseManager.getCourse(course);

		if (course.getNumberofcourses() == course.getActivated()) {
			return activeList;
		}

		return list;
	}

	/**
	 * Passing false delivers cached content before the request; in both cases the server request
	 * is sent.
	 */
	public void init(boolean initFromCourseDetail) {
		if (!initFromCourseDetail) {
			initFromCourseDetailDB();
		}

		course = CourseManager.getCourse(course);
		// The progress indicator appears only when the stored course has no access.
		if (!course.isHas_access()) {
			if (delegate != null) {
				delegate.showProgrss();
			}
		}

		if (course.ispackcourse()) {
			// Pack courses and book courses use separate requests and listeners; both are tagged
			// with the context.
			new PackCourseAPI.Builder().setCourse_id(course.getCourseid()).setGrade_id(course.getGradeid()).setTag(activity).setListener(packCourseListener).build().execute();
		} else {
			new MultipleOMBookAPI.Builder().setCourse_id(course.getCourseid()).setGrade_id(course.getGradeid()).setTag(activity).setListener(multipleOMBookListener).build()
					.execute();

		}
	}

	public void saveSelectedOMBook(final Course course, final Ombook selectedOMBook) {
		saveSelectedOMBook(course, selectedOMBook, null);
	}

	/** Stores the chosen OMBook; {@code onSaved} runs once the server has stored it and the phone has kept it. */
	public void saveSelectedOMBook(final Course course, final Ombook selectedOMBook, final Runnable onSaved) {

		// The course parameter shadows the field, so the object passed in is updated and saved,
		// not this manager's course. A network error is only logged, and onSaved does not run.
		new SelectOMBookAPI.Builder().setOmbook_details(0).setGrade_id(course.getGradeid()).setCourse_id(course.getCourseid()).setOmbook_id(selectedOMBook.getOmbookid()).setListener(

		new SMAVolleyListener<GenricResponse>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				SMALog.d("error in SelectOMBookAPI onErrorResponse " + error.getMessage());

			}

			@Override
			public void onResponse(GenricResponse response) {
				SMALog.d("onResponse SelectOMBookAPI getStatus " + response.getStatus() + " course id " + course.getId());

				if (response.getStatus() == 1) {

					if (selectedOMBook != null)
						course.setSelectedombookid(selectedOMBook.getOmbookid());
					course.setSelected(true);
					course.save();

					// delete all other om book rather than this seiected
					// om book

					long deletedOMBooks = Ombook.deleteAll(Ombook.class, " courseid = ? and gradeid = ?  and ombookid != ? ", course.getCourseid() + "", course.getGradeid() + "",
							course.getSelectedombookid() + "");
					// Rows for the same course and grade whose id differs from the selected one
					// were removed just above.
					SMALog.d(" deleted ombooks count " + deletedOMBooks);
					if (onSaved != null)
						onSaved.run();

				}

			}
		})

		.build().execute();
	}

	/**
	 * Both server listeners call this after their own save, so these fields are written in a
	 * second save. A null access object or a null course leaves the stored row unchanged.
	 */
	public void updateCourseContentAccess(CourseContentAccess content_access) {

		if (content_access == null || course == null) {
			return;
		}
		course.setHas_access(content_access.isHas_access());
		course.setSelf_study_expiry_date(content_access.getSelf_study_expiry_date());
		course.setAccess_info(content_access.getAccess_info());
		course.save();
	}

}
