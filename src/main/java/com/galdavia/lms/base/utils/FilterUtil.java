/*
 * Builds the starting status filters for a list screen. The assessment list gets its seven
 * assignment statuses with only ALL checked. Every other screen name gets the four course
 * statuses, all checked.
 */
package com.galdavia.lms.base.utils;

import com.galdavia.lms.base.enums.AssignmentStatus;
import com.galdavia.lms.base.enums.CourseStatus;
import com.galdavia.lms.base.enums.FilterScreen;
import com.galdavia.lms.home.utils.FilterCategory;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {

    private static final AssignmentStatus[] ASSESSMENT_FILTERS = {AssignmentStatus.ALL, AssignmentStatus.DUE,
            AssignmentStatus.IN_PROGRESS, AssignmentStatus.SUBMITTED, AssignmentStatus.NEEDS_EVALUATION,
            AssignmentStatus.EVALUATED, AssignmentStatus.MISSED};

    private static final CourseStatus[] COURSE_FILTERS = {CourseStatus.NOT_STARED, CourseStatus.IN_PROGRESS,
            CourseStatus.COMPLETED, CourseStatus.EXPIRED};

    /**
     * Assessments: a single choice, "All" by default. Courses: every status checked.
     */
    public static FilterData getDefaultFilters(String filterScreen) {
        List<FilterCategory> categories = new ArrayList<>();
        // equalsIgnoreCase returns false for null, so a null or unknown screen name gets the
        // course filters.
        if (FilterScreen.ASSESSSMENT_LIST.getType().equalsIgnoreCase(filterScreen)) {
            for (AssignmentStatus status : ASSESSMENT_FILTERS) {
                // Only ALL starts checked: ALL is true and DUE through MISSED are false, seven
                // entries in all.
                categories.add(new FilterCategory(status.getType(), status.getType(), status == AssignmentStatus.ALL));
            }
        } else {
            for (CourseStatus status : COURSE_FILTERS) {
                // All four course statuses start checked.
                categories.add(new FilterCategory(status.getType(), status.getType(), true));
            }
        }
        FilterData filterData = new FilterData();
        filterData.setFilterCategories(categories);
        return filterData;
    }
}
