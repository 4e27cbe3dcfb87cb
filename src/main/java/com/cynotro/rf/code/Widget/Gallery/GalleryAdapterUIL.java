/*
 * Gallery adapter that shows each project's screenshot file through Universal Image Loader. It
 * caches in memory only, uses RGB_565 bitmaps, and shows a placeholder drawable while loading, for
 * an empty uri and on failure. getView either inflates the item layout or reuses the one held in
 * convertView's tag. It stores the root and child views on the item's GalleryData and starts an
 * asynchronous display. On completion the image gets its background, and the demo label is shown
 * when demo projects are enabled and the preferences mark the id as demo.
 */
package com.cynotro.rf.code.Widget.Gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Widget.ImageViewExt;
import com.cynotro.rf.version.normal.GalleryActivity;
import com.cynotro.rf.version.normal.StaticHelper;
import com.jalkgj.woigjil.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GalleryAdapterUIL extends BaseAdapter {
	public static class GalleryData {
		public int id;
		/**
		 * These view fields are null until getView first binds the item, and they are overwritten
		 * on every bind.
		 */
		public RelativeLayout rootRL;
		public ImageViewExt imageViewExt;
		public TextView demotxt;
		
		public GalleryData(int id) {
			this.id = id;
		}
	}

	ImageLoader imageLoader = ImageLoader.getInstance();
	SharedPreferences sharedPreferences;
	DisplayImageOptions options;

	List<GalleryData> galleryData = new ArrayList<GalleryAdapterUIL.GalleryData>();
	
	private GalleryActivity activity;
	
	public GalleryAdapterUIL(GalleryActivity activity) {
		
		this.activity = activity;
		System.gc();
	    
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.gallery_rotten_friends)
		.showImageForEmptyUri(R.drawable.gallery_rotten_friends)
		.showImageOnFail(R.drawable.gallery_rotten_friends)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true)		
		.build();
		
	    reInitPrefs();
	}

	public void addData(GalleryData data) {
		galleryData.add(data);
	}
	public GalleryData getData(int i) {
		return galleryData.get(i);
	}
	public void removeData(int i) {
		galleryData.remove(i);
	}
	
	/**
	 * Called by the constructor, so sharedPreferences is set before any load completes and checks
	 * the demo status.
	 */
	public void reInitPrefs() {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@Override
	public int getCount() {
	    return galleryData.size();
	}
	@Override
	public Object getItem(int position) {
	    return position;
	}
	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	public RelativeLayout inflatePreview() { 
		LayoutInflater layoutInflater= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		RelativeLayout rlContainer = (RelativeLayout)layoutInflater.inflate(R.layout.gallery_activity_item_inflate, null); 
		return rlContainer; 
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			GalleryData itemData = galleryData.get(position);
			
			if (null == convertView) {// если конвертВью - нулл, тогда занимаемся инфлейтом вью, не в другом случае не обращаемся к тяжелым методам инфлейта
				RelativeLayout relativeLayout = inflatePreview();
				itemData.rootRL = relativeLayout;
				itemData.imageViewExt = (ImageViewExt)relativeLayout.findViewById(R.id.gallery_item_imageview);
				itemData.demotxt = (TextView)relativeLayout.findViewById(R.id.gallery_item_demo);
				
				// The tag holds the root itself, so a recycled convertView gives back its
				// RelativeLayout on the next call.
				relativeLayout.setTag(relativeLayout); // 	сохраняем рут.вью в тэг
				ViewHelper.UpdatePosition(activity, itemData.imageViewExt, 800, 480);	
				
			} else {
				// Assumes convertView was made by this adapter, whose tag is always its root
				// layout.
				RelativeLayout relativeLayout = (RelativeLayout)convertView.getTag(); // рут.вью, взятый из тэга 
				itemData.rootRL = relativeLayout;
				itemData.imageViewExt = (ImageViewExt)relativeLayout.findViewById(R.id.gallery_item_imageview);
				itemData.demotxt = (TextView)relativeLayout.findViewById(R.id.gallery_item_demo);
				 
			}
			
			itemData.imageViewExt.setAdjustViewBounds(true);
			
			
			// Hidden first so that a reused view doesn't keep an earlier item's demo label;
			// onLoadingComplete shows it again when needed.
			itemData.demotxt.setVisibility(View.GONE);
	
			final File gameImgFile = new File(DataManager.GetScreenShotFilePath(itemData.id));
			// Passes the screenshot as a file uri, so the loader reads it from local storage, and
			// the in-memory cache is keyed by that path.
			String uri = Uri.fromFile(gameImgFile).toString(); //из файла
			imageLoader.displayImage(uri, itemData.imageViewExt, options, new SimpleImageLoadingListener() {
				
				// Each getView call makes a new listener, so this list only ever records the uri
				// of its own load.
				final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());	
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					super.onLoadingCancelled(imageUri, view);
				}
				
				@Override
				public void onLoadingStarted(String ImageUri, View view) {
				}
								
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// A uri is added only for a non-null image and only once, even if the same
					// load completes again.
					if (null != loadedImage && !displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
					 
					itemData.imageViewExt.setBackgroundResource(R.drawable.gallery_photo_bkg_test);
					
 					if (StaticHelper.isDemoProjectsEnabled() && DataManager.IsDemoProject(sharedPreferences, itemData.id)) 
 						itemData.demotxt.setVisibility(View.VISIBLE);
 					
					
				}
			});
			return itemData.rootRL;
		} catch (Throwable e) {
			// Any failure during binding is printed, and getView then returns null instead of a
			// view.
			e.printStackTrace();
		}
		return null;
	}
}
