/*
 * Two-method callback: implementers receive onExit or onNo from whoever holds them.
 */
package com.talbetra.jokestagalog.utils;

public interface ExitInterface {
    void onExit();
    void onNo();
}
