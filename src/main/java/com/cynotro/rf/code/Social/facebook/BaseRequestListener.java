/*
 * Every failure callback of the request listener gets a default body that writes one error line to
 * the Android log under the tag Facebook, with a prefix naming the failure kind, the exception
 * message and its stack trace.
 */
package com.cynotro.rf.code.Social.facebook;

import android.util.Log;

import com.cynotro.rf.code.Social.facebook.SDK.AsyncFacebookRunner.RequestListener;
import com.cynotro.rf.code.Social.facebook.SDK.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Request listener whose error callbacks only log; subclasses implement onComplete and override
 * the errors they handle.
 */
public abstract class BaseRequestListener implements RequestListener {
	private static final String TAG = "Facebook";

	/**
	 * The state object passed with the request is ignored by all four handlers; a subclass that
	 * needs it overrides the callback.
	 */
	public void onFacebookError(FacebookError e, final Object state) {
		Log.e(TAG, "Facebook error: " + e.getMessage(), e);
	}

	public void onFileNotFoundException(FileNotFoundException e, final Object state) {
		Log.e(TAG, "File not found: " + e.getMessage(), e);
	}

	public void onIOException(IOException e, final Object state) {
		Log.e(TAG, "Network error: " + e.getMessage(), e);
	}

	public void onMalformedURLException(MalformedURLException e, final Object state) {
		Log.e(TAG, "Invalid URL: " + e.getMessage(), e);
	}
}
