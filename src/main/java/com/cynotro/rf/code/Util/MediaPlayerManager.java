/*
 * Keeps one MediaPlayer per string key for playing sound URIs on the music stream, and remembers a
 * paused position for each key. addMPlayer must register a key before play, resume or stop use it;
 * on an unregistered key these fail inside their try blocks and the error is reported through
 * GAHelper. A single completion callback field is shared by all keys: each play call overwrites
 * it, and stop invokes it. releaseAll frees every player, and SetDefMusicVolume raises a muted
 * music stream.
 */
package com.cynotro.rf.code.Util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.cynotro.rf.code.Util.Analytics.GAHelper;

import java.util.HashMap;
import java.util.Map;

public class MediaPlayerManager {
    /**
     * Holds the callback from the most recent play call, whatever its key; stop fires this one
     * even if it was passed with another key.
     */
    OnCompletion onCompletionGlobal;

    Map<String, MediaPlayer> mediaPlayerMap = new HashMap<String, MediaPlayer>();
    /**
     * Saved playback position per key, where -1 marks that no position is saved.
     */
    Map<String, Integer> mediaPlayerMapPause = new HashMap<String, Integer>();

    /**
     * Registering a key that already exists replaces its map entry and clears its saved position.
     */
    public void addMPlayer(String tn) {
        MediaPlayer mp = new MediaPlayer();
        mediaPlayerMap.put(tn, mp);
        mediaPlayerMapPause.put(tn, -1);
    }

    MediaPlayer getMPlayer(String tn) {
        return mediaPlayerMap.get(tn);
    }

    /**
     * Runs play on a new thread so that prepare, which loads the source synchronously, does not
     * block the caller.
     */
    public void playNewThread(final Activity context, final String tn, final Uri sound, final boolean repeat,
                              final boolean active, final OnCompletion onCompletion) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                play(context, tn, sound, repeat, active, onCompletion);
            }
        }).start();
    }

    public void play(final Activity context, final String tn, final Uri sound, final boolean repeat, final boolean active, final OnCompletion onCompletion) {
        MediaPlayer mp = getMPlayer(tn);
        onCompletionGlobal = onCompletion;
        try {
            // A key that is already playing, or a call with active false, leaves the player
            // untouched.
            if (mp.isPlaying() == false && active == true) {
                mp.reset();
                mp.setDataSource(context, sound);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.prepare();
                // Resumes from the position saved by pause; stop and the end of the sound clear it,
                // so the next play starts from the beginning.
                mp.seekTo(mediaPlayerMapPause.get(tn));
                mp.start();
                // The listener is set after start, on every play call, and replaces any earlier
                // listener on this player.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Repeating sounds restart from the beginning and return early, so they
                        // never clear the saved position or fire onCompletion.
                        if (repeat == true) {
                            try {
                                mp.reset();
                                mp.setDataSource(context, sound);
                                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mp.prepare();
                                mp.start();
                            } catch (Throwable e) {
                                GAHelper.SendE(e);
                            }
                            return;
                        }
                        // Clearing the position before the callback means the next play starts
                        // over.
                        mediaPlayerMapPause.put(tn, -1);
                        if (onCompletion != null)
                            onCompletion.onCompletion();
                    }
                });
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            GAHelper.SendE(throwable);
        }
    }

    /**
     * A missing key is ignored here. Only a playing player is paused, so a second pause leaves the
     * saved position as it was.
     */
    public void pause(String tn) {
        MediaPlayer mp = getMPlayer(tn);
        if (mp == null) return;
        try {
            if (mp.isPlaying() == true) {
                mp.pause();
                mediaPlayerMapPause.put(tn, mp.getCurrentPosition());
            }
        } catch (Throwable e) {
            GAHelper.SendE(e);
        }
    }

    public void resume(String tn) {
        MediaPlayer mp = getMPlayer(tn);
        try {
            // Seeks to the position stored by pause before starting again.
            if (mp.isPlaying() == false) {
                mp.seekTo(mediaPlayerMapPause.get(tn));
                mp.start();
            }
        } catch (Throwable e) {
            GAHelper.SendE(e);
        }
    }

    public void stop(String tn) {
        MediaPlayer mp = getMPlayer(tn);
        try {
            // The position is cleared even when nothing is playing, so a paused sound stopped now
            // starts over on the next play.
            mediaPlayerMapPause.put(tn, -1);
            if (mp.isPlaying() == true) {
                // Only a playing player is reset, and only then does the shared callback fire.
                mp.reset();
                if (onCompletionGlobal != null) onCompletionGlobal.onCompletion();
            }
        } catch (Throwable e) {
            GAHelper.SendE(e);
        }
    }

    /**
     * Players are released but stay in the map.
     */
    public void releaseAll() {
        for (Map.Entry<String, MediaPlayer> e : mediaPlayerMap.entrySet()) {
            MediaPlayer mp = e.getValue();
            mp.release();
        }
    }

    public static void SetDefMusicVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int v = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Only a muted stream is changed: with a maximum of 15 the volume becomes 7 after integer
        // division, and the system volume UI is shown.
        if (v == 0) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, AudioManager.FLAG_SHOW_UI);
        }
    }

    public interface OnCompletion {

        void onCompletion();
    }

    public interface OnStopListener {

        void onStop();
    }

}
