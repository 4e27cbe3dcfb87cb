/*
 * Static helpers for persistence: a per-device pass string, Java serialization with optional
 * DataCrypt encryption, an external storage check and file names for saved images. Bytes written
 * by serializeObject with a given pass string are read back by deserializeObject only with that
 * same string. The serialization helpers report failures to analytics and return null instead of
 * throwing.
 */
package com.cynotro.rf.code.Data.Help;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.version.normal.StaticHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class DataHelper {
    public static enum ExtStorageState {
        AVAILABLE_WRITEABLE,
        AVAILABLE_READONLY,
        NOT_AVAILABLE
    }
        
    /**
     * Concatenates the telephony device ID and ANDROID_ID, skipping either that is null. An
     * exception, such as a missing phone-state permission, keeps whatever was built so far. If
     * both are absent, a fixed fallback literal is used, so the result is never empty.
     */
    public static String getCryptPass() {
    	Context context = StaticHelper.getContext();
    	String toRet = "";
    	
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyMgr != null) {
				String szImei = TelephonyMgr.getDeviceId();
				if (szImei != null) {
					toRet += szImei;
				}
			}
			
			String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);		
			if (ANDROID_ID != null) {
				toRet += ANDROID_ID;		
			}
		} catch (Throwable e) {}
    	
    	if (toRet.equals(""))
    		toRet = "somebodytolove";
    	
    	return toRet;
    }
    
    /**
     * The object and everything it references must be Serializable, or the IOException branch
     * returns null; encryption is applied only when cryptString is non-null.
     */
    public static byte[] serializeObject(Object o, String cryptString) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out;
        byte[] toRet = null;
        try {
            out = new ObjectOutputStream(bos);   
            out.writeObject(o);
            out.close();
            toRet = bos.toByteArray();   
            if (cryptString != null) {
                toRet = DataCrypt.Encrypt(cryptString, toRet);
            }
        } catch (IOException ioe) {
            GAHelper.SendE(ioe);
            toRet = null;
        } catch (Exception ioe) {
            GAHelper.SendE(ioe);
            toRet = null;
        }
        return toRet;
    }
    
    /**
     * Decrypts first when cryptString is non-null, then reads one object; any exception from
     * decryption or reading returns null.
     */
    public static Object deserializeObject(byte[] buf, String cryptString) {
        ObjectInputStream in;
        Object o = null;
        byte[] toDe = buf;
        try {
            if (cryptString != null) {
                toDe = DataCrypt.Decrypt(cryptString, buf);
            }
            in = new ObjectInputStream(new ByteArrayInputStream(toDe));
            o = in.readObject();
            in.close();
        } catch (ClassNotFoundException cnfe) {
            GAHelper.SendE(cnfe);
            o = null;
        } catch (IOException ioe) {
            GAHelper.SendE(ioe);
            o = null;
        } catch (Exception ioe) {
            GAHelper.SendE(ioe);
            o = null;
        }
        
        return o;
    }
    
    public static DataHelper.ExtStorageState getExtStorageState() {
        String state = Environment.getExternalStorageState();
        ExtStorageState toRet = ExtStorageState.NOT_AVAILABLE;
        
        // Only MEDIA_MOUNTED counts as writeable; every state other than read-only mounted counts
        // as not available.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            toRet = ExtStorageState.AVAILABLE_WRITEABLE;
            
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            toRet = ExtStorageState.AVAILABLE_READONLY;
            
        }
        
        return toRet;
    }
    
    public static boolean AvailableSpace(Bitmap image) {
    	// For example, 4000 row bytes times 3000 rows is 12,000,000 bytes, about 11.4 MB, and it
    	// must be strictly below the free space to return true.
    	int bitmapSize = image.getRowBytes() * image.getHeight();
    	StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
    	long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();

    	float imageSizeMb = (float)bitmapSize / (1024.0f*1024.0f);
    	float megAvailable = (float)bytesAvailable / (1024.0f*1024.0f);
    	return (imageSizeMb < megAvailable) ? true : false;
	} 
    
    public static String GetScreenShotPath(int id) {
    	return "wyrscreen" + id + ".jpg";
    }
    
    public static String GetPaintDataPath(int id) {
    	return "paint" + id + ".jpg";
    }
}
