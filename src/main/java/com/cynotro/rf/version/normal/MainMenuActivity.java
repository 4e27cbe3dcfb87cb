package com.cynotro.rf.version.normal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cynotro.rf.code.Ad.Crosspromo.SamplesPreviewController;
import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.Util.AppRater;
import com.cynotro.rf.code.Util.CountDownManager;

/**
 * The launcher: applies the stored purchases, opens the editor with a new project, the gallery of saved projects and the shop;
 * asks for a rating once the app has been in use long enough; shows the time left of the Pro offer
 * that starts at the first launch (the offer text opens the shop); plays the bundled samples when
 * their previews are tapped; holds the SessionM rewards button.
 */
public class MainMenuActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// App data is set up before any other step in onCreate.
		StaticHelper.InitAppData();
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_menu_activity);

		initButton(R.id.mainmenu_btn_edit, EditActivity.class);
		initButton(R.id.mainmenu_btn_gallery, GalleryActivity.class);
		initButton(R.id.mainmenu_btn_shop, ShopActivity.class);

		AppRater.AppLaunched(this);

		final TextView proOffer = (TextView) findViewById(R.id.mainmenu_pro_offer);
		// The offer text acts as a button that opens the shop.
		initButton(R.id.mainmenu_pro_offer, ShopActivity.class);
		// onTick shows the text and onFinish hides it, so it is visible only while time is left.
		// The preferences are passed to the manager.
		new CountDownManager().start(this, new CountDownManager.ICountDown() {

			@Override
			public void onTick(String mins, String secs) {
				proOffer.setText(getString(R.string.menu_pro_offer, mins, secs));
				proOffer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				proOffer.setVisibility(View.GONE);
			}
		}, PreferenceManager.getDefaultSharedPreferences(this));

		new SamplesPreviewController(this).init();
		MPoints.Init(this);
	}

	private void initButton(int id, final Class<?> activityClass) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No extras are sent, so the editor starts with id 0: a new project.
				startActivity(new Intent(MainMenuActivity.this, activityClass));
			}
		});
	}
}
