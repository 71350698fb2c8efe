/*
 * Marks attendance as absent or present, each with its label.
 */
package com.galdavia.lms.base.enums;

public enum Attendance {
    Absent("Absent"), 
    Present("Present");
    
    final String id;

    Attendance(String type){
    	id = type;
    }
    
    public String getType(){
    	return id;
    }
}
