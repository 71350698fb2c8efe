/*
 * Models the JSON list of a user's courses, with two account counters alongside the list. Each
 * CourseRes holds its dates as raw strings, numeric rule and grade codes, boolean flags, and
 * nested lists of book entries, tab pairs and schedule slots. Nothing here parses or validates;
 * values are stored exactly as Jackson sets them, and unknown keys are skipped at every level.
 * ScheduleDetails can be put in order through its compareTo, which compares schedule ids.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCoursesResponse extends ValueObject implements Serializable{


	/**
	 * Null, not empty, when the JSON has no courses key, because no list is created here, so
	 * iterate it only after a null check.
	 */
	private List<CourseRes> courses;
	/**
	 * Primitive counters keep their default of 0 when their keys are missing.
	 */
	private int gamification_points;
	private int unread_notifications;

	public List<CourseRes> getCourses() {
		return courses;
	}

	public int getGamification_points() {
		return gamification_points;
	}

	public int getUnread_notifications() {
		return unread_notifications;
	}

	public void setCourses(List<CourseRes> courses) {
		this.courses = courses;
	}

	public void setGamification_points(int gamification_points) {
		this.gamification_points = gamification_points;
	}

	public void setUnread_notifications(int unread_notifications) {
		this.unread_notifications = unread_notifications;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CourseRes implements Serializable{

		/**
		 * Dates in this class stay as the raw JSON strings; any format handling falls to the code
		 * that reads them.
		 */
		private String close_date;
		private int course_completion_rule;
		private int course_id;
		private int course_plan_id;
		/**
		 * Tabs keep the order of the JSON array, one KeyPair per element.
		 */
		private List<KeyPair> course_tabs;
		private int days_of_access_after_course_ends;
		private String end_date;
		private int grade_id;
		private String grade_name;
		private int grade_type;
		/**
		 * Boolean flags default to false when the JSON omits them.
		 */
		private boolean ignore_completion_criteria;
		private boolean is_packcourse;
		/**
		 * Each entry carries a book's id, title and version exactly as the JSON gives them.
		 */
		private List<CourseOmbookRes> ombook_list;
		private String instructor;
		private String overview_text;
		private int progress;
		private boolean is_resume;
		private boolean select_one_ombook;
		private boolean show_course_content_before_course_start;
		/**
		 * Not sorted on arrival; since ScheduleDetails implements Comparable, Collections.sort on
		 * this list orders the slots by schedule_id.
		 */
		private List<ScheduleDetails> schedule_details;
		private String start_date;
		private int subscription_id;
		private int teach_kit_id;
		private String thumbnail;
		private String title;
		/**
		 * Rule, type and grade codes stay as raw ints and are not interpreted anywhere in this
		 * class.
		 */
		private int traversal_rule;

		public String getClose_date() {
			return close_date;
		}

		public int getCourse_completion_rule() {
			return course_completion_rule;
		}

		public int getCourse_id() {
			return course_id;
		}
		
		public int getCourse_plan_id() {
			return course_plan_id;
		}

		public List<KeyPair> getCourse_tabs() {
			return course_tabs;
		}

		public int getDays_of_access_after_course_ends() {
			return days_of_access_after_course_ends;
		}

		public String getEnd_date() {
			return end_date;
		}

		public int getGrade_id() {
			return grade_id;
		}

		public String getGrade_name() {
			return grade_name;
		}

		public int getGrade_type() {
			return grade_type;
		}

		public String getInstructor() {
			return instructor;
		}

		public List<CourseOmbookRes> getOmbook_list() {
			return ombook_list;
		}

		public String getOverview_text() {
			return overview_text;
		}

		public int getProgress() {
			return progress;
		}

		public List<ScheduleDetails> getSchedule_details() {
			return schedule_details;
		}

		public String getStart_date() {
			return start_date;
		}

		public int getSubscription_id() {
			return subscription_id;
		}

		public int getTeach_kit_id() {
			return teach_kit_id;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public String getTitle() {
			return title;
		}

		public int getTraversal_rule() {
			return traversal_rule;
		}

		public boolean isIgnore_completion_criteria() {
			return ignore_completion_criteria;
		}

		public boolean isSelect_one_ombook() {
			return select_one_ombook;
		}

		public boolean isShow_course_content_before_course_start() {
			return show_course_content_before_course_start;
		}

		/**
		 * Named after the JSON key rather than in the isXxx bean form, the same as is_resume
		 * below; on read, the setters setIs_packcourse and setIs_resume are what bind the keys
		 * is_packcourse and is_resume.
		 */
		public boolean is_packcourse() {
			return is_packcourse;
		}

		public boolean is_resume() {
			return is_resume;
		}

		public void setClose_date(String close_date) {
			this.close_date = close_date;
		}

		public void setCourse_completion_rule(int course_completion_rule) {
			this.course_completion_rule = course_completion_rule;
		}

		public void setCourse_id(int course_id) {
			this.course_id = course_id;
		}
		
		public void setCourse_plan_id(int course_plan_id) {
			this.course_plan_id = course_plan_id;
		}

		public void setCourse_tabs(List<KeyPair> course_tabs) {
			this.course_tabs = course_tabs;
		}

		public void setDays_of_access_after_course_ends(int days_of_access_after_course_ends) {
			this.days_of_access_after_course_ends = days_of_access_after_course_ends;
		}

		public void setEnd_date(String end_date) {
			this.end_date = end_date;
		}

		public void setGrade_id(int grade_id) {
			this.grade_id = grade_id;
		}

		public void setGrade_name(String grade_name) {
			this.grade_name = grade_name;
		}

		public void setGrade_type(int grade_type) {
			this.grade_type = grade_type;
		}

		public void setIgnore_completion_criteria(boolean ignore_completion_criteria) {
			this.ignore_completion_criteria = ignore_completion_criteria;
		}

		public void setIs_packcourse(boolean is_packcourse) {
			this.is_packcourse = is_packcourse;
		}

		public void setIs_resume(boolean is_resume) {
			this.is_resume = is_resume;
		}

		public void setOmbook_list(List<CourseOmbookRes> ombook_list) {
			this.ombook_list = ombook_list;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public void setSchedule_details(List<ScheduleDetails> schedule_details) {
			this.schedule_details = schedule_details;
		}

		public void setSelect_one_ombook(boolean select_one_ombook) {
			this.select_one_ombook = select_one_ombook;
		}

		public void setShow_course_content_before_course_start(boolean show_course_content_before_course_start) {
			this.show_course_content_before_course_start = show_course_content_before_course_start;
		}

		public void setStart_date(String start_date) {
			this.start_date = start_date;
		}

		public void setSubscription_id(int subscription_id) {
			this.subscription_id = subscription_id;
		}

		public void setTeach_kit_id(int teach_kit_id) {
			this.teach_kit_id = teach_kit_id;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTraversal_rule(int traversal_rule) {
			this.traversal_rule = traversal_rule;
		}

		// --------------------------------- OMBOOK ------------------------------------------------------------------------

		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class CourseOmbookRes implements Serializable{
			private int ombook_id;
			private String ombook_title;
			private int ombook_version;

			public int getOmbook_id() {
				return ombook_id;
			}

			public String getOmbook_title() {
				return ombook_title;
			}

			public int getOmbook_version() {
				return ombook_version;
			}

			public void setOmbook_id(int ombook_id) {
				this.ombook_id = ombook_id;
			}

			public void setOmbook_title(String ombook_title) {
				this.ombook_title = ombook_title;
			}

			public void setOmbook_version(int ombook_version) {
				this.ombook_version = ombook_version;
			}
		}


		// --------------------------------- COURSE SCHEDULER-------------------------------------------------------------

		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class ScheduleDetails implements Comparable<ScheduleDetails>, Serializable {

			private String batch_name;
			/**
			 * Times stay as strings, and class_no and schedule_id default to 0 when missing.
			 */
			private int class_no;
			private String end_time;
			private String info;
			private int schedule_id;
			private String start_time;
			private String teacher_notes;

			public String getBatch_name() {
				return batch_name;
			}

			public int getClass_no() {
				return class_no;
			}

			public String getEnd_time() {
				return end_time;
			}

			public String getInfo() {
				return info;
			}

			public int getSchedule_id() {
				return schedule_id;
			}

			public String getStart_time() {
				return start_time;
			}

			public String getTeacher_notes() {
				return teacher_notes;
			}

			public void setBatch_name(String batch_name) {
				this.batch_name = batch_name;
			}

			public void setClass_no(int class_no) {
				this.class_no = class_no;
			}

			public void setEnd_time(String end_time) {
				this.end_time = end_time;
			}

			public void setSchedule_id(int schedule_id) {
				this.schedule_id = schedule_id;
			}

			public void setStart_time(String start_time) {
				this.start_time = start_time;
			}

			public void setTeacher_notes(String teacher_notes) {
				this.teacher_notes = teacher_notes;
			}

			@Override
			public int compareTo(ScheduleDetails another) {
				if(this.schedule_id > another.getSchedule_id()){
					return 1;
				}else if(this.schedule_id < another.getSchedule_id()){
					return -1;
				}
				return 0;
			}
		}
	}

}
