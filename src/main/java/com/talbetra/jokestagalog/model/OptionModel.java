/*
 * Mutable holder for a string with selected, remove and disable flags plus an int fillposition.
 */
package com.talbetra.jokestagalog.model;

public class OptionModel {
    public String s;
    public boolean isSelected;
    public int fillposition;
    public boolean isRemove = false;
    public boolean isDisable = false;

    /**
     * Neither constructor sets fillposition, so it stays 0 until a caller assigns it; isDisable
     * always starts false.
     */
    public OptionModel(String text, boolean is_selected) {
        this.s = text;
        this.isSelected = is_selected;
    }

    public OptionModel(String text, boolean is_selected, boolean is_removed) {
        this.s = text;
        this.isSelected = is_selected;
        this.isRemove = is_removed;
    }
}
