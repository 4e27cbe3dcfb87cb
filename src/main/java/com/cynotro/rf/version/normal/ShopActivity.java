/*
 * Shows three pack buttons and keeps each one's enabled state and label in step with the purchase
 * flags kept in ShopHelper's preference store. A click goes to ShopHelper: the pro pack through
 * upgradePro with the default preferences, the others through sendBuyRequest with their SKU. A
 * listener on the raw shop preferences re-runs updateButtons on any change, while the flags
 * themselves are read through an ObscuredSharedPreferences built on that same store. ShopHelper is
 * created in onCreate, told of onStart, offered each activity result first, and destroyed in
 * onDestroy after the listener is removed.
 */
package com.cynotro.rf.version.normal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.Data.ObscuredSharedPreferences;
import com.cynotro.rf.code.Shop.ShopHelper;

/**
 * The shop: one button per pack that ShopHelper stores (get all, full, pro), disabled once its
 * purchase flag, or pro's, which covers all, is stored. The Pro offer counts down from the
 * first launch; during it Pro is a purchase, afterwards ShopHelper opens the Pro app's page.
 */
public class ShopActivity extends Activity {

	/**
	 * PACKS, BUTTONS and LABELS are parallel: index i pairs a SKU with its button id and its label
	 * string, so all three must keep the same length and order.
	 */
	private static final String[] PACKS = { ShopHelper.pack_get_all, ShopHelper.pack_upgrade_full, ShopHelper.pack_upgrade_pro };
	private static final int[] BUTTONS = { R.id.shop_btn_get_all, R.id.shop_btn_full, R.id.shop_btn_pro };
	private static final int[] LABELS = { R.string.shop_btn_get_all, R.string.shop_btn_full, R.string.shop_btn_pro };

	ShopHelper shopHelper;
	SharedPreferences countDownPreferences;
	SharedPreferences shopPreferences;
	SharedPreferences purchases;

	/** Kept in a field: SharedPreferences holds its listeners weakly. */
	final SharedPreferences.OnSharedPreferenceChangeListener purchasesListener =
			new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Fires for any key written to the shop store, not only purchase flags; updateButtons
			// simply rereads all three.
			updateButtons();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);

		countDownPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		shopPreferences = getSharedPreferences(ShopHelper.ShopHelperPres, MODE_PRIVATE);
		// Reads go through this wrapper, while the change listener is registered on
		// shopPreferences itself, the store the wrapper is built on.
		purchases = new ObscuredSharedPreferences(this, shopPreferences);
		shopPreferences.registerOnSharedPreferenceChangeListener(purchasesListener);

		shopHelper = new ShopHelper(this);
		for (int i = 0; i < PACKS.length; i++) {
			// Copied to a final local so each anonymous listener captures its own SKU rather than
			// the loop index.
			final String sku = PACKS[i];
			findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sku.equals(ShopHelper.pack_upgrade_pro))
						shopHelper.upgradePro(countDownPreferences);
					else
						shopHelper.sendBuyRequest(sku);
				}
			});
		}
		updateButtons();
		StaticHelper.disableAd(this, R.id.mainRLayout);
		MPoints.LogAction(MPoints.ActionGoToStore);
	}

	void updateButtons() {
		// Example: with pro stored as true, bought is true at every index, so all three buttons
		// are disabled and relabelled even if get all and full were never stored.
		boolean pro = purchases.getBoolean(ShopHelper.pack_upgrade_pro, false);
		for (int i = 0; i < PACKS.length; i++) {
			boolean bought = pro || purchases.getBoolean(PACKS[i], false);
			Button button = (Button) findViewById(BUTTONS[i]);
			button.setEnabled(!bought);
			// The bought label is shop_bought formatted with the pack's own label as its argument.
			button.setText(bought ? getString(R.string.shop_bought, getString(LABELS[i])) : getString(LABELS[i]));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		shopHelper.onStart(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ShopHelper sees the result first; the default handling runs only when it returns false.
		if (!shopHelper.onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Unregistered here to match the registration in onCreate, before ShopHelper is released.
		shopPreferences.unregisterOnSharedPreferenceChangeListener(purchasesListener);
		shopHelper.destroy();
		super.onDestroy();
	}
}
