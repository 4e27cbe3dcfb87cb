/*
 * Adapter for a gallery whose items already carry their own layout and image view. getView returns
 * the stored layout, but first loads screenshot previews in blocks of eight positions with three
 * extra on each side. Loaded bitmaps are kept in bitmapBuffer and all recycled when the next block
 * is loaded, and initializedCur marks where the loaded window ends. getItem and getItemId both
 * return the position.
 */
package com.cynotro.rf.code.Widget.Gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Widget.ImageViewExt;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.StaticHelper;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	public static class GalleryData {
		public int id;
		public RelativeLayout layout;
		public ImageViewExt iv;
		
		public GalleryData(int id, RelativeLayout layout, ImageViewExt iv) {
			this.id = id;
			this.layout = layout;
			this.iv = iv;
		}
	}
	
	private Context context;
	public List<GalleryData> galleryData = new ArrayList<GalleryAdapter.GalleryData>();
	int mGalleryItemBackground;
	 private List<Bitmap> bitmapBuffer = new ArrayList<Bitmap>();
	public GalleryAdapter(Context c) {
		context = c;
		
	    TypedArray a = c.obtainStyledAttributes(R.styleable.GarageGallery);
	    
	    // Reads the first attribute of GarageGallery as a resource id, with 0 as the value when it
	    // is unset.
	    mGalleryItemBackground = a.getResourceId(0, 0);
	    a.recycle();
	    System.gc();
	}
	

    /**
     * Exclusive end of the loaded window. clear() resets it to 0, so the next getView reloads from
     * the block that holds its position.
     */
    int initializedCur = 0;
   
	public void clear(){
		 
		initializedCur= 0;
		 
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
	public int getCount() {
	    return galleryData.size();
	}
	public Object getItem(int position) {
	    return position;
	}
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		initViews(position);					
		final RelativeLayout rl = galleryData.get(position).layout;		
		return rl;
	}
	
	private void clearBuffer(){
		for (Bitmap bmp: bitmapBuffer){
			 
			bmp.recycle();
			 
		}	
		bitmapBuffer.clear();
	}
 
	final int blockSize =8;
	public void initViews (int position) {
	
		// Reloads when the position is at or past the loaded end, or more than blockSize+3 below it.
		if (position >= initializedCur || position< (initializedCur-blockSize-3) ){
			// Загрузка картинок, которых нет в памяти
			 int  currentOffset = position/blockSize;
			 
				clearBuffer();
					System.gc();
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// Example: for position 13, currentOffset is 1, so x runs from 5 to 18 (or up to the
			// list size if that is smaller) and initializedCur becomes 19. After that, positions 8
			// to 18 reuse the window, and 7 or 19 reload it.
			for (int x = currentOffset*blockSize<=3? 0 : currentOffset*blockSize-3;
						x< ( (currentOffset+1)*blockSize+3>galleryData.size()
							? galleryData.size()
							: (currentOffset+1)*blockSize+3);
							x++){
				loadPreview(x, prefs);
			}
			initializedCur =(currentOffset+1)*blockSize+3;
		}		
	}
	
	public void loadPreview(int position, SharedPreferences prefs){ 
		
		final GalleryData galleryItem = galleryData.get(position);
		final ImageViewExt iv = galleryItem.iv;
		final int id = galleryItem.id;
		
		Bitmap screen = ViewHelper.adjustImageView(context, DataManager.GetScreenShotFilePath(id), iv, (float)0.63);
		
		if (StaticHelper.isDemoProjectsEnabled()){
			if (DataManager.IsDemoProject(prefs, id)){
				HostelView.MakeDemoLabel(screen);
 		
			}
		}
		// Kept so that clearBuffer can recycle it when the next window is loaded.
		bitmapBuffer.add(screen);
	}
}
