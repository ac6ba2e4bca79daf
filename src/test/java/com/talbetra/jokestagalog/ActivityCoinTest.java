/*
 * Drives the gems screen from a fresh start: the spin wheel with its three-hour lockout and
 * countdown, and the ad button with its thirty-minute wait. Each test opens the screen from home,
 * acts on its views, advances the main looper with idle, and then compares the gem balance kept by
 * Constant with what the screen and its result dialog show. Check-out times are written straight
 * into the shared preferences in the format the screen reads, so a test can place itself anywhere
 * inside the three hours.
 */
package com.talbetra.jokestagalog;

import static com.talbetra.jokestagalog.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talbetra.jokestagalog.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ActivityCoinTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        cleanStart();
        app = RuntimeEnvironment.getApplication();
        // The host plays the sounds only when told what the files hold, as a device with the codec.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Opens the gems screen from home, as the player does. */
    private ActivityCoin gems() throws InterruptedException {
        ActivityCoin coin = fromHome(R.id.BTN_GEMS, ActivityCoin.class);
        idle(20);
        return coin;
    }

    /** Stores a wheel check-out that happened the given number of seconds ago, in the app's format. */
    private void checkedOutSecondsAgo(long seconds) {
        // IsCheckOut false marks the wheel as used, and commit writes at once so the screen sees
        // it when it starts. For example, 3 * 3600 + 60 stores a check-out three hours and one
        // minute back.
        app.getSharedPreferences(Constant.MEMORY, Context.MODE_PRIVATE).edit()
                .putBoolean("IsCheckOut", false)
                .putString("CheckOutTime", Constant.REMINDER_FORMATE.format(new Date(System.currentTimeMillis() - seconds * 1000)))
                .commit();
    }

    @Test
    public void theWheelPaysItsPrizeThenClosesForThreeHoursWithACountdown() throws Exception {
        ActivityCoin coin = gems();
        View wheel = coin.findViewById(R.id.luckyWheel);
        // Back during the spin only toasts please_wait, and close is refused as well.
        coin.findViewById(R.id.BTN_SPIN).performClick();
        coin.onBackPressed();
        assertEquals(string(R.string.please_wait), latestToast());
        coin.findViewById(R.id.btn_close).performClick();
        assertFalse(coin.isFinishing());
        // 5000 ms outlasts the wheel's 4000 ms spin, so its end listener has reported the slice.
        idle(5000);

        // Every test starts with 50 gems, so the gain is the prize, and it must be one of the
        // spin_value entries.
        int prize = Constant.getCoins(app) - 50;
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.spin_value)).contains(String.valueOf(prize)));
        assertEquals(" " + prize + " Gems", ((TextView) dialogView(R.id.dialog_text)).getText().toString());
        assertEquals(View.GONE, wheel.getVisibility());
        assertEquals(View.VISIBLE, coin.findViewById(R.id.PANEL_RAFFLE_NOTICE).getVisibility());
        String first = text(coin, R.id.TIMER_RAFFLE);
        // Just after the spin the countdown reads 03:00:00, or 02:59:xx if a tick has already
        // passed.
        assertTrue(first, first.startsWith("02:59:") || first.equals("03:00:00"));
        // The check-out was stamped from the wall clock, so real time must pass as well as looper
        // time before the reading changes.
        Thread.sleep(1100);
        idle(1000);
        assertNotEquals(first, text(coin, R.id.TIMER_RAFFLE));

        // The last prize can come up too.
        boolean fifty = prize == 50;
        // Prizes are random, so up to 150 spins are tried. Each spin reopens the wheel with
        // setCheckOut(true), waits past one tick and measures the gain.
        for (int spin = 0; spin < 150 && !fifty; spin++) {
            Constant.setCheckOut(app, true);
            idle(1100);
            int before = Constant.getCoins(app);
            coin.findViewById(R.id.BTN_SPIN).performClick();
            idle(5000);
            fifty = Constant.getCoins(app) - before == 50;
        }
        assertTrue("the last prize never came up", fifty);

        // Back is allowed again once the wheel has stopped.
        coin.onBackPressed();
        // With the wheel stopped, back now finishes the screen.
        assertTrue(coin.isFinishing());
    }

    @Test
    public void theWheelIsBackOnceThreeHoursHavePassed() throws Exception {
        // Just past the three hours, so the first tick should reopen the wheel.
        checkedOutSecondsAgo(3 * 3600 + 60);
        ActivityCoin coin = gems();
        // Before that tick the notice still shows; the tick then swaps it for the wheel and turns
        // the raffle on.
        assertEquals(View.VISIBLE, coin.findViewById(R.id.PANEL_RAFFLE_NOTICE).getVisibility());
        idle(1100);
        assertEquals(View.VISIBLE, coin.findViewById(R.id.luckyWheel).getVisibility());
        assertEquals(View.GONE, coin.findViewById(R.id.PANEL_RAFFLE_NOTICE).getVisibility());
        assertTrue(Constant.isRaffleOn(app));
    }

    @Test
    public void theCountdownIsTimeTextLessTheTimeSinceCheckOutAcrossNoon() throws Exception {
        // A zone in which the clock now reads 12:30, so the check-out, 1:15:30 ago, was before noon.
        long day = 24 * 3600_000L;
        // The offset from UTC at which the local clock reads 12:30 now, kept between 0 and 24 h by
        // floorMod. At 09:00 UTC it is 3 h 30 min.
        long offset = Math.floorMod(12 * 3600_000L + 30 * 60_000L - System.currentTimeMillis(), day);
        // Offsets over half a day are taken a day back to stay within ±12 h, so 20 h becomes -4 h.
        Constant.REMINDER_FORMATE.setTimeZone(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "noon"));
        try {
            // 4530 s is 1:15:30, so the check-out fell at 11:14:30 local time, before noon.
            long ago = 4530;
            checkedOutSecondsAgo(ago);
            ActivityCoin coin = gems();
            String shown = Constant.getPrintTime(coin);
            // A second or two may pass on the wall clock while the screen starts.
            for (long left = 3 * 3600 - ago; ; left--) {
                if (shown.equals(String.format(Locale.ENGLISH, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60))) {
                    break;
                }
                assertTrue(shown, left > 3 * 3600 - ago - 3);
            }
            assertFalse(Constant.isRaffleOn(app));
        } finally {
            // REMINDER_FORMATE is a static of Constant, so the default zone is put back even when
            // an assert fails.
            Constant.REMINDER_FORMATE.setTimeZone(TimeZone.getDefault());
        }
    }

    @Test
    public void anAdPaysFifteenGemsOncePerVisitThenWaitsThirtyMinutes() throws Exception {
        ActivityCoin coin = gems();
        tap(coin.findViewById(R.id.BTN_AD));
        idle(20);
        // The 50 starting gems plus the ad's 15.
        assertEquals(65, Constant.getCoins(app));
        assertEquals(" 15 Gems", ((TextView) dialogView(R.id.dialog_text)).getText().toString());
        assertEquals(View.GONE, coin.findViewById(R.id.BTN_AD).getVisibility());
        assertEquals(View.VISIBLE, coin.findViewById(R.id.TIMER_AD).getVisibility());
        String timer = text(coin, R.id.TIMER_AD);
        assertTrue(timer, timer.equals("00:30:00") || timer.startsWith("00:29:"));

        idle(30 * 60 * 1000 + 1000);
        assertEquals(View.VISIBLE, coin.findViewById(R.id.BTN_AD).getVisibility());
        // The ad pays only once per visit, so the second tap only toasts video_error.
        tap(coin.findViewById(R.id.BTN_AD));
        assertEquals(string(R.string.video_error), latestToast());
        assertEquals(65, Constant.getCoins(app));

        tap(coin.findViewById(R.id.btn_close));
        assertTrue(coin.isFinishing());
        Intent result = shadowOf(coin).getResultIntent();
        // Closing hands back RESULT_OK with isVideoShow true, which the quiz receives on return.
        assertEquals(Activity.RESULT_OK, shadowOf(coin).getResultCode());
        assertTrue(result.getBooleanExtra("isVideoShow", false));
    }
}
