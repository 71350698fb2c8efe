package com.galdavia.lms.base.utils;

import com.galdavia.lms.home.utils.FilterCategory;

import java.io.Serializable;
import java.util.List;

/**
 * The status filters of a list screen, passed to and from the filter screen.
 */
public class FilterData implements Serializable {

    private List<FilterCategory> filterCategories;

    public List<FilterCategory> getFilterCategories() {
        return filterCategories;
    }

    public void setFilterCategories(List<FilterCategory> filterCategories) {
        this.filterCategories = filterCategories;
    }

    @Override
    public String toString() {
        return "FilterData{" + "filterCategories=" + filterCategories + '}';
    }
}
