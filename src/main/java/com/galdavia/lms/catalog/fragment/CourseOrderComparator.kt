/*
 * Sorts catalog course responses in ascending order of their order value, casting each element to
 * CCourseRes whatever T is.
 */
package com.galdavia.lms.catalog.fragment

import com.galdavia.network.model.response.CatalogListResponse

import java.util.Comparator

class CourseOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as CatalogListResponse.CCourseRes).order, (o2 as CatalogListResponse.CCourseRes).order)
    }
}
