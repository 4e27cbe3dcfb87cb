/*
 * Fetches a JSON array of name/value pairs from a remote endpoint and stores each pair as an int
 * in shared preferences. startURLConnect runs the fetch on a new background thread.
 * retrieveGDriveData reads the whole response body into a string and passes it to parseJSONData
 * only if it is non-empty. parseJSONData writes every entry through one editor and commits once.
 * Errors at each stage are reported to analytics and swallowed.
 */
package com.cynotro.rf.code.Data;

import android.app.Activity;
import android.content.SharedPreferences;

import com.cynotro.rf.code.Util.Analytics.GAHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDriveParser {
	public static final String SERVICE_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec";
    public void startURLConnect(final Activity context, final SharedPreferences prefs){
    	// The caller returns at once; nothing signals when or whether the preferences were
    	// updated.
    	Thread thread = new Thread(new Runnable() { 
    	     @Override
    	     public void run() {
    	    	try{
    	    		retrieveGDriveData(context, prefs);
    	    	}catch(Throwable e){
    	    		GAHelper.SendE(e, true);
    	    	}
    	     } 
    	   }); 
    	   thread.start(); 
    }
    protected void retrieveGDriveData(Activity context, SharedPreferences prefs) throws IOException{
    	HttpURLConnection urlConnection = null;
    	StringBuilder jsonResults = new StringBuilder();
		try{

	        URL url = new URL(SERVICE_URL);
	        urlConnection = (HttpURLConnection) url.openConnection();
	        InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());

	        // Load the results into a StringBuilder
	        int read;
	        char[] buff = new char[1024];
	        while ((read = in.read(buff)) != -1) {
	            jsonResults.append(buff, 0, read);
	        }
		}catch(Throwable e) {
			GAHelper.SendE(e, true);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		
		// A failed or empty response leaves the builder empty and skips parsing, but text read
		// before a mid-stream error is still parsed.
		if(jsonResults.length() > 0){
			try{
				parseJSONData(context, jsonResults.toString(), prefs);
			}catch(Throwable e){
	    		GAHelper.SendE(e, true);
			}
		}
    }
	void parseJSONData(Activity context, String data, SharedPreferences prefs) throws JSONException { 
		
		SharedPreferences.Editor editor = prefs.edit();
		
        JSONArray jsonArray = new JSONArray(data);
        // Each element needs a "name" string and an integer "value"; a missing or mistyped key
        // throws before commit, so no entry of the batch is saved.
        for (int i=0; i < jsonArray.length(); i++) {
              JSONObject jsonObj = jsonArray.getJSONObject(i);
              String name =  jsonObj.getString("name");
              int value = jsonObj.getInt("value");
              editor.putInt(name, value);
        }

        editor.commit();
    }
}
