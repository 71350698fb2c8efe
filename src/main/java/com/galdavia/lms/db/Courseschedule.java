/*
 * Stores one scheduled class of a course and grade as a Sugar ORM record, with start and end times
 * in milliseconds. Its static helpers run raw SQL on the Courseschedule table, keyed by courseid
 * and gradeid. updateCourseScheduleStatus sets upadted to 0 for every row of a pair, and
 * deleteCourseSchedule then removes the rows of that pair whose upadted is still 0. Rows saved
 * between the two calls with a nonzero upadted therefore survive.
 */
package com.galdavia.lms.db;

import android.text.TextUtils;

import com.galdavia.lms.base.enums.CourseType;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class Courseschedule extends SugarRecord implements Serializable {
	 Long id;
	private  String attended;

	private String batchname;

	private  int classno;

	/**
	 * Raw JSON text of a string array; read it through getClassrecordings, which turns it into a
	 * list.
	 */
	private  String  classrecordings;
	
	private  String classtype;

	private  int courseid;

	private  String  coursename;

	private  long endtime;

	private  int  gradeid;

	private  int  gradetype;
	private  String info;
	
	private  boolean iscancelled;

	private  String lessonplan;

	private  String meetingid;

	private  String reasonforcancellation;

	private int scheduleid;

	private  long  starttime;

	private  String  teachernotes;
	
	/**
	 * Zero marks a row that deleteCourseSchedule will remove; any other value keeps it.
	 */
	private  int upadted;

	/**
	 * Any exception, including one from a null course, is logged and swallowed, so the caller is
	 * not told that the delete failed.
	 */
	public static void deleteCourseSchedule(Course course) {
		try{
			SugarRecord.executeQuery(" delete from " +
					Courseschedule.class.getSimpleName()+" where  upadted = 0  and  courseid = "+course.getCourseid()+" and  gradeid = "+course.getGradeid()+" ");
			SMALog.d(" deleting  old deleteCourseSchedule   ");
		}catch (Exception e) {
			SMALog.e("error in deleteCourse ", e);
		}
		
	}
	/**
	 * Unlike deleteCourseSchedule this has no catch, so SQL or null-course errors reach the
	 * caller. Run it before re-saving fresh rows for the pair, so the later delete removes only
	 * rows that were not refreshed.
	 */
	public static void updateCourseScheduleStatus(Course course) {
		SugarRecord.executeQuery("update Courseschedule set upadted = 0 where courseid = "+course.getCourseid()+" and  gradeid = "+course.getGradeid());
	}
	
	public   String getAttended() {
		return attended;
	}
	
	public   String getBatchname() {
		return batchname;
	}


	public   int getClassno() {
		return classno;
	}
	/**
	 * Returns a new empty list when the stored text is null or empty; otherwise Jackson reads it
	 * as a List of String, so ["x","y"] gives two entries. A parse failure is logged, and the
	 * empty list made at the start is returned.
	 */
	public   List<String> getClassrecordings() {
		List<String> arrayList=new ArrayList<String>();
		if(TextUtils.isEmpty(classrecordings)){
			return arrayList;
		}
		ObjectMapper mapper = new ObjectMapper();

		try {

			arrayList= mapper.readValue(classrecordings, new TypeReference<List<String>>(){});

		} catch (IOException e) {
			e.printStackTrace();
			SMALog.e(e);
		}catch (Exception e) {
			e.printStackTrace();
			SMALog.e(e);
		}
		return arrayList;
	}
	public   String getClasstype() {
		return classtype;
	}

	public   int getCourseid() {
		return courseid;
	}
	public   String getCoursename() {
		return coursename;
	}
	public   long getEndtime() {
		return endtime;
	}
	public   int getGradeid() {
		return gradeid;
	}
	public   int getGradetype() {
		return gradetype;
	}
	public   Long getId() {
		return id;
	}
	public   String getInfo() {
		return info;
	}

	public   String getLessonplan() {
		return lessonplan;
	}
	public   String getMeetingid() {
		return meetingid;
	}
	
	public   String getReasonforcancellation() {
		return reasonforcancellation;
	}
	public   int getScheduleid() {
		return scheduleid;
	}
	public   long getStarttime() {
		return starttime;
	}
	public   String getTeachernotes() {
		return teachernotes;
	}
	public   int getUpadted() {
		return upadted;
	}
	
	/**
	 * False whenever the class is cancelled. Otherwise it is true only when starttime falls on
	 * today, the current local time lies between five minutes before starttime and endtime
	 * inclusive, and gradetype is web conferencing or blended. With starttime 10:00 and endtime
	 * 11:00 today, it is true from 09:55 through 11:00 and false at 09:54 or 11:01.
	 */
	public boolean isJoinClassVisible() {
		long currentTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond();
		if(iscancelled)
			return false;
		else
			// joining opens five minutes before the class starts
			if(DateTimeUtil.isDateToday(getStarttime()) &&
				currentTime>=getStarttime()-300000L &&
				currentTime<=getEndtime() &&
				(getGradetype() == CourseType.WEB_CONFERENCING.getType() || getGradetype() == CourseType.BLENDED.getType()))
					return true;
				
		return false;
	}
	public   boolean iscancelled() {
		return iscancelled;
	}
	public   void setAttended(String attended) {
		this.attended = attended;
	}
	public   void setBatchname(String batchname) {
		this.batchname = batchname;
	}
	public   void setClassno(int classno) {
		this.classno = classno;
	}
	public   void setClassrecordings(String classrecordings) {
		this.classrecordings = classrecordings;
	}
	public   void setClasstype(String classtype) {
		this.classtype = classtype;
	}
	public   void setCourseid(int courseid) {
		this.courseid = courseid;
	}
	public   void setCoursename(String coursename) {
		this.coursename = coursename;
	}
	public   void setEndtime(long endtime) {
		this.endtime = endtime;
	}
	public   void setGradeid(int gradeid) {
		this.gradeid = gradeid;
	}
	public   void setGradetype(int gradetype) {
		this.gradetype = gradetype;
	}
	public   void setInfo(String info) {
		this.info = info;
	}
	
	public   void setIscancelled(boolean iscancelled) {
		this.iscancelled = iscancelled;
	}
	
	public void setLessonplan(String lessonplan) {
		this.lessonplan = lessonplan;
	}
	public   void setMeetingid(String meetingid) {
		this.meetingid = meetingid;
	}
	public   void setReasonforcancellation(String reasonforcancellation) {
		this.reasonforcancellation = reasonforcancellation;
	}
	public   void setScheduleid(int scheduleid) {
		this.scheduleid = scheduleid;
	}
	
	public   void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	public   void setTeachernotes(String teachernotes) {
		this.teachernotes = teachernotes;
	}
	public   void setUpadted(int upadted) {
		this.upadted = upadted;
	}
	
	

}
