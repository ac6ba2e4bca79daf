/*
 * Single-method callback that implementers supply to receive getLivesClick.
 */
package com.talbetra.jokestagalog.utils;

public interface AdVideoInterface {
    void getLivesClick();
}
