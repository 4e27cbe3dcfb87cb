/*
 * Keeps the project list and project images on external storage. Loading reads the data file under
 * ViewHelper.GetApplicationDataPath(), decrypts it with DataCrypt, reads one Java-serialized
 * String from it and has XStream turn that XML into ApplicationXMLData; saveAppDataToXML runs the
 * same steps in reverse. save(...) gives the view a project id, writes its screenshot and
 * background or layer image, stores the view's data in the list and writes the list, then copies
 * the screenshot to a public folder for the media scanner. Demo project ids are kept as a JSON
 * string array in the default SharedPreferences under one key.
 */
package com.cynotro.rf.code.Data.XML;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cynotro.rf.code.Data.Help.DataCrypt;
import com.cynotro.rf.code.Data.Help.DataHelper;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.MainObject.graphic.StaticGraphicManager;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Widget.ItemBoard.ItemBoardWorkspace;
import com.cynotro.rf.version.normal.StaticHelper;
import com.jalkgj.woigjil.R;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class DataManager {

    /**
     * Listener for loadCallback. When storage is unavailable only dataFailToLoad runs, on the UI
     * thread. When reading fails, dataFailToLoad runs and then dataLoaded with a fresh list.
     * Otherwise only dataLoaded runs.
     */
    public interface OnApplicationXMLDataLoaded {
        void dataLoaded(ApplicationXMLData appData);
        void dataFailToLoad();
    }

    /**
     * Returned only by getExtStorageState in this class; the load and save methods check
     * DataHelper's own state enum instead.
     */
    public enum ExtStorageState {
        AVAILABLE_WRITEABLE,
        AVAILABLE_READONLY,
        NOT_AVAILABLE
    }


    /**
     * Whitelist for reading XML: it starts from no allowed types, then admits null, primitives,
     * arrays, every Collection and Map, String and every class under the app's package. Any other
     * type named in the XML makes fromXML throw, and the loaders catch that. Only the two loaders
     * call this.
     */
    private static void allowDataTypes(XStream xstream) {
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.addPermission(ArrayTypePermission.ARRAYS);
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypeHierarchy(Map.class);
        xstream.allowTypes(new Class[]{String.class});
        xstream.allowTypesByWildcard(new String[]{"com.cynotro.rf.**"});
    }

    /**
     * resolveClass always throws, so no serialized class object can be read back. A String is
     * stored with its own type code and is not resolved through resolveClass, so readObject still
     * returns the XML string that saveAppDataToXML wrote.
     */
    private static ObjectInputStream openStringInputStream(byte[] buf) throws IOException {
        return new ObjectInputStream(new ByteArrayInputStream(buf)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                throw new InvalidClassException(desc.getName(), "Unexpected class in data file");
            }
        };
    }

    /**
     * Synchronous read using the caller's key. It returns null only when storage is unavailable,
     * and then it only posts an alert. A missing file, or any failure while reading, decrypting or
     * parsing, gives an empty ApplicationXMLData. On failure the file is left in place, unlike in
     * loadCallback.
     */
    public static ApplicationXMLData load(final Activity context, String key) {
        File xmlFile = new File(ViewHelper.GetApplicationDataPath() + ApplicationXMLData.fileName);
        XStream xstream = new XStream(new DomDriver());
        allowDataTypes(xstream);

        // These aliases must match the ones saveAppDataToXML uses, or the element names will not
        // map back to the classes.
        xstream.alias("ApplicationXMLData", ApplicationXMLData.class);
        xstream.alias("HostelViewData", HostelViewData.class);

        ApplicationXMLData data = null;
        // A read-only state still loads; only NOT_AVAILABLE skips reading.
        DataHelper.ExtStorageState extStorageState = DataHelper.getExtStorageState();
        if (extStorageState == DataHelper.ExtStorageState.NOT_AVAILABLE) {
            // The alert is posted to the UI thread because this method may be called from another
            // thread.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    ViewHelper.showAlert(context, context.getString(R.string.system_warning), context.getString(R.string.system_flash_memory_unavailable));
                }
            });
        } else {
            try {
                if (xmlFile.exists()) {
                    // The buffer is sized from the file length cast to int, and the whole file is
                    // meant to fit in it.
                    byte[] buf = new byte[(int) xmlFile.length()];

                    FileInputStream fileIn = new FileInputStream(xmlFile);
                    try {
                        fileIn.read(buf);
                    } finally {
                        fileIn.close();
                    }

                    // Decryption comes before deserialization. A wrong key or damaged bytes make
                    // the next steps throw, which lands in the catch below.
                    buf = DataCrypt.Decrypt(key, buf);

                    ObjectInputStream in = openStringInputStream(buf);
                    Object object = in.readObject();
                    in.close();

                    // The cast fails if the root element is not ApplicationXMLData, and a type
                    // outside the whitelist throws here too.
                    data = (ApplicationXMLData)xstream.fromXML((String)object);
                } else {
                    data = new ApplicationXMLData();
                }
            } catch (Throwable e) {
                // The error is reported and swallowed, so data stays null and is replaced just
                // below.
                GAHelper.SendE(e, true);
            }

            if(data == null) {
                data = new ApplicationXMLData();
            }

            // The four pack flags are seeded as false only when _ack is empty, for example in
            // fresh data. A map that already has entries is left as it is, even if some of these
            // keys are missing.
            if(data != null && data._ack.size() == 0) {
                data._ack.put("pack_horror1", false);
                data._ack.put("pack_evil1", false);
                data._ack.put("pack_weapon1", false);
                data._ack.put("pack_halloween1", false);
            }
        }

        return data;
    }

    /**
     * Works like load, but it derives the key itself and reports through the listener. The
     * listener runs on the calling thread, except in the storage-unavailable branch, which runs on
     * the UI thread.
     */
    public static void loadCallback(final Activity context, final DataManager.OnApplicationXMLDataLoaded onApplicationXMLDataLoaded) {
        String key = ViewHelper.getIMEICrypt(context.getContentResolver());

        File xmlFile = new File(ViewHelper.GetApplicationDataPath() + ApplicationXMLData.fileName);
        XStream xstream = new XStream(new DomDriver());
        allowDataTypes(xstream);

        xstream.alias("ApplicationXMLData", ApplicationXMLData.class);
        xstream.alias("HostelViewData", HostelViewData.class);

        ApplicationXMLData data = null;
        DataHelper.ExtStorageState extStorageState = DataHelper.getExtStorageState();
        if (extStorageState == DataHelper.ExtStorageState.NOT_AVAILABLE) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    ViewHelper.showAlert(context, context.getString(R.string.system_warning), context.getString(R.string.system_flash_memory_unavailable));
                    onApplicationXMLDataLoaded.dataFailToLoad();
                }
            });
        } else {
            try {
                if (xmlFile.exists()) {
                    byte[] buf = new byte[(int) xmlFile.length()];

                    FileInputStream fileIn = new FileInputStream(xmlFile);
                    try {
                        fileIn.read(buf);
                    } finally {
                        fileIn.close();
                    }

                    buf = DataCrypt.Decrypt(key, buf);

                    ObjectInputStream in = openStringInputStream(buf);
                    Object object = in.readObject();
                    in.close();

                    data = (ApplicationXMLData)xstream.fromXML((String)object);
                } else {
                    data = new ApplicationXMLData();
                }
            } catch (Throwable e) {
                // Deleting a file that cannot be read means the next load starts from empty data
                // instead of failing the same way again.
                if(xmlFile != null && xmlFile.exists()) {
                    xmlFile.delete();
                }
                // The method goes on after this call, so the listener next gets dataLoaded with a
                // fresh list.
                onApplicationXMLDataLoaded.dataFailToLoad();
                GAHelper.SendE(e, true);
            }

            if(data == null) {
                data = new ApplicationXMLData();
            }

            if(data != null && data._ack.size() == 0) {
                data._ack.put("pack_horror1", false);
                data._ack.put("pack_evil1", false);
                data._ack.put("pack_weapon1", false);
                data._ack.put("pack_halloween1", false);
            }

            onApplicationXMLDataLoaded.dataLoaded(data);
        }
    }

    /**
     * Write path mirrors load in reverse: XStream XML, Java serialization of that String,
     * encryption, then the file is replaced. Returns whether the list was written.
     */
    static public boolean saveAppDataToXML(final Activity context, ApplicationXMLData appData, String key) {
        // Only NOT_AVAILABLE is turned away before writing; the other states attempt the write.
        // Any exception along the way makes the method return false.
        DataHelper.ExtStorageState extStorageState = DataHelper.getExtStorageState();
        if (extStorageState == DataHelper.ExtStorageState.NOT_AVAILABLE) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    ViewHelper.showAlert(context, context.getString(R.string.system_warning), context.getString(R.string.system_flash_memory_unavailable));
                }
            });
        } else {
            try {
                File path = new File(ViewHelper.GetApplicationDataPath());
                path.mkdir();
                File xmlFile = new File(ViewHelper.GetApplicationDataPath() + ApplicationXMLData.fileName);
                if (!xmlFile.exists()) {
                    xmlFile.createNewFile();
                }

                // The permissions set by allowDataTypes apply only to reading, so none are added
                // here. The aliases match the loaders'.
                XStream xstream = new XStream(new DomDriver());

                xstream.alias("ApplicationXMLData", ApplicationXMLData.class);
                xstream.alias("HostelViewData", HostelViewData.class);

                String appDataXML = xstream.toXML(appData);

                // The XML string is Java-serialized, then encrypted before writing
                ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
                ObjectOutput out = new ObjectOutputStream(bos) ;
                // Writing a single String object is what openStringInputStream accepts on the way
                // back.
                out.writeObject(appDataXML);
                out.close();

                byte[] buf = bos.toByteArray();

                buf = DataCrypt.Encrypt(key, buf);

                // Written beside the list and then moved over it, so a failed write leaves the
                // old list whole.
                File tmpFile = new File(xmlFile.getPath() + ".tmp");
                FileOutputStream fileOut = new FileOutputStream(tmpFile);
                try {
                    fileOut.write(buf);
                } finally {
                    fileOut.close();
                }
                // A failed rename becomes an IOException, so the catch reports it and the method
                // returns false.
                if (!tmpFile.renameTo(xmlFile)) {
                    throw new IOException("Cannot replace " + xmlFile);
                }
                return true;
            } catch (Throwable e) {
                GAHelper.SendE(e, true);
            }
        }
        return false;
    }

    /**
     * Estimates the uncompressed bitmap size as rowBytes × height and compares it in MB with free
     * external storage. Example: a 1024×1024 bitmap with 4096 row bytes needs 4 MB, and the method
     * returns true only if more than 4 MB is free. Block size and block count are multiplied as
     * long so large volumes do not overflow.
     */
    public static boolean AvailableSpace(Bitmap image) {
        int bitmapSize = image.getRowBytes() * image.getHeight();
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
        float bitmapMb = (float)bitmapSize / (float)(1024 * 1024);
        float freeMb = (float)bytesAvailable / (float)(1024 * 1024);

        return (bitmapMb < freeMb);
    }

    /**
     * MEDIA_MOUNTED maps to writeable and MEDIA_MOUNTED_READ_ONLY to read-only. Every other state,
     * such as removed or unmounted, maps to NOT_AVAILABLE.
     */
    public static ExtStorageState getExtStorageState() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return ExtStorageState.AVAILABLE_WRITEABLE;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return ExtStorageState.AVAILABLE_READONLY;
        } else {
            return ExtStorageState.NOT_AVAILABLE;
        }
    }

    /**
     * The file names start with "/", so the data path is joined without a trailing slash.
     */
    public static String GetScreenShotFilePath(int id) {
        return  ViewHelper.GetApplicationDataPath() + GetScreenShotFileName(id);
    }

    public static String GetCameraFilePath(int id) {
        return  ViewHelper.GetApplicationDataPath() + GetCameraFileName(id);
    }

    public static String GetCropFilePath(int id) {
        return  ViewHelper.GetApplicationDataPath() + GetCropFileName(id);
    }

    /**
     * Each name embeds the project id; for example, id 7 gives "/layer7.jpg". Crop and camera
     * names point into the "files" subfolder, which save creates.
     */
    public static String GetLayerFileName(int id) {
        return "/layer" + id + ".jpg";
    }

    public static String GetScreenShotFileName(int id) {
        return "/screen" + id + ".jpg";
    }

    public static String GetCropFileName(int id) {
        return "/files/cropped" + id + ".jpg";
    }

    public static String GetCameraFileName(int id) {
        return "/files/camera" + id + ".jpg";
    }

    public static String GetPaintDataFileName(int id) {
        return "/paint" + id + ".jpg";
    }

    /**
     * Writes a public copy of the bitmap into a folder at the root of external storage, named by
     * the current time, and then asks the media scanner to index it. Errors are reported, not
     * thrown. Two calls within the same second produce the same name, and the second one
     * overwrites the first.
     */
    static public void savePhoto(Context context, Bitmap bmp) {
       try {
           File imageFileFolder = new File(Environment.getExternalStorageDirectory(), "Rotten Friends");
           // If the folder already exists, the false result of mkdir is ignored and writing goes
           // ahead.
           imageFileFolder.mkdir();
           Calendar c = Calendar.getInstance();
           // Parts are joined without separators, each padded to two digits; MONTH is zero-based.
           String date = fromInt(c.get(Calendar.MONTH))
                   + fromInt(c.get(Calendar.DAY_OF_MONTH))
                   + fromInt(c.get(Calendar.YEAR))
                   + fromInt(c.get(Calendar.HOUR_OF_DAY))
                   + fromInt(c.get(Calendar.MINUTE))
                   + fromInt(c.get(Calendar.SECOND));

           File imageFileName = new File(imageFileFolder, date.toString() + ".jpg");

           FileOutputStream out = new FileOutputStream(imageFileName);

           try {
               bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

               out.flush();
           } finally {
               out.close();
           }

           scanPhoto(context, imageFileName.toString());
       } catch(Throwable e) {
           GAHelper.SendE(e,true);
       }
    }

    /**
     * Pads to two digits: 5 gives "05" and 12 gives "12". A negative value also gets the "0"
     * prefix, so -1 gives "0-1".
     */
    public static String fromInt(int val) {
        return val < 10 ? "0" + val : String.valueOf(val);
    }

    /**
     * Shared by scanPhoto and its callbacks. The callbacks read this field, not their own
     * connection, so they act on whichever connection scanPhoto created last.
     */
    static MediaScannerConnection msConn = null;

    // Asks the media scanner to index the new file so it shows up in the gallery
    public static void scanPhoto(Context c, final String imageFileName )
    {
        // connect is asynchronous. scanFile runs only once onMediaScannerConnected fires, and the
        // connection is closed in onScanCompleted or when scanFile throws.
        msConn = new MediaScannerConnection(
                c,
                new MediaScannerConnection.MediaScannerConnectionClient()
                {
                    public void onMediaScannerConnected() {
                        try {
                            if (msConn.isConnected()) {
                                msConn.scanFile(imageFileName, null);
                            }
                        } catch (Throwable e) {
                            msConn.disconnect();
                            GAHelper.SendE(e,true);
                        }
                        // This is logged even when scanFile threw and the connection was closed.
                        Log.i("msClient obj  in Photo Utility","connection established");
                    }

                    public void onScanCompleted(String path, Uri uri) {
                        msConn.disconnect();
                        Log.i("msClient obj in Photo Utility","scan completed");
                    }
                });
        msConn.connect();
    }

    // save file
    static public void save(HostelView view, Bitmap screenshot, final Activity context, boolean onlyLayer, ApplicationXMLData appData, boolean crop) {
        // Only a writable state goes ahead. Both NOT_AVAILABLE and read-only show the same storage
        // alert and write nothing.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        DataHelper.ExtStorageState extStorageState = DataHelper.getExtStorageState();
        if (extStorageState == DataHelper.ExtStorageState.NOT_AVAILABLE) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    ViewHelper.showAlert(context, context.getString(R.string.system_warning), context.getString(R.string.system_flash_memory_unavailable));
                }
            });
        } else if (extStorageState == DataHelper.ExtStorageState.AVAILABLE_WRITEABLE) {
            File fullpath = new File(ViewHelper.GetApplicationDataPath());
            fullpath.mkdirs();

            // When no list is passed in, it is loaded with the key from ViewHelper.getIMEICrypt so
            // the new entry joins the stored projects.
            if(appData == null) {
                appData = load(context, ViewHelper.getIMEICrypt(context.getContentResolver()));
            }

            // An id of 0 marks a project that has never been saved; it gets the last id plus one,
            // so a last id of 4 gives 5. Existing ids keep their number, so their files and list
            // entry are written again.
            int id = view.getId();

            if (appData != null) {
                if (id == 0) {
                    id = appData.getLastId() + 1;

                    // With demo projects enabled and more than DemoProjectsCount entries already
                    // in the list, the new id is recorded as a demo id, which IsDemoProject checks
                    // further down.
                    if(StaticHelper.isDemoProjectsEnabled() && appData.getSise() > StaticHelper.DemoProjectsCount) {
                        AddDemoId(sharedPreferences, id);
                    }
                }
            } else {
                appData = new ApplicationXMLData();
                id = 1;

                if (StaticHelper.isDemoProjectsEnabled() && appData.getSise() > StaticHelper.DemoProjectsCount) {
                    AddDemoId(sharedPreferences, id);
                }
            }

            // The id is set on the view before any file name below is built from it.
            view.setId(id);

            if (!onlyLayer) {
                {
                    String bkgPath = view.getBackgroundFilePath();

                    String path = ViewHelper.GetApplicationDataPath() + "/files/camera.jpg";
                    String path2 = ViewHelper.GetApplicationDataPath() + DataManager.GetCameraFileName(id);

                    File from = new File(path);
                    File to = new File(path2);

                    File dir = new File(ViewHelper.GetApplicationDataPath() + "/files/");
                    dir.mkdirs();

                    // The project owns its background when the path is invalid or is either camera
                    // file. With a valid path, a pending camera.jpg is moved to camera<id>.jpg and
                    // becomes the background. With an invalid path and crop set, the bundled main5
                    // image is written to camera<id>.jpg and the workspace type becomes FILE_PATH.
                    if (!ViewHelper.IsValidPath(bkgPath) || bkgPath.equals(path2) || bkgPath.equals(path)) {
                        if (ViewHelper.IsValidPath(bkgPath)) {
                            if (from.exists()) {
                                from.renameTo(to);
                                view.setBackgroundFilePath(path2);
                            }
                        } else {
                            if(crop) {
                                BitmapFactory.Options o = new BitmapFactory.Options();
                                o.inScaled = false;
                                Bitmap main5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.main5, o);

                                ViewHelper.SaveBitmapToFile(main5, new File(path2));

                                view.setBackgroundFilePath(path2);
                                view.setWstype(HostelView.WORKSPACE_TYPE.FILE_PATH);
                            }
                        }
                    } else {
                        // Background comes from elsewhere; drop any stale per-project camera copy
                        if(to.exists()) {
                            to.delete();
                        }
                    }
                }

                // The screenshot is written as screen<id>.jpg in the data directory before the
                // list is saved.
                ViewHelper.SaveBitmapToFile(screenshot, fullpath, GetScreenShotFileName(id));

                // The view's data is stored under its id before the list is written, so the
                // written list includes this save.
                appData.add(id, view.getData());

                // A list that could not be written leaves the view marked as changed.
                view.setUpdated(!saveAppDataToXML(context, appData, ViewHelper.getIMEICrypt(context.getContentResolver())));

                GAHelper.SendEvent(context, "EditActivity", "EditEffects", "save: project saved");

                // This runs after screen<id>.jpg is written and before savePhoto.
                if (StaticHelper.isDemoProjectsEnabled() && IsDemoProject(sharedPreferences, id)) {
                    HostelView.MakeDemoLabel(screenshot);
                }

                savePhoto(context,screenshot);
            } else {
                // Layer mode writes only layer<id>.jpg and passes its full path to
                // ItemBoardWorkspace. The project list is not touched.
                ViewHelper.SaveBitmapToFile(screenshot, fullpath, GetLayerFileName(id));
                ItemBoardWorkspace.setFilePath(fullpath + GetLayerFileName(id));
            }

            // Byte count tracked as width × height × 4; for example, 800×600 gives 1,920,000. The
            // bitmap is recycled here, so callers must not use it after a writable save returns.
            StaticGraphicManager.getRuntime().trackAlloc(screenshot.getWidth() * screenshot.getHeight() * 4);
            screenshot.recycle();
            System.gc();
        } else {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    ViewHelper.showAlert(context, context.getString(R.string.system_warning), context.getString(R.string.system_flash_memory_unavailable));
                }
            });
        }
    }

    /**
     * Takes the screenshot from the view and passes it to the other overload, which recycles it
     * when storage is writable.
     */
    static public void save(HostelView view, final Activity context, boolean onlyLayer, ApplicationXMLData appData, boolean crop) {
        Bitmap screenshot = view.getScreenshot(context);

        save(view, screenshot, context, onlyLayer, appData, crop);
    }

    /**
     * Read-modify-write of the stored JSON array. Ids are stored as strings, and contains keeps an
     * id from being added twice.
     */
    public static void AddDemoId(final SharedPreferences sharedPreferences, Integer id) {
        ArrayList<String> ids = GetStringArrayPref(sharedPreferences, "PREF_DEMO_ID_SET");

        if(!ids.contains(id.toString())) {
            ids.add(id.toString());
        }

        SetStringArrayPref(sharedPreferences, "PREF_DEMO_ID_SET", ids);
    }

    /**
     * SetStringArrayPref stores null for an empty list, so the key then reads back as absent and
     * yields an empty list.
     */
    public static void ClearAllDemoId(final SharedPreferences sharedPreferences) {
        ArrayList<String> ids = GetStringArrayPref(sharedPreferences, "PREF_DEMO_ID_SET");
        ids.clear();
        SetStringArrayPref(sharedPreferences, "PREF_DEMO_ID_SET", ids);
    }

    /**
     * An id that is not stored leaves the list unchanged, but the list is still written back.
     */
    public static void RemoveDemoId(final SharedPreferences sharedPreferences, Integer id) {
        ArrayList<String> ids = GetStringArrayPref(sharedPreferences, "PREF_DEMO_ID_SET");
        ids.remove(id.toString());
        SetStringArrayPref(sharedPreferences, "PREF_DEMO_ID_SET", ids);
    }

    /**
     * True only when demo projects are enabled and at least one demo id is stored.
     */
    public static boolean CheckIsDemoAvailable(final SharedPreferences sharedPreferences) {
        ArrayList<String> ids = GetStringArrayPref(sharedPreferences, "PREF_DEMO_ID_SET");
        return (StaticHelper.isDemoProjectsEnabled() && ids.size() > 0);
    }

    public static boolean IsDemoProject(final SharedPreferences sharedPreferences, Integer id) {
        ArrayList<String> ids = GetStringArrayPref(sharedPreferences, "PREF_DEMO_ID_SET");
        return (ids.contains(id.toString()));
    }

    /**
     * Stores the list as one JSON array string. For an empty list it puts null, which
     * SharedPreferences treats as removing the key. commit writes synchronously, and its result is
     * ignored.
     */
    public static void SetStringArrayPref(SharedPreferences prefs, String key, ArrayList<String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray array = new JSONArray();
        for (int i = 0; i < values.size(); i++) {
            array.put(values.get(i));
        }
        if (!values.isEmpty()) {
            editor.putString(key, array.toString());
        }
        else {
            editor.putString(key, null);
        }
        editor.commit();
    }

    /**
     * A missing key gives an empty list. If the stored text cannot be parsed, the stack trace is
     * printed and the list comes back empty.
     */
    public static ArrayList<String> GetStringArrayPref(SharedPreferences prefs, String key) {
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    String url = a.optString(i);
                    urls.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }
}
