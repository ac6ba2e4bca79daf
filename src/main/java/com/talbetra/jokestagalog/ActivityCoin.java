/*
 * Runs a lucky-wheel raffle screen where a spin adds a randomly chosen prize to the stored coin
 * balance, plus a rewarded-video button that adds a fixed amount and then hides behind a
 * countdown. onCreate builds the wheel and wires the clicks, while onResume loads a rewarded ad
 * and uses the stored last-watch time to choose between the ad button and the countdown. While the
 * raffle is closed, a handler repeats addRunnable every second to refresh the raffle timer until
 * Constant reports it open, then checkStatus shows the wheel again. The isStart flag blocks
 * leaving mid-spin, and exitAnimation hands isVideoComplete back to the caller.
 */
package com.talbetra.jokestagalog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talbetra.jokestagalog.luckyWheelView.LuckyWheelView;
import com.talbetra.jokestagalog.luckyWheelView.model.LuckyItem;
import com.talbetra.jokestagalog.utils.AdVideoInterface;
import com.talbetra.jokestagalog.utils.ConnectionDetector;
import com.talbetra.jokestagalog.utils.Constant;
import com.talbetra.jokestagalog.view.ConstantDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ActivityCoin extends AppCompatActivity implements AdVideoInterface {

    private LuckyWheelView luckyWheelView;
    private boolean isStart = false;
    private String[] rafflePrizes;
    private LinearLayout PANEL_RAFFLE_NOTICE, child_layout;
    private Button btn_close, BTN_SPIN, BTN_AD;
    /**
     * Scales each RGB channel by factor, rounding and capping at 255 while keeping alpha; for
     * example white with 0.9 gives 255*0.9=229.5, rounded to 230 per channel.
     */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }
    private MediaPlayer soundtrack;
    /**
     * Built without a Looper argument, so it posts to the thread that constructs the activity,
     * which is where addRunnable touches the views.
     */
    private final Handler addHandler = new Handler();
    private ConnectionDetector cd;
    /**
     * Starts from the launching intent's extra; once true, the ad button only shows an error
     * toast, and the value is returned to the caller in exitAnimation.
     */
    private boolean isVideoComplete;
    private TextView TIMER_RAFFLE;
    private Button TIMER_AD;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);
        init();
        setClick();
        checkStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cd = new ConnectionDetector(this);
        // A new ad load is started on every resume, so returning to the screen after an ad was
        // shown requests a fresh one.
        setAddViews();
        checkAdAvailability();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseMediaPlayer();
    }

    @Override
    public void onBackPressed() {
        backIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing addRunnable here stops it from re-posting itself once a second against a
        // destroyed activity.
        clearRunnable();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        releaseMediaPlayer();
        Constant.releaseAllSounds();
    }

    @Override
    public void getLivesClick() {

    }


    private void startCountdown() {
        long lastAdWatchTime = getSharedPreferences(Constant.MEMORY, MODE_PRIVATE).getLong(Constant.LAST_AD_WATCH_TIME, 0);
        // Ads can be watched again 30 minutes after the last one
        long millisInFuture = Constant.AD_INTERVAL - (System.currentTimeMillis() - lastAdWatchTime);

        // Cancelling first keeps a single timer writing TIMER_AD, since every onResume can reach
        // this method again through checkAdAvailability.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into clock fields; for example 3725000 ms
                // gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as
                // "01:02:05". Hours wrap at 24.
                long hours = millisUntilFinished / (1000 * 60 * 60) % 24;
                long minutes = millisUntilFinished / (1000 * 60) % 60;
                long seconds = millisUntilFinished / 1000 % 60;
                TIMER_AD.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds));
            }

            @Override
            public void onFinish() {
                // When the wait runs out the ad button comes back without reopening the screen.
                adMode(true);
            }
        }.start();
    }

    private RewardedAd rewardedAd;

    private void checkAdAvailability() {
        long lastAdWatchTime = getSharedPreferences(Constant.MEMORY, MODE_PRIVATE).getLong(Constant.LAST_AD_WATCH_TIME, 0);
        long timeSinceLastAdWatch = System.currentTimeMillis() - lastAdWatchTime;

        // A missing preference reads as 0, so the difference is the whole current time and the
        // button shows on first use.
        if (timeSinceLastAdWatch >= Constant.AD_INTERVAL) {
            adMode(true);
        } else {
            adMode(false);
            startCountdown();
        }
    }

    public void setAddViews() {
        loadRewardedVideoAd();
    }
    private void loadRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; rewardedAd stays null until onAdLoaded runs, which is why the
        // ad click checks for null before showing.
        RewardedAd.load(this, getString(R.string.video_reward_ads), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        });
    }

    private void init() {
        Intent intent = getIntent();
        isVideoComplete = intent.getBooleanExtra(Constant.ISVIDEOSHOW, false);
        BTN_AD = findViewById(R.id.BTN_AD);
        BTN_SPIN = findViewById(R.id.BTN_SPIN);
        TIMER_AD = findViewById(R.id.TIMER_AD);
        TIMER_RAFFLE = findViewById(R.id.TIMER_RAFFLE);
        btn_close = findViewById(R.id.btn_close);
        luckyWheelView = findViewById(R.id.luckyWheel);
        PANEL_RAFFLE_NOTICE = findViewById(R.id.PANEL_RAFFLE_NOTICE);
        child_layout = findViewById(R.id.layout);
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_dialog);
        child_layout.startAnimation(slideUpAnimation);
        int[] colors = new int[6];
        int currentColor = Color.WHITE;
        int index = 0;
        for (int i = 0; i < 6; i++) {

            currentColor = manipulateColor(currentColor, 0.9f);
            colors[index] = currentColor;
            index++;
        }
        rafflePrizes = getResources().getStringArray(R.array.spin_value);
        // Colors are matched to prizes by index, so the rainbow array must have at least as many
        // entries as spin_value.
        int[] colorList = getResources().getIntArray(R.array.rainbow);
        List<LuckyItem> data = new ArrayList<>();
        for (int i = 0; i < rafflePrizes.length; i++) {
            LuckyItem luckyItem = new LuckyItem();
            luckyItem.topText = rafflePrizes[i];
            luckyItem.icon = R.drawable.circle;
            luckyItem.color = colorList[i];
            data.add(luckyItem);
        }
        luckyWheelView.setData(data);
        luckyWheelView.setRound(10);
        // Runs when the wheel stops on the chosen position: clearing isStart allows leaving again,
        // and checkStatus hides the wheel if the raffle has closed meanwhile.
        luckyWheelView.setLuckyRoundItemSelectedListener(position -> {
            isStart = false;
            Constant.setCheckOut(this, false);
            // Each spin_value entry must be an integer string, since it is parsed here and again
            // for the dialog.
            Constant.setCoins(getApplicationContext(), (Constant.getCoins(getApplicationContext()) + Integer.parseInt(rafflePrizes[position])));
            BTN_SPIN.setText(getString(R.string.done));
            checkStatus();
            ConstantDialog.showGetLivesDialogs(this, Integer.parseInt(rafflePrizes[position]), this);
            if (soundtrack != null) {
                soundtrack.release();
                soundtrack = null;
            }
        });

    }

    /**
     * True shows the ad button with its reward text and hides the timer; false swaps them.
     */
    private void adMode(boolean mode) {
        if (mode) {
            BTN_AD.setVisibility(View.VISIBLE);
            BTN_AD.setText("Use ad to earn " + Constant.REWARD_WATCHING_AD + " " + getString(R.string.gems));
            TIMER_AD.setVisibility(View.GONE);

        } else {
            BTN_AD.setVisibility(View.GONE);
            TIMER_AD.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The prize is chosen uniformly from 0 to length - 1 before the spin starts; the wheel
     * animation then lands on that index.
     */
    private int getRandomIndex() {
        Random r = new Random();
        return r.nextInt(rafflePrizes.length);
    }

    public void exitAnimation() {
        Intent intent = new Intent();
        intent.putExtra(Constant.ISVIDEOSHOW, isVideoComplete);
        setResult(RESULT_OK, intent);
        finish();
        // Passing 0, 0 right after finish suppresses the default closing animation.
        overridePendingTransition(0, 0);
    }

    public void checkStatus() {
        if (Constant.isRaffleOn(getApplicationContext())) {
            PANEL_RAFFLE_NOTICE.setVisibility(View.GONE);
            BTN_SPIN.setVisibility(View.VISIBLE);
            luckyWheelView.setVisibility(View.VISIBLE);
        } else {
            // The 10 ms delay makes the raffle timer text appear almost at once instead of after
            // the first one-second repeat.
            addHandler.postDelayed(addRunnable, 10);
            PANEL_RAFFLE_NOTICE.setVisibility(View.VISIBLE);
            BTN_SPIN.setVisibility(View.GONE);
            luckyWheelView.setVisibility(View.GONE);
        }
    }


    private void setClick() {
        BTN_SPIN.setOnClickListener(v -> {
            // With the raffle closed the spin button acts as a back button; otherwise its text
            // reads loading until the landing listener sets it to done.
            if (Constant.isRaffleOn(getApplicationContext())) {
                isStart = true;
                playsoundtrack(this);
                int index = getRandomIndex();
                luckyWheelView.startLuckyWheelWithTargetIndex(index);
                BTN_SPIN.setText(getString(R.string.loading));
            } else {
                backIntent();
            }

        });

        BTN_AD.setOnClickListener(v -> {
            // An ad plays only if none was completed on this screen and one has finished loading;
            // every other case gives the same error toast and sound.
            if (!isVideoComplete) {
                if (rewardedAd != null) {
                    videoShow();
                } else {
                    Toast.makeText(this, "" + getString(R.string.video_error), Toast.LENGTH_SHORT).show();
                    Constant.sound(this,"error");
                }

            } else {
                Toast.makeText(this, "" + getString(R.string.video_error), Toast.LENGTH_SHORT).show();
                Constant.sound(this,"error");
            }

        });

        btn_close.setOnClickListener(v -> {
            onBackPressed();
            Constant.sound(this,"touch");
        });
    }

    public void videoShow() {
        // Everything inside runs only when the user earns the reward, not when the ad merely
        // opens.
        rewardedAd.show(this, rewardItem -> {
            isVideoComplete = true;
            // The reward is a fixed REWARD_WATCHING_AD, whatever amount the ad reports.
            Constant.setCoins(getApplicationContext(), (Constant.getCoins(getApplicationContext()) + Constant.REWARD_WATCHING_AD));
            ConstantDialog.showGetLivesDialogs(this, Constant.REWARD_WATCHING_AD, this);
            // The time is saved before startCountdown reads it, and apply updates the in-memory
            // preferences at once, so the countdown starts from the full AD_INTERVAL.
            getSharedPreferences(Constant.MEMORY, MODE_PRIVATE).edit().putLong(Constant.LAST_AD_WATCH_TIME, System.currentTimeMillis()).apply();
            adMode(false);
            startCountdown();
        });
    }

    public void backIntent() {
        // While the wheel spins, leaving is refused with a please-wait toast so the landing
        // listener still gets to credit the prize.
        if (!isStart) {
            if (soundtrack != null) {
                soundtrack = null;
            }
            clearRunnable();
            exitAnimation();
        } else {
            Toast.makeText(this, "" + getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
        }
    }

    private void playsoundtrack(Activity activity) {
        // Plays only when the stored sound setting is on; the previous player is released first so
        // repeated spins do not keep several players alive.
        if (Constant.getSound(activity)) {
            try {
                releaseMediaPlayer();
                soundtrack = MediaPlayer.create(activity, R.raw.spin);
                soundtrack.start();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-posts itself every second while the raffle is closed; once it opens, it stops and
     * checkStatus shows the wheel and spin button.
     */
    Runnable addRunnable = new Runnable() {
        @Override
        public void run() {
                if (!Constant.isRaffleOn(getApplicationContext())) {
                    String time = Constant.getPrintTime(ActivityCoin.this);
                    TIMER_RAFFLE.setText(Constant.getTextString(time));
                    addHandler.postDelayed(addRunnable, 1000);

                } else {
                    clearRunnable();
                    checkStatus();
                }

        }
    };

    private void clearRunnable() {
        addHandler.removeCallbacks(addRunnable);
    }

    private void releaseMediaPlayer() {
        // Nulling after release makes later calls from onPause, onDestroy or playsoundtrack do
        // nothing.
        if (soundtrack != null) {
            soundtrack.release();
            soundtrack = null;
        }
    }
}
