/*
 * Two catalog list layouts, each carrying an integer code.
 */
package com.galdavia.lms.base.enums

enum class CatalogListType(val type:Int){
    COURSE_BASED(0),CATEGORY_BASED(1)
}
