/*
 * Holds one comment as a Sugar ORM record with plain getters and setters; it carries courseid,
 * gradeid and did columns, which Discussion also has.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

import java.io.Serializable;

public class Discussioncomment extends SugarRecord implements Serializable{
	private int commentid;

	private int courseid;

	private long date;

	private int did;

	private int gradeid;

	/**
	 * Returned by getId; this class declares no setter for it.
	 */
	Long id;

	/**
	 * isdelete and isedit are ints, not booleans, so they hold whatever integer the caller sets;
	 * nothing here limits them to 0 or 1.
	 */
	private int isdelete;

	private int isedit;

	private String photo;

	private String text;

	private String user;

	public int getCommentid() {
		return commentid;
	}

	public int getCourseid() {
		return courseid;
	}

	public long getDate() {
		return date;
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

	public int getIsdelete() {
		return isdelete;
	}

	public int getIsedit() {
		return isedit;
	}

	public String getPhoto() {
		return photo;
	}

	public String getText() {
		return text;
	}

	public String getUser() {
		return user;
	}

	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}

	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setGradeid(int gradeid) {
		this.gradeid = gradeid;
	}

	public void setIsdelete(int isdelete) {
		this.isdelete = isdelete;
	}

	public void setIsedit(int isedit) {
		this.isedit = isedit;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
