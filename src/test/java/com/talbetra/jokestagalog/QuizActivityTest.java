/*
 * Plays quiz levels through the screen as a player would: open a level from home, tap tiles into
 * answer slots, buy hints with gems or a free ad, then read back the slots, dialogs, stored gems
 * and current level. slots() renders the answer row as a string with "_" for each empty slot.
 * tapLetter picks the first free tile with a given letter, so a test can spell a word tile by
 * tile. Every test starts clean with 50 gems and relies on known answers, such as "clock" for
 * level 4, "toothbrush" for level 1 and "karayom" for level 6.
 */
package com.talbetra.jokestagalog;

import static com.talbetra.jokestagalog.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.talbetra.jokestagalog.data.DatabaseAccess;
import com.talbetra.jokestagalog.model.OptionModel;
import com.talbetra.jokestagalog.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        cleanStart();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the given level the way the player does: it is the current level, then Start. */
    private QuizActivity play(int level) throws InterruptedException {
        // Making the level current is what makes Start open it.
        Constant.setCurrentLevel(app, level);
        QuizActivity quiz = fromHome(R.id.BTN_START, QuizActivity.class);
        // optionAdapter is set once the tiles are built, so the tile and slot lists can be read
        // after this.
        waitFor(() -> quiz.optionAdapter != null);
        idle(20);
        return quiz;
    }

    private void tapLetter(QuizActivity quiz, char letter) {
        for (int i = 0; i < quiz.answerLetters.size(); i++) {
            OptionModel tile = quiz.answerLetters.get(i);
            // A tile is free when it is neither placed in a slot nor disabled by erase. Tile i of
            // answerLetters sits at row i of the tile list.
            if (tile.s.equals(String.valueOf(letter)) && !tile.isSelected && !tile.isDisable) {
                tap(item(quiz.recyclerView, i).findViewById(R.id.cell));
                return;
            }
        }
        // Failing here keeps a test from silently skipping a letter it expected to place.
        throw new AssertionError("no free tile " + letter);
    }

    private void spell(QuizActivity quiz, String word) {
        for (char c : word.toCharArray()) {
            tapLetter(quiz, c);
        }
    }

    private String slots(QuizActivity quiz) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < quiz.fillLetters.size(); i++) {
            String s = text(item(quiz.question_rec, i), R.id.textView);
            // So "c____" means only the first slot holds a letter.
            b.append(s.isEmpty() ? "_" : s);
        }
        return b.toString();
    }

    private static int resId(View view) {
        // The drawable resource the view's background was created from, as recorded by the shadow.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private void buy(QuizActivity quiz, int hintButton, int dialogButton) {
        // The heart opens the clue panel, and the hint button on it then opens that hint's buy
        // dialog.
        tap(quiz.findViewById(R.id.BTN_HEART));
        tap(quiz.findViewById(hintButton));
        // No frame runs after it: the reveal's shake restarts itself when it ends, which
        // Robolectric's view animation runner repeats without end within one frame, so a reveal's
        // slot is tapped before the next frame.
        latestDialog().findViewById(dialogButton).performClick();
    }

    private int disabledTiles(QuizActivity quiz) {
        int n = 0;
        for (OptionModel tile : quiz.answerLetters) {
            if (tile.isDisable) {
                // Only extra tiles, marked isRemove, may be disabled; a disabled answer letter
                // fails the test at once.
                assertTrue("an answer letter was erased: " + tile.s, tile.isRemove);
                n++;
            }
        }
        return n;
    }

    @Test
    public void eachCategoryShowsItsPanelsHeaderAndFlag() throws Exception {
        // level, header (null: hidden), riddle, picture, rebus, flag (0: hidden)
        Object[][] levels = {
                {1, "DIRTY MIND TEST", View.VISIBLE, View.GONE, View.GONE, R.drawable.flag_rec_usa},
                {2, "WHO SAID", View.VISIBLE, View.GONE, View.GONE, R.drawable.flag_rec_ph},
                {3, "DIRTY MIND TEST", View.GONE, View.VISIBLE, View.GONE, 0},
                {4, "LOGIC TEST", View.GONE, View.VISIBLE, View.GONE, R.drawable.flag_rec_usa},
                {5, "GUESS THE WORD", View.GONE, View.GONE, View.VISIBLE, 0},
                {6, null, View.VISIBLE, View.GONE, View.GONE, R.drawable.flag_rec_ph},
        };
        for (Object[] level : levels) {
            // A fresh start for each level, so each one sees 50 gems and its own progress.
            cleanStart();
            QuizActivity quiz = play((int) level[0]);
            String name = "level " + level[0];
            assertEquals(name, String.valueOf(level[0]), text(quiz, R.id.BTN_LEVEL));
            assertEquals(name, "50", quiz.BTN_COIN.getText().toString());
            View header = quiz.findViewById(R.id.HEADER);
            assertEquals(name, level[1] == null ? View.GONE : View.VISIBLE, header.getVisibility());
            if (level[1] != null) assertEquals(name, level[1], text(quiz, R.id.HEADER));
            assertEquals(name, level[2], quiz.RIDDLE.getVisibility());
            assertEquals(name, level[3], quiz.PANEL_PIC.getVisibility());
            assertEquals(name, level[4], quiz.PANEL_REBUS.getVisibility());
            // A flag of 0 means the flag is hidden; otherwise the flag's background must be that
            // drawable.
            if ((int) level[5] == 0) {
                assertEquals(name, View.GONE, quiz.FLAG.getVisibility());
            } else {
                assertEquals(name, level[5], resId(quiz.FLAG));
            }
        }
        // The who-said speech background, the picture, the rebus icons and the neutral fallback clue.
        cleanStart();
        assertEquals(R.drawable.ic_speech, resId(play(2).findViewById(R.id.SHADOW)));
        cleanStart();
        QuizActivity picture = play(3);
        assertNotNull(((ImageView) picture.findViewById(R.id.PIC)).getDrawable());
        assertEquals("Peel it slowly, then take a bite.", text(picture, R.id.CAPTION));
        // Level 3 has no clue line of its own, so the panel shows this one.
        assertEquals("Isip, isip.", picture.CLUE.getText().toString());
        cleanStart();
        QuizActivity rebus = play(5);
        assertEquals(R.drawable.rebus_sun, resId(rebus.ICON_1));
        assertEquals(R.drawable.rebus_flower, resId(rebus.ICON_2));
        // This rebus names only two pictures, so the third is hidden.
        assertEquals(View.GONE, rebus.ICON_3.getVisibility());
        // A rebus that names a third picture shows it after the plus sign.
        cleanStart();
        // Opening once puts the database file at its path before it is edited directly below.
        DatabaseAccess.getInstance(app).open();
        DatabaseAccess.getInstance(app).close();
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(
                app.getDatabasePath("database.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Gives row 5 of word_table a third picture.
        copy.execSQL("UPDATE word_table SET pic3 = ? WHERE id = ?", new Object[]{"rebus_sun", 5});
        copy.close();
        QuizActivity three = play(5);
        assertEquals(View.VISIBLE, three.ICON_PLUS.getVisibility());
        assertEquals(View.VISIBLE, three.ICON_3.getVisibility());
        assertEquals(R.drawable.rebus_sun, resId(three.ICON_3));
    }

    @Test
    public void aTileFillsTheSelectedSlotAndATappedSlotEmpties() throws Exception {
        QuizActivity quiz = play(4);
        tapLetter(quiz, 'c');
        tapLetter(quiz, 'l');
        assertEquals("cl___", slots(quiz));
        // Tapping a filled slot empties it and moves the cursor there, so the next tile lands in
        // slot 0, giving "ol___".
        tap(item(quiz.question_rec, 0).findViewById(R.id.textView));
        assertEquals("_l___", slots(quiz));
        tapLetter(quiz, 'o');
        assertEquals("ol___", slots(quiz));
    }

    @Test
    public void aFullWrongAnswerShowsTheWrongDialog() throws Exception {
        QuizActivity quiz = play(4);
        // All five slots are filled wrongly: the wrong dialog shows, no gems are paid and no new
        // level opens.
        spell(quiz, "lcock");
        assertEquals(string(R.string.wrong), ((TextView) dialogView(R.id.dialog_text)).getText().toString());
        assertEquals(50, Constant.getCoins(app));
        assertEquals(4, Constant.getCurrentLevel(app));
    }

    @Test
    public void theRightAnswerUnlocksTheNextLevelPaysThreeGemsAndOffersTheStory() throws Exception {
        QuizActivity quiz = play(4);
        spell(quiz, "clock");
        // The solved word is shown in capitals.
        assertEquals("CLOCK", ((TextView) dialogView(R.id.dialog_text)).getText().toString());
        // The solved word is locked: a slot tap takes no letter out, and no tile answers a tap.
        tap(item(quiz.question_rec, 0).findViewById(R.id.textView));
        assertEquals("clock", slots(quiz));
        for (int i = 0; i < quiz.answerLetters.size(); i++) {
            assertFalse(item(quiz.recyclerView, i).findViewById(R.id.cell).hasOnClickListeners());
        }
        // Level 5 is unlocked, and 50 + 3 = 53 gems are paid and shown on the label.
        assertEquals(5, Constant.getCurrentLevel(app));
        assertEquals(53, Constant.getCoins(app));
        assertEquals("53", quiz.BTN_COIN.getText().toString());
        // The next dialog's buttons are tapped only after 4.1 s of looper time have run.
        idle(4100);
        tap(dialogView(R.id.BTN_STORY));
        Intent story = started(quiz, LevelActivity.class.getName());
        // Page names the solved level, 4.
        assertEquals(4, story.getIntExtra("Page", 0));
    }

    @Test
    public void theNextDialogAlsoOpensTheStoriesList() throws Exception {
        QuizActivity quiz = play(6);
        spell(quiz, "karayom");
        idle(4100);
        tap(dialogView(R.id.BTN_LEVELS));
        Intent list = started(quiz, LevelActivity.class.getName());
        // Without Page, the stories screen opens on its list.
        assertFalse(list.hasExtra("Page"));
        // The last level unlocks nothing further.
        assertEquals(6, Constant.getCurrentLevel(app));
    }

    @Test
    public void aReplayedLevelPaysNoGems() throws Exception {
        Constant.setCurrentLevel(app, 3);
        home();
        Intent intent = new Intent(app, QuizActivity.class).putExtra(Constant.ID, 1);
        // Level 1 is opened by intent while level 3 is current, which makes it a replay.
        QuizActivity quiz = start(QuizActivity.class, intent).get();
        waitFor(() -> quiz.optionAdapter != null);
        idle(20);
        spell(quiz, "toothbrush");
        assertEquals("TOOTHBRUSH", ((TextView) dialogView(R.id.dialog_text)).getText().toString());
        assertEquals(50, Constant.getCoins(app));
        // Nor does it take the player's progress back.
        assertEquals(3, Constant.getCurrentLevel(app));
    }

    @Test
    public void closingTheQuizShutsItsSpeechEngineDown() throws Exception {
        home();
        Intent intent = new Intent(app, QuizActivity.class).putExtra(Constant.ID, 1);
        ActivityController<QuizActivity> screen = start(QuizActivity.class, intent);
        screen.pause().stop().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void eraseForFiveGemsDisablesTwoExtraTiles() throws Exception {
        QuizActivity quiz = play(1);
        buy(quiz, R.id.BTN_ERASE_LETTER, R.id.BTN_BUY);
        // waitFor polls until two tiles are disabled.
        waitFor(() -> disabledTiles(quiz) == 2);
        // Erase costs 5 gems, so 50 - 5 = 45, and the label follows.
        assertEquals(45, Constant.getCoins(app));
        assertEquals("45", quiz.BTN_COIN.getText().toString());
    }

    @Test
    public void revealForFifteenGemsPutsTheRightLetterInTheNextSlotTapped() throws Exception {
        QuizActivity quiz = play(4);
        buy(quiz, R.id.btn_revel_letter, R.id.BTN_BUY);
        // Reveal costs 15 gems, so 50 - 15 = 35.
        assertEquals(35, Constant.getCoins(app));
        // The reveal waits for a slot to be tapped. Slot 2 gets 'o', the third letter of clock,
        // and the tile that slot points to is marked as placed.
        tap(item(quiz.question_rec, 2).findViewById(R.id.textView));
        assertEquals("__o__", slots(quiz));
        assertTrue(quiz.answerLetters.get(quiz.fillLetters.get(2).position).isSelected);
    }

    @Test
    public void tellTheAnswerForEightyGemsShowsItForFiveSeconds() throws Exception {
        // The test gives 100 gems, since tell costs 80 and the usual 50 would not cover it.
        Constant.setCoins(app, 100);
        QuizActivity quiz = play(4);
        tapLetter(quiz, 'c');
        buy(quiz, R.id.btn_hint, R.id.BTN_BUY);
        // 100 - 80 = 20.
        assertEquals(20, Constant.getCoins(app));
        idle(20);
        // The whole answer shows at once. After five seconds the slots return to the player's own
        // "c____".
        assertEquals("clock", slots(quiz));
        idle(5100);
        assertEquals("c____", slots(quiz));
    }

    @Test
    public void tooFewGemsShowsTheToastAndChargesNothing() throws Exception {
        QuizActivity quiz = play(4);
        buy(quiz, R.id.btn_hint, R.id.BTN_BUY);
        // 50 gems are below the 80 that tell costs.
        assertEquals(string(R.string.gems_insufficient), latestToast());
        assertEquals(50, Constant.getCoins(app));
        assertEquals("_____", slots(quiz));
    }

    @Test
    public void adHintsAreFreeOncePerKind() throws Exception {
        QuizActivity quiz = play(1);
        // The test waits for the rewarded ad to load before the ad buttons are used.
        waitFor(() -> quiz.rewardedAd != null);
        buy(quiz, R.id.BTN_ERASE_LETTER, R.id.BTN_AD);
        waitFor(() -> disabledTiles(quiz) == 2);
        buy(quiz, R.id.btn_revel_letter, R.id.BTN_AD);
        // One queued main-looper task runs so the reveal takes effect before slot 0 is tapped.
        // Slot 0 then gets 't', the first letter of toothbrush.
        shadowOf(Looper.getMainLooper()).runOneTask();
        tap(item(quiz.question_rec, 0).findViewById(R.id.textView));
        assertEquals("t_________", slots(quiz));
        // Both hints came from ads, so no gems were taken.
        assertEquals(50, Constant.getCoins(app));
        idle(20);
        buy(quiz, R.id.BTN_ERASE_LETTER, R.id.BTN_AD);
        // A second ad for the same kind of hint is refused and erases nothing more.
        assertEquals(string(R.string.video_claimed), latestToast());
        assertEquals(2, disabledTiles(quiz));
    }

    @Test
    public void theHeartOpensTheCluePanelAndCloseClosesIt() throws Exception {
        QuizActivity quiz = play(1);
        View panel = quiz.findViewById(R.id.CLUES_PANEL);
        assertNotEquals(View.VISIBLE, panel.getVisibility());
        tap(quiz.findViewById(R.id.BTN_HEART));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Level 1's own clue.
        assertEquals("Twice a day keeps the dentist away.", quiz.CLUE.getText().toString());
        tap(quiz.findViewById(R.id.BTN_CLOSE_HINTS));
        assertNotEquals(View.VISIBLE, panel.getVisibility());
        // Closing the clue panel brings the riddle panel back.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.RIDDLE_PANEL).getVisibility());

        // A hint dialog left with the back key brings the panel back, and its buttons work again.
        tap(quiz.findViewById(R.id.BTN_HEART));
        tap(quiz.findViewById(R.id.BTN_ERASE_LETTER));
        Dialog erase = latestDialog();
        erase.onBackPressed();
        idle(20);
        assertFalse(erase.isShowing());
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(quiz.findViewById(R.id.btn_revel_letter));
        // The reveal button opens a new dialog, headed with hint_reveal.
        assertNotSame(erase, latestDialog());
        assertEquals(string(R.string.hint_reveal), text(latestDialog().getWindow().getDecorView(), R.id.HEADER));
    }

    @Test
    public void askAFriendAsksForPermissionAndADenialShowsTheToast() throws Exception {
        QuizActivity quiz = play(1);
        tap(quiz.findViewById(R.id.BTN_ASK_A_FRIEND));
        tap(latestDialog().findViewById(R.id.BTN_BUY));
        String[] asked = shadowOf(quiz).getLastRequestedPermission().requestedPermissions;
        // Asking a friend needs READ_MEDIA_IMAGES, and its result is fed back below under request
        // code 101.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked);
        quiz.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial ends with this toast and no share.
        assertEquals("Permission denied. Cannot proceed.", latestToast());
    }

    @Test
    public void askAFriendWithPermissionSharesAPictureOfTheQuiz() throws Exception {
        // As on a device, the public Pictures folder lies in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        QuizActivity quiz = play(1);
        tap(quiz.findViewById(R.id.BTN_ASK_A_FRIEND));
        tap(latestDialog().findViewById(R.id.BTN_BUY));
        // The permission request shows up as a started activity; it is taken first so that the
        // chooser is the next one read.
        started(quiz, "android.content.pm.action.REQUEST_PERMISSIONS");
        shadowOf(quiz.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        quiz.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // waitFor polls until the share chooser has been started.
        waitFor(() -> shadowOf(quiz).peekNextStartedActivity() != null);
        Intent chooser = nextStarted(quiz);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The picture is shared as a content URI from the app's own provider authority.
        assertEquals("com.talbetra.jokestagalog.provider", uri.getAuthority());
        File picture = new File(quiz.sharePath);
        assertEquals(".ShareImagePath", picture.getParentFile().getName());
        assertEquals("Pictures", picture.getParentFile().getParentFile().getName());
        // The file is saved under Pictures/.ShareImagePath and is not empty.
        assertTrue(picture.length() > 0);
    }

    @Test
    public void theGemButtonOpensTheGemsScreenAndShowsTheNewBalanceOnReturn() throws Exception {
        QuizActivity quiz = play(1);
        tap(quiz.BTN_COIN);
        Intent gems = started(quiz, ActivityCoin.class.getName());
        // The gems screen is started from the quiz's own intent so that its result can be handed
        // back.
        ActivityCoin coin = start(ActivityCoin.class, gems).get();
        waitFor(() -> coin.findViewById(R.id.BTN_AD).getVisibility() == View.VISIBLE);
        idle(20);
        // The ad pays 15, making 65.
        tap(coin.findViewById(R.id.BTN_AD));
        idle(20);
        tap(coin.findViewById(R.id.btn_close));
        assertTrue(coin.isFinishing());
        // The gems screen's result is delivered to the quiz, which then shows 65 and records that
        // a video was shown.
        shadowOf(quiz).receiveResult(gems, shadowOf(coin).getResultCode(), shadowOf(coin).getResultIntent());
        assertEquals("65", quiz.BTN_COIN.getText().toString());
        assertTrue(quiz.isVideoComplete);
    }

    @Test
    public void theSlotCursorSeeksTheNextEmptySlotForwardAndStepsWhenNoneIsLeft() throws Exception {
        QuizActivity quiz = play(4);
        tapLetter(quiz, 'c');
        tapLetter(quiz, 'l');
        tapLetter(quiz, 'o');
        tap(item(quiz.question_rec, 1).findViewById(R.id.textView));
        // Tapping slot 1 empties it and puts the cursor on it.
        assertEquals(1, quiz.position);
        tapLetter(quiz, 'l');
        // From slot 1 the next empty slot is 3, not 0.
        assertEquals(3, quiz.position);
        tapLetter(quiz, 'k');
        // l has refilled slot 1 and k fills slot 3, so the cursor moves on to 4.
        assertEquals(4, quiz.position);
        tapLetter(quiz, 'c');
        // Full but wrong: from here on the cursor steps and wraps instead of seeking.
        assertEquals("clokc", slots(quiz));
        // c fills slot 4, giving "clokc", and the cursor wraps to 0.
        assertEquals(0, quiz.position);
        tap(item(quiz.question_rec, 3).findViewById(R.id.textView));
        tap(item(quiz.question_rec, 4).findViewById(R.id.textView));
        assertFalse(quiz.isFillComplete());
        // After slots 3 and 4 are emptied the cursor is on 4. k goes there, and the cursor steps
        // to 0 rather than seeking the empty slot 3.
        tapLetter(quiz, 'k');
        assertEquals("clo_k", slots(quiz));
        assertEquals(0, quiz.position);
        tap(item(quiz.question_rec, 3).findViewById(R.id.textView));
        // With slot 3 tapped, c completes "clock" and the solved dialog shows.
        tapLetter(quiz, 'c');
        assertEquals("CLOCK", ((TextView) dialogView(R.id.dialog_text)).getText().toString());
    }

    @Test
    public void extraTilesLackTheAnswersLettersAndOnlyFreeExtrasAreErased() throws Exception {
        QuizActivity quiz = play(1);
        // Ten answer letters plus six extras make 16 tiles, and no extra is a letter of the
        // answer.
        assertEquals(16, quiz.answerLetters.size());
        int extras = 0;
        for (OptionModel tile : quiz.answerLetters) {
            if (tile.isRemove) {
                extras++;
                assertFalse(tile.s, "toothbrush".contains(tile.s));
            }
        }
        assertEquals(6, extras);
        // 'a' is an extra, so placing it takes one extra out of the free ones.
        tapLetter(quiz, 'a');
        // Two a use from the free extras left; the placed one is never a candidate.
        for (int expected : new int[]{2, 4, 5, 5}) {
            // Each call disables two more free extras: 2, then 4, then 5 once only five are free,
            // and none after that.
            quiz.removeLetter();
            waitFor(() -> disabledTiles(quiz) == expected);
        }
        for (OptionModel tile : quiz.answerLetters) {
            // In the end every extra but the placed 'a' is disabled, and no answer tile is.
            assertEquals(tile.s, tile.isRemove && !tile.s.equals("a"), tile.isDisable);
        }
    }
}
