package com.talbetra.jokestagalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbetra.jokestagalog.data.DatabaseAccess;
import com.talbetra.jokestagalog.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the screen tests: a clean start, waiting for background work, taps. */
final class TestSupport {
    private TestSupport() {
    }

    /** DatabaseAccess and SoundManager keep static state across tests in one JVM. */
    static void cleanStart() throws Exception {
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Constant.releaseAllSounds();
    }

    /** Starts MainActivity, which stores the level count, and returns it. */
    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts home, taps one of its buttons and starts the screen that it asked for. */
    static <T extends Activity> T fromHome(int button, Class<T> type) {
        MainActivity home = home();
        tap(home.findViewById(button));
        return start(type, nextStarted(home)).get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, letting background threads finish. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Clicks the view and lets the frame that follows lay out and bind. */
    static void tap(View view) {
        view.performClick();
        idle(20);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static View item(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            list.scrollToPosition(position);
            idle(20);
            row = list.getLayoutManager().findViewByPosition(position);
        }
        if (row == null) {
            throw new AssertionError("row " + position + " is not laid out");
        }
        return row;
    }

    /**
     * The newest shown dialog that holds the view. Robolectric's frames can run a dialog's
     * animations, and the delays they wait for, within one idle, so the newest dialog may be a
     * later one.
     */
    static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The first started intent not yet taken whose action or class matches, dropping those before it. */
    static Intent started(Activity activity, String actionOrClass) {
        for (Intent intent; (intent = nextStarted(activity)) != null; ) {
            if (actionOrClass.equals(intent.getAction()) || (intent.getComponent() != null
                    && actionOrClass.equals(intent.getComponent().getClassName()))) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + actionOrClass);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
