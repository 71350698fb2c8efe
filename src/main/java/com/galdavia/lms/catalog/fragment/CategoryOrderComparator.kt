/*
 * Sorts catalog category responses in ascending order of their order value, casting each element
 * to CCatalogRes whatever T is.
 */
package com.galdavia.lms.catalog.fragment

import com.galdavia.network.model.response.CatalogListResponse

import java.util.Comparator

class CategoryOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as CatalogListResponse.CCatalogRes).order, (o2 as CatalogListResponse.CCatalogRes).order)
    }
}
