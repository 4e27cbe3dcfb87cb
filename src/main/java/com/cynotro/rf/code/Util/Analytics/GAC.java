/*
 * Holds string constants used as the category and action values of analytics events, grouped into
 * two nested interfaces so callers write GAC.Category.X or GAC.Action.Y. Interface fields are
 * implicitly public, static and final, so each value is a compile-time constant that the compiler
 * copies into every place that uses it.
 */
package com.cynotro.rf.code.Util.Analytics;

public class GAC {

    
    /**
     * Category values name screens; all but Ad end in "Activity".
     */
    public interface Category {
        static final String MainMenu = "MainMenuActivity";


        static final String Ad = "Ad";
        static final String Gallery = "GalleryActivity";
        static final String Edit = "EditActivity";
        static final String Facebook = "FacebookActivity";
        static final String Vkontakte = "VKActivity";
        static final String Shop = "ShopActivity";
    }

    public interface Action {
        static final String Button = "Button";
        static final String Process = "Process";

        static final String GetJar = "GetJar";
        static final String AmazonBuyButtonPressed = "AmazonBuyButtonPressed";
        static final String ShowAmazonBuyMsg = "ShowAmazonBuyMsg";

        // from amazon store
        static final String AmazonBuyButtonPressedFA = "From Amazon Store: "+AmazonBuyButtonPressed;
        /**
         * Joining two constants yields another constant, so this resolves to the shared prefix
         * followed by the value of the base constant above, which keeps the two actions apart in
         * reports.
         */
        static final String ShowAmazonBuyMsgFA = "From Amazon Store: "+ShowAmazonBuyMsg;

        static final String EditEffects = "EditEffects";

        static final String RateDialog="RateDialog";
        static final String ShareDialog="ShareDialog";

        
        static final String FBID = "FBID";
        static final String Tutorial = "Tutorial";

        /**
         * Shares its value with EditEffects, so an event sent with either constant carries the
         * same action string and the two cannot be told apart by action.
         */
        static final String EditWorkspace = "EditEffects";
        static final String EditLeftPanel = "EditLeftPanel";
        static final String EditObjetcsGroup = "EditObjetcsGroup";
        static final String EditObjects = "EditObjects";
        static final String EditObjectsMode = "EditObjectsMode";


    }
}
