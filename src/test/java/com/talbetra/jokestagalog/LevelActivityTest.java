/*
 * Exercises the stories screen. On its first open it seeds one progress row per level behind a
 * loading dialog, then lists the stories and colours each row as solved, current or locked. A
 * solved row opens its story in a web view, the current row opens the quiz, and a locked row is
 * refused. Progress is read back straight from the database through DatabaseAccess. Two tests hold
 * the seeding AsyncTask on a paused executor to show that seeding finishes even after the screen
 * is destroyed, and that a Page extra waits for it before showing that story.
 */
package com.talbetra.jokestagalog;

import static com.talbetra.jokestagalog.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbetra.jokestagalog.data.DatabaseAccess;
import com.talbetra.jokestagalog.model.ProgressModel;
import com.talbetra.jokestagalog.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
    /**
     * Backgrounds of locked and current rows; solved rows are transparent.
     */
    private static final int LOCKED = Color.parseColor("#f7f7f7"), CURRENT = Color.parseColor("#fff5d3");
    private Context app;

    @Before
    public void setUp() throws Exception {
        cleanStart();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the stories from home at the given current level and waits for the list. */
    private LevelActivity stories(int currentLevel) throws InterruptedException {
        Constant.setCurrentLevel(app, currentLevel);
        LevelActivity level = fromHome(R.id.BTN_STORIES, LevelActivity.class);
        // The rows are seeded off the main thread, so the test waits for an adapter and at least
        // one laid-out row.
        waitFor(() -> level.recyclerView.getAdapter() != null && level.recyclerView.getChildCount() > 0);
        return level;
    }

    private List<ProgressModel> progressRows() {
        // The shared instance is opened and closed around each read.
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        List<ProgressModel> rows = db.getProgressLevels();
        db.close();
        return rows;
    }

    private static int background(View row) {
        // The cast holds only while the cell's background is a plain colour.
        return ((ColorDrawable) row.findViewById(R.id.cell).getBackground()).getColor();
    }

    private static ShadowWebView.LoadDataWithBaseURL page(LevelActivity level) {
        // Null until the web view has been given a page.
        return shadowOf((WebView) level.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void theFirstOpenSeedsOneRowPerLevelBehindTheLoadingDialog() throws Exception {
        Constant.setCurrentLevel(app, 3);
        LevelActivity level = fromHome(R.id.BTN_STORIES, LevelActivity.class);
        // The seeding runs behind a ProgressDialog, which is gone once the adapter is set.
        Dialog loading = latestDialog();
        assertTrue(loading instanceof ProgressDialog);
        waitFor(() -> level.recyclerView.getAdapter() != null);
        assertFalse(loading.isShowing());

        List<ProgressModel> rows = progressRows();
        // There is one row per level, six in all; isShow is 1 up to the current level 3 and 0
        // above it.
        assertEquals(6, rows.size());
        for (ProgressModel row : rows) {
            assertEquals(row.level_no <= 3 ? 1 : 0, row.isShow);
        }
        assertEquals(View.VISIBLE, level.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void rowsShowSolvedCurrentAndLockedAndEachOpensItsOwnWay() throws Exception {
        // At level 3, rows 0 and 1 are solved, row 2 is current and row 3 is locked. Only the
        // current row has a play button.
        LevelActivity level = stories(3);
        RecyclerView list = level.recyclerView;
        assertEquals("Morning Routine", text(item(list, 0), R.id.STORY_TITLE));
        assertEquals("1", text(item(list, 0), R.id.STORY_NO));
        assertEquals(Color.TRANSPARENT, background(item(list, 0)));
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.BTN_PLAY).getVisibility());
        assertEquals(CURRENT, background(item(list, 2)));
        assertEquals(View.VISIBLE, item(list, 2).findViewById(R.id.BTN_PLAY).getVisibility());
        assertEquals(LOCKED, background(item(list, 3)));

        // A locked row only toasts and starts nothing.
        tap(item(list, 3));
        assertEquals("Please answer Kwago's riddle first.", latestToast());
        assertNull(nextStarted(level));

        tap(item(list, 2));
        Intent quiz = nextStarted(level);
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // The current row at position 2 opens the quiz for level 3.
        assertEquals(3, quiz.getIntExtra(Constant.ID, 0));

        tap(item(list, 1));
        // A solved row shows its story in place of the list.
        assertEquals(View.VISIBLE, level.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void onceTheLastLevelIsCurrentEveryRowOpensItsStory() throws Exception {
        // At the last level every row takes the current colour, yet none offers play, and a tap
        // shows the story instead of starting the quiz.
        LevelActivity level = stories(6);
        for (int i = 0; i < 6; i++) {
            assertEquals(CURRENT, background(item(level.recyclerView, i)));
            assertEquals(View.GONE, item(level.recyclerView, i).findViewById(R.id.BTN_PLAY).getVisibility());
        }
        tap(item(level.recyclerView, 5));
        assertNull(nextStarted(level));
        assertTrue(page(level).data.contains("Ang Maliit na Mananahi"));
    }

    @Test
    public void aStoryShowsItsTitleAndTextThenBackReturnsToTheListAndThenHome() throws Exception {
        LevelActivity level = stories(3);
        tap(item(level.recyclerView, 0));
        ShadowWebView.LoadDataWithBaseURL story = page(level);
        // The base URL points into the assets' story folder, so the page's relative style.css link
        // resolves there.
        assertEquals("file:///android_asset/story/", story.baseUrl);
        assertTrue(story.data.contains("href=\"style.css\""));
        assertTrue(story.data.contains("<div class=\"title\"><p>Morning Routine</p>"));
        // Lines of the story are separated by <br> in the page.
        assertTrue(story.data.contains("ran to school.<br>His friend"));
        assertNotNull(app.getAssets().open("story/style.css"));

        tap(level.findViewById(R.id.BTN_BACK));
        assertEquals(View.VISIBLE, level.recyclerView.getVisibility());
        assertEquals(View.GONE, level.findViewById(R.id.scrollView).getVisibility());
        // The first back returns to the list within the same screen.
        assertNull(nextStarted(level));

        tap(level.findViewById(R.id.BTN_BACK));
        // The second back starts home and finishes the stories screen.
        assertEquals(MainActivity.class.getName(), nextStarted(level).getComponent().getClassName());
        assertTrue(level.isFinishing());
    }

    @Test
    public void closingTheScreenWhileTheRowsAreSeededStillSeedsThem() throws Exception {
        home();
        PausedExecutorService seeding = new PausedExecutorService();
        // The seeding AsyncTask now queues on a paused executor and runs only at runAll.
        ShadowPausedAsyncTask.overrideExecutor(seeding);
        ActivityController<LevelActivity> screen = start(LevelActivity.class, new Intent(app, LevelActivity.class));
        // The screen is destroyed before its seeding has run.
        screen.pause().stop().destroy();
        seeding.runAll();
        idle(20);
        // All six rows are still written afterwards.
        assertEquals(6, progressRows().size());
    }

    @Test
    public void thePageExtraOpensThatStoryOnceTheSeedingEndsAndBackReloadsToTheList() throws Exception {
        // Level 5 is current, so story 4 counts as solved.
        Constant.setCurrentLevel(app, 5);
        home();
        PausedExecutorService seeding = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(seeding);
        Intent intent = new Intent(app, LevelActivity.class).putExtra("Page", 4);
        LevelActivity level = start(LevelActivity.class, intent).get();
        // Nothing is shown while the seeding is pending; the story waits for it.
        assertNull("the story was read beside the seeding", page(level));
        seeding.runAll();
        idle(20);
        // Page 4 opens story 4 as soon as the seeding ends.
        assertTrue(page(level).data.contains("Busy Hands"));
        assertEquals(View.VISIBLE, level.findViewById(R.id.scrollView).getVisibility());
        assertEquals(6, progressRows().size());

        // Back from a story opened by Page finishes this screen and restarts it with Page 0.
        level.onBackPressed();
        assertTrue(level.isFinishing());
        Intent reload = nextStarted(level);
        assertEquals(LevelActivity.class.getName(), reload.getComponent().getClassName());
        assertEquals(0, reload.getIntExtra("Page", -1));
        LevelActivity list = start(LevelActivity.class, reload).get();
        waitFor(() -> list.recyclerView.getAdapter() != null);
        // The restarted screen shows the list, not a story.
        assertEquals(View.GONE, list.findViewById(R.id.scrollView).getVisibility());
    }
}
