/*
 * Plain record of one word entry: an int id plus string fields for text, grouping, image names and
 * extra content, with no logic or checks.
 */
package com.talbetra.jokestagalog.model;

public class WordModel {
    public int id;
    public String title;
    public String word;
    public String mode;
    public String category;
    public String language;
    public String image;
    public String pic1;
    public String pic2;
    public String pic3;
    public String caption;
    public String joke;
    public String riddle;
    public String clue;
}
