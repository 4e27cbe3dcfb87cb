/*
 * Serves as the Android Application subclass and as a static store of app-wide state: request,
 * dialog and preference key constants, the edition flags, touch tuning values and the application
 * context. onCreate stores the context, applies the flags for the current Version, configures
 * Batch, the image loader and the analytics exception parser, and reads touch values from
 * resources. InitAppData then reads purchase flags from obscured preferences and calls setVersion
 * and the flag setters to pick the edition. Several static getters read fields that are filled in
 * onCreate, so they should only be called after the application has been created.
 */
package com.cynotro.rf.version.normal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.view.View;
import android.view.ViewGroup;

import com.batch.android.Batch;
import com.batch.android.Config;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.cynotro.rf.code.Data.ObscuredSharedPreferences;
import com.cynotro.rf.code.Util.Analytics.AnalyticsExceptionParser;
import com.cynotro.rf.code.Util.ViewHelper;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class StaticHelper extends android.app.Application {

    public static final String FilePath = "FilePath";
    public static final String Request = "Request";
    public static final String PE_VIEW_ID_FROM_GALLERY = "PE_VIEW_ID_FROM_GALLERY";


    public static final String SHOP_FROM = "SHOP_FROM";
    private static String appName = "RottenFriends";
    public static String APP_PATH = "com.cynotro.rf.version.normal";
    public static String APP_PRO_PATH = "com.cynotro.rf.version.pro";

    public static final int VersionLight = 1;
    public static final int VersionFull = 2;
    public static final int VersionTest = 3;
    public static final int VersionPro = 4;
    public static final int VersionBatch2015 = 5;

    public static final int REQUEST_UPLOAD_PHOTO = 1001;

    private static PackageManager pm;
    /**
     * Holds this Application once onCreate runs and is null before that; getContext, getRes,
     * getTracker, the mode checks and InitAppData all read it.
     */
    private static Context context;

    private static int currency = 0;

    static boolean oldAppVersion = true;

    /**
     * Edition flags start false; only setVersion and the setters below change them, so their
     * values depend on every earlier call, not just the latest.
     */
    private static boolean isAdEnabled = false;
	private static boolean isProjectsLimited = false; // limit on projects count
    private static boolean isContentPackagesAvailable = false;
    private static boolean isBonusSharePhotoAvailable = false;
    private static boolean isDemoProjectsEnabled = false;

    /**
     * Default demo count; setVersion raises it to 3 for VersionBatch2015 and InitAppData lowers it
     * to 1 in Amazon mode.
     */
    public static int DemoProjectsCount = 2;
	
    /**
     * Starts as VersionLight, and onCreate applies its flags through setVersion before anything
     * else reads them.
     */
    public static int Version = VersionLight;

    public static final int DIALOG_EDIT_REMOVE_MESSAGE = 991;
    public static final int DIALOG_EDIT_COMMIT_OBJECTS_MESSAGE = 992;
    public static final int DIALOG_EDIT_COMMIT_EFFECTS_MESSAGE = 993;
    public static final int DIALOG_EDIT_SAVE_MESSAGE = 994;
    public static final int DIALOG_EDIT_SAVE_AND_EXIT_MESSAGE = 995;
    public static final int DIALOG_GALLERY_REMOVE_MESSAGE = 996;
    public static final int DIALOG_SHOP_BUY_MESSAGE = 997;
    public static final int DIALOG_PROJECT_LIMITED = 998;
    public static final int DIALOG_SHOP_GET_FREE_MESSAGE = 999;
    public static final int DIALOG_SHOP_GET_FREE_not_enough = 1001;
    public static final int DIALOG_PROJECT_DEMO_ICON = 1002;
	public static final int DIALOG_PROJECT_DEMO_ICON_ALERT = 1003;
	
	public static final int CAMERA_PIC_REQUEST1 = 107;

    public static final int RESULT_CAMERA = 104;
    public static final int RESULT_GALLERY = 105;
    public static final int RESULT_FILEPATH = 106;

    public static final int limitProjects = 9;

    public static final String FIRST_START_AD = "FIRST_START_AD";
    public static final String FIRST_START_AMAZON = "FIRST_START_AMAZON";

    public static final String DATABASE_INITIALIZED = "DATABASE_INITIALIZED";
    public static final String TRANSACTION_ID = "TRANSACTION_ID";

    public static final String PREF_DEMO_ID_SET = "PREF_DEMO_ID_SET";

    public static final String PREF_COUNTDOWN = "PREF_COUNTDOWN";
    public static final String PREF_COUNTDOWN_DONTSHOW = "PREF_COUNTDOWN_DONTSHOW";
    public static final String PREF_COUNTDOWN_TIME_PROMT = "PREF_COUNTDOWN_TIME_PROMT";
    public static final String PREF_COUNTDOWN_TIME_FIRST_LAUNCH = "PREF_COUNTDOWN_TIME_FIRST_LAUNCH";

    public static final String PREF_APPTURBO_PROMO_STARTED = "PREF_APPTURBO_PROMO_STARTED";

    public static final String PREF_APPRATER = "PREF_APPRATER";
    public static final String PREF_APPRATER_DONT_SHOW = "PREF_APPRATER_DONT_SHOW";
    public static final String PREF_APPRATER_DAYS_PROMT = "PREF_APPRATER_DAYS_PROMT";
    public static final String PREF_APPRATER_GALLERY_INIT = "PREF_APPRATER_GALLERY_INIT";
    public static final String PREF_APPRATER_DATE_FIRST_LAUNCH = "PREF_APPRATER_DATE_FIRST_LAUNCH";
    public static final String PREF_APPRATER_EXIT_FROM_APP = "PREF_APPRATER_EXIT_FROM_APP";

    public static final String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";
    public static final String PREF_BILLING_RETORE = "PREF_BILLING_RETORE";

    public static final String SHOW_RF_BANNERS_FIRST = "SHOW_RF_BANNERS_FIRST";
	public static final String SHOW_RF_BANNERS_FIRST_ID = "SHOW_RF_BANNERS_FIRST_ID";

    public static final String BUNDLE_BuyPro = "BUNDLE_BuyPro";
    public static final String BUNDLE_GetJarId = "GetJarId";
    public static final String BUNDLE_SCREENSHOT = "BUNDLE_SCREENSHOT";

    public static final String SETTINGS_BONUS_SHARE_PHOTO_COUNT = "SETTINGS_BONUS_SHARE_PHOTO_COUNT";


    public static int getVersion() {
        return Version;
    }

    /**
     * Stores the edition and then sets only the flags named in its case. Flags a case leaves out
     * keep their earlier values. A value that matches no case is still stored but changes no flag.
     */
    public static void setVersion(int version) {
		Version = version;
		switch (Version) {
			case VersionLight:
				isAdEnabled = true;
				isProjectsLimited = false;
                isContentPackagesAvailable = true;
                isDemoProjectsEnabled = true;
				break;
			// Full touches only ads and the project limit, so the content and demo flags stay as
			// the Light defaults from onCreate left them, both true.
			case VersionFull:
				isAdEnabled = false;
				isProjectsLimited = false;
				break;
			case VersionTest:
				isAdEnabled = true;
				isProjectsLimited = false;
                isContentPackagesAvailable = true;
				break;
            case VersionPro:
                isAdEnabled = false;
                isProjectsLimited = false;
                isContentPackagesAvailable = true;
                isDemoProjectsEnabled = false;
                break;
            case VersionBatch2015:
                isAdEnabled = false;
                isProjectsLimited = false;
                isContentPackagesAvailable = true;
                isDemoProjectsEnabled = true;
                // This count is never reset by other cases, so it stays 3 if setVersion is later
                // called with another edition.
                DemoProjectsCount = 3;
                break;
		}
	}

    /**
     * Configures the shared ImageLoader singleton with lower-priority threads, one cached size per
     * image and a weak-reference memory cache. LIFO order makes the newest queued image load
     * first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public static boolean isOldAppVersion() {
        return oldAppVersion;
    }

    public static void setOldAppVersion(boolean oldAppVersion) {
        StaticHelper.oldAppVersion = oldAppVersion;
    }

    /**
     * Needs getContext to be non-null, so it can only run after onCreate. It reads purchase flags
     * from the obscured "ShopHelperPres" preferences and maps them to an edition.
     */
    public static void InitAppData() {
		SharedPreferences shPres = new ObscuredSharedPreferences(
                getContext(), getContext().getSharedPreferences("ShopHelperPres", Context.MODE_PRIVATE));

        // Pro wins outright, and no other purchase flag and no Amazon rule is checked.
        if (shPres.getBoolean("pack_upgrade_pro", false)) {
            setVersion(VersionPro);
        } else {
            if (shPres.getBoolean("pack_upgrade_full", false))
                setVersion(StaticHelper.VersionFull);

            // Buying all packs unlocks content and turns demo projects off, whatever the edition.
            if (shPres.getBoolean("pack_get_all", false)) {
                setContentPackagesAvailable(true);
                setDemoProjectsEnabled(false);
            }

            // This runs after the pack check, so it can undo it. For example, with full, get_all
            // and batch2015 all true, Version ends as 5 with demos enabled again and
            // DemoProjectsCount 3, or 1 in Amazon mode.
            if (shPres.getBoolean("pack_upgrade_batch2015", false)) {
                setVersion(VersionBatch2015);
            }

            if (isAmazonMode()) {
                DemoProjectsCount = 1;
            }
        }
	}

    public static boolean isAdEnabled() {
        return isAdEnabled;
    }

    public static void setAdEnabled(boolean adEnabled) {
        StaticHelper.isAdEnabled = adEnabled;
    }

    public static boolean isContentPackagesAvailable() {
        return isContentPackagesAvailable;
    }

    public static void setContentPackagesAvailable(boolean isContentPackagesAvailable) {
        StaticHelper.isContentPackagesAvailable = isContentPackagesAvailable;
    }

    public static boolean isDemoProjectsEnabled() {
        return isDemoProjectsEnabled;
    }

    public static void setDemoProjectsEnabled(boolean isDemoProjectsEnabled) {
        StaticHelper.isDemoProjectsEnabled = isDemoProjectsEnabled;
    }

    public static boolean isProjectsLimited() {
        return isProjectsLimited;
    }

    /**
     * Acts only when ads are disabled. It looks up the container and the Amazon ad view in the
     * activity, and removes the ad view through the container only when both exist.
     */
    public static void disableAd(Activity context, int viewGroupId) {
        if (!isAdEnabled()) {
            ViewGroup mainlayout = (ViewGroup) context.findViewById(viewGroupId);
            if (mainlayout != null) {
                View adView = context.findViewById(R.id.adViewAmazon);
                if (adView != null)
                    mainlayout.removeView(adView);
            }
        }
    }

    public static boolean isBonusSharePhotoAvailable() {
        return isBonusSharePhotoAvailable;
    }

    public static void setBonusSharePhotoAvailable(boolean isBonusSharePhotoAvailable) {
        StaticHelper.isBonusSharePhotoAvailable = isBonusSharePhotoAvailable;
    }

    public StaticHelper() {
		super();

	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set first, so the static helpers called later in this method, and from anywhere else,
		// can reach the context.
		context = this;
		
		// Applies the flags for the current static Version, which is VersionLight unless something
		// changed it before this ran.
		setVersion(StaticHelper.Version);

        // setup batch
        String batchConfigKey = "YOUR_BATCH_API_KEY";
        Batch.setConfig(new Config(batchConfigKey));

        // Run once at startup so later code can use ImageLoader.getInstance() without its own
        // init.
        initImageLoader(getApplicationContext());

        TouchRadius = getResources().getInteger(R.integer.TouchRadius);
        RadiusKoeff = getResources().getInteger(R.integer.RadiusKoeff);
        RotateTouchKoeff = getResources().getInteger(R.integer.RotateTouchKoeff);
        ExternalRectKoeff = getResources().getInteger(R.integer.ExternalRectKoeff);

        // Scales the big-touch value by screen width against an 800-pixel base. For example, a
        // 1080-wide screen gives 1.35, and a resource value of 10 gives 13.5.
        final float dWidth = 800;
        float widthScale = ViewHelper.GetScreenSize().x/dWidth;

        BigTouchesKoeff = widthScale * getResources().getInteger(R.integer.BigTouchesKoeff);

        pm = this.getPackageManager();
		// multitouch
        pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);

        // Big-touch mode starts on, so getBigTouchesKoeff returns the scaled value until something
        // turns it off.
        setBigTouchesMode(true);

        // google analytics exception handler
        Thread.UncaughtExceptionHandler myHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Only if the default handler is the Google Analytics ExceptionReporter does it get the
        // app's parser, which shapes how crash descriptions are built.
        if (myHandler instanceof ExceptionReporter) {

            ExceptionReporter exceptionReporter = (ExceptionReporter) myHandler;
            exceptionReporter.setExceptionParser(new AnalyticsExceptionParser());

        }
	}
	
	private static Tracker tracker = null;
	/**
	 * Built on first call from the ga_tracker XML config and reused after that. It needs the
	 * stored context, so it can't be called before onCreate.
	 */
	public static Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(getContext()).newTracker(R.xml.ga_tracker);
		}
		return tracker;
	}
	
	public static int TouchRadius;
	public static int RadiusKoeff;
	public static int RotateTouchKoeff;
	public static int ExternalRectKoeff;
	private static float BigTouchesKoeff;
    private static boolean bigTouchesMode;

    public static int getBigTouchesKoeff() {
        // Returns 0 when big-touch mode is off; otherwise the scaled float is truncated, so 13.5
        // becomes 13.
        return !isBigTouchesMode() ? 0 : (int) BigTouchesKoeff;
    }

    public static boolean isBigTouchesMode() {
        return bigTouchesMode;
    }

    public static void setBigTouchesMode(boolean bigTouchesMode) {
        StaticHelper.bigTouchesMode = bigTouchesMode;
    }

    public static boolean isMultitouchSupported() {
        // pm is assigned in onCreate, and calling this earlier throws a NullPointerException
        // because the field is still null.
        return pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
	
	public static Context getContext() {
		return context;
	}

    public static String getAppName(){
        return appName;
    }
	
	public static Resources getRes() {
		return context.getResources();
	}
	
	public static boolean isGoogleMode() {
		// These checks read resource booleans through the stored context on each call, so they
		// also need onCreate to have run.
		return context.getResources().getBoolean(R.bool.GoogleMode);
	}

	public static boolean isLightMode() {
		return context.getResources().getBoolean(R.bool.LightMode);
	}
	
	public static boolean isAmazonMode() {
		return context.getResources().getBoolean(R.bool.AmazonMode);
	}

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are loaded before any
        // code in this class's onCreate touches classes stored in them.
        MultiDex.install(this);
    }
}
