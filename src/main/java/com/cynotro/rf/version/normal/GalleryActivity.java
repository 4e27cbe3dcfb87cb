/*
 * Shows the user's saved projects as a horizontal gallery and lets them open one in a full-screen
 * preview, play an animated preview of it, or delete it. onCreate starts two background tasks.
 * progressDialogTask shows a loading dialog and polls activityCreated. LongOperationTask loads app
 * data, fills the adapter on the UI thread from the .jpg files in the application data folder, and
 * then sets activityCreated so the dialog closes. The id field holds the open project's id, with 0
 * meaning none is open, and pos holds its adapter position; tapping an item sets both, and each
 * close path restores the gallery and resets id to 0. The ad manager is created four seconds after
 * the gallery is filled, so every call on that instance first checks it for null.
 */
package com.cynotro.rf.version.normal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.cynotro.rf.code.Ad.Crosspromo.PreviewHelper;
import com.cynotro.rf.code.Ad.Crosspromo.Promo;
import com.cynotro.rf.code.Ad.Crosspromo.ScreamfaceProject;
import com.cynotro.rf.code.Ad.Crosspromo.SoundData;
import com.cynotro.rf.code.Ad.Crosspromo.XML.ProjectDataXMLParser;
import com.cynotro.rf.code.Ad.manager.LBAdManager;
import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.Data.XML.ApplicationXMLData;
import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.MainObject.graphic.BitmapRuntimeFactory;
import com.cynotro.rf.code.Util.Analytics.AnalyticsExceptionParser;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Widget.AniqroidTools.Resource;
import com.cynotro.rf.code.Widget.AniqroidTools.SlidingTray;
import com.cynotro.rf.code.Widget.Gallery.GalleryAdapterUIL;
import com.cynotro.rf.code.Widget.ItemBoard.ItemBoardFactory;
import com.cynotro.rf.code.Widget.ItemBoard.ItemBoardGallery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import us.feras.ecogallery.EcoGallery;
import us.feras.ecogallery.EcoGalleryAdapterView;

public class GalleryActivity extends BaseRewardsActivity {

	/**
	 * Created on LongOperationTask's worker thread and filled only on the UI thread by
	 * reinitAdapter, so it is null until that task's doInBackground has run.
	 */
	GalleryAdapterUIL adapter;
	ItemBoardGallery ibGallery;
	RelativeLayout previewLayout;
	EcoGallery gallery;
	LBAdManager adManager;
	SharedPreferences sharedPreferences;

	ImageView previewPlay;
	TextView gallery_preview_play_text;

	SlidingTray slidingTrayBottom;
	FrameLayout slidingTrayContentBottom;
	/**
	 * Written on the UI thread by LongOperationTask.onPostExecute and polled from a worker thread
	 * by progressDialogTask; volatile makes that write visible to the loop. It also stops onResume
	 * from calling initResume before the first load is done.
	 */
	volatile boolean activityCreated;
	// Schedules the ad manager; cancelled when the activity is destroyed.
	Timer myTimer;
	/**
	 * Id of the project in the full-screen preview, or 0 when the gallery list is showing; the
	 * escape button and backPressed use 0 to choose between closing the preview and leaving for
	 * the main menu.
	 */
	int id = 0;
	/**
	 * Adapter position of the previewed item; changeToVideoMode and remove read it, so it must
	 * stay in step with id.
	 */
	int pos = 0;
	PreviewHelper previewHelper;
	ProgressDialog progressDialog;
	/**
	 * Each bitmap shown in the preview is passed to allocate, and freeAll is called whenever the
	 * preview closes and in initDestroy.
	 */
	BitmapRuntimeFactory bitmapRuntimeFactoryFullScreenPreview = new BitmapRuntimeFactory(true);
	/**
	 * Screenshot bitmap loaded by onItemClick; ivBmp2 holds the crop or camera bitmap loaded by
	 * changeToVideoMode, and both are passed to previewHelper.initAndPlay.
	 */
	Bitmap ivBmp1;
	Bitmap ivBmp2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the default handler is the analytics ExceptionReporter, it is given a custom parser
		// for the crash descriptions it sends.
		Thread.UncaughtExceptionHandler myHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (myHandler instanceof ExceptionReporter) {
			ExceptionReporter exceptionReporter = (ExceptionReporter) myHandler;
			exceptionReporter.setExceptionParser(new AnalyticsExceptionParser());
		}

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ViewHelper.setLocale(this);

		Resource.init(this);

		// If inflating throws, for example with an OutOfMemoryError, garbage collection is
		// requested and inflation is tried once more; a second failure propagates out of onCreate.
		try {
			setContentView(R.layout.gallery_activity);
		}catch (Throwable e){
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.gc();

			setContentView(R.layout.gallery_activity);
		}


		MPoints.Init(GalleryActivity.this);


		// From Honeycomb on, execute() runs tasks one at a time on a serial executor, so the wait
		// loop in progressDialogTask would keep LongOperationTask from ever starting; the thread
		// pool lets both run at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new progressDialogTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new progressDialogTask().execute();
		}


		previewLayout = (RelativeLayout) findViewById(R.id.previewLayout);
		gallery = (EcoGallery) findViewById(R.id.gallery);


		slidingTrayBottom = (SlidingTray) findViewById(R.id.panelBottom);

		slidingTrayBottom.setOrientation(SlidingTray.BOTTOM);

		ibGallery = ItemBoardFactory.CreateGallery(this, slidingTrayBottom);
		ibGallery.setMaximumVelocity(200f);
		slidingTrayContentBottom = (FrameLayout) slidingTrayBottom.getContent();
		slidingTrayContentBottom.addView(ibGallery);


		initButtons();

		// LongOperationTask.onPostExecute later sets this to true, which ends the loading dialog's
		// wait and enables initResume in onResume.
		activityCreated = false;

		MPoints.RegRecievers(this);
		previewHelper = new PreviewHelper(GalleryActivity.this);
		Typeface mainfont = ViewHelper.CreateMainFont(GalleryActivity.this.getAssets());
		gallery_preview_play_text = (TextView) findViewById(R.id.gallery_preview_play_text);
		gallery_preview_play_text.setTypeface(mainfont);

		// Same executor choice as above, so this loader runs alongside the waiting dialog task.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new LongOperationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new LongOperationTask().execute();
		}

	}

	public RelativeLayout getPreviewLayout() {
		return previewLayout;
	}

	public EcoGallery getGallery() {
		return gallery;
	}

	/**
	 * reInitPrefs runs before the redraw so the adapter refreshes its preference state first;
	 * adapter must already exist.
	 */
	public void notifyDataSetChanged() {
		adapter.reInitPrefs();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called on LongOperationTask's worker thread; any failure is reported and swallowed so the
	 * gallery still loads.
	 */
	public void initDBUI() {
		try {
			StaticHelper.InitAppData();
		} catch (Throwable e) {
			GAHelper.SendE(e, true);
		}
	}

	/**
	 * Lists .jpg files in the application data folder and adds one item per parsed id, highest id
	 * first. It must run on the UI thread after adapter exists. With no files, or when the folder
	 * cannot be listed, it warns the user and clears all demo ids.
	 */
	void reinitAdapter() {
		File dir = new File(ViewHelper.GetApplicationDataPath());
		FileFilter filter = new FileFilter() {

			@Override
			public boolean accept(File file) {
				// matches needs the whole absolute path to end in ".jpg", and the match is
				// case-sensitive, so ".JPG" files are skipped.
				return file.getAbsolutePath().matches(".*\\.jpg");
			}
		};
		File[] images = dir.listFiles(filter);
		ArrayList<Integer> imagesIds = new ArrayList<Integer>();

		if (images != null && images.length > 0) {
			for (File f : images) {
				try {
					// the project id follows the last "n" of the file name
					String fname = f.getName();
					// For a name such as shotn12.jpg, cutting at the last dot leaves shotn12 and
					// the text after the last n gives 12; a non-numeric tail makes valueOf throw,
					// and the empty catch then skips that file.
					int pos = fname.lastIndexOf(".");
					fname = fname.substring(0, pos);
					pos = fname.lastIndexOf("n");
					if (pos != -1)
						imagesIds.add(Integer.valueOf(fname.substring(pos + 1, fname.length())));
				} catch (Throwable e) {

				}
			}
			// Sorting in reverse puts larger ids first, so ids 3, 12 and 7 are added in the order
			// 12, 7, 3; duplicates are kept.
			Comparator<Integer> descendingOrder = Collections.reverseOrder();

			Collections.sort(imagesIds, descendingOrder);
			for (int id : imagesIds) {
				adapter.addData(new GalleryAdapterUIL.GalleryData(id));
			}
		} else {
			ViewHelper.showAlert(this, this.getString(R.string.system_warning), this.getString(R.string.gallery_projects_missed));
		}
		// Same condition as the else branch above: the listing failed or found no files.
		if ((images != null && images.length == 0) || images == null) {
			DataManager.ClearAllDemoId(sharedPreferences);
		}

	}

	/**
	 * The ad manager gets the result first and the base class gets it only when the ad manager
	 * returns false; while adManager is null the base method is not called.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (adManager != null) {
			if (!adManager.onActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	Gallery.LayoutParams getGalleryLP() {

		Gallery.LayoutParams mainGalleryLayoutParams = new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return mainGalleryLayoutParams;
	}

	/**
	 * The escape button closes an open preview and brings back the gallery and the tray; with
	 * nothing open, it leaves for the main menu.
	 */
	public void initButtons() {
		View gallery_btn_esc = findViewById(R.id.gallery_btn_esc);

		gallery_btn_esc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (id != 0) {
					// Index 0 holds the ImageView that onItemClick inserted, so removing it takes
					// the preview image off the screen.
					previewLayout.removeViewAt(0);
					previewLayout.setClickable(true);
					previewLayout.setVisibility(View.INVISIBLE);
					gallery.setVisibility(View.VISIBLE);
					slidingTrayBottom.open();
					bitmapRuntimeFactoryFullScreenPreview.freeAll();
					screamfaceGUIGone();
					setId(0);
				} else {
					newSessionMainMenu();
				}

			}
		});
	}

	/**
	 * Back goes to backPressed, which returns false, so the back key is reported as not handled;
	 * other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = backPressed();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * previewPlay stays null until changeToVideoMode assigns it, hence the null checks; the banner
	 * view comes from the layout and is always looked up.
	 */
	public void screamfaceGUIGone() {
		if (previewPlay != null) {
			previewPlay.setVisibility(View.GONE);
		}
		if (gallery_preview_play_text != null) {
			gallery_preview_play_text.setVisibility(View.GONE);
		}
		findViewById(R.id.gallery_banner_screamface).setVisibility(View.GONE);
	}

	/**
	 * Handles back in order of precedence: the ad manager may consume it, then a visible
	 * full-screen banner is hidden, then an open preview is closed, and only with nothing open
	 * does it go to the main menu. It always returns false.
	 */
	public boolean backPressed() {
		if (adManager == null || !adManager.backPressed()) {
			if (findViewById(R.id.banner_fullscreen_rfpro).getVisibility() == View.VISIBLE) {
				findViewById(R.id.banner_fullscreen_rfpro).setVisibility(View.GONE);
			} else {
				if (id != 0) {

					previewLayout.removeViewAt(0);
					previewLayout.setClickable(true);
					previewLayout.setVisibility(View.INVISIBLE);
					gallery.setVisibility(View.VISIBLE);
					slidingTrayBottom.open();
					screamfaceGUIGone();
					bitmapRuntimeFactoryFullScreenPreview.freeAll();
					setId(0);
				} else {
					newSessionMainMenu();
				}
			}
		}
		return false;
	}

	/**
	 * Finishing after starting the menu removes this activity from the back stack.
	 */
	public void newSessionMainMenu() {
		Intent intent = new Intent();
		intent.setClass(this, MainMenuActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	RelativeLayout.LayoutParams getImageViewLP(int leftDP, int topDP, int rightDP, int bottomDP) {
		// Width and height are Wrap_Content, i.e. just large enough to hold the View.
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// We tell it to be centered horizontally and vertically.
		imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Margins on each side are the given values converted by density.
		imageViewParams.setMargins(ViewHelper.DensityToPxls(leftDP, StaticHelper.getRes()), ViewHelper.DensityToPxls(topDP, StaticHelper.getRes()), ViewHelper.DensityToPxls(rightDP, StaticHelper.getRes()), ViewHelper.DensityToPxls(bottomDP, StaticHelper.getRes()));
		return imageViewParams;

	}

	public BitmapRuntimeFactory getBitmapRuntimeFactoryFullScreenPreview() {
		return bitmapRuntimeFactoryFullScreenPreview;
	}

	/**
	 * Switches an open preview to animated mode. It loads the project's crop image, falls back to
	 * the camera image, and otherwise calls adjustBitmap with null, each at scale 0.85. The result
	 * replaces the image in preview child 0, and the method shows the play overlay and a store
	 * banner. It needs a preview opened by onItemClick, since it reads pos and child 0.
	 */
	public void changeToVideoMode() {
		GAHelper.SendEvent(GalleryActivity.this, "GalleryActivity", "Screamface", "click button video");
		slidingTrayBottom.close();
		GalleryAdapterUIL.GalleryData data = adapter.getData(pos);
		ImageView previewImageView = (ImageView) previewLayout.getChildAt(0);
		File f = new File(DataManager.GetCropFilePath(data.id));

		try {
			if (f.exists()) {
				ivBmp2 = ViewHelper.adjustBitmap(DataManager.GetCropFilePath(data.id), 0.85f);
			} else {
				f = new File(DataManager.GetCameraFilePath(data.id));
				if (f.exists()) {
					ivBmp2 = ViewHelper.adjustBitmap(DataManager.GetCameraFilePath(data.id), 0.85f);
				} else {
					ivBmp2 = ViewHelper.adjustBitmap(null, 0.85f);
				}
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			if (new File(DataManager.GetCropFilePath(data.id)).exists()) {
				ivBmp2 = ViewHelper.adjustBitmap(DataManager.GetCropFilePath(data.id), 0.85f);
			} else {
				f = new File(DataManager.GetCameraFilePath(data.id));
				if (f.exists()) {
					ivBmp2 = ViewHelper.adjustBitmap(DataManager.GetCameraFilePath(data.id), 0.85f);
				} else {
					ivBmp2 = ViewHelper.adjustBitmap(null, 0.85f);
				}
			}
		}
		bitmapRuntimeFactoryFullScreenPreview.allocate(ivBmp2);
		previewImageView.setImageBitmap(ivBmp2);

		findViewById(R.id.gallery_banner_screamface).setVisibility(View.VISIBLE);
		findViewById(R.id.gallery_banner_screamface).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					GAHelper.SendEvent(GalleryActivity.this, "GalleryActivity", "Screamface", "click banner download");
					// Opens the store listing through a market: URI; if no app can handle it, the
					// exception is reported instead of ending the activity.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cynotro.screamface.free")));
				} catch (Throwable e) {
					e.printStackTrace();
					GAHelper.SendE(e, true);
				}

			}
		});

		previewPlay = (ImageView) findViewById(R.id.gallery_preview_play);
		previewPlay.setVisibility(View.VISIBLE);
		// ImageView.setAlpha(int) takes 0 to 255, so 150 draws the play icon at about 150/255, or
		// 59 percent opacity.
		previewPlay.setAlpha(150);
		gallery_preview_play_text = (TextView) findViewById(R.id.gallery_preview_play_text);
		gallery_preview_play_text.setVisibility(View.VISIBLE);

		// Parsed from the raw resource each time this method runs; only the first project's sound
		// data is used below.
		final List<ScreamfaceProject> sampleProjects = ProjectDataXMLParser.Parse(getResources(), R.raw.samples_projects);

		previewHelper.addPlayingListener(new PreviewHelper.IPlayingListener() {
			@Override
			public void playingCompleted(ImageView preview_image) {
			}

		});
		previewLayout.invalidate();
		previewImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GAHelper.SendEvent(GalleryActivity.this, "GalleryActivity", "Screamface", "click on photo to play");
				previewPlay.setVisibility(View.GONE);
				SoundData soundData = new SoundData();
				soundData.setMp3ResName("g7_bzdin");
				// Tapping the image hides the play icon and plays the first sample's sound over
				// the preview, passing both the crop or camera bitmap and the screenshot.
				previewHelper.initAndPlay(sampleProjects.get(0).getSoundData(), previewImageView, ivBmp2, ivBmp1, true);

			}
		});


	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	/**
	 * Deletes the open project: its screenshot, paint data, layer, crop and camera files, its app
	 * data entry and its demo id. It then removes the item at pos from the adapter and returns to
	 * the gallery. It relies on id and pos from onItemClick, so a preview must be open. Any
	 * failure is reported and stops the remaining steps.
	 */
	public void remove() {
		try {
			int curId = getId();

			// Loaded before the files are deleted so the entry can be removed and saved back with
			// the same getIMEICrypt value used for loading.
			ApplicationXMLData appData = DataManager.load(GalleryActivity.this,
					ViewHelper.getIMEICrypt(getContentResolver()));
			File file = new File(DataManager.GetScreenShotFilePath(curId));
			if (file != null) {
				file.delete();
			}
			file = new File(ViewHelper.GetApplicationDataPath()
					+ DataManager.GetPaintDataFileName(curId));
			if (file != null) {
				file.delete();
			}
			file = new File(ViewHelper.GetApplicationDataPath()
					+ DataManager.GetLayerFileName(curId));
			if (file != null) {
				file.delete();
			}
			file = new File(ViewHelper.GetApplicationDataPath()
					+ DataManager.GetCropFileName(curId));
			if (file != null) {
				file.delete();
			}
			file = new File(ViewHelper.GetApplicationDataPath()
					+ DataManager.GetCameraFileName(curId));
			if (file != null) {
				file.delete();
			}

			if (appData != null) {
				appData.remove(curId);
				DataManager.saveAppDataToXML(GalleryActivity.this, appData,
						ViewHelper.getIMEICrypt(getContentResolver()));
			}
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			DataManager.RemoveDemoId(sharedPreferences, curId);
			adapter.removeData(pos);
			// Setting the adapter again makes the gallery rebuild its views from the shortened
			// list.
			gallery.setAdapter(adapter);
			gallery.setVisibility(View.VISIBLE);
			// Takes down the preview ImageView at index 0, like the other close paths, and resets
			// id and pos below.
			previewLayout.removeViewAt(0);
			previewLayout.setVisibility(View.INVISIBLE);
			bitmapRuntimeFactoryFullScreenPreview.freeAll();
			id = 0;
			pos = 0;
		} catch (Throwable e) {
			GAHelper.SendE(e, true);
		}
	}

	/**
	 * Runs once when the first load finishes and again on each later onResume.
	 */
	public void initResume() {
		LBAdManager.checkForNewAchievements(this);
		StaticHelper.disableAd(this, R.id.mainRLayout);
	}

	/**
	 * Makes showRandom run at most once per activity instance, however often showAd is called.
	 */
	boolean adShowed = false;

	public void showAd() {
		if (!adShowed) {
			if (adManager != null) {
				// The preference defaults to true when it has never been stored.
				adManager.showRandom(sharedPreferences.getBoolean("SHOW_RF_BANNERS_FIRST", true));
				adShowed = true;
			}
		}
	}

	public void initStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	public void initPause() {
		// Dismissing here keeps the loading dialog from outliving the window if the activity
		// leaves while data is still loading.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		LBAdManager.OnPauseStatic();
		if (adManager != null) {

			adManager.onPause(this);
		}
	}

	public void initDestroy() {
		if (bitmapRuntimeFactoryFullScreenPreview != null) {
			bitmapRuntimeFactoryFullScreenPreview.freeAll();
		}

		if (adManager != null) {

			adManager.destroyAd();
		}

	}

	protected void onSaveInstanceState(Bundle outState) {

		try {
			super.onSaveInstanceState(outState);
			if (adManager != null) {
				adManager.onSaveInstanceStateStatic(outState, this);
			}
		} catch (Throwable e) {
			GAHelper.SendE(e, true);
		}

	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			// The ad manager restores its state before the base class restores the views.
			if (adManager != null) {
				adManager.onRestoreInstanceStateStatic(savedInstanceState, this);
			}
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Throwable e) {
			GAHelper.SendE(e, true);
		}

	}

	public void onPause() {

		super.onPause();
		initPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// The image loader's memory cache is cleared on start and on stop, so cached thumbnails
		// are dropped both when leaving and when returning.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	protected void onStop() {
		super.onStop();

		initStop();
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void onResume() {
		super.onResume();
		LBAdManager.OnResumeStatic();
		if (adManager != null) {
			adManager.onResume(this);
		}

		// Skipped until the first load has finished, because LongOperationTask.onPostExecute calls
		// initResume itself.
		if (activityCreated) {
			initResume();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer discards the ad setup if it is still waiting its four seconds, so
		// it cannot run after destroy.
		if (myTimer != null)
			myTimer.cancel();

		initDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
			// Asks to confirm deleting the open project; yes calls remove, no only cancels.
			case StaticHelper.DIALOG_GALLERY_REMOVE_MESSAGE:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.edit_delete_message).setPositiveButton(getString(R.string.system_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						remove();
					}
				}).setNegativeButton(getString(R.string.system_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				// Not cancelable, so the user must choose yes or no.
				builder.setCancelable(false);
				dialog = builder.create();
				break;
			default:
				dialog = new Dialog(this);
		}
		return dialog;
	}


	/**
	 * Shows the loading dialog on the UI thread in onPreExecute, waits off the UI thread, and
	 * dismisses the dialog in onPostExecute.
	 */
	private class progressDialogTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Busy-waits on a worker thread until LongOperationTask's onPostExecute sets
			// activityCreated, so the loading dialog stays up for the whole data load; the loop has
			// no timeout.
			while (!activityCreated) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(GalleryActivity.this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(getString(R.string.system_message_loading));
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Loads prefs and app data off the UI thread, then posts the gallery setup to the UI thread,
	 * where views may be touched; onPostExecute marks the activity as created.
	 */
	private class LongOperationTask extends AsyncTask<String, Void, String> {
		/**
		 * The system calls this to perform work in a worker thread and
		 * delivers it the parameters given to AsyncTask.execute()
		 */
		@Override
		protected String doInBackground(String... params) {
			// Assigned here on the worker thread; the posted UI code, showAd and the item click
			// handler read it later.
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GalleryActivity.this);

			initDBUI();

			adapter = new GalleryAdapterUIL(GalleryActivity.this);
			runOnUiThread(new Runnable() {
				public void run() {

					try {
						reinitAdapter();

						// When getVersion() is not 4 and demo projects are available, a banner is
						// shown that opens ShopActivity.
						if (StaticHelper.getVersion() != 4) {
							if (DataManager.CheckIsDemoAvailable(sharedPreferences)) {
								findViewById(R.id.gallery_banner_disabledemo).setVisibility(View.VISIBLE);
								findViewById(R.id.gallery_banner_disabledemo).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(GalleryActivity.this, ShopActivity.class);
										GalleryActivity.this.startActivity(intent);
										GAHelper.SendEvent(GalleryActivity.this, "GalleryActivity", "Button", "Upgrade Pro - gallery_banner_disabledemo");
									}
								});
							}
						}

						gallery.setAdapter(adapter);
						gallery.setOnItemClickListener(onItemClickListener);
						// the ad manager is set up with a delay
						myTimer = new Timer();
						myTimer.schedule(new TimerTask() {
							public void run() {
								runOnUiThread(new Runnable() {
									public void run() {
										if (StaticHelper.isAdEnabled()) {
											adManager = new LBAdManager();
											adManager.init(GalleryActivity.this, LBAdManager.activities.Gallery, sharedPreferences);
											showAd();
										}
									}
								});
							}
						}, 4000);

					} catch (Throwable e) {
						GAHelper.SendE(e, true);
					}
				}
			});

			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			// Ends progressDialogTask's wait loop and enables initResume on later resumes.
			activityCreated = true;
			if (StaticHelper.getVersion() != 4) {
				Promo.ShowAppTurboOffer(GalleryActivity.this, sharedPreferences);

			}
			initResume();
			MPoints.LogAction("go_gallery");

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Opening an item builds a new ImageView holding the project's screenshot at scale 0.85 and
	 * records pos and id. It marks demo projects, puts the image at index 0 of previewLayout, and
	 * hides the gallery and the demo banner.
	 */
	EcoGalleryAdapterView.OnItemClickListener onItemClickListener = new EcoGalleryAdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
			pos = position;
			slidingTrayBottom.open();
			GalleryAdapterUIL.GalleryData data = adapter.getData(pos);
			ImageView previewImageView = new ImageView(GalleryActivity.this);
			RelativeLayout.LayoutParams params = getImageViewLP(0, 0, 0, 0);
			previewImageView.setLayoutParams(params);

			previewImageView.setBackgroundResource(R.drawable.gallery_photo_bkg_test);
			try {
				// After an OutOfMemoryError the load is retried once after garbage collection is
				// requested; a second failure propagates.
				ivBmp1 = ViewHelper.adjustImageView(GalleryActivity.this, DataManager.GetScreenShotFilePath(data.id), previewImageView, 0.85f);
			} catch (OutOfMemoryError e) {
				System.gc();
				System.gc();
				System.gc();
				System.gc();
				System.gc();
				System.gc();
				ivBmp1 = ViewHelper.adjustImageView(GalleryActivity.this, DataManager.GetScreenShotFilePath(data.id), previewImageView, 0.85f);
			}

			bitmapRuntimeFactoryFullScreenPreview.allocate(ivBmp1);
			if (StaticHelper.isDemoProjectsEnabled()) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GalleryActivity.this);
				if (DataManager.IsDemoProject(sharedPreferences, data.id)) {
					HostelView.MakeDemoLabel(ivBmp1);
				}
			}
			setId(data.id);

			// Index 0 is the slot that every close path empties with removeViewAt(0).
			previewLayout.addView(previewImageView, 0);
			previewLayout.setClickable(true);
			previewLayout.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.INVISIBLE);
			findViewById(R.id.gallery_banner_disabledemo).setVisibility(View.GONE);
			// Tapping the preview closes it like the escape button, and also shows the demo banner
			// again when the same version and demo checks pass.
			previewLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					previewLayout.removeViewAt(0);
					previewLayout.setClickable(true);
					previewLayout.setVisibility(View.INVISIBLE);
					gallery.setVisibility(View.VISIBLE);
					slidingTrayBottom.open();
					if (StaticHelper.getVersion() != 4) {
						if (DataManager.CheckIsDemoAvailable(sharedPreferences)) {
							findViewById(R.id.gallery_banner_disabledemo).setVisibility(View.VISIBLE);
						}
					}
					setId(0);
					screamfaceGUIGone();
					bitmapRuntimeFactoryFullScreenPreview.freeAll();
				}
			});

		}
	};

	/**
	 * Each broadcast delivered to this receiver is handled as a back press.
	 */
	public BroadcastReceiver backButtonReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			backPressed();
		}
	};


}
