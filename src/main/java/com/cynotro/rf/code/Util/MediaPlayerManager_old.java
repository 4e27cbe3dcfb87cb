/*
 * Keeps one MediaPlayer per string key for playing sound URIs on the music stream, and remembers
 * where each one was paused. Keys must be added with addMPlayer before use. There is no completion
 * callback, so a finished sound that does not repeat simply stops. stop resets a playing player
 * without clearing the saved position, so the next play seeks back to wherever the last pause left
 * it.
 */
package com.cynotro.rf.code.Util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.cynotro.rf.code.Util.Analytics.GAHelper;

import java.util.HashMap;
import java.util.Map;

public class MediaPlayerManager_old {

	Map<String, MediaPlayer> mediaPlayerMap = new HashMap<String, MediaPlayer>();
	Map<String, Integer> mediaPlayerMapPause = new HashMap<String, Integer>();

	public void addMPlayer(String tn) {
		MediaPlayer mp = new MediaPlayer();
		mediaPlayerMap.put(tn, mp);
		mediaPlayerMapPause.put(tn, -1);
	}

	MediaPlayer getMPlayer(String tn) {
		return mediaPlayerMap.get(tn);
	}

	/**
	 * Runs play on a new thread so that its synchronous prepare does not block the caller.
	 */
	public void playNewThread(final Context context, final String tn, final Uri sound,
			final boolean repeat, final boolean active) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				play(context, tn, sound, repeat, active);

			}
		}).start();

	}

	public void play(final Context context, String tn, final Uri sound, final boolean repeat,
			final boolean active) {
		MediaPlayer mp = getMPlayer(tn);
		try {
			// Skipped when the key is already playing or when active is false.
			if (mp.isPlaying() == false && active == true) {
				mp.reset();
				mp.setDataSource(context, sound);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.prepare();
				// Resumes from the saved pause position; neither completion nor stop clears it.
				mp.seekTo(mediaPlayerMapPause.get(tn));
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// With repeat set, the source restarts from its beginning; otherwise
						// nothing happens at completion.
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
						}

					}
				});
			}
		} catch (Throwable e) {
			GAHelper.SendE(e);
		}
	}

	public void pause(String tn) {
		MediaPlayer mp = getMPlayer(tn);
		if (mp == null)
			return;
		try {
			// Only a playing player is paused and its position stored.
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
			// Only a playing player is reset; a paused one keeps its state.
			if (mp.isPlaying() == true) {
				mp.reset();
			}
		} catch (Throwable e) {
			GAHelper.SendE(e);
		}
	}

	/**
	 * Releases every player but leaves the entries in the map.
	 */
	public void releaseAll() {
		for (Map.Entry<String, MediaPlayer> e : mediaPlayerMap.entrySet()) {
			MediaPlayer mp = e.getValue();
			mp.release();
		}

	}

}
