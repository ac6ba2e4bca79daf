/*
 * Single-method callback that passes a float viewMargin to implementers of getHeight.
 */
package com.talbetra.jokestagalog.utils;

public interface ViewInterface {
    void getHeight(float viewMargin);
}
