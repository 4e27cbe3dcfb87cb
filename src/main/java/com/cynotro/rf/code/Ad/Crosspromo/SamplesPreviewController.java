/*
 * Fills two preview slots on the activity with sample projects read from a raw XML resource; each
 * slot shows its left thumbnail with a dimmed play icon. Tapping a slot hides its icon and hands
 * the project's sound and bitmaps to one shared PreviewHelper. When the helper reports completion
 * for that slot's view, the icon shows again. Because the helper is shared, starting one slot
 * cancels a preview still running in the other.
 */
package com.cynotro.rf.code.Ad.Crosspromo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.cynotro.rf.code.Ad.Crosspromo.XML.ProjectDataXMLParser;
import com.cynotro.rf.code.MainObject.graphic.BitmapRuntimeFactory;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Util.ViewHelper;
import com.jalkgj.woigjil.R;

import java.util.List;

public class SamplesPreviewController {

	Activity activity;
	BitmapRuntimeFactory bitmapRuntimeFactory = new BitmapRuntimeFactory(true);
	PreviewHelper previewHelper;
	
	
	public SamplesPreviewController(Activity activity) {
		this.activity = activity;
		previewHelper = new PreviewHelper(activity);

	}

	public void init() {
		try {
			// Slot i of both arrays belongs to project i. A third project would index past them,
			// and the throw ends the loop through the catch below.
			final ImageView[] previewIV = new ImageView[2];
			previewIV[0] = (ImageView) activity.findViewById(R.id.previewIV1);
			previewIV[1] = (ImageView) activity.findViewById(R.id.previewIV2);
			
			final ImageView[] previewIVPlay = new ImageView[2];
			previewIVPlay[0] = (ImageView) activity.findViewById(R.id.previewIV1_play);
			previewIVPlay[1] = (ImageView) activity.findViewById(R.id.previewIV2_play);

			List<ScreamfaceProject> projects = ProjectDataXMLParser.Parse(activity.getResources(),
					R.raw.samples_projects);
			int counter = 0;
			for (final ScreamfaceProject project : projects) {
				
				final Bitmap leftSmileBmp = ViewHelper.GetThumbnail(activity,
						Uri.parse(ViewHelper.GetDrawablePathURI(project.getPathLeftSmileCrop())), 300);

				final Bitmap rightSmileBmp = ViewHelper.GetThumbnail(activity,
						Uri.parse(ViewHelper.GetDrawablePathURI(project.getPathRightSmileCrop())), 300);
				
				
				bitmapRuntimeFactory.allocate(leftSmileBmp);
				bitmapRuntimeFactory.allocate(rightSmileBmp);
				
				final ImageView preview = previewIV[counter];
				final ImageView previewPlay = previewIVPlay[counter];
				
				preview.setImageBitmap(leftSmileBmp);
				// The int overload takes a value from 0 to 255, so 150 leaves the icon partly
				// transparent.
				previewPlay.setAlpha(150);
				previewHelper.addPlayingListener(new PreviewHelper.IPlayingListener() {
					
					@Override
					public void playingCompleted(ImageView smileImageView) {
						// The shared helper calls every listener, so each one checks that the
						// finished view is its own.
						if(preview == smileImageView){
							previewPlay.setVisibility(View.VISIBLE);
						}
						
					}
				});
				
				preview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						previewPlay.setVisibility(View.GONE);
						// Passing false keeps the previous SoundData, so a different project's
						// running preview is cancelled first.
						previewHelper.initAndPlay(project.getSoundData(), preview, leftSmileBmp, rightSmileBmp, false);
						
						if(project.getSoundData().getMp3ResName().equals("g7_bzdin"))
							GAHelper.SendEvent(activity, "Ad", "Screamface", "Bzdin clicked");
						
					}
				});

				counter++;
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

}
