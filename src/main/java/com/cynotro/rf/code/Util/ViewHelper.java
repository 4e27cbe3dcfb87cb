package com.cynotro.rf.code.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cynotro.rf.code.Data.Help.DataHelper;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.version.normal.StaticHelper;
import com.jalkgj.woigjil.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Static helpers for screen metrics, bitmaps, files, resources and small dialogs.
 */
public class ViewHelper {

    private static Typeface mainFont;

    /**
     * Size of the default display in pixels, read from the application context.
     */
    public static Point GetScreenSize() {
        WindowManager wm = (WindowManager) StaticHelper.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The app folder on external storage, without a trailing slash; the folder is created when
     * missing.
     */
    public static String GetApplicationDataPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), StaticHelper.getAppName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlertBillingNotSupported(Activity activity) {
        showAlert(activity, activity.getString(R.string.system_warning),
                activity.getString(R.string.system_billing_not_supported));
    }

    /**
     * The key the project data is encrypted with; the resolver is not needed, the key comes from
     * {@link DataHelper#getCryptPass()}.
     */
    public static String getIMEICrypt(ContentResolver contentResolver) {
        return DataHelper.getCryptPass();
    }

    /**
     * Decodes the image at path (the default photo main5 when path is null) and scales it to fit
     * inside the screen size times k, keeping its aspect ratio. Returns a mutable bitmap, or null
     * when the image cannot be decoded.
     */
    public static Bitmap adjustBitmap(String path, float k) {
        Point screen = GetScreenSize();
        // A bound of at least 1 keeps the subsampling loop finite; with a bound of 0 its condition
        // would never fail.
        int maxWidth = Math.max(1, (int) (screen.x * k));
        int maxHeight = Math.max(1, (int) (screen.y * k));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled, and no pixels are
        // allocated.
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        // Power-of-two subsampling first, so large photos are never decoded at full size.
        int sampleSize = 1;
        // This doubles only while both halved sides still reach their bounds, so for a sample size
        // above 1 the result is never below the bound. E.g. a 3264x2448 photo with a 480x800 bound
        // stops at 2 (1632x1224), since 2448/4 = 612 is under 800.
        while (options.outWidth / (sampleSize * 2) >= maxWidth
                && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }

        // This fits the image inside both bounds. For 1632x1224 into 480x800 the scale is
        // min(0.294, 0.654), giving 480x360. Images smaller than the bound are scaled up.
        float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap can return its input, which must then stay alive.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        // The scaled bitmap may be immutable. It is copied first, and only then is the
        // intermediate recycled.
        if (!bitmap.isMutable()) {
            Bitmap mutable = convertToMutable(bitmap);
            bitmap.recycle();
            bitmap = mutable;
        }
        return bitmap;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        if (path == null) {
            return BitmapFactory.decodeResource(StaticHelper.getRes(), R.drawable.main5, options);
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Same as {@link #adjustBitmap(String, float)}, and sets the result on the image view.
     */
    public static Bitmap adjustImageView(Context context, String path, ImageView imageView, float k) {
        Bitmap bitmap = adjustBitmap(path, k);
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }

    /**
     * Converts density-independent pixels to pixels, e.g. 30 at density 1.5 gives 45.
     */
    public static int DensityToPxls(int dp, Resources res) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static boolean CheckInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Loads assets/fonts/MainFont.ttf once and returns the same typeface afterwards.
     */
    public static Typeface CreateMainFont(AssetManager assetManager) {
        if (mainFont == null) {
            // The font is created on the first call only; the AssetManager passed to later calls
            // is ignored.
            mainFont = Typeface.createFromAsset(assetManager, "fonts/MainFont.ttf");
        }
        return mainFont;
    }

    /**
     * Writes PNG when the file name ends in .png, JPEG otherwise. Failures are reported, not
     * thrown.
     */
    public static void SaveBitmapToFile(Bitmap bitmap, File file) {
        // Locale.US keeps the lower-casing independent of the device language. Quality 95 applies
        // to JPEG only; PNG is lossless and ignores it.
        Bitmap.CompressFormat format = file.getName().toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 95, out);
            out.flush();
        } catch (IOException e) {
            GAHelper.SendE(e, false);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    GAHelper.SendE(e, false);
                }
            }
        }
    }

    /**
     * name may start with a slash and hold subfolders (e.g. "/files/camera1.jpg"); missing folders
     * are created.
     */
    public static void SaveBitmapToFile(Bitmap bitmap, File dir, String name) {
        File file = new File(dir, name);
        // mkdirs returns false when the folders already exist, which is not an error here.
        file.getParentFile().mkdirs();
        SaveBitmapToFile(bitmap, file);
    }

    public static boolean IsValidPath(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Opens a share chooser for the image at path with the given subject and text.
     */
    public static void SendMail(String path, String subject, String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type is always image/jpeg, even for a PNG file.
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Decodes the image behind uri, subsampled by a power of two so the larger side is between
     * size and twice size (or smaller when the image already is). Returns null when the stream
     * holds no image.
     */
    public static Bitmap GetThumbnail(Activity activity, Uri uri, int size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass consumes the stream, so the image is opened a second time for the real
        // decode.
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int larger = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // size must be positive, or this condition never fails. E.g. 2000x1500 with size 300 gives
        // 4, a 500x375 result.
        while (larger / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }

        // Fresh options turn inJustDecodeBounds off for the second decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = activity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * android.resource URI of the app's drawable with the given name.
     */
    public static String GetDrawablePathURI(String name) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + StaticHelper.getContext().getPackageName() + "/drawable/" + name;
    }

    /**
     * android.resource URI of a resource id, e.g. android.resource://package/raw/g7_bzdin.
     */
    public static Uri UriFromRes(Resources res, int id) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + res.getResourcePackageName(id) + "/"
                + res.getResourceTypeName(id) + "/"
                + res.getResourceEntryName(id));
    }

    /**
     * Drawable id for the name in the app package, 0 when there is none.
     */
    public static int getResIdByName(String name) {
        return StaticHelper.getRes().getIdentifier(name, "drawable", StaticHelper.getContext().getPackageName());
    }

    /**
     * Raw resource id for the name in the app package, 0 when there is none.
     */
    public static int getRawIdByName(String name) {
        return StaticHelper.getRes().getIdentifier(name, "raw", StaticHelper.getContext().getPackageName());
    }

    /**
     * Returns a mutable ARGB_8888 copy; the source bitmap is left as it is.
     */
    public static Bitmap convertToMutable(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * True when the network or SIM country is the US, or else when the locale country is.
     */
    public static boolean checkIsUSAUser(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The network country is checked first, then the SIM country; either may be empty.
            // Case is ignored.
            if ("us".equalsIgnoreCase(tm.getNetworkCountryIso()) || "us".equalsIgnoreCase(tm.getSimCountryIso())) {
                return true;
            }
        }
        // This is the fallback when there is no telephony service or it reports another country.
        return "US".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /**
     * The app has no locale setting of its own, so this re-applies the default locale to the
     * activity's resources.
     */
    public static void setLocale(Activity activity) {
        Resources res = activity.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = Locale.getDefault();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Scales the view's fixed width, height and margins, laid out for a refWidth x refHeight
     * screen, to the activity's screen size.
     */
    public static void UpdatePosition(Activity activity, View view, int refWidth, int refHeight) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // E.g. a layout for 480x800 on a 720x1280 screen gives kw 1.5 and kh 1.6, so a width of
        // 100 becomes 150. Results are truncated.
        float kw = metrics.widthPixels / (float) refWidth;
        float kh = metrics.heightPixels / (float) refHeight;

        // The params are scaled in place, so calling this twice on one view scales it twice.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
        if (params.width > 0) {
            params.width = (int) (params.width * kw);
        }
        if (params.height > 0) {
            params.height = (int) (params.height * kh);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // Horizontal margins scale with kw, vertical ones with kh.
            margins.setMargins((int) (margins.leftMargin * kw), (int) (margins.topMargin * kh),
                    (int) (margins.rightMargin * kw), (int) (margins.bottomMargin * kh));
        }
        // Setting the params again is what triggers a new layout.
        view.setLayoutParams(params);
    }
}
