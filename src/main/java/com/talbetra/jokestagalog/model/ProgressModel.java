package com.talbetra.jokestagalog.model;

/**
 * One row of progress_table. isShow is 1 once the level is unlocked and 0 while it is locked.
 */
public class ProgressModel {
    public int id;
    public int progress;
    public int level_no;
    public int score;
    public int cat_id;
    public int isShow;

    public ProgressModel() {
    }

    public ProgressModel(int cat_id, int level_no, int isShow) {
        this.cat_id = cat_id;
        this.level_no = level_no;
        this.isShow = isShow;
    }
}
