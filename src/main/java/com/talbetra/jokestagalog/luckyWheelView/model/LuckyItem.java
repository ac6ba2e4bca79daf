/*
 * Plain data holder for one wheel entry: a color, two strings with an orientation value, and an
 * int icon.
 */
package com.talbetra.jokestagalog.luckyWheelView.model;

@SuppressWarnings("unused")
public class LuckyItem{
    public int color;
    public String secondaryText;
    public int secondaryTextOrientation;
    public String topText;
    public int icon;
}
