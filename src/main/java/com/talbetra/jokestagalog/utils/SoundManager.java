/*
 * Plays bundled raw sounds by name, creating one MediaPlayer per name on first use and caching it
 * in a static map. playSound looks up or builds the player, then restarts it from the beginning
 * unless it is already playing. releaseAll releases every cached player and empties the map, so
 * the next playSound builds new ones. The map is a plain HashMap with no synchronization.
 */
package com.talbetra.jokestagalog.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.talbetra.jokestagalog.R;

import java.util.HashMap;

public class SoundManager {
    /**
     * Keyed by sound name; it can also hold null for an unknown name or a failed creation, and
     * playSound then retries creation on each call for that name.
     */
    private static final HashMap<String, MediaPlayer> mediaPlayerMap = new HashMap<>();

    public static void playSound(Context context, String soundName) {
        MediaPlayer mediaPlayer = mediaPlayerMap.get(soundName);

        if (mediaPlayer == null) {
            mediaPlayer = createMediaPlayer(context, soundName);
            mediaPlayerMap.put(soundName, mediaPlayer);
        }

        try {
            // A sound that is still playing is neither restarted nor layered, so rapid repeats of
            // one name are dropped until it finishes; playback errors are logged, not thrown.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e("SoundManager", "Error playing sound: " + soundName, e);
        }
    }

    /**
     * Maps a fixed set of names to raw resource ids; an unknown name leaves resourceId at 0 and
     * returns null. MediaPlayer.create returns an already prepared player, or null when creation
     * fails.
     */
    private static MediaPlayer createMediaPlayer(Context context, String soundName) {
        int resourceId = 0;

        switch (soundName) {
            case "insert_letter":
                resourceId = R.raw.insert_letter;
                break;
            case "bulb":
                resourceId = R.raw.bulb;
                break;
            case "buy":
                resourceId = R.raw.buy;
                break;
            case "close":
                resourceId = R.raw.close;
                break;
            case "error":
                resourceId = R.raw.error;
                break;
            case "gem":
                resourceId = R.raw.gem;
                break;
            case "open":
                resourceId = R.raw.open;
                break;
            case "owl":
                resourceId = R.raw.owl;
                break;
            case "remove_letter":
                resourceId = R.raw.remove_letter;
                break;
            case "reveal_gift":
                resourceId = R.raw.reveal_gift;
                break;
            case "success_level":
                resourceId = R.raw.success_level;
                break;
            case "touch":
                resourceId = R.raw.touch;
                break;
            case "victory":
                resourceId = R.raw.victory;
                break;
        }

        if (resourceId != 0) {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, resourceId);
            if (mediaPlayer != null) {
                // Rewinding on completion leaves the player at its start; playSound also seeks to
                // 0 before each start.
                mediaPlayer.setOnCompletionListener(player -> player.seekTo(0));
            }
            return mediaPlayer;
        }

        return null;
    }

    /**
     * Released players cannot be reused, so the map is cleared afterwards to force fresh creation.
     */
    public static void releaseAll() {
        for (MediaPlayer mediaPlayer : mediaPlayerMap.values()) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        mediaPlayerMap.clear();
    }
}
