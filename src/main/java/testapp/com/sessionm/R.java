package testapp.com.sessionm;

/**
 * Android resource ID table: each nested class groups one resource type, and every field holds
 * that resource's integer ID as looked up at runtime.
 */
public final class R {
    /**
     * IDs here follow the 0xPPTTEEEE layout: 0x7f package, 0x04 type byte for styles, then a
     * zero-based entry index.
     */
    public static final class style {
        /**
         * Fields are plain `static int`, not `final`, so javac does not inline them into callers.
         * Code that reads them picks up whatever value the field holds at runtime.
         */
        public static int AppBaseTheme=0x7f040000;
        public static int AppTheme=0x7f040001;
        public static int advancedActivityText=0x7f040002;
    }
    /**
     * String IDs share type byte 0x08 and run contiguously from 0x7f080000 to 0x7f080067 in name
     * order. Adding or removing a string shifts the index of every later entry, so never store
     * these numbers outside the build that produced them.
     */
    public static final class string {
        public static int achievement_title=0x7f080000;
        public static int achievements=0x7f080001;
        public static int achievements_list=0x7f080002;
        /**
         * Same name as `id.action_settings` but a different type, so the values differ (0x7f080003
         * against 0x7f0a0091). Pick the nested class matching the API that takes the ID.
         */
        public static int action_settings=0x7f080003;
        public static int add_app=0x7f080004;
        public static int advanced=0x7f080005;
        public static int advertiser_id=0x7f080006;
        public static int alert_dialog_claim=0x7f080007;
        public static int alert_dialog_dismiss=0x7f080008;
        public static int allow_all_ssl_certificates=0x7f080009;
        public static int app_key_placeholder=0x7f08000a;
        public static int app_name=0x7f08000b;
        public static int app_name_placeholder=0x7f08000c;
        public static int autopresent=0x7f08000d;
        public static int available_rewards=0x7f08000e;
        public static int browser=0x7f08000f;
        public static int caching_enabled=0x7f080010;
        public static int cancel=0x7f080011;
        public static int check_box_desc=0x7f080012;
        public static int clear=0x7f080013;
        public static int clear_cookies=0x7f080014;
        public static int clear_test_video=0x7f080015;
        public static int clear_web_cache=0x7f080016;
        public static int col_1=0x7f080017;
        public static int collect_location=0x7f080018;
        public static int custom_action=0x7f080019;
        public static int custom_loader=0x7f08001a;
        public static int custom_viewgroup=0x7f08001b;
        public static int deep_linking=0x7f08001c;
        public static int device=0x7f08001d;
        public static int device_id=0x7f08001e;
        public static int donations=0x7f08001f;
        public static int earned_times=0x7f080020;
        public static int enroll_with_email=0x7f080021;
        public static int enrollment_button=0x7f080022;
        public static int enrollment_confirm_password=0x7f080023;
        public static int enrollment_email=0x7f080024;
        public static int enrollment_password=0x7f080025;
        public static int enrollment_yob=0x7f080026;
        public static int enter_api_key=0x7f080027;
        public static int expanded_presentation_window=0x7f080028;
        public static int failure_simulation=0x7f080029;
        public static int featured=0x7f08002a;
        public static int fileCache=0x7f08002b;
        public static int fragment_api=0x7f08002c;
        public static int gender=0x7f08002d;
        /**
         * Spelling kept as is, because the field name must match the resource name it was
         * generated from. Renaming only this field breaks lookups by name.
         */
        public static int hardwareAccerlationEnabled=0x7f08002e;
        public static int icon_url=0x7f08002f;
        public static int is_registered=0x7f080030;
        public static int landscape=0x7f080031;
        public static int last_earn_date=0x7f080032;
        public static int launch=0x7f080033;
        public static int limit_times=0x7f080034;
        public static int load=0x7f080035;
        public static int log_in=0x7f080036;
        public static int log_in_or_sign_up=0x7f080037;
        public static int log_user_info=0x7f080038;
        public static int logged_in=0x7f080039;
        public static int make_lifecycle_call=0x7f08003a;
        public static int new_app=0x7f08003b;
        public static int open_url_deep_linking=0x7f08003c;
        public static int opt_out=0x7f08003d;
        public static int portrait=0x7f08003e;
        public static int present_achievement=0x7f08003f;
        public static int present_portal=0x7f080040;
        public static int request_log=0x7f080041;
        public static int reset=0x7f080042;
        public static int resetFileCache=0x7f080043;
        public static int reset_client=0x7f080044;
        public static int restart_on_rotate=0x7f080045;
        public static int reward_id=0x7f080046;
        public static int reward_image=0x7f080047;
        public static int reward_name=0x7f080048;
        public static int reward_points=0x7f080049;
        public static int reward_type=0x7f08004a;
        public static int reward_url=0x7f08004b;
        public static int rewards=0x7f08004c;
        public static int rotate=0x7f08004d;
        public static int row_id=0x7f08004e;
        public static int scheme_deep_linking=0x7f08004f;
        public static int sdk_version=0x7f080050;
        public static int send_action=0x7f080051;
        public static int server_prod=0x7f080052;
        public static int server_staging=0x7f080053;
        public static int server_test=0x7f080054;
        public static int server_url_hint=0x7f080055;
        public static int session_id=0x7f080056;
        public static int session_logo=0x7f080057;
        public static int should_auto_update=0x7f080058;
        public static int sign_out=0x7f080059;
        public static int sign_up=0x7f08005a;
        public static int start=0x7f08005b;
        public static int start_session=0x7f08005c;
        public static int stats=0x7f08005d;
        public static int stop_session=0x7f08005e;
        public static int submit=0x7f08005f;
        public static int sweepstakes=0x7f080060;
        public static int test_uri_hint=0x7f080061;
        public static int text_sent=0x7f080062;
        public static int title_activity_add_app=0x7f080063;
        public static int title_activity_cache_viewer=0x7f080064;
        public static int unclaimed_count=0x7f080065;
        public static int use_android_cache=0x7f080066;
        public static int zip_code=0x7f080067;
    }
    /**
     * Menu IDs use type byte 0x09. `menu.cache_viewer` and `layout.cache_viewer` share a name but
     * are distinct resources with distinct values.
     */
    public static final class menu {
        public static int cache_viewer=0x7f090000;
    }
    /**
     * Layout IDs use type byte 0x03 and are numbered 0x00 to 0x16 in name order. Pass these to
     * layout-inflating calls, not the `id` values.
     */
    public static final class layout {
        public static int achievement_row=0x7f030000;
        public static int activity_achievement_list=0x7f030001;
        public static int activity_add_app=0x7f030002;
        public static int activity_deep_linking=0x7f030003;
        public static int activity_enroll_with_email=0x7f030004;
        public static int activity_get_available_rewards=0x7f030005;
        public static int activity_sign_in_with_email=0x7f030006;
        public static int advanced_activity=0x7f030007;
        public static int app_activity=0x7f030008;
        public static int app_key_activity=0x7f030009;
        public static int app_list_item=0x7f03000a;
        public static int available_reward_row=0x7f03000b;
        public static int browser_activity=0x7f03000c;
        public static int cache_viewer=0x7f03000d;
        public static int failure_list_item=0x7f03000e;
        public static int failure_simulator_activity=0x7f03000f;
        public static int fragment_activity=0x7f030010;
        public static int main_activity=0x7f030011;
        public static int mock_unittest_activity=0x7f030012;
        public static int new_app_activity_widget=0x7f030013;
        public static int request_log_activity=0x7f030014;
        public static int stat_row_view=0x7f030015;
        public static int stats=0x7f030016;
    }
    /**
     * Single integer resource with type byte 0x07. It is read as a value, not used as a view or
     * layout reference.
     */
    public static final class integer {
        public static int google_play_services_version=0x7f070000;
    }
    /**
     * View IDs use type byte 0x0a. Unlike the other groups, their entry indexes do not follow name
     * order (`DeepLinkingButton` is 0x42, `achievementName` is 0x00). Do not infer one ID from a
     * neighbour's value.
     */
    public static final class id {
        /**
         * Every value in this class must stay unique within type 0x0a, or two views would resolve
         * to the same ID in `findViewById`.
         */
        public static int DeepLinkingButton=0x7f0a0042;
        public static int LinearLayout1=0x7f0a0085;
        public static int SDKVersionLabel=0x7f0a004c;
        public static int SDKVersionTextView=0x7f0a004d;
        public static int achievementEarnedTimes=0x7f0a0002;
        public static int achievementID=0x7f0a0001;
        public static int achievementIconURL=0x7f0a0006;
        public static int achievementLastEarnedDate=0x7f0a0005;
        public static int achievementListButton=0x7f0a0040;
        public static int achievementListView=0x7f0a0007;
        public static int achievementName=0x7f0a0000;
        public static int achievementPoints=0x7f0a0003;
        public static int achievementUnclaimedCount=0x7f0a0004;
        public static int achievementsButton=0x7f0a0014;
        public static int actionButtonsLayout=0x7f0a005a;
        public static int action_settings=0x7f0a0091;
        public static int addAppButton=0x7f0a000c;
        public static int advancedButton=0x7f0a007d;
        public static int advertiserIDLabel=0x7f0a004a;
        public static int advertisingIDTextView=0x7f0a004b;
        public static int allowAllSSLCertificatesCheckbox=0x7f0a002d;
        public static int appActivityButton=0x7f0a0088;
        public static int appKey=0x7f0a005f;
        public static int appKeyListActivity=0x7f0a005b;
        public static int appKeyTextField=0x7f0a000b;
        public static int appName=0x7f0a005e;
        public static int appNameButton=0x7f0a007a;
        public static int appNameTextField=0x7f0a0009;
        public static int autoBugContainer=0x7f0a0053;
        public static int autoUpdateAchievementsListCheckbox=0x7f0a0058;
        public static int autopresentCheckbox=0x7f0a0055;
        public static int autorotateRadioButton=0x7f0a0082;
        public static int availableRewardID=0x7f0a0061;
        public static int availableRewardImage=0x7f0a0065;
        public static int availableRewardName=0x7f0a0060;
        public static int availableRewardPoints=0x7f0a0063;
        public static int availableRewardType=0x7f0a0062;
        public static int availableRewardUrl=0x7f0a0064;
        public static int availableRewardsButton=0x7f0a003e;
        public static int availableRewardsListView=0x7f0a0021;
        public static int browserButton=0x7f0a0036;
        public static int button_enroll_with_email=0x7f0a001f;
        public static int button_sign_in=0x7f0a0028;
        public static int button_sign_out=0x7f0a002a;
        public static int cacheByteSize=0x7f0a0069;
        public static int cacheItems=0x7f0a006c;
        public static int cacheSize=0x7f0a006a;
        public static int cacheStatus=0x7f0a0068;
        public static int cachingEnabled=0x7f0a0030;
        public static int cancelAddAppButton=0x7f0a000d;
        public static int checkBoxImageView=0x7f0a005d;
        public static int clearCookies=0x7f0a0039;
        public static int clearTestVideoUrlButton=0x7f0a0035;
        public static int clearWebCacheButton=0x7f0a003a;
        public static int collectLocation=0x7f0a0032;
        public static int containerLayout=0x7f0a0052;
        public static int customActionEditText=0x7f0a0043;
        public static int customLoaderEnabled=0x7f0a0033;
        public static int customViewGroupEnabled=0x7f0a002e;
        public static int deviceIDLabel=0x7f0a0048;
        public static int deviceIDTextView=0x7f0a0049;
        public static int deviceModel=0x7f0a0045;
        public static int deviceModelLabel=0x7f0a0044;
        public static int donationButton=0x7f0a0013;
        public static int editText_enroll_email=0x7f0a0018;
        public static int editText_enroll_first_name=0x7f0a001b;
        public static int editText_enroll_gender=0x7f0a001a;
        public static int editText_enroll_last_name=0x7f0a001c;
        public static int editText_enroll_profile_url=0x7f0a001d;
        public static int editText_enroll_yob=0x7f0a0019;
        public static int editText_enroll_zip_code=0x7f0a001e;
        public static int editText_sign_in_email=0x7f0a0022;
        public static int editText_sign_in_gender=0x7f0a0026;
        public static int editText_sign_in_password=0x7f0a0023;
        public static int editText_sign_in_yob=0x7f0a0025;
        public static int editText_sign_in_zip_code=0x7f0a0027;
        public static int editText_sign_up_confirm_password=0x7f0a0024;
        public static int enrollWithEmailButton=0x7f0a003f;
        public static int expandedPresentationEnabled=0x7f0a002f;
        public static int failureListView=0x7f0a006e;
        /**
         * Spelling kept as is, because the field name must match the view ID name it was generated
         * from.
         */
        public static int failureSimalutor=0x7f0a003b;
        public static int failureTextView=0x7f0a006d;
        public static int featuredButton=0x7f0a0010;
        public static int fileCacheButton=0x7f0a0037;
        public static int fragmentActivityRootLayout=0x7f0a006f;
        public static int fragmentsEnabledCheckbox=0x7f0a002b;
        public static int hardwareAccelerationCheckbox=0x7f0a002c;
        public static int isLoggedInCheckbox=0x7f0a0057;
        public static int isRegisteredCheckbox=0x7f0a0056;
        public static int landscapeRadioButton=0x7f0a0084;
        public static int linearLayout1=0x7f0a0071;
        public static int loadingframe=0x7f0a0076;
        public static int loadwebviewbtn=0x7f0a0067;
        public static int logActionButton=0x7f0a007e;
        public static int logUserButton=0x7f0a003d;
        public static int makeLifecycleCalls=0x7f0a0087;
        public static int manualPortalButton=0x7f0a0051;
        /**
         * Several IDs here differ only in case, such as `LinearLayout1` (0x85) and `linearLayout1`
         * (0x71). Java treats them as separate fields with separate values, so pick the exact
         * case.
         */
        public static int mlayout=0x7f0a000e;
        public static int newAppKeyButton=0x7f0a005c;
        public static int optOutCheckbox=0x7f0a0054;
        public static int orientationTypeRadioGroup=0x7f0a0081;
        public static int portalButton=0x7f0a000f;
        public static int portalButtonMain=0x7f0a0072;
        public static int portalFragment1=0x7f0a0070;
        public static int portraitRadioButton=0x7f0a0083;
        public static int presentButton=0x7f0a0059;
        public static int progressindicator=0x7f0a0077;
        public static int requestLogButton=0x7f0a003c;
        public static int requestLogClearButton=0x7f0a008a;
        public static int requestLogListView=0x7f0a008b;
        public static int requestLogStartStopButton=0x7f0a0089;
        public static int resetButton=0x7f0a008f;
        public static int resetCacheButton=0x7f0a006b;
        public static int resetClientButton=0x7f0a0038;
        public static int restartOnOrientationChangeCheckBox=0x7f0a0086;
        public static int rewardsButton=0x7f0a0012;
        public static int rootAppActivityLinearLayout=0x7f0a004f;
        public static int rootFrameLayout=0x7f0a004e;
        public static int rootMockUnitTestActivityLayout=0x7f0a0080;
        /**
         * One-letter ID kept exactly as named, with entry index 0x75.
         */
        public static int s=0x7f0a0075;
        public static int schemeFeaturesButton=0x7f0a0016;
        public static int schemeSignUpButton=0x7f0a0017;
        public static int serverSpinner=0x7f0a0078;
        public static int serverURLTextField=0x7f0a0079;
        public static int sessionIDLabel=0x7f0a0046;
        public static int sessionIDTextView=0x7f0a0047;
        public static int sessionStateTextView=0x7f0a0073;
        public static int signInWithEmailButton=0x7f0a0041;
        public static int signUpButton=0x7f0a0015;
        public static int startSessionButton=0x7f0a007b;
        public static int statList=0x7f0a0090;
        public static int statName=0x7f0a008c;
        public static int statValue=0x7f0a008d;
        public static int statsButton=0x7f0a007f;
        public static int statsLayout=0x7f0a008e;
        public static int stopSessionButton=0x7f0a007c;
        public static int sweepstakesButton=0x7f0a0011;
        public static int switch_enroll_with_data=0x7f0a0020;
        public static int switch_sign_in_or_sign_up=0x7f0a0029;
        public static int testVideoUrlEditText=0x7f0a0034;
        public static int textView1=0x7f0a0008;
        public static int textView2=0x7f0a000a;
        public static int toolbarwrap=0x7f0a0074;
        public static int topBarLayout=0x7f0a0050;
        public static int urlinput=0x7f0a0066;
        public static int useAndroidCache=0x7f0a0031;
    }
    /**
     * Drawable IDs use type byte 0x02, numbered 0x00 to 0x0e in name order.
     */
    public static final class drawable {
        public static int back=0x7f020000;
        public static int check_box=0x7f020001;
        public static int close=0x7f020002;
        public static int close_x=0x7f020003;
        public static int coin1=0x7f020004;
        public static int default_video_poster=0x7f020005;
        public static int forward=0x7f020006;
        public static int ic_menu_filter=0x7f020007;
        public static int ic_menu_monitor=0x7f020008;
        public static int ic_menu_tag=0x7f020009;
        public static int reload=0x7f02000a;
        public static int rounded_corners_shape=0x7f02000b;
        public static int scrollbar_handle_holo_dark=0x7f02000c;
        public static int scrollbar_handle_holo_light=0x7f02000d;
        public static int toolbar_gradient=0x7f02000e;
    }
    /**
     * Dimension IDs use type byte 0x06. The ID refers to a dimension resource; it is not a pixel
     * size and must be resolved before use as a measurement.
     */
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f060000;
        public static int activity_vertical_margin=0x7f060001;
    }
    /**
     * Empty because no attribute resources are declared. Keep the class so code referring to
     * `R.attr` still compiles.
     */
    public static final class attr {
    }
    /**
     * Array IDs use type byte 0x05. `server_labels` names an array resource, so resolve it through
     * an array lookup rather than a string lookup.
     */
    public static final class array {
        public static int server_labels=0x7f050000;
    }
}
