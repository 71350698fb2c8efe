/*
 * Holds the display data for one widget row: a tag, title, value, icon, color, gravity, an Intent
 * and a click listener. Every setter but setRequiredArrow returns the same instance, so calls can
 * be chained after either constructor.
 */
package com.galdavia.uimodule.widgets;

import android.content.Intent;
import android.view.View;

public class Element {
    /**
     * Both flags start as true, so a new row has automatic icon coloring and the arrow shown until
     * a setter turns them off.
     */
    private Boolean autoIconColor = true;
    private boolean isRequiredArrow = true;
    /**
     * These boxed Integer fields stay null until set, which keeps "unset" apart from a real value
     * such as 0.
     */
    private Integer color;
    private Integer gravity;
    private Integer icon;
    private Intent intent;
    private View.OnClickListener onClickListener;
    private String tag;
    private String title;
    private String value;

    public Element() {
    }

    /**
     * Sets only tag, title and icon; value, color, gravity, intent and listener stay null, and
     * both flags keep their true defaults.
     */
    public Element(String tag, String title, Integer icon) {
        this.tag = tag;
        this.title = title;
        this.icon = icon;
    }

    public Boolean getAutoIconColor() {
        return this.autoIconColor;
    }

    public Element setAutoIconColor(Boolean autoIconColor) {
        this.autoIconColor = autoIconColor;
        return this;
    }

    public Integer getColor() {
        return this.color;
    }

    public Element setColor(Integer color) {
        this.color = color;
        return this;
    }

    public Integer getGravity() {
        return this.gravity;
    }

    public Element setGravity(Integer gravity) {
        this.gravity = gravity;
        return this;
    }

    public Integer getIcon() {
        return this.icon;
    }

    public Element setIcon(Integer icon) {
        this.icon = icon;
        return this;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public Element setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    public Element setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public String getTag() {
        return this.tag;
    }

    public Element setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public Element setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getValue() {
        return this.value;
    }

    public Element setValue(String value) {
        this.value = value;
        return this;
    }

    public boolean isRequiredArrow() {
        return this.isRequiredArrow;
    }

    /**
     * Unlike the other setters this returns void, so it has to be a separate statement rather than
     * a link in a chain.
     */
    public void setRequiredArrow(boolean isRequiredArrow) {
        this.isRequiredArrow = isRequiredArrow;
    }
}
