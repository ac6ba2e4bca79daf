/*
 * Checks the home screen after a clean start: its four buttons, the level count it stores, where
 * Start, Gems and Stories lead, and the store page that Rate opens. The current level is set
 * through Constant before home() so the screen reads it as it starts.
 */
package com.talbetra.jokestagalog;

import static com.talbetra.jokestagalog.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talbetra.jokestagalog.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        cleanStart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startShowsTheFourButtonsAndStoresTheLevelCount() {
        MainActivity activity = home();

        for (int id : new int[]{R.id.BTN_START, R.id.BTN_GEMS, R.id.BTN_STORIES, R.id.BTN_RATE}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Home stores the count of six levels as it starts.
        assertEquals(6, Constant.getLevel(app));
    }

    @Test
    public void theButtonsOpenTheCurrentLevelTheGemsAndTheStories() {
        Constant.setCurrentLevel(app, 2);
        MainActivity home = home();
        tap(home.findViewById(R.id.BTN_START));
        Intent quiz = nextStarted(home);
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // Start opens the quiz at the current level, passed as Constant.ID.
        assertEquals(2, quiz.getIntExtra(Constant.ID, 0));
        tap(home.findViewById(R.id.BTN_GEMS));
        assertEquals(ActivityCoin.class.getName(), nextStarted(home).getComponent().getClassName());
        tap(home.findViewById(R.id.BTN_STORIES));
        assertEquals(LevelActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePageForTheAppsId() {
        MainActivity home = home();
        tap(home.findViewById(R.id.BTN_RATE));
        Intent rate = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // A market: link whose id is the app's package name.
        assertEquals("market://details?id=com.talbetra.jokestagalog", rate.getDataString());
    }

    @Test
    public void startIsHiddenOnceTheCurrentLevelIsTheLast() {
        Constant.setCurrentLevel(app, 6);
        // At level 6, the last, there is nothing further to start.
        assertEquals(View.GONE, home().findViewById(R.id.BTN_START).getVisibility());
    }
}
