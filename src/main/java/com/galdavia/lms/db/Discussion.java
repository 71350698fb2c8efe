/*
 * Holds one discussion topic of a course and grade as a Sugar ORM record, where each private field
 * becomes a column that is read and written only through its plain getter and setter.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

import java.io.Serializable;

public class Discussion extends  SugarRecord implements Serializable{

	/**
	 * A stored count that is only set and read here; nothing in this class computes it from
	 * Discussioncomment rows.
	 */
	private int comments;

	private int courseid;

	private String desc;

	private int did;

	private int gradeid;

	 /**
	  * Returned by getId; this class declares no setter for it.
	  */
	 Long id;

	private long modifiedat;

	private String photo;

	private String title;

	private int tuser;

	private String user;

	public int getComments() {
		return comments;
	}

	public int getCourseid() {
		return courseid;
	}

	public String getDesc() {
		return desc;
	}

	public int getDid() {
		return did;
	}

	public int getGradeid() {
		return gradeid;
	}

	public Long getId() {
		return id;
	}

	public long getModifiedat() {
		return modifiedat;
	}

	public String getPhoto() {
		return photo;
	}

	public String getTitle() {
		return title;
	}

	public int getTuser() {
		return tuser;
	}

	public String getUser() {
		return user;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setGradeid(int gradeid) {
		this.gradeid = gradeid;
	}

	public void setModifiedat(long modifiedat) {
		this.modifiedat = modifiedat;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTuser(int tuser) {
		this.tuser = tuser;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
