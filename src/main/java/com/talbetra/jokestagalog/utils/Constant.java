/*
 * Holds game tuning numbers and static helpers, most of which read or write one private
 * SharedPreferences file named by MEMORY: sound on/off, coins, two level counters, and a check-out
 * flag with its stored time of day. setCheckOut(false) records the current time; getTimeString
 * then measures time elapsed since that moment and, through printDifference, sets the flag back to
 * true after three hours or when the gap turns negative. getPrintTime subtracts that elapsed time
 * from the time_text resource to give a remaining time. Other helpers load asset images, open
 * store and share intents, pick a root directory, score by count and forward sound requests to
 * SoundManager.
 */
package com.talbetra.jokestagalog.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talbetra.jokestagalog.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class Constant {
    public static final int REWARD_CORRECT_ANSWER = 3;
    public static final int REWARD_WATCHING_AD = 15;
    /**
     * getCoins returns STARTING_COIN (50) until setCoins has saved a value.
     */
    public static final int STARTING_COIN = 50;
    public static final int TIMER = 30;
    public static final int COST_ERASE = 5;
    public static final int COST_REVEAL = 15;
    public static final int COST_TELL = 80;
    public static String ID = "_id";
    public static final String EMPTY_VALUE = "";
    public static final String MEMORY = "memory";
    public static final String SOUND = "SOUND";
    /**
     * These private keys are reached only through the accessors below, each of which uses the
     * MEMORY preferences file.
     */
    private static final String CheckOutTime = "CheckOutTime";
    private static final String IsCheckOut = "IsCheckOut";
    private static final String COINS = "Coins";
    public static final String CHECK_OUT_TIME = "4:00:00";
    /**
     * HH is the 24-hour field, so 13:05:00 and 01:05:00 stay apart.
     */
    public static DateFormat REMINDER_FORMATE = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    /**
     * Folder prefix that getBitmapFromAsset puts before the trimmed asset name.
     */
    public static final String IMAGE_PATH = "images/";
    public static final String LAST_AD_WATCH_TIME = "LastAdWatchTime";
    /**
     * Thirty minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
     */
    public static final long AD_INTERVAL = 1000 * 60 * 30;
    public static final String ISVIDEOSHOW = "isVideoShow";
    public static final String SHARE_IMG_PATH = "/.ShareImagePath";
    private static final String LEVEL = "LEVEL";
    private static final String CURRENT_LEVEL = "CURRENT_LEVEL";
    public static int ASK_FRIEND = 4;
    /**
     * Three hours in seconds, 10,800; printDifference applies its own three-hour limit as a
     * literal rather than reading this field.
     */
    public static int REMINDER_SECOND = 3 * 60 * 60;

    /**
     * Builds a new mutable list of the 26 lowercase letters on every call, so callers may remove
     * or shuffle entries without affecting later calls.
     */
    public static List<String> getAllAlphabets() {
        String[] alphabets = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
        return new ArrayList<>(Arrays.asList(alphabets));
    }

    /**
     * Reads images/<name> from the APK assets. If open fails the error is only printed and the
     * stream stays null; decodeStream returns null for a null stream, so callers must handle a
     * null Bitmap.
     */
    public static Bitmap getBitmapFromAsset(Context ctx, String strName) {
        InputStream istr = null;
        AssetManager assetManager = ctx.getAssets();
        try {
            istr = assetManager.open(IMAGE_PATH + strName.trim());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        // The stream is closed after decoding whether or not decoding produced a bitmap; close
        // failures are only printed.
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static int ERASE_LETTER = 1;
    public static int REVEAL_LETTER = 2;
    public static int TELL_ANSWER = 3;

    public static boolean getSound(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        // Sound counts as on when the preference was never saved.
        return prefs.getBoolean(SOUND, true);
    }

    public static void setSound(Context context, boolean isOn) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SOUND, isOn);
        // apply writes to disk in the background, but reads through SharedPreferences see the new
        // value immediately.
        editor.apply();
    }

    public static String getCheckOutTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        // Null until setCheckOut(false) has stored a time; getTimeString treats null or empty as
        // having no running countdown.
        return prefs.getString(CheckOutTime, null);
    }

    // For Storing the Coins
    public static int getCoins(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        return prefs.getInt(COINS, STARTING_COIN);
    }

    public static void setCoins(Context context, int coin) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(COINS, coin);
        editor.apply();
    }

    public static void setLevel(Context context, int level) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(LEVEL, level);
        editor.apply();
    }

    public static int getLevel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        // LEVEL defaults to 0 while CURRENT_LEVEL defaults to 1, so the two differ before either
        // is saved.
        return prefs.getInt(LEVEL, 0);
    }

    public static void setCurrentLevel(Context context, int level) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(CURRENT_LEVEL, level);
        editor.apply();
    }

    public static int getCurrentLevel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        return prefs.getInt(CURRENT_LEVEL, 1);
    }

    public static String getFormatttingPrintedValue(double value) {
        // The pattern keeps at most one fraction digit and drops a trailing zero, e.g. 12.0 gives
        // "12" and 3.46 gives "3.5".
        DecimalFormat decimalFormat = new DecimalFormat("###.#");
        return decimalFormat.format(value);
    }

    /**
     * Opens the app's store page so the user can rate it
     */
    public static void rate(Activity activity) {
        // Tries the market: scheme first; if no installed app handles it, the web store URL is
        // opened instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Opens a share chooser with the app's store link
     */
    public static void share(final Context context) {
        // ACTION_SEND with text/plain lets any text-sharing app handle it, not only mail; the
        // feedback address goes in EXTRA_EMAIL, and the store link ends with the platform line
        // separator.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.feedback_mail)});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName() + System.getProperty("line.separator"));
        context.startActivity(Intent.createChooser(emailIntent, "Share via"));
    }

    public static String getRootDirectory(Context context) {
        // Above API 29 this returns the shared Pictures directory, otherwise the app-specific
        // external files directory; requireNonNull throws when that directory is unavailable and
        // getExternalFilesDir returns null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        }else{
            return Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath();
        }
    }

    /**
     * Saving false also records the current time of day, starting the countdown that getTimeString
     * measures; saving true keeps the old stored time.
     */
    public static void setCheckOut(Context context, boolean isCheckOut) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IsCheckOut, isCheckOut);
        editor.apply();
        if (!isCheckOut) {
            setCheckOutTime(context);
        }
    }

    private static void setCheckOutTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CheckOutTime, getCurrentTime());
        editor.apply();
    }

    /**
     * Time of day only in HH:mm:ss form; the date is dropped, so two values compared later are
     * treated as falling on the same day.
     */
    private static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return REMINDER_FORMATE.format(date);
    }

    /**
     * Reads the same IsCheckOut flag that setCheckOut writes, defaulting to true when never saved.
     */
    public static Boolean isRaffleOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MEMORY, Context.MODE_PRIVATE);
        return prefs.getBoolean(IsCheckOut, true);
    }

    /**
     * Returns remaining time as HH:mm:ss: the time_text resource parsed as a duration minus the
     * elapsed time from getTimeString. If time_text were 03:00:00 and elapsed were 00:45:10, the
     * gap is 8,050,000 ms and the result is 02:14:50.
     */
    public static String getPrintTime(Activity activity) {
        String time = CHECK_OUT_TIME;
        // This local formatter shadows the static REMINDER_FORMATE, so parsing here does not use
        // the shared instance.
        DateFormat REMINDER_FORMATE = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

        Date Date1 = null, Date2 = null;
        try {
            Date1 = REMINDER_FORMATE.parse(getTimeString(activity));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            Date2 = REMINDER_FORMATE.parse(activity.getString(R.string.time_text));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long difference = Date2.getTime() - Date1.getTime();
        long hours = difference / (60 * 60 * 1000);
        // Whole hours are subtracted before dividing so min stays within 0-59, and seconds
        // likewise; 8,050,000 ms gives 2 h, then 850,000 ms gives 14 min, then 10,000 ms gives 10
        // s.
        long min = (difference - (60 * 60 * 1000) * hours) / (60 * 1000);
        long sec = (difference - (60 * 60 * 1000) * hours - (min * 60 * 1000)) / 1000;
        String hourStr = String.valueOf(hours);
        String minStr = String.valueOf(min);
        String secStr = String.valueOf(sec);
        // Only single-character values are padded, so 5 becomes 05 while 12 and longer values are
        // left as they are.
        if (hourStr.length() <= 1) {
            hourStr = "0" + hourStr;
        }
        if (minStr.length() <= 1) {
            minStr = "0" + minStr;
        }
        if (secStr.length() <= 1) {
            secStr = "0" + secStr;
        }
        time = hourStr + ":" + minStr + ":" + secStr;
        return time;
    }

    /**
     * Returns elapsed time since the stored check-out time as HH:mm:ss, or null when no time is
     * stored or parsing fails; each call can also reset the check-out flag through
     * printDifference.
     */
    public static String getTimeString(Context context) {
        Log.e("Constant--", " " + getCheckOutTime(context) + "=-==" + getCurrentTime());
        String time = null;
        if (!TextUtils.isEmpty(getCheckOutTime(context))) {
            Log.e("Constant12--", " " + getCheckOutTime(context) + "=-==" + getCurrentTime());
            try {
                // Both sides are parsed with the same time-of-day pattern, so their difference
                // spans at most one day either way.
                Date d1 = REMINDER_FORMATE.parse(getCheckOutTime(context));
                Date d2 = REMINDER_FORMATE.parse(getCurrentTime());
                time = printDifference(d1, d2, context);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * Splits the millisecond gap into whole hours, minutes and seconds with division and
     * remainder; 11,105,000 ms gives 3 h, then 305,000 ms gives 5 min, then 5,000 ms gives 5 s,
     * returning 03:05:05.
     */
    private static String printDifference(Date startDate, Date endDate, Context context) {
        // milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Three or more hours, or any negative part, sets the flag back to true; because both
        // times come from HH:mm:ss strings the gap is whole seconds, so any negative gap, such as
        // after midnight, leaves at least one part negative.
        if (elapsedHours >= 3)
            setCheckOut(context, true);

        if (elapsedHours < 0) {
            setCheckOut(context, true);
        }
        if (elapsedMinutes < 0) {
            setCheckOut(context, true);
        }
        if (elapsedSeconds < 0) {
            setCheckOut(context, true);
        }

        // Same padding as getPrintTime; a negative part such as -5 already has two characters and
        // is not padded.
        String hourStr = String.valueOf(elapsedHours);
        String minStr = String.valueOf(elapsedMinutes);
        String secStr = String.valueOf(elapsedSeconds);

        if (hourStr.length() <= 1) {
            hourStr = "0" + hourStr;
        }
        if (minStr.length() <= 1) {
            minStr = "0" + minStr;
        }
        if (secStr.length() <= 1) {
            secStr = "0" + secStr;
        }

        return hourStr + ":" + minStr + ":" + secStr;
    }

    /*
     * Plays the named sound if sound is enabled, e.g. Constant.sound(context, "touch");
     */
    public static void sound(Context context, String name) {
        // The preference is read on every call, so a setSound change applies to the next sound at
        // once.
        if (Constant.getSound(context)) {
            SoundManager.playSound(context, name);
        }
    }


    /**
     * Releases every cached player; a later sound call creates a fresh one.
     */
    public static void releaseAllSounds() {
        SoundManager.releaseAll();
    }


    /**
     * Returns its argument unchanged.
     */
    public static String getTextString(String sourceString) {
        return sourceString;

    }

    /**
     * Tiers by count: 25-29 gives 500, 15-24 gives 400, 5-14 gives 250, and anything else,
     * including 30 or more and negatives, gives 100; e.g. 20 yields 400.
     */
    public static int getPlusScore(int count) {
        int plusScore;
        if (count < 30 && count >= 25) {
            plusScore = 500;
        } else if (count < 25 && count >= 15) {
            plusScore = 400;
        } else if (count < 15 && count >= 5) {
            plusScore = 250;
        } else {
            plusScore = 100;
        }
        return plusScore;

    }
}
