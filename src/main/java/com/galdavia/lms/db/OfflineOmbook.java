/*
 * Subclass of Ombook that inherits every Ombook field; its raw SQL targets the Offline_Ombook
 * table. Its static methods delete and reset rows by ombookid alone, and its cleanup clears only
 * chapters and pages through Ombookchapter, not the other tables that Ombook's cleanup touches.
 */
package com.galdavia.lms.db;

import android.content.Context;

import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Copy of an Ombook kept in the local database for offline use.
 */
public class OfflineOmbook extends Ombook implements Serializable {

	Long id;
	
	/**
	 * Loads the matching rows before the raw delete, because each book's chapters must be cleared
	 * while the book is still at hand. A chapter failure is caught per book, so the loop goes on.
	 */
	public static void deleteOMBook(int ombookid, boolean isdelete, Context con) {
		try{
			List<OfflineOmbook> updatedOMBooks = new ArrayList<>();
			/** getting the final result **/
			updatedOMBooks = SugarRecord.find(OfflineOmbook.class, " ombookid = ?    ", ""+ombookid); 
			for(OfflineOmbook ombook: updatedOMBooks){
				if(ombook == null)
					continue;
				deleteOMBookChapterAandPages(ombook, isdelete, con);
			}
			SugarRecord.executeQuery(" delete from Offline_Ombook  where  ombookid = "+ombookid);
			if(updatedOMBooks.size()>0){
				SMALog.d(" deleting  offline  book  "+updatedOMBooks.size());
			}
		}catch (Exception e) {
			SMALog.e("error in deleteOMBook ", e);
		}
		
	}
	
	public static void deleteOMBookChapterAandPages(OfflineOmbook ombook, boolean isdelete, Context con) {
		if(ombook == null)
			return;
		try{
			/** deleting the chapter and pages **/
			Ombookchapter.deleteChapter(ombook, isdelete, con);
		} catch (Exception e) {
			SMALog.e("error in deleteOMBook ", e);
		}
	}

	/**
	 * Has no catch, so SQL errors reach the caller.
	 */
	public static void updateOMBookResetStatus(int ombookid) {
		SugarRecord.executeQuery("update Offline_Ombook set upadted = 0 where ombookid = "+ombookid);
	}
	    
	public Long getId() {
		return id;
	}
}
