package com.talbetra.jokestagalog;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.talbetra.jokestagalog.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheFourButtonsAndStoresTheLevelCount() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (int id : new int[]{R.id.BTN_START, R.id.BTN_GEMS, R.id.BTN_STORIES, R.id.BTN_RATE}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(6, Constant.getLevel(RuntimeEnvironment.getApplication()));
    }
}
