/*
 * Mutable holder pairing a string s with an int position and an isRevel flag that starts false.
 */
package com.talbetra.jokestagalog.model;

public class FillModel {
    public String s;
    public int position;
    public boolean isRevel = false;

    /**
     * Only s is set here, so position keeps its default of 0.
     */
    public FillModel(String answerWord) {
        this.s = answerWord;
    }

    public FillModel(String text, int position) {
        this.s = text;
        this.position = position;
    }
}
