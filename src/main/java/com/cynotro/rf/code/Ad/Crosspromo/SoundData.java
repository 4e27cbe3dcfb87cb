/*
 * Holds the sound and timing settings for one preview, read from XML by the Simple XML library.
 * The three frame strings are comma-separated number lists whose first entry PreviewHelper
 * discards. When soundFrames is empty, PreviewHelper uses divideSoundTime and secondFrameTime
 * instead. PreviewHelper reads these times as milliseconds.
 */
package com.cynotro.rf.code.Ad.Crosspromo;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class SoundData implements Serializable {
	
		
		/**
		 * Name of the raw resource the sound is played from.
		 */
		@Element(required=false)
		String mp3ResName;
		
		@Element(required=false)
		int repeatCount = 1;
		
		@Element(required=false)
		float delayFrameTimeAfterRepeat = 0;
		
		/**
		 * Per-frame display times; an empty string selects the two-swap playback.
		 */
		@Element(required=false)
		String soundFrames = "";
		
		/**
		 * Per-frame tile counts: 2, 4 and 6 produce tiled frames, and 1 or less keeps the plain
		 * bitmap.
		 */
		@Element(required=false)
		String multiplySoundFrames = "";
		
		/**
		 * Per-frame bitmap choice: 1 for left, 2 for right.
		 */
		@Element(required=false)
		String soundFramesOrder = "";
		
		/**
		 * Delay before the right bitmap appears in the two-swap playback; 0 or less shows it at
		 * once.
		 */
		@Element(required=false)
		float divideSoundTime = 0;
		
		@Element(required=false)
		float firstFrameTime = 1000;
		/**
		 * How long the right bitmap stays before the left returns, counted from the first swap.
		 */
		@Element(required=false)
		float secondFrameTime = 1500;
		@Element(required=false)
		float lastFrameTime = 2000;
		
		public SoundData() {
		}

		
		/**
		 * The parameter order differs from the field order: fastRepeat fills repeatCount, and the
		 * last argument fills delayFrameTimeAfterRepeat.
		 */
		public SoundData(String mp3ResName, String soundFrames, String multiplySoundFrames, String soundFramesOrder,
				int fastRepeat, float divideSoundTime, float firstFrameTime, float secondFrameTime, float lastFrameTime,
				float delayFrameTimeAfterRepeat) {
			super();
			this.mp3ResName = mp3ResName;
			this.repeatCount = fastRepeat;
			this.soundFrames = soundFrames;
			this.multiplySoundFrames = multiplySoundFrames;
			this.soundFramesOrder = soundFramesOrder;
			this.divideSoundTime = divideSoundTime;
			this.firstFrameTime = firstFrameTime;
			this.secondFrameTime = secondFrameTime;
			this.lastFrameTime = lastFrameTime;
			this.delayFrameTimeAfterRepeat = delayFrameTimeAfterRepeat;
		}

		
		public String getMp3ResName() {
			return mp3ResName;
		}
		public void setMp3ResName(String mp3ResName) {
			this.mp3ResName = mp3ResName;
		}
		

		public int getRepeatCount() {
			return repeatCount;
		}

		public void setRepeatCount(int fastRepeat) {
			this.repeatCount = fastRepeat;
		}

		public float getDivideSoundTime() {
			return divideSoundTime;
		}

		public String getSoundFrames() {
			return soundFrames;
		}

		public void setSoundFrames(String soundFrames) {
			this.soundFrames = soundFrames;
		}

		public void setDivideSoundTime(float divideSoundTime) {
			this.divideSoundTime = divideSoundTime;
		}

		public float getFirstFrameTime() {
			return firstFrameTime;
		}

		public void setFirstFrameTime(float firstFrameTime) {
			this.firstFrameTime = firstFrameTime;
		}

		public float getSecondFrameTime() {
			return secondFrameTime;
		}

		public void setSecondFrameTime(float secondFrameTime) {
			this.secondFrameTime = secondFrameTime;
		}

		public float getLastFrameTime() {
			return lastFrameTime;
		}

		public void setLastFrameTime(float lastFrameTime) {
			this.lastFrameTime = lastFrameTime;
		}


		public String getMultiplySoundFrames() {
			return multiplySoundFrames;
		}


		public void setMultiplySoundFrames(String multiplySoundFrames) {
			this.multiplySoundFrames = multiplySoundFrames;
		}


		public String getSoundFramesOrder() {
			return soundFramesOrder;
		}


		public void setSoundFramesOrder(String soundFramesOrder) {
			this.soundFramesOrder = soundFramesOrder;
		}


		public float getDelayFrameTimeAfterRepeat() {
			return delayFrameTimeAfterRepeat;
		}


		public void setDelayFrameTimeAfterRepeat(float delayFrameTimeAfterRepeat) {
			this.delayFrameTimeAfterRepeat = delayFrameTimeAfterRepeat;
		}


		
	
}
