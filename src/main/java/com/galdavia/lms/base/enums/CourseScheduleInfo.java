/*
 * Pairs the in-campus and web-conference schedule kinds with their hyphenated labels.
 */
package com.galdavia.lms.base.enums;

public enum CourseScheduleInfo {

    IN_CAMPUS("In-Campus"),
    WEB_CONFERENCE("Web-Conference");
    
    final String id;
    CourseScheduleInfo(String type){
    	id = type;
    }
    
    public String getType(){
    	return id;
    }
}
