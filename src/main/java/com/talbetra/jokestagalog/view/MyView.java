/*
 * Stores its height on every draw and passes a scaled value to an optional listener, which
 * therefore learns the size only once the view has drawn.
 */
package com.talbetra.jokestagalog.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.talbetra.jokestagalog.utils.ViewInterface;

public class MyView extends View {
    Activity activity;
    float height;
    ViewInterface viewInterface;
    public MyView(Context context, Activity activity, ViewInterface viewInterface) {
        super(context);
        this.viewInterface = viewInterface;
        this.activity = activity;
    }

    /**
     * Stays 0 until the first onDraw stores a height.
     */
    public float getViewHeight(){
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.height = getHeight();
        if(viewInterface != null){
            // reports two thirds of the drawn height
            viewInterface.getHeight(height/1.5f);
        }
    }
}
