// Stand-in for the app's copy of the old Facebook Android SDK's AsyncFacebookRunner (the SDK and
// the Facebook Graph service are not served): runs each request on a background thread; a photo
// upload is kept as a file in the app's data (folder facebook_uploads) instead of being sent.
package com.cynotro.rf.code.Social.facebook.SDK;

import android.content.Context;
import android.os.Bundle;

import com.cynotro.rf.version.normal.StaticHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    private static volatile File uploadDir;
    private static final Object uploadLock = new Object();

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    /** Where uploaded photos are kept; by default filesDir/facebook_uploads of the app's context. */
    public static void setUploadDir(File dir) {
        uploadDir = dir;
    }

    public static File getUploadDir() {
        File dir = uploadDir;
        if (dir != null) return dir;
        Context context = StaticHelper.getContext();
        return context == null ? null : new File(context.getFilesDir(), "facebook_uploads");
    }

    /**
     * Knows one request: a photo upload, either graph path "photos"/"me/photos" or no path with
     * the legacy method "photos.upload", carrying the JPEG bytes under "picture" (or "photo").
     * Answers {"id":..., "owner":...}; anything else answers onFacebookError.
     */
    public void request(final String graphPath, final Bundle params, final String httpMethod,
                        final RequestListener listener, final Object state) {
        // httpMethod is ignored here; the real runner sends the request with that HTTP method.
        new Thread("facebook-request") {
            @Override
            public void run() {
                try {
                    String response = execute(graphPath, params == null ? new Bundle() : params);
                    listener.onComplete(response, state);
                } catch (FacebookError e) {
                    listener.onFacebookError(e, state);
                } catch (FileNotFoundException e) {
                    listener.onFileNotFoundException(e, state);
                } catch (IOException e) {
                    listener.onIOException(e, state);
                }
            }
        }.start();
    }

    /**
     * onMalformedURLException is never called here, since no URL is built; the real runner can
     * call it.
     */
    private String execute(String graphPath, Bundle params) throws IOException {
        if (!facebook.isSessionValid()) {
            throw new FacebookError("No valid session: sign in first");
        }
        boolean upload = "photos".equals(graphPath) || "me/photos".equals(graphPath)
                || (graphPath == null && "photos.upload".equals(params.getString("method")));
        if (!upload) {
            throw new FacebookError("Unsupported request: "
                    + (graphPath != null ? graphPath : params.getString("method")));
        }
        byte[] picture = params.getByteArray("picture");
        if (picture == null) picture = params.getByteArray("photo");
        if (picture == null || picture.length == 0) {
            throw new FacebookError("No picture to upload");
        }
        File dir = getUploadDir();
        if (dir == null) throw new IOException("No folder to keep uploads in");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);

        String id;
        File file;
        synchronized (uploadLock) {
            long n = System.currentTimeMillis();
            do {
                id = String.valueOf(n++);
                file = new File(dir, id + ".jpg");
            } while (file.exists());
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(picture);
            } finally {
                out.close();
            }
        }
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("owner", facebook.getUserId());
            return json.toString();
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }
}
