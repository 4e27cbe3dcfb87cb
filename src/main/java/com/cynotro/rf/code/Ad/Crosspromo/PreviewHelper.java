/*
 * Plays a sound clip while flipping an ImageView between two bitmaps in step with it, then tells
 * registered listeners which view finished. initAndPlay cancels any running preview of a different
 * SoundData, starts the sound, and picks one of two paths. The first is a per-frame chain: each
 * frame's duration comes from a parsed list, and the end of one animation starts the next. The
 * second is a timed two-swap sequence run on shared static Timers. The fields hold the state of
 * the single active preview, so one helper drives one view at a time.
 */
package com.cynotro.rf.code.Ad.Crosspromo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.cynotro.rf.code.Util.MediaPlayerManager;
import com.cynotro.rf.code.Util.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PreviewHelper {

	Activity activity;
	MediaPlayerManager mediaPlayerManager;
	/**
	 * Key under which the single sound player is registered in the manager and later stopped or
	 * replayed.
	 */
	String mpSoundsPlayer = "mpSoundsPlayer";

	public interface IPlayingListener {
		void playingCompleted(ImageView smileImageView);
	}

	/**
	 * Every listener is called for every completion, whichever view finished, so each listener
	 * must compare the passed view itself.
	 */
	List<IPlayingListener> listeners = new ArrayList<IPlayingListener>();

	public PreviewHelper(Activity context) {
		this.activity = context;
		mediaPlayerManager = new MediaPlayerManager();

		mediaPlayerManager.addMPlayer(mpSoundsPlayer);
	}

	public void addPlayingListener(IPlayingListener listener) {
		listeners.add(listener);
	}

	void animationComplited(ImageView smileIV) {
		for (IPlayingListener iplisteners : listeners) {
			iplisteners.playingCompleted(smileIV);
		}
	}

	/**
	 * Stops only the sound; frame animations and pending timer swaps keep running.
	 */
	public void stopSoundPlaying() {
		if (mediaPlayerManager != null) {
			mediaPlayerManager.stop(mpSoundsPlayer);
		}
	}

	/**
	 * Identity of the preview now playing; initAndPlay compares references, not contents, to
	 * decide whether to cancel the old one.
	 */
	SoundData soundData;

	Bitmap leftSmileBmp;
	Bitmap rightSmileBmp;
	ImageView smileImageView;

	List<Float> soundFramesList;
	List<Float> soundFramesOrderList;
	List<Float> multiplyFramesList;
	/**
	 * Position in soundFramesList of the next frame to show; reset to 0 when a preview starts or
	 * is cancelled.
	 */
	int currentImageIndex = 0;

	AnimationSet animationSet;
	Animation fadeOutAnimation;
	Animation fadeInAnimation;

	/**
	 * A null array gives null. Any entry that is not a number throws NumberFormatException,
	 * including the single empty entry produced by splitting an empty string.
	 */
	public static Float[] convertSAtoFA(String[] input) throws Exception {
		Float tm[] = null;
		if (input != null) {
			tm = new Float[input.length];
			for (int i = 0; i < input.length; i++) {
				tm[i] = Float.parseFloat(input[i]);
			}
		}
		return tm;
	}

	public void initAndPlay(SoundData soundData, ImageView smileImageView, Bitmap leftSmileBmp, Bitmap rightSmileBmp,
			boolean nullSoundData) {
		try {

			// Forgetting the previous SoundData skips the cancel block below, so the old preview
			// is left running as it is.
			if (nullSoundData) {
				this.soundData = null;
			}
			// stops animation if new animation started
			if (this.soundData != null && this.soundData != soundData) {
				// A cancelled Timer cannot schedule again, which is why playStandartVideo builds
				// new ones.
				if (timerStartSound != null) {
					timerStartSound.cancel();
					timerStartSound.purge();
				}
				if (timerSecondFrame != null) {
					timerSecondFrame.cancel();
					timerSecondFrame.purge();
				}
				if (this.smileImageView != null && this.leftSmileBmp != null) {

					// The listener is removed first: clearing the animation ends it, and its end
					// would call playVideoByFrames and step the old frames on.
					if (animationSet != null)
						animationSet.setAnimationListener(null);
					this.smileImageView.clearAnimation();
	        		this.smileImageView.setImageBitmap(this.leftSmileBmp);
	        		this.smileImageView.setAnimation(null);
	        		if(animationSet !=null) {
	        			animationSet.cancel();
	        		}
	        		if(fadeOutAnimation != null) {
	        			fadeOutAnimation.cancel();
	        		}
	        		if(fadeInAnimation != null) {
	        			fadeInAnimation.cancel();
	        		}
	        		
	        		// Notifying here lets the old view's owner restore its idle state, since the
	        		// cancelled chain will never reach its own end.
	        		currentImageIndex = 0;
	        		animationComplited(this.smileImageView);
				}
			}

			this.soundData = soundData;

			this.leftSmileBmp = leftSmileBmp;

			this.rightSmileBmp = rightSmileBmp;
			this.smileImageView = smileImageView;

			Uri soundPath = ViewHelper.UriFromRes(activity.getResources(),
					ViewHelper.getRawIdByName(soundData.getMp3ResName()));

			// Stopping first ends any clip still playing before the new one starts on the same
			// player key.
			mediaPlayerManager.stop(mpSoundsPlayer);
			mediaPlayerManager.play(activity, mpSoundsPlayer, soundPath, false, true, new MediaPlayerManager.OnCompletion() {

				@Override
				public void onCompletion() {

				}
			});

			String soundFramesString = soundData.getSoundFrames();
			if (soundFramesString.length() > 0) {
				currentImageIndex = 0;
				// Example: "0, 200, 300" splits into three strings and parses to [0.0, 200.0,
				// 300.0]. Removing index 0 leaves [200.0, 300.0], two frames of 200 and 300 ms.
				// remove(0) binds to the int overload, so it drops by position, not the value 0.
				soundFramesList = new ArrayList<Float>(Arrays.asList(convertSAtoFA(soundFramesString.split("\\s*,\\s*"))));
				soundFramesList.remove(0);
				
				String multiplySoundFrames = soundData.getMultiplySoundFrames();
				// Unlike soundFrames, these two lists are dropped when the string has one
				// character or fewer; a null list makes playVideoByFrames fall back to its default
				// choice.
				if (multiplySoundFrames.length() > 1) {
					multiplyFramesList = new ArrayList<Float>(Arrays.asList(convertSAtoFA(multiplySoundFrames.split("\\s*,\\s*"))));
					multiplyFramesList.remove(0);
				} else {
					multiplyFramesList = null;
				}

				String soundFramesOrder = soundData.getSoundFramesOrder();
				if (soundFramesOrder.length() > 1) {
					soundFramesOrderList = new ArrayList<Float>(Arrays.asList(convertSAtoFA(soundFramesOrder.split("\\s*,\\s*"))));
					soundFramesOrderList.remove(0);
				} else {
					soundFramesOrderList = null;
				}

				playVideoByFrames();
			} else {
				playStandartVideo();
			}

		} catch (Throwable e) {

			// Parse errors and missing resources end here, possibly after the sound has already
			// started.
			e.printStackTrace();
		}

	}

	/**
	 * Shows one frame, then uses an animation of that frame's duration as a timer. Its end
	 * callback calls this method again for the next index until the list runs out.
	 */
	private void playVideoByFrames() {
		// Past the last frame, the view returns to the left bitmap and listeners learn the preview
		// ended.
		if (soundFramesList.size() <= currentImageIndex) {
			smileImageView.setImageBitmap(leftSmileBmp);
			animationComplited(smileImageView);
		} else {
			Bitmap bm = null;
			// Order values 1 and 2 pick the left and right bitmap. Any other value leaves bm null,
			// so the view shows nothing for that frame.
			if (soundFramesOrderList != null && soundFramesOrderList.size() > currentImageIndex) {
				float val = soundFramesOrderList.get(currentImageIndex);
				if (val == 1) {
					bm = leftSmileBmp;
				} else if (val == 2) {
					bm = rightSmileBmp;
				}
			} else {
				// Without an order entry, frames alternate starting on the right: index 0 right, 1
				// left, 2 right.
				if (currentImageIndex % 2 == 0) {
					bm = rightSmileBmp;
				} else {
					bm = leftSmileBmp;
				}
			}
			// A multiply value above 1 replaces the frame with a tiled copy; GetTiledBitmap
			// handles only 2, 4 and 6 and gives null otherwise.
			if (multiplyFramesList != null && multiplyFramesList.size() > currentImageIndex) {
				float val = multiplyFramesList.get(currentImageIndex);
				if (val > 1) {
					bm = GetTiledBitmap(val, bm);
				}
			}
			smileImageView.setImageBitmap(bm);

			animationSet = new AnimationSet(true);
			// Alpha stays 1.0 from start to end, so these animations change nothing visible and
			// only measure time.
			fadeOutAnimation = new AlphaAnimation(1.0f, 1.0f);
			fadeInAnimation = new AlphaAnimation(1.0f, 1.0f);

			animationSet.addAnimation(fadeInAnimation);
			animationSet.addAnimation(fadeOutAnimation);

			// The set lasts as long as its longest child, so this duration, truncated to whole
			// milliseconds, is the frame's display time; fadeOut adds nothing at 0.
			fadeInAnimation.setDuration(soundFramesList.get(currentImageIndex).intValue());

			Log.d("currentImageIndex  " + currentImageIndex + "  ", soundFramesList.get(currentImageIndex)
					.toString());

			fadeInAnimation.setStartOffset(0);

			fadeOutAnimation.setDuration(0);
			fadeOutAnimation.setStartOffset(0);

			// Advanced before the listener is attached, so the end callback moves on to the next
			// frame.
			currentImageIndex++;
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Log.d("currentImageIndex ", "end");
					playVideoByFrames();
				}
			});

			smileImageView.startAnimation(animationSet);

		}
	}

	/**
	 * Static, so every PreviewHelper shares them, and starting a standard preview on one cancels
	 * the pending swaps of any other.
	 */
	static Timer timerStartSound = null;
	static Timer timerSecondFrame = null;

	/**
	 * With the defaults (divideSoundTime 0, secondFrameTime 1500), the right bitmap shows at once
	 * and the left returns after 1500 ms. With divideSoundTime 500, the left shows, the right
	 * appears at 500 ms, and the left returns at 2000 ms.
	 */
	public void playStandartVideo() {

		float delaySound = soundData.getDivideSoundTime();
		float delaySecondFrame = soundData.getSecondFrameTime();
		if (timerStartSound != null) {
			timerStartSound.cancel();
			timerStartSound.purge();
		}
		if (timerSecondFrame != null) {
			timerSecondFrame.cancel();
			timerSecondFrame.purge();
		}

		timerStartSound = new Timer();
		timerSecondFrame = new Timer();

		// Listeners are notified at each swap, including the first, not only when the last bitmap
		// is shown.
		if(delaySound > 0) {
			smileImageView.setImageBitmap(leftSmileBmp);
	        setImageSmileBitmapByTimer(timerStartSound, delaySound, rightSmileBmp);
	        setImageSmileBitmapByTimer(timerSecondFrame, delaySound + delaySecondFrame, leftSmileBmp);
		}
		else{
			smileImageView.setImageBitmap(rightSmileBmp);
	        setImageSmileBitmapByTimer(timerSecondFrame, delaySecondFrame, leftSmileBmp);
		}
        
	}

	/**
	 * The delay is truncated to whole milliseconds. The view is changed through runOnUiThread
	 * because Timer tasks run on the timer's own thread. The smileImageView field is read when the
	 * task runs, so it targets whichever view is current then.
	 */
	public void setImageSmileBitmapByTimer(Timer timer, float delay, final Bitmap bitmap) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                    	smileImageView.setImageBitmap(bitmap);
                    	animationComplited(smileImageView);
                    }
                });
            }
        }, (long) delay);
	}

	/**
	 * Builds a bitmap the same size as src holding shrunken copies: 6 gives a 3×3 grid, 4 a 2×2
	 * grid, and 2 two half-size copies stacked and centered. Any other value returns null.
	 * Example: a 300×300 source with 6 gives nine 100×100 tiles at offsets 0, 100 and 200.
	 */
	public static Bitmap GetTiledBitmap(Float multiplyCounter, Bitmap src) {
		Bitmap retBmp = null;

		if (multiplyCounter == 6) {
			Float delim = multiplyCounter / 2;
			// Integer division can leave a thin transparent strip: a width of 301 divided by 3
			// gives 100-pixel tiles covering only 300 pixels.
			Bitmap tiledBmp = Bitmap.createScaledBitmap(src, src.getWidth() / delim.intValue(), src.getHeight()
					/ delim.intValue(), true);

			Bitmap tmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(tmp);

			tempCanvas.drawBitmap(tiledBmp, 0, 0, new Paint());
			tempCanvas.drawBitmap(tiledBmp, tiledBmp.getWidth(), 0, new Paint());
			tempCanvas.drawBitmap(tiledBmp, tiledBmp.getWidth() * 2, 0, new Paint());

			tempCanvas.drawBitmap(tiledBmp, 0, tiledBmp.getHeight(), new Paint());
			tempCanvas.drawBitmap(tiledBmp, tiledBmp.getWidth(), tiledBmp.getHeight(), new Paint());
			tempCanvas.drawBitmap(tiledBmp, tiledBmp.getWidth() * 2, tiledBmp.getHeight(), new Paint());

			tempCanvas.drawBitmap(tiledBmp, 0, tiledBmp.getHeight() * 2, new Paint());
			tempCanvas.drawBitmap(tiledBmp, tiledBmp.getWidth(), tiledBmp.getHeight() * 2, new Paint());
			tempCanvas.drawBitmap(tiledBmp, tiledBmp.getWidth() * 2, tiledBmp.getHeight() * 2, new Paint());

			// The scaled copy is needed only for drawing and is freed here; the caller gets the
			// new bitmap, and src is left unchanged.
			tiledBmp.recycle();

			retBmp = tmp;
		} else if (multiplyCounter == 4) {
			Float delim = multiplyCounter / 2;
			Bitmap tiledBmp = Bitmap.createScaledBitmap(src, src.getWidth() / delim.intValue(), src.getHeight()
					/ delim.intValue(), true);

			Bitmap tmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(tmp);

			tempCanvas.drawBitmap(tiledBmp, 0, 0, new Paint());
			tempCanvas.drawBitmap(tiledBmp, tiledBmp.getWidth(), 0, new Paint());

			tempCanvas.drawBitmap(tiledBmp, 0, tiledBmp.getHeight(), new Paint());
			tempCanvas.drawBitmap(tiledBmp, tiledBmp.getWidth(), tiledBmp.getHeight(), new Paint());
			tiledBmp.recycle();

			retBmp = tmp;
		} else if (multiplyCounter == 2) {

			Bitmap tiledBmp = Bitmap.createScaledBitmap(src, src.getWidth() / multiplyCounter.intValue(),
					src.getHeight() / multiplyCounter.intValue(), true);

			Bitmap tmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(tmp);

			// For a 300-wide source, the 150-wide tiles start at x 75.
			tempCanvas.drawBitmap(tiledBmp, (src.getWidth() - tiledBmp.getWidth()) / 2, 0, new Paint());
			tempCanvas.drawBitmap(tiledBmp, (src.getWidth() - tiledBmp.getWidth()) / 2, tiledBmp.getHeight(),
					new Paint());
			tiledBmp.recycle();

			retBmp = tmp;

		}

		return retBmp;
	}

}
