package com.galdavia.lms.home.utils;

import java.io.Serializable;

/**
 * The Class FilterLabel.
 */
public class FilterLabel implements Serializable {

    /**
     * The category label id.
     */
    private int categoryLabelId;

    /**
     * The category name.
     */
    private String categoryName;

    /**
     * The is selected.
     */
    private boolean isSelected;

    /**
     * Instantiates a new filter label.
     *
     * @param id       the id
     * @param name     the name
     * @param selected the selected
     */
    public FilterLabel(int id, String name, boolean selected) {
        categoryLabelId = id;
        categoryName = name;
        isSelected = selected;
    }

    /**
     * Equals.
     *
     * @param o the o
     */
    @Override
    public boolean equals(Object o) {
        boolean returnValue = false;
        if (o instanceof FilterLabel) {
            FilterLabel l = (FilterLabel) o;
            // Only the numeric id decides equality. Name and selected flag are ignored, so two
            // labels with id 3 are equal even with different names.
            if (getCategoryLabelId() == l.getCategoryLabelId()) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Gets the category label id.
     *
     * @return the category label id
     */
    public int getCategoryLabelId() {
        return categoryLabelId;
    }

    /**
     * Gets the category name.
     *
     * @return the category name
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Hash code.
     *
     * @return the int
     */
    @Override
    public int hashCode() {
        // The id itself is the hash, which keeps it consistent with equals: equal labels always
        // share a hash.
        return getCategoryLabelId();
    }

    /**
     * Checks if is selected.
     *
     * @return true, if is selected
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets the category label id.
     *
     * @param categoryLabelId the new category label id
     */
    public void setCategoryLabelId(int categoryLabelId) {
        // Changing the id of a label already held in a hash-based set or map leaves it filed under
        // its old hash.
        this.categoryLabelId = categoryLabelId;
    }

    /**
     * Sets the category name.
     *
     * @param categoryName the new category name
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Sets the selected.
     *
     * @param selected the new selected
     */
    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }
}
