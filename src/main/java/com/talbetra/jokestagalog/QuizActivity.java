/*
 * Runs one level of a letter-tile word puzzle: it loads a word record by level id, shows its
 * riddle, picture or rebus, and lets the player fill one slot per answer character by tapping
 * shuffled letter tiles. fillLetters (the slots) and answerLetters (the tiles) are the shared
 * state, cross-linked by slot and tile indexes, and the field position marks the selected slot.
 * SetDataTask builds both lists in the background and only then creates both adapters, so every
 * tap callback relies on it having finished. Once all slots are filled the joined letters are
 * compared with the answer; a match unlocks the next level, grants coins outside replay mode and
 * leads to the result and reward dialogs. Hints reveal a letter, disable filler tiles or flash the
 * whole answer, paid with stored coins or a rewarded ad, and asking a friend saves a screenshot
 * and shares it.
 */
package com.talbetra.jokestagalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbetra.jokestagalog.adapter.FillAdapter;
import com.talbetra.jokestagalog.adapter.OptionAdapter;
import com.talbetra.jokestagalog.data.DatabaseAccess;
import com.talbetra.jokestagalog.model.FillModel;
import com.talbetra.jokestagalog.model.HintModel;
import com.talbetra.jokestagalog.model.OptionModel;
import com.talbetra.jokestagalog.model.RemoveModel;
import com.talbetra.jokestagalog.model.WordModel;
import com.talbetra.jokestagalog.utils.AdVideoInterface;
import com.talbetra.jokestagalog.utils.ConnectionDetector;
import com.talbetra.jokestagalog.utils.Constant;
import com.talbetra.jokestagalog.utils.ExitInterface;
import com.talbetra.jokestagalog.utils.PermissionsUtil;
import com.talbetra.jokestagalog.view.ConstantDialog;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

/**
 * Implements the adapter, dialog, text-to-speech and permission callback interfaces itself, so the
 * adapters, dialogs and PermissionsUtil report straight back into this activity's methods.
 */
public class QuizActivity extends AppCompatActivity implements AdVideoInterface, ExitInterface, TextToSpeech.OnInitListener, FillAdapter.FillItemClick, OptionAdapter.OptionClickInterface, PermissionsUtil.PermissionResultCallback {
    private static final String TAG = "QuizActivity";
    /**
     * Passed straight to setVisibility.
     */
    private static final int HIDE = View.INVISIBLE;
    private static final int GONE = View.GONE;
    private static final int SHOW = View.VISIBLE;
    ConnectionDetector cd;
    /**
     * Whether the coin screen reported a watched video. onActivityResult stores it, and showRaffle
     * passes it back in on the next launch.
     */
    boolean isVideoComplete;
    /**
     * One entry per answer character. An empty string marks an unfilled slot, and a filled entry's
     * position holds the index of the tile that filled it.
     */
    List<FillModel> fillLetters = new ArrayList<>();
    /**
     * The shuffled tiles: every answer character plus filler letters. A tile's isSelected is true
     * while it sits in a slot, fillposition records that slot, and isDisable marks tiles removed
     * by the erase hint.
     */
    List<OptionModel> answerLetters = new ArrayList<>();
    /**
     * Holds the same tile objects as answerLetters, taken right after the shuffle. onRefresh
     * restores the tile order from it.
     */
    List<OptionModel> hintLetters = new ArrayList<>();
    /**
     * Candidate tiles for the erase hint, each carrying its tile index. getLetter fills it once,
     * and disableLetter removes entries as it disables them, so no tile is picked twice.
     */
    List<RemoveModel> removeLetters = new ArrayList<>();
    /**
     * The word lowercased and trimmed. For a stored word " Saging " it becomes "saging"; its
     * length sets the number of slots, and every comparison runs against it.
     */
    String answerString;
    /**
     * coin caches the stored coin count and is refreshed by setCoins and addCoins.
     */
    int coin, random;
    /**
     * isFillComplete turns true after a wrong full answer, and from then on each placement just
     * advances one slot instead of seeking the first empty one. isEdit marks replay of a level
     * other than the current one, which blocks the coin reward. isDialogOpen stops hintClick from
     * stacking a second hint dialog.
     */
    boolean isFillComplete, isEdit, isHint, isShowAnswer, isDialogOpen;
    private TextToSpeech tts;
    private Handler hintHandler, resultHandler;
    /**
     * Set after a paid erase hint; later erase dialogs then hide the buy button.
     */
    private boolean isLetterErased = false;
    DatabaseAccess databaseAccess;
    WordModel wordModel;
    OptionAdapter optionAdapter;
    /**
     * position is the selected slot index; id is the level id read from the intent. hintCount
     * records the last hint type chosen in hintClick.
     */
    int position = 0, id, hintCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order below matters: init reads id before initViews writes it into the level button,
        // and setData runs last because setRiddle needs every view looked up.
        setContentView(R.layout.activity_quiz);
        // Zero resources switch off the enter transition animation, as finish does for the exit.
        overridePendingTransition(0, 0);
        init();
        initViews();
        setClick();
        setCoins();
        setData(id);
    }


    ImageView IMG_HINT;
    LinearLayout PANEL_PIC, PANEL_REBUS, FOOTER;
    Button BTN_CLOSE_HINTS;
    RelativeLayout RIDDLE_PANEL, PANEL_CLUES;
    TextView CLUE, RIDDLE;
    ImageView FLAG, PIC, ICON_1, ICON_2, ICON_3, ICON_PLUS;
    /**
     * Kept so releaseResources can cancel the task if the screen closes before the tiles are
     * built.
     */
    private SetDataTask setDataTask;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    ImageButton BTN_BACK;
    Button btn_hint, BTN_ERASE_LETTER, btn_revel_letter, btn_share, BTN_COIN, BTN_HEART, BTN_LEVEL, BTN_ASK_A_FRIEND;

    RecyclerView question_rec, recyclerView;
    FillAdapter fillAdapter;
    AlertDialog dialog;
    Vibrator vibe;
    RelativeLayout captureLayout;
    HintModel hintModel;
    String sharePath;

    @Override
    protected void onResume() {
        super.onResume();

        // Ads load only when the ADS_VISIBILITY string resource equals "YES". The rewarded ad is
        // requested again on every resume, replacing any previous one in rewardedAd.
        cd = new ConnectionDetector(this);
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            setAddViews();
        }
    }

    public void setAddViews() {
        loadRewardedVideoAd();
    }

    @Override
    public void onBackPressed() {
        backIntent();
    }

    public void backIntent() {
        // Opens the main screen with a new intent and plays the close sound; the same path serves
        // the back button, system back and onExit.
        startActivity(new Intent(QuizActivity.this, MainActivity.class));
        Constant.sound(QuizActivity.this, "close");
    }

    @Override
    public void finish() {
        super.finish();
        // Matches the zero transition in onCreate so leaving the screen is not animated either.
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseResources cancels pending delayed callbacks and tasks before the text-to-speech
        // engine is shut down.
        releaseResources();
        Constant.releaseAllSounds();
        tts.shutdown();
    }

    private void init() {
        hintModel = new HintModel();
        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // With no ID extra the level defaults to 1.
        id = getIntent().getIntExtra(Constant.ID, 1);
        Log.e("", "" + id);
        // Any id other than the stored current level counts as a replay: these flags put the
        // screen into the mode where addCoins grants nothing.
        if (id != Constant.getCurrentLevel(getApplicationContext())) {
            isEdit = true;
            isShowAnswer = true;
            isHint = true;
        }
        // Passing this as listener makes the engine call onInit once it is ready or has failed.
        tts = new TextToSpeech(this, this);
    }

    private void initViews() {
        BTN_CLOSE_HINTS = findViewById(R.id.BTN_CLOSE_HINTS);
        BTN_COIN = findViewById(R.id.BTN_COIN);
        BTN_HEART = findViewById(R.id.BTN_HEART);
        BTN_ASK_A_FRIEND = findViewById(R.id.BTN_ASK_A_FRIEND);
        BTN_LEVEL = findViewById(R.id.BTN_LEVEL);
        BTN_LEVEL.setText(String.valueOf(id));
        CLUE = findViewById(R.id.CLUE);
        FLAG = findViewById(R.id.FLAG);
        FOOTER = findViewById(R.id.FOOTER);
        PANEL_CLUES = findViewById(R.id.CLUES_PANEL);
        PANEL_PIC = findViewById(R.id.PANEL_PIC);
        PANEL_REBUS = findViewById(R.id.PANEL_REBUS);
        PIC = findViewById(R.id.PIC);
        ICON_1 = findViewById(R.id.ICON_1);
        ICON_2 = findViewById(R.id.ICON_2);
        ICON_3 = findViewById(R.id.ICON_3);
        ICON_PLUS = findViewById(R.id.ICON_PLUS);
        RIDDLE = findViewById(R.id.RIDDLE);
        RIDDLE_PANEL = findViewById(R.id.RIDDLE_PANEL);
        BTN_BACK = findViewById(R.id.btn_back);
        btn_hint = findViewById(R.id.btn_hint);
        BTN_ERASE_LETTER = findViewById(R.id.BTN_ERASE_LETTER);
        btn_revel_letter = findViewById(R.id.btn_revel_letter);
        btn_share = findViewById(R.id.btn_share);
        captureLayout = findViewById(R.id.captureLayout);
        question_rec = findViewById(R.id.question_rec);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void setFillAdapter() {
        // A flex row centred horizontally lets the slot row wrap onto more lines for long answers.
        // This runs from SetDataTask.onPostExecute, after fillLetters holds one entry per
        // character.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        question_rec.setLayoutManager(layoutManager);
        fillAdapter = new FillAdapter(QuizActivity.this, fillLetters);
        question_rec.setAdapter(fillAdapter);
        fillAdapter.setFillListener(this);
    }

    /**
     * Reads the word synchronously on the calling thread, opening and closing the database around
     * that single query. A null result leaves the screen without riddle, tiles or slots.
     */
    public void setData(int id) {
        position = 0;
        databaseAccess = DatabaseAccess.getInstance(QuizActivity.this);
        databaseAccess.open();
        wordModel = databaseAccess.getWordFromId(id);
        databaseAccess.close();
        if (wordModel != null) {
            setRiddle();
            // answerString must be set before the task starts, because doInBackground builds the
            // tiles and slots from it.
            answerString = wordModel.word.toLowerCase().trim();

            // The three lists are cleared here and refilled by SetDataTask. removeLetters is not
            // among them.
            fillLetters.clear();
            answerLetters.clear();
            hintLetters.clear();
            setDataTask = new SetDataTask(QuizActivity.this);
            setDataTask.execute();

        }
    }

    @Override
    public void onFillItemClick(int pos, boolean isItem) {
        if (!fillAdapter.isDisabled()) {
            fillAdapter.setSelectionItem(pos);
            this.position = pos;
            if (isItem) {
                fillAdapter.isRevelLetter(false);
                optionAdapter.isDisable(false);
                fillAdapter.isDisable(false);
                // A slot that already held a letter first releases the tile that was in it.
                if (!fillLetters.get(pos).s.equals(""))
                    answerLetters.get(fillLetters.get(pos).position).isSelected = false;
                fillLetters.get(pos).s = String.valueOf(answerString.charAt(pos));
                // Finds the first tile showing that character. With repeated letters this can be a
                // tile already placed elsewhere, which the check further down deals with.
                int modelPosition = getModelPosition(pos);
                Log.e("pi===", modelPosition + "===" + answerLetters.get(modelPosition).isSelected);
                fillLetters.get(pos).position = modelPosition;

                fillAdapter.setStringList(fillLetters);
                // After a wrong full answer the selection just moves one slot to the right,
                // wrapping round; otherwise it jumps to the first empty slot from the current one
                // on.
                if (isFillComplete) {
                    position = getNextPosition();
                } else {
                    position = getFillPosition();
                }
                fillAdapter.setSelectionItem(position);

                // If the matched tile is already in another slot, notSelected frees it, empties
                // that other slot and moves the selection there. For answer "ana", revealing the
                // last slot matches the tile at the first "a"; if that tile fills slot 0, slot 0
                // is emptied. Otherwise the tile is marked as placed in slot pos.
                if (answerLetters.get(modelPosition).isSelected) {
                    notSelected(modelPosition);
                } else {
                    answerLetters.get(modelPosition).isSelected = true;
                    answerLetters.get(modelPosition).fillposition = pos;
                    optionAdapter.setStringList(answerLetters);
                }
            }
        }
        Constant.sound(QuizActivity.this, "insert_letter");
    }


    /**
     * Returns the index of the first tile whose text contains the slot's character, so with
     * duplicates the lowest index wins. Returns 0 when nothing matches.
     */
    public int getModelPosition(int pos) {
        for (int i = 0; i < answerLetters.size(); i++) {
            if (answerLetters.get(i).s.contains(fillLetters.get(pos).s)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onFillDoubleClick(int pos, String s, int modelPosition) {
        answerLetters.get(modelPosition).isSelected = false;
        optionAdapter.setStringList(answerLetters);
        fillLetters.set(answerLetters.get(modelPosition).fillposition, new FillModel(""));
        fillAdapter.setStringList(fillLetters);
        pos = answerLetters.get(modelPosition).fillposition;
        fillAdapter.setSelectionItem(pos);
        Constant.sound(QuizActivity.this, "insert_letter");
    }

    @Override
    public void onUnFillItemClick(int pos, String s, int modelPosition) {
        answerLetters.get(modelPosition).isSelected = false;
        optionAdapter.setStringList(answerLetters);
        fillLetters.set(pos, new FillModel(""));
        fillAdapter.setStringList(fillLetters);
        Log.e("pos---", "" + modelPosition);
        position = pos;
        fillAdapter.setSelectionItem(pos);
        Constant.sound(QuizActivity.this, "remove_letter");
    }

    @Override
    public void onOptionClick(String s, int position, boolean isSelected) {
        FillModel fillLetter = fillLetters.get(this.position);
        Log.e("isSelected===", isSelected + "");
        if (!optionAdapter.isDisabled()) {

            // Tapping an unplaced tile puts it in the selected slot, recording the tile index in
            // the new FillModel. Tapping a placed tile sends it back through notSelected.
            if (!isSelected) {
                Log.e("fillLetters-----", "" + fillLetter.position);
                if (!fillLetter.s.equals(""))
                    answerLetters.get(fillLetter.position).isSelected = false;

                fillLetters.set(this.position, new FillModel(s, position));
                answerLetters.get(position).isSelected = true;
                answerLetters.get(position).fillposition = this.position;
                fillAdapter.setStringList(fillLetters);
                optionAdapter.setStringList(answerLetters);

                Log.e("isFillComplete-----", (this.position == 0 && isFillComplete) + "===" + this.position);
                if (isFillComplete) {
                    Log.e("isFillComplete12---", "" + this.position);
                    this.position = getNextPosition();
                } else
                    this.position = getFillPosition();

                fillAdapter.setSelectionItem(this.position);

                // Checked after every placement. For answer "bata", slots b, a, t, a join to
                // "bata" and win. The win branch locks both adapters, clears the highlight, hides
                // the quiz and hint panels and opens the result dialog. A full but wrong word only
                // sets isFillComplete and shows the failure dialog.
                if (isFillComplete()) {
                    if (getAnswerFormArray().equalsIgnoreCase(answerString)) {
                        fillAdapter.setStringList(fillLetters);
                        fillAdapter.setSelectionItem(-1);
                        fillAdapter.isDisable(true);
                        optionAdapter.isDisable(true);
                        this.position = 0;
                        showQuiz(false);
                        showHints(false);
                        popupResult(true, QuizActivity.this);
                    } else {
                        isFillComplete = true;
                        popupResult(false, QuizActivity.this);
                    }
                }
            } else {
                Log.e("pos======", "" + position);
                notSelected(position);
            }
        }
        Constant.sound(QuizActivity.this, "insert_letter");
    }

    private void setRiddle() {
        // The category picks the header text and which of the riddle, picture and rebus panels
        // shows. An unknown category hides the header; "test-dirty" keeps the default header text.
        String typeQuiz = wordModel.category;
        TextView HEADER = findViewById(R.id.HEADER);
        TextView CAPTION = findViewById(R.id.CAPTION);
        ImageView SHADOW = findViewById(R.id.SHADOW);
        String header = "DIRTY MIND TEST";
        int showRiddle = SHOW;
        int showPic = GONE;
        int showRebus = GONE;
        switch (typeQuiz) {
            case "who-said":
                SHADOW.setBackgroundResource(R.drawable.ic_speech);
                header = "WHO SAID";
                break;
            case "pic-dirty":
                showPic = SHOW;
                showRiddle = GONE;
                break;
            case "pic-logic":
                header = "LOGIC TEST";
                showPic = SHOW;
                showRiddle = GONE;
                break;
            case "test-dirty":
                showRiddle = SHOW;
                break;
            case "rebus":
                header = "GUESS THE WORD";
                showRebus();
                showRiddle = GONE;
                showRebus = SHOW;
                break;
            default:
                HEADER.setVisibility(View.GONE);
                header = "";
                break;
        }
        RIDDLE.setVisibility(showRiddle);
        RIDDLE.setText(wordModel.riddle);
        CLUE.setText(wordModel.clue);
        CAPTION.setText(wordModel.caption);
        PANEL_PIC.setVisibility(showPic);
        PANEL_REBUS.setVisibility(showRebus);
        HEADER.setText(header);
        // The picture is loaded from assets as image + ".png" for every category, even when its
        // panel stays hidden.
        PIC.setImageBitmap(Constant.getBitmapFromAsset(QuizActivity.this, wordModel.image + ".png"));
        // Registers a fresh one-shot layout listener each time a riddle is set, so the size fits
        // the new text.
        textResizer();
        setFooter();
    }


    private void setFooter() {
        // "EN" and "neutral" are matched exactly, case included; every other language value gets
        // the second flag drawable.
        if (wordModel.language.equals("EN"))
            FLAG.setBackgroundResource(R.drawable.flag_rec_usa);
        else if (wordModel.language.equals("neutral"))
            FLAG.setVisibility(View.GONE);
        else
            FLAG.setBackgroundResource(R.drawable.flag_rec_ph);
        // A neutral word with an empty clue gets the fixed fallback clue text.
        if (wordModel.language.equals("neutral") && wordModel.clue.equals(""))
            CLUE.setText("Isip, isip.");
    }

    private void showRebus() {
        // Drawables are resolved by name at run time. getIdentifier returns 0 for a name with no
        // matching resource, and a background resource of 0 leaves the icon without a background.
        int pic1 = getResources().getIdentifier(wordModel.pic1, "drawable", this.getPackageName());
        int pic2 = getResources().getIdentifier(wordModel.pic2, "drawable", this.getPackageName());
        int pic3 = getResources().getIdentifier(wordModel.pic3, "drawable", this.getPackageName());

        ICON_1.setBackgroundResource(pic1);
        ICON_2.setBackgroundResource(pic2);
        ICON_3.setBackgroundResource(pic3);

        // An empty third picture name hides the third icon and its plus sign, leaving a
        // two-picture rebus.
        if (TextUtils.isEmpty(wordModel.pic3)) {
            ICON_3.setVisibility(View.GONE);
            ICON_PLUS.setVisibility(View.GONE);
        }
    }

    // Shrinks the riddle text once its line count is known
    private void textResizer() {
        RIDDLE.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int textSize;
                        // For example, 7 lines gives 21sp; 10 or more gives 14sp, and fewer than 5
                        // gives 29sp.
                        if (RIDDLE.getLineCount() >= 10) {
                            textSize = 14;
                        } else if (RIDDLE.getLineCount() >= 5) {
                            textSize = 21;
                        } else {
                            textSize = 29;
                        }
                        RIDDLE.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        // Removing the listener after its first run matters, because setTextSize
                        // causes another layout pass that would otherwise call this again.
                        RIDDLE.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Advances the field position with wrap-around and returns it. For a four-letter answer, 3
     * becomes 0 and 1 becomes 2.
     */
    public int getNextPosition() {
        if (position < answerString.length() - 1) {
            position++;
        } else position = 0;
        return position;
    }

    /**
     * pos is a tile index, not a slot. The tile's recorded slot is emptied and becomes the
     * selected slot, so the next tile tap refills the same place.
     */
    public void notSelected(int pos) {
        OptionModel optionModel = answerLetters.get(pos);
        answerLetters.get(pos).isSelected = false;
        optionAdapter.setStringList(answerLetters);
        fillLetters.set(optionModel.fillposition, new FillModel(""));
        fillAdapter.setStringList(fillLetters);
        position = optionModel.fillposition;
        fillAdapter.setSelectionItem(position);
    }

    /**
     * Scans only from the current slot to the end for an empty slot and does not look at earlier
     * ones. Slots [_, a, b, _] at position 2 give 3; slots [_, a, b, c] at position 1 find nothing
     * and fall back to getNextPosition, giving 2.
     */
    public int getFillPosition() {
        // Resets to the first slot when the position lies past the last character.
        if (position > answerString.length() - 1) {
            position = 0;
        }
        for (int i = position; i < fillLetters.size(); i++) {
            if (fillLetters.get(i).s.equals("")) {
                position = i;
                return position;
            }
        }
        return getNextPosition();
    }

    /**
     * Concatenates the slot strings in order through a throwaway TextView; the result equals their
     * plain concatenation.
     */
    private String getAnswerFormArray() {
        TextView v = new TextView(this.getApplicationContext());
        for (int i = 0; i < fillLetters.size(); i++)
            v.append(fillLetters.get(i).s);
        return v.getText().toString();
    }

    public boolean isFillComplete() {
        // An empty slot list counts as complete. This method shares its name with the
        // isFillComplete field but only reads the slots.
        for (int i = 0; i < fillLetters.size(); i++) {
            if (fillLetters.get(i).s.equalsIgnoreCase("")) {
                return false;
            }
        }
        return true;
    }

    private void setOptionAdapter() {
        Log.e("answerLetters--", "" + answerLetters.size());
        // Eight columns: the usual sixteen tiles make two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 8);
        recyclerView.setLayoutManager(layoutManager);
        optionAdapter = new OptionAdapter(QuizActivity.this, answerLetters);
        recyclerView.setAdapter(optionAdapter);
        optionAdapter.setOptionsClickListener(this);
    }


    public void setCoins() {
        // Reads the stored count rather than trusting the cached field, so coins changed on the
        // coin screen or by a hint appear here.
        coin = Constant.getCoins(getApplicationContext());
        BTN_COIN.setText(String.valueOf(coin));
    }

    //When Result
    public void popupResult(boolean status, Activity activity) {
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_judge, null);
        dBuilder.setView(layout);
        boolean cancel = true;
        int time = 2000;
        Drawable drawableSuccess = ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_back);
        RelativeLayout JUDGE_DIALOG = layout.findViewById(R.id.judge_dialog);
        ImageView dialog_image = layout.findViewById(R.id.dialog_image);
        TextView dialog_text = layout.findViewById(R.id.dialog_text);
        if (status) {
            dialog_text.setText(wordModel.word.toUpperCase().trim());
            dialog_image.setBackgroundResource(R.drawable.gfx_duck_love);
            Constant.sound(QuizActivity.this, "victory");
            newLevel();
            addCoins();
            time = 4000;
            cancel = false;
        } else {
            dialog_image.setBackgroundResource(R.drawable.img_duck_cry);
            dialog_text.setText(getString(R.string.wrong));
            Constant.sound(QuizActivity.this, "error");
        }
        // The entry animation is started on the layout before the dialog is shown.
        JUDGE_DIALOG.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_from_top));
        AlertDialog alertD = dBuilder.create();
        alertD.show();
        alertD.setCancelable(cancel);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame. requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(alertD.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog_image.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate));
        if (resultHandler == null) {
            resultHandler = new Handler();
        }
        // Only a correct answer continues to the reward dialog after the delay. The callback is
        // removed in releaseResources if the screen closes first.
        resultHandler.postDelayed(() -> {
            alertD.dismiss();
            JUDGE_DIALOG.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale_out));
            if (status) {
                showNextDialog(QuizActivity.this);
            }
        }, time);
    }

    public void showNextDialog(Activity activity) {
        // Neither button nor back closes this dialog except through its two buttons, both of which
        // open the level screen.
        Constant.sound(QuizActivity.this, "success_level");
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_earn_coin, null);
        dBuilder.setView(layout);
        Button BTN_LEVELS = layout.findViewById(R.id.BTN_LEVELS);
        Button BTN_STORY = layout.findViewById(R.id.BTN_STORY);
        TextView PRIZE = layout.findViewById(R.id.PRIZE);
        // This matches the coins that addCoins grants, although a replay grants none.
        PRIZE.setText("+" + Constant.REWARD_CORRECT_ANSWER);
        AlertDialog alertD = dBuilder.create();
        alertD.show();
        alertD.setCancelable(false);
        Objects.requireNonNull(alertD.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        BTN_LEVELS.setOnClickListener(view -> {
            alertD.dismiss();
            showStories();
            Constant.sound(QuizActivity.this, "touch");
        });
        BTN_STORY.setOnClickListener(view -> {
            alertD.dismiss();
            showStory();
            Constant.sound(QuizActivity.this, "touch");
        });
    }

    public void showStories() {
        // Opens the level screen with no extras.
        startActivity(new Intent(QuizActivity.this, LevelActivity.class));
    }

    private void showStory() {
        // Opens the same level screen but passes this level id under "Page".
        Bundle bundle = new Bundle();
        bundle.putInt("Page", id);
        Intent intent = new Intent(getApplicationContext(), LevelActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only unlocks the next level when this one is below the level count. Solving the last level
     * changes nothing, and a replayed earlier level never moves the current level back.
     */
    private void newLevel() {
        if (id < Constant.getLevel(getApplicationContext())) {
            databaseAccess = DatabaseAccess.getInstance(QuizActivity.this);
            databaseAccess.open();
            databaseAccess.updateLevel(id + 1, 1);
            databaseAccess.close();
            // Example: with current level 7, solving level 3 stores max(4, 7) = 7, and solving
            // level 7 stores 8.
            Constant.setCurrentLevel(getApplicationContext(), Math.max(id + 1, Constant.getCurrentLevel(getApplicationContext())));
        }
    }

    public void addCoins() {
        // Replay mode earns nothing. Otherwise the stored count is reread, REWARD_CORRECT_ANSWER
        // is added and saved, and the button is refreshed through setCoins.
        if (!isEdit) {
            coin = Constant.getCoins(getApplicationContext());
            Constant.setCoins(getApplicationContext(), coin + Constant.REWARD_CORRECT_ANSWER);
            setCoins();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 is the request code showRaffle uses for the coin screen; its result says whether the
        // reward video was already shown.
        if (requestCode == 123) {
            isVideoComplete = data.getBooleanExtra(Constant.ISVIDEOSHOW, false);
            Log.e("isVideoComplete---", isVideoComplete + "");
        }
        // Runs for every result so coins earned on another screen appear at once.
        setCoins();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setClick() {
        BTN_BACK.setOnClickListener(view -> backIntent());
        BTN_COIN.setOnClickListener(view -> showRaffle());
        // The three hint buttons share hintClick, which tells them apart by view id. The share
        // button instead goes through askAFriend, which only falls back to hintClick without
        // permission.
        btn_hint.setOnClickListener(this::hintClick);
        BTN_ERASE_LETTER.setOnClickListener(this::hintClick);
        btn_revel_letter.setOnClickListener(this::hintClick);
        btn_share.setOnClickListener(view -> {
            askAFriend();
        });
        BTN_HEART.setOnClickListener(view -> {
            // Opens the hint panel in place of the quiz views.
            showHints(true);
            showQuiz(false);
            Constant.sound(QuizActivity.this, "open");
        });
        BTN_ASK_A_FRIEND.setOnClickListener(view -> {
            showQuiz(false);
            askAFriend();
        });
        BTN_CLOSE_HINTS.setOnClickListener(view -> {
            hideHints();
            Constant.sound(QuizActivity.this, "touch");
        });
    }

    private void hintClick(View view) {
        // Ignored while a hint dialog is open. The local id is the view id and shadows the level
        // id field. The second argument of each showHintsDialogs call says whether the free video
        // option for that hint is still unclaimed.
        if (!isDialogOpen) {
            int id = view.getId();
            if (id == R.id.BTN_ERASE_LETTER) {
                hintCount = Constant.ERASE_LETTER;
                showHintsDialogs(Constant.ERASE_LETTER, hintModel.IS_ERASE_LETTER);
            } else if (id == R.id.btn_revel_letter) {
                hintCount = Constant.REVEAL_LETTER;
                showHintsDialogs(Constant.REVEAL_LETTER, hintModel.is_revel_letter);
            } else if (id == R.id.btn_hint) {
                hintCount = Constant.TELL_ANSWER;
                showHintsDialogs(Constant.TELL_ANSWER, hintModel.is_revel_hint);
            } else if (id == R.id.btn_share) {
                hintCount = Constant.ASK_FRIEND;
                showHintsDialogs(Constant.ASK_FRIEND, true);
            }
            // The hint panel is hidden after any dialog opens; closing or cancelling the dialog
            // shows it again.
            showHints(false);
            Constant.sound(QuizActivity.this, "open");
        }
    }

    private void askAFriend() {
        // With image permission the hint panel closes and the screenshot is shared straight away.
        // Without it, the ask-a-friend dialog opens, its button requests permission, and
        // onPermissionGranted then finishes the share.
        if (PermissionsUtil.hasImagePermission(QuizActivity.this)) {
            hideHints();
            saveImageAndShare();
        } else {
            hintClick(btn_share);
        }
        Constant.sound(QuizActivity.this, "touch");
    }

    public void onRefresh() {
        // Does nothing while tiles are disabled, as after a win or during a hint. Every slot is
        // emptied, position goes back to 0, and the tiles return to the order saved in hintLetters
        // with isSelected cleared; isDisable flags stay, so erased tiles remain erased.
        if (!optionAdapter.isDisabled()) {
            for (int i = 0; i < fillLetters.size(); i++) {
                fillLetters.set(i, new FillModel(""));
            }

            isFillComplete = false;
            position = 0;
            answerLetters.clear();
            answerLetters.addAll(hintLetters);
            for (int i = 0; i < hintLetters.size(); i++)
                hintLetters.get(i).isSelected = false;

            optionAdapter.setStringList(answerLetters);
            fillAdapter.setStringList(fillLetters);
            fillAdapter.setSelectionItem(position);
        }
    }

    /**
     * Runs on the background thread started by saveImageAndShare. It draws captureLayout into a
     * bitmap and writes it under the shared image folder, making the folder if it does not exist
     * yet.
     */
    private void SaveImage() {
        String path = Constant.getRootDirectory(getApplicationContext()) + Constant.SHARE_IMG_PATH;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The layout must already have been laid out: a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        captureLayout.draw(canvas);

        // The name comes from the current time in milliseconds; the delete below only matters if a
        // file of that name already exists.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        sharePath = String.valueOf(file);
        Log.e("saved path", "" + sharePath);
        if (file.exists()) {
            file.delete();
        }
        try (OutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // No share of a missing or broken file.
            sharePath = null;
        }
        // Two media-scan broadcasts follow, one for the external storage root and one for the
        // written file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        sendBroadcast(intent);

        Intent myScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getAbsolutePath())));
        sendBroadcast(myScanIntent);

    }

    //Video Ads
    RewardedAd rewardedAd;

    private void loadRewardedVideoAd() {
        // On success the ad is kept in rewardedAd; on failure the field is nulled, which the hint
        // dialog's ad button checks before calling showAd.
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.video_reward_ads),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        QuizActivity.this.rewardedAd = rewardedAd;
                    }
                });
    }


    /**
     * Expects rewardedAd to be non-null, as the ad button checks. When the reward is earned, the
     * hint matching output is applied and its free-video flag is cleared, so that hint's ad button
     * is turned off in later dialogs. Any output other than TELL_ANSWER or ERASE_LETTER reveals a
     * letter.
     */
    public void showAd(int output) {
        rewardedAd.show(QuizActivity.this, rewardItem -> {
            if (output == Constant.TELL_ANSWER) {
                hintModel.is_revel_hint = false;
                revealHint();
            } else if (output == Constant.ERASE_LETTER) {
                hintModel.IS_ERASE_LETTER = false;
                removeLetter();
            } else {
                revealLetter();
                hintModel.is_revel_letter = false;
            }
            dialog.dismiss();
            isDialogOpen = false;
            hideHints();
            Constant.sound(QuizActivity.this, "reveal_gift");
        });
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad was shown.");
            }

            // Dismissing the ad also closes the hint dialog and frees isDialogOpen, whether or not
            // the reward was earned.
            @Override
            public void onAdDismissedFullScreenContent() {
                isDialogOpen = false;
                dialog.dismiss();
                Log.d(TAG, "Ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "Ad failed to show.");
                // Dropping the ad makes the next ad button press show the video error message
                // instead of calling showAd.
                rewardedAd = null;
            }
        });
    }

    //Hint Dialog
    public void showHintsDialogs(int output, boolean is_revel_hint) {
        isDialogOpen = true;
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(QuizActivity.this).inflate(R.layout.dialog_hint, null);
        dBuilder.setView(layout);
        TextView HEADER = layout.findViewById(R.id.HEADER);
        Button BTN_BUY = layout.findViewById(R.id.BTN_BUY);
        Button BTN_AD = layout.findViewById(R.id.BTN_AD);
        Button BTN_WALLET = layout.findViewById(R.id.BTN_WALLET);
        Button BTN_CLOSE_HINT = layout.findViewById(R.id.BTN_CLOSE_HINT);
        IMG_HINT = layout.findViewById(R.id.IMG_HINT);
        BTN_WALLET.setText(String.valueOf(Constant.getCoins(getApplicationContext())));
        int price = Constant.COST_TELL;

        if (output == Constant.REVEAL_LETTER) {
            HEADER.setText(getString(R.string.hint_reveal));
            IMG_HINT.setBackgroundResource(R.drawable.ic_wand);
            price = Constant.COST_REVEAL;
            BTN_BUY.setText("Use " + price + " " + getString(R.string.gems));

        } else if (output == Constant.ERASE_LETTER) {
            // Once a paid erase has been used, this dialog offers only the video option.
            if (isLetterErased) {
                BTN_BUY.setVisibility(View.GONE);
            }
            HEADER.setText(getString(R.string.hint_erase));
            IMG_HINT.setBackgroundResource(R.drawable.ic_trash_color);
            price = Constant.COST_ERASE;
            BTN_BUY.setText("Use " + price + " " + getString(R.string.gems));

        } else if (output == Constant.ASK_FRIEND) {
            // The ask-a-friend variant is free and shows only the buy button, which becomes a
            // permission request.
            HEADER.setText("Please click \nAllow All \nto work properly");
            BTN_BUY.setText("Ask Friends");
            price = 0;
            BTN_BUY.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            IMG_HINT.setVisibility(View.INVISIBLE);
            BTN_AD.setVisibility(View.INVISIBLE);
            BTN_WALLET.setVisibility(View.GONE);
        } else {
            HEADER.setText(getString(R.string.hint_tell_answer));
            IMG_HINT.setBackgroundResource(R.drawable.ic_key);
            // The tell-answer variant always hides the ad button, whatever the free-video flag
            // says.
            BTN_AD.setVisibility(View.INVISIBLE);
            price = Constant.COST_TELL;
            BTN_BUY.setText("Use " + price + " " + getString(R.string.gems));

        }
        // Copied into an effectively final local so the click lambda can capture it.
        int finalPrice = price;
        BTN_BUY.setOnClickListener(view -> {
            String sound = "touch";
            if (output == Constant.ASK_FRIEND) {
                PermissionsUtil.requestImagePermissionIfNeeded(QuizActivity.this);
            } else {
                // When enough coins are stored, the hint is applied first and the price is
                // subtracted from the stored count afterwards; the coin button is then refreshed,
                // and the dialog and hint panel close. Each path picks one sound, played once at
                // the end.
                if (ConstantDialog.isCoinsAvailable(QuizActivity.this, finalPrice)) {
                    if (output == Constant.TELL_ANSWER) {
                        revealHint();
                        sound = "reveal_gift";
                    } else if (output == Constant.ERASE_LETTER) {
                        removeLetter();
                        isLetterErased = true;
                        sound = "buy";
                    } else {
                        revealLetter();
                        sound = "bulb";
                    }
                    Constant.setCoins(getApplicationContext(), Constant.getCoins(getApplicationContext()) - finalPrice);
                    BTN_COIN.setText(String.valueOf(Constant.getCoins(getApplicationContext())));
                    isDialogOpen = false;
                    dialog.dismiss();
                    hideHints();
                } else {
                    Toast.makeText(QuizActivity.this, "" + getString(R.string.gems_insufficient), Toast.LENGTH_SHORT).show();
                    sound = "error";
                }
            }
            Constant.sound(QuizActivity.this, sound);
        });
        if (!is_revel_hint) BTN_AD.setVisibility(View.INVISIBLE);
        BTN_AD.setOnClickListener(view -> {
            if (is_revel_hint) {
                if (rewardedAd != null) {
                    showAd(output);
                } else {
                    Toast.makeText(QuizActivity.this, "" + getString(R.string.video_error), Toast.LENGTH_SHORT).show();
                    Constant.sound(QuizActivity.this, "error");
                }
            } else {
                Toast.makeText(QuizActivity.this, "" + getString(R.string.video_claimed), Toast.LENGTH_SHORT).show();
                Constant.sound(QuizActivity.this, "error");
            }
        });
        BTN_CLOSE_HINT.setOnClickListener(view -> {
            dialog.dismiss();
            isDialogOpen = false;
            showHints(true);
            Constant.sound(QuizActivity.this, "touch");
        });
        // The listeners above read the dialog field when clicked, so they dismiss this dialog;
        // isDialogOpen stops another one from replacing it meanwhile.
        dialog = dBuilder.create();
        // Back or a tap outside closes it as the close button does.
        dialog.setOnCancelListener(d -> {
            isDialogOpen = false;
            showHints(true);
        });
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
    }


    //HINTS
    public void revealHint() {
        // Builds a separate list holding the whole answer, so fillLetters itself is never
        // overwritten.
        List<FillModel> data = new ArrayList<>();
        for (int i = 0; i < answerString.length(); i++) {
            data.add(new FillModel(String.valueOf(answerString.charAt(i))));
        }
        // For 5 seconds both adapters are disabled and the slots show the full answer. The delayed
        // callback then puts back the player's own letters and selection and enables input again.
        // releaseResources removes the callback if the screen closes first.
        fillAdapter.isDisable(true);
        optionAdapter.isDisable(true);
        fillAdapter.isHint(true);
        fillAdapter.setStringList(data);
        fillAdapter.setSelectionItem(-1);
        if (hintHandler == null) {
            hintHandler = new Handler();
        }
        hintHandler.postDelayed(() -> {
            fillAdapter.setSelectionItem(position);
            fillAdapter.setStringList(fillLetters);
            fillAdapter.isDisable(false);
            optionAdapter.isDisable(false);
            fillAdapter.isHint(false);
        }, 5 * 1000);
    }

    private getLetter getLetterTask;

    public void revealLetter() {

        // Only switches the slot adapter into reveal mode and blocks tile taps. The letter itself
        // is placed by onFillItemClick when isItem is true, which also clears this mode.
        fillAdapter.isRevelLetter(true);
        optionAdapter.isDisable(true);
    }

    public void removeLetter() {
        // The first erase builds the candidate list on a background task, and its onPostExecute
        // disables tiles. Later erases reuse the remaining candidates and do nothing once the list
        // is empty.
        if (!removeLetters.isEmpty()) {
            disableLetter();
        } else {
            getLetterTask = new getLetter(QuizActivity.this);
            getLetterTask.execute();
        }
    }

    public void share(Context context) {
        // Expects sharePath to name the written file; saveImageAndShare only calls this when it is
        // non-empty. The content Uri comes from the FileProvider with authority package name +
        // ".provider", which throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        File file = new File(sharePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.feedback_mail)});
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    @Override
    public void getLivesClick() {
        isDialogOpen = false;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // US English is requested. If its data is missing or unsupported, the failure is
            // logged and the same locale is requested again.
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
                tts.setLanguage(Locale.US);
            }
        } else {
            Toast.makeText(getBaseContext(), "TTS Engine initialization failed!", Toast.LENGTH_SHORT).show();
        }
    }

    private void showHints(boolean isShow) {
        // HIDE is INVISIBLE, so the panel keeps its space in the layout.
        PANEL_CLUES.setVisibility(isShow ? SHOW : HIDE);
        BTN_CLOSE_HINTS.setVisibility(isShow ? SHOW : HIDE);
    }

    private void showQuiz(boolean isShow) {
        // All quiz views are shown or hidden together, so the hint panel and dialogs can take the
        // screen.
        RIDDLE_PANEL.setVisibility(isShow ? SHOW : HIDE);
        BTN_HEART.setVisibility(isShow ? SHOW : HIDE);
        question_rec.setVisibility(isShow ? SHOW : HIDE);
        recyclerView.setVisibility(isShow ? SHOW : HIDE);
        BTN_BACK.setVisibility(isShow ? SHOW : HIDE);
        BTN_COIN.setVisibility(isShow ? SHOW : HIDE);
        FOOTER.setVisibility(isShow ? SHOW : HIDE);
    }

    /**
     * Returns to the quiz view and closes any open hint dialog, clearing the flag so hint buttons
     * work again.
     */
    private void hideHints() {
        showHints(false);
        showQuiz(true);
        if (isDialogOpen) {
            isDialogOpen = false;
            dialog.dismiss();
        }
    }


    private void showRaffle() {
        // Uses request code 123, which onActivityResult matches, and passes in whether the video
        // was already watched.
        Intent myIntent = new Intent(this, ActivityCoin.class);
        myIntent.putExtra(Constant.ISVIDEOSHOW, isVideoComplete);
        startActivityForResult(myIntent, 123);
        overridePendingTransition(0, 0);
        Constant.sound(QuizActivity.this, "touch");
    }

    @Override
    public void onExit() {
        backIntent();
    }

    @Override
    public void onNo() {
        Constant.sound(QuizActivity.this, "touch");
    }

    /**
     * Disables up to two tiles picked at random from removeLetters and drops each pick from the
     * list so it cannot be picked again. With five candidates, two are disabled and three remain;
     * with one, only that one is disabled. Each tile is found through the candidate's stored tile
     * index, not through the random index. Both adapters are enabled again afterwards; an empty
     * list changes nothing.
     */
    public void disableLetter() {
        Random r = new Random();
        if (!removeLetters.isEmpty()) {
            int randomPosition1;
            randomPosition1 = r.nextInt(removeLetters.size());
            Log.e("randomPosition1====", randomPosition1 + "{===" + answerLetters.get(randomPosition1).isDisable);

            int randomLetter1 = removeLetters.get(randomPosition1).position;
            answerLetters.get(randomLetter1).isDisable = true;
            removeLetters.remove(removeLetters.get(randomPosition1));
            optionAdapter.setStringList(answerLetters);

            if (removeLetters.size() > 0) {
                randomPosition1 = r.nextInt(removeLetters.size());
                randomLetter1 = removeLetters.get(randomPosition1).position;
                answerLetters.get(randomLetter1).isDisable = true;
                removeLetters.remove(removeLetters.get(randomPosition1));
            }
            Log.e("randomPosition1====", randomPosition1 + "{===" + answerLetters.get(randomPosition1).isDisable);

            optionAdapter.setStringList(answerLetters);
            fillAdapter.isDisable(false);
            optionAdapter.isDisable(false);
        }


    }

    /**
     * Kept so releaseResources can interrupt a share still in progress.
     */
    private Thread backgroundThread;

    public void saveImageAndShare() {
        // The bitmap and file work runs off the main thread. The share chooser then opens on the
        // main thread, but only when SaveImage left a path, which it clears on a write error.
        backgroundThread = new Thread(() -> {
            SaveImage();
            // Update UI on the main thread if necessary
            runOnUiThread(() -> {
                if (!TextUtils.isEmpty(sharePath)) {
                    share(getApplicationContext());
                }
            });
        });
        backgroundThread.start();
    }

    @Override
    public void onPermissionGranted() {
        hideHints();
        saveImageAndShare();
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(this, "Permission denied. Cannot proceed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity passes itself as the callback, so the outcome arrives in
        // onPermissionGranted or onPermissionDenied.
        PermissionsUtil.handlePermissionsResult(requestCode, grantResults, QuizActivity.this);
    }

    /**
     * Runs from onDestroy. Removing the handlers' pending callbacks stops the delayed result and
     * hint lambdas from touching this screen after it is gone. A cancelled AsyncTask does not
     * reach onPostExecute, so the tasks no longer build adapters or disable tiles.
     */
    private void releaseResources() {
        recyclerView.setAdapter(null);
        RIDDLE_PANEL = null;
        PANEL_CLUES = null;
        BTN_CLOSE_HINTS.setOnClickListener(null);
        BTN_COIN.setOnClickListener(null);
        BTN_HEART.setOnClickListener(null);
        BTN_BACK.setOnClickListener(null);
        btn_hint.setOnClickListener(null);
        BTN_ERASE_LETTER.setOnClickListener(null);
        btn_revel_letter.setOnClickListener(null);
        btn_share.setOnClickListener(null);
        if (hintHandler != null) {
            hintHandler.removeCallbacksAndMessages(null);
            hintHandler = null;
        }
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
            resultHandler = null;
        }
        if (setDataTask != null) {
            setDataTask.cancel(true);
            setDataTask = null;
        }
        if (getLetterTask != null) {
            getLetterTask.cancel(true);
            getLetterTask = null;
        }
        if (backgroundThread != null && backgroundThread.isAlive()) {
            backgroundThread.interrupt();
        }
    }

    /**
     * Static, holding the activity only weakly, so a pending task does not keep a closed screen in
     * memory.
     */
    public static class SetDataTask extends AsyncTask<Void, Void, String> {

        private final WeakReference<QuizActivity> activityReference;

        public SetDataTask(QuizActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... voids) {
            QuizActivity activity = activityReference.get();
            if (activity != null) {
                // One tile and one empty slot per character, in answer order; the shuffle comes
                // later on the main thread.
                for (int i = 0; i < activity.answerString.length(); i++) {
                    activity.answerLetters.add(new OptionModel(String.valueOf(activity.answerString.charAt(i)), false));
                    activity.fillLetters.add(new FillModel(""));
                }

                // Filler tiles come from letters absent from the answer and are added only while
                // the tile count is at most 15, so the total stops at 16. For "bata" the four
                // answer tiles are joined by up to twelve fillers. An answer of 16 or more
                // characters gets no fillers. The third constructor argument marks filler tiles
                // apart from answer tiles.
                for (int i = 0; i < Constant.getAllAlphabets().size(); i++) {
                    if (!activity.answerString.contains(Constant.getAllAlphabets().get(i))) {
                        if (activity.answerLetters.size() <= 15) {
                            activity.answerLetters.add(new OptionModel(Constant.getAllAlphabets().get(i), false, true));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            QuizActivity activity = activityReference.get();
            if (activity != null) {
                // Shuffling, saving the order to hintLetters and creating both adapters all happen
                // on the main thread, and only after both lists are complete.
                Collections.shuffle(activity.answerLetters);
                Log.e("answerLetters", activity.answerLetters.size() + "");
                activity.hintLetters.addAll(activity.answerLetters);
                activity.setOptionAdapter();
                activity.setFillAdapter();
            }
        }
    }

    /**
     * Collects erase candidates in the background: tiles that are not in a slot, not already
     * disabled and flagged isRemove, each stored with its tile index. The returned list is always
     * empty; the result goes into removeLetters, and onPostExecute disables the first picks.
     */
    public class getLetter extends AsyncTask<Void, Void, List<Integer>> {

        private final WeakReference<QuizActivity> activityReference;

        public getLetter(QuizActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        protected List<Integer> doInBackground(Void... voids) {
            List<Integer> list = new ArrayList<>();
            QuizActivity activity = activityReference.get();
            if (activity != null) {
                for (int i = 0; i < activity.answerLetters.size(); i++) {
                    if (!activity.answerLetters.get(i).isSelected && !activity.answerLetters.get(i).isDisable && activity.answerLetters.get(i).isRemove) {
                        OptionModel optionModel = activity.answerLetters.get(i);
                        activity.removeLetters.add(new RemoveModel(optionModel.s, i));
                    }
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Integer> integers) {
            super.onPostExecute(integers);
            QuizActivity activity = activityReference.get();
            if (activity != null) {
                activity.disableLetter();
            }
        }
    }

}
