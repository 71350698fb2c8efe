/*
 * Caches teacher notes for one course and batch in a SugarRecord table and serves them to a
 * TeacherNotesListener. init reads the cache or starts a TeacherNotesAPI request with this object
 * as listener; onResponse replaces the stored notes from the reply and re-reads them, and
 * onErrorResponse reports the error and then any cached notes.
 */
package com.galdavia.lms.home.manager;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Teachernote;
import com.galdavia.lms.home.listener.TeacherNotesListener;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.TeacherNotesAPI;
import com.galdavia.network.model.response.TeacherNoteResponse;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public final class TeacherNoteManager implements
		SMAVolleyListener<TeacherNoteResponse> {

	private final TeacherNotesListener delegate;
	private final BaseActivity context;
	private final int courseId;
	private final int batchId;

	public TeacherNoteManager(BaseActivity context, int courseId, int batchId,
			TeacherNotesListener delegate) {
		this.context = context;
		this.delegate = delegate;
		this.courseId = courseId;
		this.batchId = batchId;
	}

	/**
	 * Loads the notes for this batch (stored as gradeid) and course, newest first by start time; a
	 * query failure is logged and yields the empty list.
	 */
	private List<Teachernote> getTeacherNotes() {
		List<Teachernote> scheduledList = new ArrayList<Teachernote>();

		try {
			String query = "SELECT * FROM Teachernote" + " where "
					+ " gradeid = " + batchId + " and " + "courseid = "
					+ courseId + " ORDER BY starttime DESC";
			scheduledList = SugarRecord.findWithQuery(Teachernote.class, query);

		} catch (Exception e) {
			e.printStackTrace();
			SMALog.e(e);
		}
		return scheduledList;

	}

	/**
	 * With isApiCall false both outcomes return, so only a true argument reaches the network:
	 * cached notes go to onSuccess, an empty cache to onFilterNotFound.
	 */
	public void init(boolean isApiCall) {
		SMALog.d("get TeacherNoteResponse  from api " + isApiCall);
		if (!isApiCall) {
			SMALog.d(" TeacherNoteResponse checking in cache");
			List<Teachernote> courseSchedule = getTeacherNotes();
			if (courseSchedule.size() > 0) {
				if (delegate != null) {
					delegate.onSuccess(courseSchedule);
				}
				return;
			} else if (!isApiCall && courseSchedule.size() == 0) {
				if (delegate != null) {
					delegate.onFilterNotFound();
				}
				return;
			}
		}

		SMALog.d("TeacherNoteResponse  not found cache calling api ");
		new TeacherNotesAPI.Builder().setTag(this).setCourse_id(courseId)
				.setGrade_id(batchId).setListener(this).build().execute();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		SMALog.d("TeacherNoteResponse got some error " + error);
		if (context != null && delegate != null) {
			// The delegate may get onError and then onSuccess with cached notes for the same
			// failure.
			delegate.onError(error);
			List<Teachernote> notes = getTeacherNotes();
			if (notes.size() > 0) {
				if (delegate != null) {
					delegate.onSuccess(notes);
				}
			}
		}

	}

	@Override
	public void onResponse(TeacherNoteResponse response) {
		SMALog.d("TeacherNoteResponse got response from api ");
		if (context != null && delegate != null) {
			if (response.getStatus() != 1) {
				delegate.onError(response.getError_description());
				return;
			}

			List<TeacherNoteResponse.NotesRes> notes = response.getNotes();
			if (notes != null) {

				// Existing notes for the pair are deleted only when the reply has at least one
				// note, so an empty list leaves the cache as it was and the stored notes are still
				// delivered below.
				if (notes.size() > 0) {
					SugarRecord.deleteAll(Teachernote.class, " gradeid = ? and courseid = ? ", batchId + "",
							courseId + "");

					for (TeacherNoteResponse.NotesRes notes_res : notes) {
						try {
							Teachernote teacherNote = new Teachernote();

							SMALog.d("creating new teachernote ");
							teacherNote.setCourseid(courseId);
							teacherNote.setGradeid(batchId);
							teacherNote.setStarttime(DateTimeUtil.convertINMilliSeconds(notes_res
									.getTimestamp()));
							teacherNote.setTeachernotes(notes_res.getTeacher_notes());
							teacherNote.setScheduleid(notes_res.getId());
							teacherNote.setIscancelled(notes_res.is_cancelled());

							teacherNote.save();
						} catch (Exception e) {
							// A note that fails to convert or save is logged and skipped; the
							// others are still saved.
							e.printStackTrace();
							SMALog.e(e);
						}

					}
				}
				// Re-reading gives the stored, newest-first order, and the delegate gets the list
				// even when it is empty rather than onFilterNotFound.
				List<Teachernote> teacherNotes = getTeacherNotes();
				if (delegate != null) {
					delegate.onSuccess(teacherNotes);
				}
				return;
			}

			// Reached with status 1 but no notes list in the reply.
			if (delegate != null) {
				delegate.onError(response.getError_description());
			}
		}

	}
}
