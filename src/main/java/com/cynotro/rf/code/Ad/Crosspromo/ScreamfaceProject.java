/*
 * Holds one sample project as read from XML by the Simple XML library: four image paths and the
 * sound timing to play with them. Every element is optional, so absent ones stay null.
 */
package com.cynotro.rf.code.Ad.Crosspromo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ScreamfaceProject {
	
	@Element(required=false)
	String pathLeftSmile;

	@Element(required=false)
	String pathRightSmile;
	
	@Element(required=false)
	String pathLeftSmileCrop;
	
	@Element(required=false)
	String pathRightSmileCrop;
	
	@Element(required=false)
	SoundData soundData;
	
	
	
	/**
	 * Lets the library create the object before it sets the annotated fields.
	 */
	public ScreamfaceProject() {
		
	}
	
	

	public ScreamfaceProject(String pathLeftSmile, String pathRightSmile, String pathLeftSmileCrop,
			String pathRightSmileCrop, SoundData soundData) {
		super();
		this.pathLeftSmile = pathLeftSmile;
		this.pathRightSmile = pathRightSmile;
		this.pathLeftSmileCrop = pathLeftSmileCrop;
		this.pathRightSmileCrop = pathRightSmileCrop;
		this.soundData = soundData;
	}



	public String getPathLeftSmile() {
		return pathLeftSmile;
	}

	public String getPathRightSmile() {
		return pathRightSmile;
	}

	public String getPathLeftSmileCrop() {
		return pathLeftSmileCrop;
	}

	public String getPathRightSmileCrop() {
		return pathRightSmileCrop;
	}

	public void setPathLeftSmile(String pathLeftSmile) {
		this.pathLeftSmile = pathLeftSmile;
	}

	public void setPathRightSmile(String pathRightSmile) {
		this.pathRightSmile = pathRightSmile;
	}

	public void setPathLeftSmileCrop(String pathLeftSmileCrop) {
		this.pathLeftSmileCrop = pathLeftSmileCrop;
	}

	public void setPathRightSmileCrop(String pathRightSmileCrop) {
		this.pathRightSmileCrop = pathRightSmileCrop;
	}

	/**
	 * Creates and keeps a default SoundData on first call when the XML had none, so callers never
	 * get null. Its empty soundFrames sends PreviewHelper down the two-swap path, but its
	 * mp3ResName is still null.
	 */
	public SoundData getSoundData() {
		if(soundData == null){
			soundData = new SoundData();
		}
		return soundData;
	}
	
	

}
