/*
 * Holder pairing a string with a position; isRemove starts false because the constructor never
 * sets it.
 */
package com.talbetra.jokestagalog.model;

public class RemoveModel {
    public String s;
    public int position;
    public boolean isRemove;

    public RemoveModel(String text, int position) {
        this.s = text;
        this.position = position;
    }

}
