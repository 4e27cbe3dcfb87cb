/*
 * ShopHelper sends in-app purchases either to Google Play billing through ShopHelperIABv3 or to
 * the Amazon purchasing SDK, depending on StaticHelper.isGoogleMode(). It records unlocked items
 * as boolean flags in obscured shared preferences named ShopHelperPres. A purchase starts in
 * sendBuyRequest. Google results come back through onActivityResult, and Amazon results come back
 * through AmazonPurchasingObserver callbacks, which work on AsyncTasks and then call buyByItemId
 * on the UI thread. buyByItemId matches the SKU to an unlock method that writes the flag, re-runs
 * StaticHelper.InitAppData and sets a version number or content switches. For Amazon, onStart must
 * run first, because it registers the observer.
 */
package com.cynotro.rf.code.Shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.cynotro.rf.code.Data.Help.DataHelper;
import com.cynotro.rf.code.Data.ObscuredSharedPreferences;
import com.cynotro.rf.code.Shop.Billing_v3.code.ShopHelperIABv3;
import com.cynotro.rf.code.Shop.Billing_v3.util.IabHelper;
import com.cynotro.rf.code.Social.facebook.SDK.Util;
import com.cynotro.rf.code.Util.CountDownManager;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.version.normal.StaticHelper;
import com.jalkgj.woigjil.R;

public class ShopHelper {
	
	/**
	 * Request code handed to shopHelperIABv3.buy; onActivityResult forwards every request code to
	 * IabHelper regardless of this value.
	 */
	public static final int StandartBuyRequest = 1010101;
	/**
	 * SKU strings sent to the stores; the ones matched in buyByItemId double as the preference
	 * keys of the purchase flags.
	 */
	public static final String pack_halloween = "pack_halloween1";
	public static final String pack_evil = "pack_evil1";
	public static final String pack_horror = "pack_horror1";
	public static final String pack_weapon = "pack_weapon1";
	public static final String pack_get_all = "pack_get_all";
	public static final String pack_upgrade_full = "pack_upgrade_full";
	public static final String pack_upgrade_pro = "pack_upgrade_pro";
	//upgrade pack 
	public static final String pack_upgrade_batch2015 = "pack_upgrade_batch2015";
	
	
	/**
	 * Used for resources, dialogs and UI-thread posting; the inner Amazon observer and its tasks
	 * read this outer field rather than their own constructor argument.
	 */
	Activity activity;
	/**
	 * Stays null outside Google mode or when the version is 4; sendBuyRequest then shows the
	 * billing-not-supported alert.
	 */
	ShopHelperIABv3 shopHelperIABv3;
	public ShopPurchaseObserver purchaseObserver;
	AmazonPurchasingObserver amazonPurchasingObserver;
	
	public ShopHelper(Activity activity) {
		this.activity = activity;
		initDBUI(activity);
		if (purchaseObserver != null) destroy();
		if (StaticHelper.isGoogleMode()) {
			// Version 4 is the value upgradeToPro sets, so after a pro upgrade Google billing is
			// not initialised.
			if (StaticHelper.getVersion() != 4) {
				//google mode
				shopHelperIABv3 = new ShopHelperIABv3();
				shopHelperIABv3.init(activity);
			}
		}
	}
	
	public void initDBUI(Activity activity) {
		StaticHelper.InitAppData();
	}
	
	/**
	 * In Amazon mode this registers a new observer each start; the restore from Offset.BEGINNING
	 * is requested only until PurchaseUpdatesAsyncTask stores DB_INITIALIZED as true.
	 */
	public void onStart(Activity activity) {
		if (!StaticHelper.isGoogleMode()) {
			amazonPurchasingObserver = new AmazonPurchasingObserver(activity);
			PurchasingManager.registerObserver(amazonPurchasingObserver);
			SharedPreferences sharedprefs = activity.getPreferences(Context.MODE_PRIVATE);
		    boolean database_initialized = sharedprefs.getBoolean(ShopPurchaseObserver.DB_INITIALIZED, false);
		    if (!database_initialized) PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
		}
	}
	
	//logic
	public void upgradePro(SharedPreferences sharedPreferences) {
		// With the countdown enabled, pro is bought in-app; otherwise the user is sent to the
		// separate pro app's store page.
		if (CountDownManager.countDownEnabled(activity, sharedPreferences)) {
			sendBuyRequest(pack_upgrade_pro);
		} else {
			try {
				boolean Google = false;
				// The store choice here comes from the R.bool.GoogleMode resource, not from
				// StaticHelper.isGoogleMode().
				if (activity.getResources().getBoolean(R.bool.GoogleMode)) {
					Google = true;
				}
				if (Google) {
	       			// The referrer parameter is URL-encoded, so the store receives
	       			// utm_source=pro_from_shop.
	       			activity.startActivity(new Intent(Intent.ACTION_VIEW,
	                    Uri.parse("market://details?id=" + StaticHelper.APP_PRO_PATH + 
	                    		"&referrer=utm_source%3Dpro_from_shop")));
				} else {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
	                    Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + StaticHelper.APP_PRO_PATH)));
				}
			} catch (Throwable e) {
			}
		}
	}
	
	/**
	 * Checks connectivity first; without it, it only shows an alert and sends no request to either
	 * store.
	 */
	public void sendBuyRequest(String itemId) {
		DataHelper.getExtStorageState();
		
		if (!ViewHelper.CheckInternetConnection(activity)) {
			Util.showAlert(activity, activity.getString(R.string.system_warning),
					activity.getString(R.string.system_message_check_internet_connection));
		} else {
			
			if (StaticHelper.isGoogleMode()) {
				if (shopHelperIABv3 != null) {
					shopHelperIABv3.buy(activity, itemId, StandartBuyRequest);
				} else {
					//else if internet is OK show alert billing is not supported
					ViewHelper.showAlertBillingNotSupported(activity);
				}
			} else {
				// Only the request is sent here; the outcome arrives later in
				// AmazonPurchasingObserver.onPurchaseResponse, provided onStart registered the
				// observer.
				PurchasingManager.initiatePurchaseRequest(itemId);
			}
			
			
		} //else if internet connection
		
	}
	
	/**
	 * The SKU must be non-null, because equals is called on it; unknown SKUs, including the four
	 * content packs, fall through every branch and change nothing. pack_upgrade_batch2015 is
	 * granted through upgradeToPro, not upgrateBatch2015, so it ends at version 4.
	 */
	public static void buyByItemId(Activity activity, String skuId, boolean showMessage) {
		if (skuId.equals(pack_upgrade_pro)) {
			upgradeToPro(activity);
			// Both pro paths and the full path remove ads from the mainRLayout view; pack_get_all
			// unlocks content but leaves ads in place.
			StaticHelper.disableAd(activity, R.id.mainRLayout);
			if (showMessage) {
				// The toast is posted to the UI thread so that this method can also be called from
				// a background thread.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(activity, activity.getString(R.string.shop_message_success_bought_pro), 
								Toast.LENGTH_LONG).show();	
					}
				});
			}
		} else
		if (skuId.equals(pack_upgrade_full)) {
			upgradeToFull(activity);
			StaticHelper.disableAd(activity, R.id.mainRLayout);
			
			if (showMessage) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(activity, activity.getString(R.string.shop_message_success_bought_full), 
								Toast.LENGTH_LONG).show();	
					}
				});
			}
		} else if (skuId.equals(pack_get_all)) {
			buyAllPackages(activity);
			
			if (showMessage) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(activity, activity.getString(R.string.shop_message_success_bought), 
								Toast.LENGTH_LONG).show();	
					}
				});
			}
			
		} else if (skuId.equals(pack_upgrade_batch2015)) {
			//mean upraded to pro
			upgradeToPro(activity);
			StaticHelper.disableAd(activity, R.id.mainRLayout);
			
			if (showMessage) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Util.showAlertNoTitle(activity, activity.getString(R.string.appturbo_promo), null);
					}
				});
			}
		}
	}
	
	/**
	 * Stores the batch2015 flag and sets version 5, unlike buyByItemId's batch2015 branch, which
	 * sets 4.
	 */
	public static void upgrateBatch2015(Context context) {
		ObscuredSharedPreferences preferences = new ObscuredSharedPreferences(context, 
	    		context.getSharedPreferences(ShopHelperPres, Context.MODE_PRIVATE));
	   
	    //set BUY flag for pack
	    SharedPreferences.Editor edit = preferences.edit();
	    edit.putBoolean(pack_upgrade_batch2015, true);
	    // commit writes synchronously, so the flag is already stored when InitAppData runs next.
	    edit.commit();
	    StaticHelper.InitAppData();
		StaticHelper.setVersion(5);
	}
	
	/**
	 * Unlocks content packages and turns demo projects off, but leaves the version number
	 * unchanged.
	 */
	public static void buyAllPackages(Context context) { 
		ObscuredSharedPreferences preferences = new ObscuredSharedPreferences(context, 
	    		context.getSharedPreferences(ShopHelperPres, Context.MODE_PRIVATE));
	   
	    //set BUY flag for pack
	    SharedPreferences.Editor edit = preferences.edit();
	    edit.putBoolean(pack_get_all, true);
	    edit.commit();
	    StaticHelper.InitAppData();
		StaticHelper.setContentPackagesAvailable(true);
		StaticHelper.setDemoProjectsEnabled(false);
	}
	
	public static void upgradeToFull(Context context) {
		ObscuredSharedPreferences preferences = new ObscuredSharedPreferences(context, 
    		context.getSharedPreferences(ShopHelperPres, Context.MODE_PRIVATE));
   
	    //set BUY flag for pack
	    SharedPreferences.Editor edit = preferences.edit();
	    edit.putBoolean(pack_upgrade_full, true);
	    edit.commit();
	    StaticHelper.InitAppData();
		// Version 2 marks the full upgrade; pro uses 4 and batch2015 uses 5.
		StaticHelper.setVersion(2);
	}
	
	public static void upgradeToPro(Context context) {
		ObscuredSharedPreferences preferences = new ObscuredSharedPreferences(context, 
	    		context.getSharedPreferences(ShopHelperPres, Context.MODE_PRIVATE));
	   
	    //set BUY flag for pack
	    SharedPreferences.Editor edit = preferences.edit();
	    edit.putBoolean(pack_upgrade_pro, true);
	    edit.commit();
	    StaticHelper.InitAppData();
		StaticHelper.setVersion(4);
	}
	//shared prefs constant
	public static final String ShopHelperPres = "ShopHelperPres";
	
	//destroy
	public void destroy() {
		
		if (shopHelperIABv3 != null) shopHelperIABv3.destroy();
		
	}
	
	/**
	 * Returns false only when an IabHelper exists and did not handle the result; with no Google
	 * billing, for example in Amazon mode, it always returns true.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean return_value = true;
		if (shopHelperIABv3 != null) {
			IabHelper iabHelper = shopHelperIABv3.getIabHelper();
			if (iabHelper != null) {
				if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
					return_value = false;
				} 
			} 
		}
		return return_value;
	}
	
	//
	//purchase observer
	//
	public class ShopPurchaseObserver {
		public static final String TAG = "PurchaseObserver";
		/**
		 * Key in the activity's private preferences that records a completed Amazon
		 * purchase-history restore.
		 */
		public static final String DB_INITIALIZED = "db_initialized";
	}
	
	
	//amazon
	public class AmazonPurchasingObserver extends BasePurchasingObserver {
		private static final String TAG = "Amazon-IAP";
		
		public AmazonPurchasingObserver(Activity activity) {
			super(activity);
		}
		
		@Override
		public void onSdkAvailable(boolean isSandboxMode) {
			Log.v(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);
			// Asks for the user id once the SDK is ready; this observer does not override the
			// user-id response.
			PurchasingManager.initiateGetUserIdRequest();
		}
		
		@Override
		public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
			Log.v(TAG, "onPurchaseResponse recieved");
			Log.v(TAG, "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());

			// From Honeycomb on, execute() runs tasks one after another on a single thread, so the
			// thread pool is used to let responses be handled in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new PurchaseAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						purchaseResponse);
			} else {
				new PurchaseAsyncTask().execute(purchaseResponse);
			}
		}
		
		@Override
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
			Log.v(TAG, "onPurchaseUpdatesRecived recieved: Response -" + purchaseUpdatesResponse);
			Log.v(TAG, "PurchaseUpdatesRequestStatus:" + purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus());
			Log.v(TAG, "RequestID:" + purchaseUpdatesResponse.getRequestId());

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new PurchaseUpdatesAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						purchaseUpdatesResponse);
			} else {
				new PurchaseUpdatesAsyncTask().execute(purchaseUpdatesResponse);
			}
		}
		
		private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean> {

			@Override
			protected Boolean doInBackground(PurchaseResponse... response) {
				PurchaseResponse purchaseResponse = response[0];
				Boolean status = false;

				// A purchase is granted only on SUCCESSFUL with an ENTITLED receipt; other item
				// types fall through the inner switch without effect.
				switch(purchaseResponse.getPurchaseRequestStatus()) {
				case SUCCESSFUL : 
					status = true;

					Receipt receipt = purchaseResponse.getReceipt();

					switch (receipt.getItemType()) {

					case ENTITLED:
						final Receipt finalReceipt = receipt;
						
						// buyByItemId changes views and shows toasts, so it is posted to the UI
						// thread from this background method.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								buyByItemId(activity, finalReceipt.getSku(), true);
							}
						});
						break;
					case SUBSCRIPTION:
						break;
					}
					break;
				// Counts as a success but grants nothing in this handler.
				case ALREADY_ENTITLED:
					purchaseResponse.getRequestId();
					status = true;
					break;
				case FAILED:
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(activity, 
									activity.getString(R.string.system_amazon_billing_failed), Toast.LENGTH_LONG).show();
						}
					});
					status = false;
					break;
				// Reports failure without any message to the user.
				case INVALID_SKU:
					status = false;
					break;
				}

				return status;
			}

			@Override
			protected void onPostExecute(Boolean success) {
				super.onPostExecute(success);
			}
		}
		
		private class PurchaseUpdatesAsyncTask extends AsyncTask<PurchaseUpdatesResponse, Void, Boolean>  {
			@Override
			protected Boolean doInBackground(PurchaseUpdatesResponse... params) {
				PurchaseUpdatesResponse purchaseUpdatesResponse = params[0];
				Boolean result = false;

				switch(purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()){
				case SUCCESSFUL:
					// Each entitled receipt is replayed through buyByItemId with messages on, so
					// restoring two items shows two toasts.
					for(final Receipt receipt: purchaseUpdatesResponse.getReceipts()) {
						switch (receipt.getItemType()) {
						case ENTITLED:
							
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									buyByItemId(activity, receipt.getSku(), true);
								}
							});
							break;
						case SUBSCRIPTION:
							break;
						}
					}

					// The flag is set only after a SUCCESSFUL update response; on FAILED it stays
					// false, so the next onStart requests the history from the beginning again.
					SharedPreferences sharedprefs = activity.getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor sharedprefseditor = sharedprefs.edit();

					//remember that the purchase history has been restored
					sharedprefseditor.putBoolean(ShopPurchaseObserver.DB_INITIALIZED, true);
					sharedprefseditor.commit(); 
					result = true;
					break;
				case FAILED:
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(activity, 
									activity.getString(R.string.system_amazon_billing_failed), Toast.LENGTH_LONG).show();
						}
					});
					result = false;
					break;
				}

				return result;
			}

			@Override
			protected void onPostExecute(Boolean success) {
				super.onPostExecute(success);
				if (success) {
					
				}
			}
		}
	}
	
}
