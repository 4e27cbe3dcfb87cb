/*
 * Full-screen camera screen that saves one JPEG shot as files/camera.jpg under the application
 * data path and returns RESULT_OK. The capture button starts autofocus when the camera supports
 * "auto" focus and takes the picture in the focus callback; otherwise it takes the picture at
 * once. jpegCallback checks storage, records the path with ItemBoardWorkspace, writes the bytes
 * and finishes. The back button or key cancels with RESULT_CANCELED, and onDestroy releases the
 * camera held by CameraPreview.
 */
package com.cynotro.rf.version.normal;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cynotro.rf.code.Data.Help.DataHelper;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Util.Camera.CameraPreview;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Widget.ItemBoard.ItemBoardWorkspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhotoCapture extends Activity implements View.OnClickListener {

	Button captureButton;
	Button backButton;

	/**
	 * Its public camera field is stopped, released and cleared by release.
	 */
	CameraPreview cameraPreview;

	private static final String TAG = "PhotoCapture";

	AutoFocusCallBackImpl autoFocusCallBack = new AutoFocusCallBackImpl();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.photo_capture_dialog);

		captureButton = (Button) findViewById(R.id.capture_btn);
		captureButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		// The frame is emptied before adding, so it holds exactly this one preview.
		cameraPreview = new CameraPreview(this);

		((FrameLayout) findViewById(R.id.camera_preview)).removeAllViews();
		((FrameLayout) findViewById(R.id.camera_preview))
				.addView(cameraPreview);
	}

	/**
	 * Takes the picture whether or not focusing succeeded; the success flag is not checked.
	 */
	private class AutoFocusCallBackImpl implements Camera.AutoFocusCallback {

		public void onAutoFocus(boolean success, Camera camera) {
			takePicture();

		}
	}

	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera) {

			// With null data nothing happens and the screen stays open.
			if (data != null) {

				DataHelper.ExtStorageState state = DataHelper.getExtStorageState();

				// Missing or read-only storage gets only an alert; no file is written and the
				// activity stays open.
				if (state == DataHelper.ExtStorageState.NOT_AVAILABLE
						|| state == DataHelper.ExtStorageState.AVAILABLE_READONLY) {

					ViewHelper
							.showAlert(PhotoCapture.this,
									PhotoCapture.this
											.getString(R.string.system_warning),
									PhotoCapture.this
											.getString(R.string.system_flash_memory_unavailable));

				} else {

					String fileName = ViewHelper.GetApplicationDataPath()
							+ File.separator + "files/camera.jpg";
					// The path is recorded before writing, so it is already set even if the write
					// then fails.
					ItemBoardWorkspace.setFilePath(fileName);
					File file = new File(fileName);
					try {
						// Parent folders and the file are created on first use; later shots
						// overwrite the same file.
						if (!file.exists()) {
							file.getParentFile().mkdirs();
							file.createNewFile();
						}
						FileOutputStream fOut = new FileOutputStream(file);
						try {
							fOut.write(data);
						} finally {
							// Closed in finally, so the stream is released even when write throws.
							fOut.close();
						}

						Intent result = new Intent();
						setResult(RESULT_OK, result);
						finish();

					} catch (IOException e) {
						// Reported only; no result is set and the activity stays open for another
						// try.
						GAHelper.SendE(e, true);
					}
				}
			}

		}
	};

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();

	}

	/**
	 * release must run before cameraPreview is set to null, because it reads the camera through
	 * that field.
	 */
	protected void onDestroy() {
		super.onDestroy();

		// Must release the camera object
		release();

		((FrameLayout) findViewById(R.id.camera_preview)).removeAllViews();
		cameraPreview = null;

	}

	public void release() {

		// The null check lets release run more than once without touching a freed camera.
		if (cameraPreview.camera != null) {

			cameraPreview.camera.stopPreview();
			cameraPreview.camera.release();
			cameraPreview.camera = null;
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is handled like the back button and returns true, so the system does not handle it
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			onClick(backButton);

		} else {

			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void onClick(View v) {

		// Two separate checks; a view matches at most one of these buttons.
		if (v == backButton) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}

		if (v == captureButton) {

			Camera.Parameters p = cameraPreview.camera.getParameters();
			List<String> focusModes = p.getSupportedFocusModes();

			try {
				// "auto" is the focus-mode string Camera.Parameters uses for autofocus; a null
				// list counts as unsupported.
				if (focusModes != null && focusModes.contains("auto")) {
					// Autofocus mode is supported; the picture is taken in the callback
					cameraPreview.camera.autoFocus(autoFocusCallBack);

				} else {

					// Autofocus mode is not supported
					takePicture();
				}
			} catch (Throwable e) {
				// Any failure from autofocus or capture is dropped silently, so the user can press
				// capture again.
				return;
			}
		}

	}

	public void takePicture() {

		// Only the JPEG callback is given; no shutter or raw callback is set.
		cameraPreview.camera.takePicture(null, null, jpegCallback);

	}

}
