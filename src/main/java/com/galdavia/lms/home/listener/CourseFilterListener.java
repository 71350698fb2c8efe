/*
 * Receives the filter categories chosen when a course filter is applied.
 */
package com.galdavia.lms.home.listener;

import com.galdavia.lms.home.utils.FilterCategory;

import java.util.List;

public interface CourseFilterListener {
    void onFilterApplied(List<FilterCategory> filterCategories);
}
