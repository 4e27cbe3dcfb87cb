package com.cynotro.rf.version.normal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cynotro.rf.code.Util.AppRater;

/**
 * The launcher: opens the editor with a new project, the gallery of saved projects and the shop;
 * asks for a rating once the app has been in use long enough.
 */
public class MainMenuActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_menu_activity);

		initButton(R.id.mainmenu_btn_edit, EditActivity.class);
		initButton(R.id.mainmenu_btn_gallery, GalleryActivity.class);
		initButton(R.id.mainmenu_btn_shop, ShopActivity.class);

		AppRater.AppLaunched(this);
	}

	private void initButton(int id, final Class<?> activityClass) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainMenuActivity.this, activityClass));
			}
		});
	}
}
