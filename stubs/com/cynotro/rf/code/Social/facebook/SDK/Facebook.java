// Stand-in for the app's copy of the old Facebook Android SDK's Facebook class (the SDK and the
// Facebook sign-in service are not served): signs in locally by making its own token; no
// server is asked.
package com.cynotro.rf.code.Social.facebook.SDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Facebook {
    /** How long a locally made token lasts. */
    public static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private final String appId;
    private volatile String accessToken;
    private volatile long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    /** Expiry in milliseconds since the epoch; 0 means the token never expires. */
    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public boolean isSessionValid() {
        return accessToken != null
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /** The signed-in user's id, made from the token; null without a token. */
    public String getUserId() {
        String token = accessToken;
        return token == null ? null : "local-user-" + Integer.toHexString(token.hashCode());
    }

    /**
     * Signs in at once with a new local token that lasts TOKEN_LIFETIME_MS, then answers
     * onComplete on the main looper with "access_token" and "expires_in" (seconds).
     */
    public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
        // activity and permissions are ignored here; the real SDK asks the user for these
        // permissions through the activity.
        final String token = "local-" + UUID.randomUUID();
        final long expires = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        setAccessToken(token);
        setAccessExpires(expires);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Bundle values = new Bundle();
                values.putString("access_token", token);
                values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_MS / 1000));
                if (listener != null) listener.onComplete(values);
            }
        });
    }

    /** Sign-in never goes through another activity here, so there is nothing to finish. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
