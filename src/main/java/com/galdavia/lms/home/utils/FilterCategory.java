package com.galdavia.lms.home.utils;

import java.io.Serializable;

/**
 * The Class FilterCategory.
 */
public class FilterCategory implements Serializable {

    /**
     * The m category id.
     */
    private String mCategoryId;

    /**
     * The m category label.
     */
    private String mCategoryLabel;

    /**
     * The is checked.
     */
    private boolean isChecked;

    /**
     * Instantiates a new filter category.
     *
     * @param categoryId    the category id
     * @param categoryLabel the category label
     * @param ischecked     the ischecked
     */
    public FilterCategory(String categoryId, String categoryLabel, boolean ischecked) {
        this.mCategoryId = categoryId;
        this.mCategoryLabel = categoryLabel;
        this.isChecked = ischecked;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FilterCategory) {
            FilterCategory filterTag = (FilterCategory) o;
            // Equality rests only on the id, compared ignoring case, so ids "Ab" and "ab" match
            // whatever their labels or checked state. This object's id must not be null; a null id
            // on the other object just gives false.
            return getmCategoryId().equalsIgnoreCase(filterTag.getmCategoryId());
        }
        return false;
    }

    /**
     * Gets the m category id.
     *
     * @return the m category id
     */
    public String getmCategoryId() {
        return mCategoryId;
    }

    /**
     * Gets the m category label.
     *
     * @return the m category label
     */
    public String getmCategoryLabel() {
        return mCategoryLabel;
    }

    /**
     * Checks if is checked.
     *
     * @return true, if is checked
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Sets the checks if is checked.
     *
     * @param isChecked the new checks if is checked
     */
    public void setIsChecked(boolean isChecked) {
        // The checked flag plays no part in equality.
        this.isChecked = isChecked;
    }

    /**
     * Sets the m category id.
     *
     * @param mCategoryId the new m category id
     */
    public void setmCategoryId(String mCategoryId) {
        // Changing the id changes which categories this one is equal to.
        this.mCategoryId = mCategoryId;
    }

    /**
     * Sets the m category label.
     *
     * @param mCategoryLabel the new m category label
     */
    public void setmCategoryLabel(String mCategoryLabel) {
        this.mCategoryLabel = mCategoryLabel;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "FilterCategory{" + "mCategoryId=" + mCategoryId + ", mCategoryLabel='" + mCategoryLabel + '\'' + ", isChecked=" + isChecked + '}';
    }
}
