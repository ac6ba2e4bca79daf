/*
 * Three public boolean flags, each starting true, with no behaviour attached.
 */
package com.talbetra.jokestagalog.model;

public class HintModel {
    public boolean is_revel_letter = true;
    public boolean IS_ERASE_LETTER = true;
    public boolean is_revel_hint = true;
}
