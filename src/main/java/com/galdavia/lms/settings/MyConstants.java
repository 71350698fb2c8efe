/*
 * Process-wide mutable static values that screens read and write to share quiz, notification,
 * filter and selection state without passing it between them.
 */
package com.galdavia.lms.settings;

public class MyConstants
{

    public static String negative_marks="";
    public static String negative_marks_with_percentage="";
    public static int quiz_id;
    public static int answer;
    public static int question_id;
    public  static  int notification_read=0;
    public  static int unread_notifications=0;
    public static  boolean assessmentfiltered=false;

    public static int position = 0;
    public static int grade_id = 0;

}
