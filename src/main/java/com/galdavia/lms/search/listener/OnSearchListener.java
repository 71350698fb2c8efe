/*
 * Callbacks a search screen uses to report what the user picked: plain text, a course with its
 * text, or a suggested school, each with the next screen type.
 */
package com.galdavia.lms.search.listener;

import com.galdavia.lms.base.enums.SearchType;
import com.galdavia.lms.db.teacher.TCourse;
import com.galdavia.network.model.response.DomainSuggestionResponse;

/**
 * OnSearchListener callbacks for search actions
 */
public interface OnSearchListener {
    void onSearchAction(String search, SearchType nextScreenType);
    void onSearchCourseAction(TCourse course, String search, SearchType nextScreenType);

    void onSearchDomainAction(DomainSuggestionResponse.School school, SearchType nextScreenType);

}
