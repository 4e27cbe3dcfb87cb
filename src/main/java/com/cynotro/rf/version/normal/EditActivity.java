/*
 * Runs the editing screen. onCreate wires up the HostelView and its SceneController, builds an
 * ItemBoardWorkspace for the current object group, and sets up the group list, object controls,
 * paint controls and action buttons. The workspace content is loaded only in OnViewPrepared,
 * called back by the view, which either reopens the saved project whose id the view carries or
 * shows the default photo. Dropped icons become objects in onItemDropped, new photos arrive in
 * onActivityResult, and save and commit write the project through DataManager. The view's updated
 * flag tracks unsaved changes: changed sets it, a reload clears it, and onBackPressed asks before
 * leaving while it is set.
 */
package com.cynotro.rf.version.normal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.AppController.Layers.LayerManager;
import com.cynotro.rf.code.AppController.SceneController;
import com.cynotro.rf.code.Data.Content.ObjectDataHelper;
import com.cynotro.rf.code.Data.XML.ApplicationXMLData;
import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Data.XML.HostelObjectData;
import com.cynotro.rf.code.Data.XML.HostelViewData;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.MainObject.HostelObject.HostelFactory;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.PaintObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Widget.Dialog.Color.Picker;
import com.cynotro.rf.code.Widget.Dialog.Color.PickerDialog;
import com.cynotro.rf.code.Widget.Dialog.DialogFactory;
import com.cynotro.rf.code.Widget.Gallery.ChooseGroupAdapter;
import com.cynotro.rf.code.Widget.ImageButtonExt;
import com.cynotro.rf.code.Widget.ImageButtonStates;
import com.cynotro.rf.code.Widget.ImageViewExt;
import com.cynotro.rf.code.Widget.ItemBoard.ItemBoardWorkspace;

import java.io.File;
import java.util.AbstractMap;

/**
 * The editor: the photo with its objects and paint in a HostelView, the object board with its
 * group chooser, and the controls around them. Started with PE_VIEW_ID_FROM_GALLERY it reopens
 * that saved project.
 */
public class EditActivity extends Activity implements LayerManager.OnViewPreparedListener, ItemBoardWorkspace.OnItemDropListener {

	/**
	 * One icon per ObjectDataHelper.ObjectDataGroup, in the enum's order.
	 */
	static final int[] GROUP_ICONS = { R.drawable.zombie_head, R.drawable.mask_skull, R.drawable.evil_horns,
			R.drawable.weapon_axe, R.drawable.body_blood, R.drawable.holiday_pumpkin, R.drawable.aliens_eye };

	/**
	 * Relative to the application data path; every gallery pick is written to this one file and
	 * then loaded from it, so each pick overwrites the last.
	 */
	static final String CAMERA_FILE = "/files/camera.jpg";

	HostelView hostelView;
	SceneController controller;
	ItemBoardWorkspace itemBoard;
	/**
	 * Passed to objects marked as demo, both reloaded ones and newly dropped ones.
	 */
	Typeface mainFont;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);
		mainFont = ViewHelper.CreateMainFont(getAssets());

		hostelView = (HostelView) findViewById(R.id.edit_hostel_view);
		// The view's id is the project id: 0 for a new project.
		hostelView.setId(getIntent().getIntExtra(StaticHelper.PE_VIEW_ID_FROM_GALLERY, 0));
		// Registered in onCreate so that loading can wait until the view has its size.
		hostelView.setOnViewPreparedListener(this);
		controller = hostelView.getSceneController();

		// Built in code and placed in the edit_board container; onItemDropped uses that
		// container's bounds to reject drops made back onto the board.
		itemBoard = new ItemBoardWorkspace(this);
		itemBoard.setOnItemDropListener(this);
		((ViewGroup) findViewById(R.id.edit_board)).addView(itemBoard);
		controller.setItemBoard(itemBoard);
		// Starts on the group stored in ObjectDataHelper, which the group list updates on each
		// pick, so the board reopens on the last chosen group.
		itemBoard.showGroup(ObjectDataHelper.getCurrentObjectDataGroup());

		initGroups();
		initObjectControls();
		initPaintControls();
		initButtons();

		StaticHelper.disableAd(this, R.id.mainRLayout);
		MPoints.Init(this);
	}

	void initGroups() {
		ChooseGroupAdapter adapter = new ChooseGroupAdapter(this);
		// The icons are added in GROUP_ICONS order, so a list position indexes
		// ObjectDataGroup.values() directly; position 3 is the weapon_axe row and the fourth
		// group. Reordering either array breaks the match.
		for (int res : GROUP_ICONS)
			adapter.addResource(res);
		ListView groups = (ListView) findViewById(R.id.edit_groups);
		groups.setAdapter(adapter);
		groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ObjectDataHelper.ObjectDataGroup group = ObjectDataHelper.ObjectDataGroup.values()[position];
				ObjectDataHelper.setCurrentObjectDataGroup(group);
				MPoints.LogAction(group);
				itemBoard.showGroup(group);
			}
		});
	}

	void initObjectControls() {
		final ImageButtonStates mode = (ImageButtonStates) findViewById(R.id.edit_btn_mode);
		// Each state is keyed by a MODE ordinal, and the click handler turns getCurrentState()
		// back into a MODE by indexing values().
		mode.addState(new AbstractMap.SimpleEntry<Integer, Integer>(StateEdited.MODE.MODE_SIMPLE.ordinal(), R.drawable.edit_mode_simple));
		mode.addState(new AbstractMap.SimpleEntry<Integer, Integer>(StateEdited.MODE.MODE_SIMPLE_LINEAR.ordinal(), R.drawable.edit_mode_linear));
		mode.addState(new AbstractMap.SimpleEntry<Integer, Integer>(StateEdited.MODE.MODE_PRO.ordinal(), R.drawable.edit_mode_pro));
		mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setMode is called on the class, not on the selected object.
				HostelObject.setMode(StateEdited.MODE.values()[mode.getCurrentState()]);
				hostelView.invalidate();
			}
		});
		mode.reset();

		findViewById(R.id.edit_btn_copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Layer objects = controller.getLayerManager().getLayer(Layer.Type.OBJECTS);
				// copy may return null, for instance with nothing selected, and then nothing
				// changes.
				HostelObject copy = objects.copy(objects.getCurrentObject());
				if (copy != null) {
					// Everything is unselected first, so the copy ends up as the only object in
					// the edited state.
					objects.unSelectObjects();
					copy.changeStateTo(HostelObject.STATE_EDITED);
					changed();
				}
			}
		});
		findViewById(R.id.edit_btn_flip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HostelObject current = controller.getLayerManager().getLayer(Layer.Type.OBJECTS).getCurrentObject();
				if (current != null) {
					current.flip(false);
					changed();
				}
			}
		});

		// One listener serves four bars and tells them apart by identity against the controller's
		// bars; the contrast bar is registered with the controller but not given this listener.
		SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				HostelObject current = controller.getLayerManager().getLayer(Layer.Type.OBJECTS).getCurrentObject();
				if (current == null)
					return;
				if (bar == controller.getTransparentBar())
					current.setAlpha(progress);
				else if (bar == controller.getHueRedBar())
					current.setHue(HostelObject.COLOR_RED, progress);
				else if (bar == controller.getHueGreenBar())
					current.setHue(HostelObject.COLOR_GREEN, progress);
				else if (bar == controller.getHueBlueBar())
					current.setHue(HostelObject.COLOR_BLUE, progress);
				// Progress set from code, such as the starting values below, redraws without
				// marking unsaved changes.
				if (fromUser)
					hostelView.setUpdated(true);
				hostelView.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		};
		// The bars are stored in the controller first, because the loop and the starting values
		// read them back through its getters.
		controller.setTransparentBar((SeekBar) findViewById(R.id.edit_seek_alpha));
		controller.setHueRedBar((SeekBar) findViewById(R.id.edit_seek_red));
		controller.setHueGreenBar((SeekBar) findViewById(R.id.edit_seek_green));
		controller.setHueBlueBar((SeekBar) findViewById(R.id.edit_seek_blue));
		controller.setContrastBar((SeekBar) findViewById(R.id.edit_seek_contrast));
		for (SeekBar bar : new SeekBar[] { controller.getTransparentBar(), controller.getHueRedBar(), controller.getHueGreenBar(), controller.getHueBlueBar() })
			bar.setOnSeekBarChangeListener(barListener);
		// These calls run the listener; with no object selected yet, it returns early.
		controller.getTransparentBar().setProgress(254);
		controller.getHueRedBar().setProgress(90);
		controller.getHueGreenBar().setProgress(90);
		controller.getHueBlueBar().setProgress(90);
	}

	void initPaintControls() {
		((ToggleButton) findViewById(R.id.edit_btn_paint)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				hostelView.setPaintMode(isChecked);
			}
		});
		findViewById(R.id.edit_btn_brush).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hostelView.getPaintObject().setClearMode(false);
			}
		});
		findViewById(R.id.edit_btn_eraser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hostelView.getPaintObject().setClearMode(true);
			}
		});
		findViewById(R.id.edit_btn_color).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the brush's current colour, and each colour it reports
				// becomes the brush colour straight away.
				new PickerDialog(EditActivity.this, new Picker.OnColorChangedListener() {
					@Override
					public void colorChanged(Paint paint) {
						hostelView.getPaintObject().setColor(paint.getColor());
					}
				}, hostelView.getPaintObject().getColor()).show();
			}
		});
		SeekBar width = (SeekBar) findViewById(R.id.edit_seek_brush);
		width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				PaintObject paint = hostelView.getPaintObject();
				// setProgress at the end of this method runs the listener during onCreate, before
				// the workspace is loaded, hence the null check.
				if (paint != null) {
					// Progress 0 still gives width 1 and brush width 0.5; the starting progress of
					// 30 gives width 30 and brush width 15.
					paint.setWidth(Math.max(1, progress));
					paint.setBrushWidth(Math.max(1, progress) / 2f);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		width.setProgress(30);
	}

	void initButtons() {
		findViewById(R.id.edit_btn_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MPoints.LogAction(MPoints.ActionGetPhotoCamera);
				// PhotoCapture hands its file over through ItemBoardWorkspace.setFilePath, and
				// onActivityResult reads it from there.
				startActivityForResult(new Intent(EditActivity.this, PhotoCapture.class), StaticHelper.RESULT_CAMERA);
			}
		});
		findViewById(R.id.edit_btn_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MPoints.LogAction(MPoints.ActionGetPhotoGallery);
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), StaticHelper.RESULT_GALLERY);
			}
		});
		((ImageButtonExt) findViewById(R.id.edit_btn_rotate)).getImageButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hostelView.rotateWorkspace();
			}
		});
		findViewById(R.id.edit_btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.edit_btn_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Commit only happens after the user confirms in this dialog, built in
				// onCreateDialog.
				showDialog(StaticHelper.DIALOG_EDIT_COMMIT_OBJECTS_MESSAGE);
			}
		});
		findViewById(R.id.edit_btn_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.createShareDialog(EditActivity.this, hostelView).show();
			}
		});
	}

	void changed() {
		hostelView.setUpdated(true);
		hostelView.invalidate();
	}

	/**
	 * The workspace is set up once the view has its size: the saved project, or the default photo.
	 */
	@Override
	public void OnViewPrepared(int measureWidth, int measureHeight) {
		HostelViewData data = null;
		if (hostelView.getId() != 0) {
			// Loads the whole saved project list and looks this project up by the view's id.
			ApplicationXMLData appData = DataManager.load(this, ViewHelper.getIMEICrypt(getContentResolver()));
			if (appData != null)
				data = appData.get(hostelView.getId());
		}
		// A new project, an unreadable list or an unknown id all fall back to the default photo;
		// the updated flag is not reset on this path.
		if (data == null) {
			loadPhoto(null);
			return;
		}

		// The saved background is used only for a file-path workspace whose file is still valid;
		// otherwise the default photo is shown under the restored objects.
		loadPhoto(data.wstype == HostelView.WORKSPACE_TYPE.FILE_PATH && ViewHelper.IsValidPath(data.backgroundFilePath) ? data.backgroundFilePath : null);
		// The stored rotation is replayed one step per ordinal, so ordinal 2 calls rotateWorkspace
		// twice.
		for (int i = 0; i < data.rotate.ordinal(); i++)
			hostelView.rotateWorkspace();
		PaintObject paint = hostelView.getPaintObject();
		// The paint pixels come back only when their file is valid; the paint alpha is always
		// restored.
		if (ViewHelper.IsValidPath(data.paintDataFilePath))
			paint.setPixels(data.paintDataFilePath);
		paint.setAlpha(data.paintAlpha);
		for (HostelObjectData objectData : data.objects) {
			HostelObject object = new HostelObject(getResources(), objectData);
			// The demo flag is applied again so that it carries the main font.
			object.setDemo(object.isDemo(), mainFont);
			controller.getObjectManipulator().add(object);
		}
		hostelView.setCroppedFilePath(data.croppedFilePath);
		// Gives the reloaded paint and objects the view's zoom.
		HostelObject photo = controller.getWorkspace();
		controller.getLayerManager().enableZoomContoller(photo.getImageWidth(), photo.getImageHeight());
		// Reloading alone is not an unsaved change.
		hostelView.setUpdated(false);
	}

	/**
	 * Shows the photo at path, or the default photo when path is null.
	 */
	void loadPhoto(String path) {
		HostelObject photo;
		if (path == null) {
			// The default photo comes from the main5 drawable, and its path is stored as null.
			photo = HostelFactory.Create(getResources(), R.drawable.main5, "main5", Layer.Type.WORKSPACE, false);
			hostelView.setWstype(HostelView.WORKSPACE_TYPE.DEFAULT);
		} else {
			photo = HostelFactory.Create(path, Layer.Type.WORKSPACE);
			hostelView.setWstype(HostelView.WORKSPACE_TYPE.FILE_PATH);
		}
		hostelView.setBackgroundFilePath(path);
		hostelView.setWorkspace(photo);
	}

	@Override
	public void onItemDropped(ImageViewExt icon, float rawX, float rawY) {
		Rect board = new Rect();
		// Lifting the finger over the board itself cancels the drag.
		if (findViewById(R.id.edit_board).getGlobalVisibleRect(board) && board.contains((int) rawX, (int) rawY))
			return;
		int[] location = new int[2];
		hostelView.getLocationOnScreen(location);
		// Screen coordinates become view-local ones; a lift at (500, 300) on a view whose top-left
		// is at (100, 50) gives (400, 250).
		float x = rawX - location[0];
		float y = rawY - location[1];
		HostelObject workspace = controller.getWorkspace();
		// Drops outside the photo's bounding rectangle are ignored.
		if (!workspace.getTransform().getBoundingRect().contains(x, y))
			return;
		// The new object is made from the icon's drawable and resource name, the same data the
		// board decoded from the group's XML.
		HostelObject object = HostelFactory.Create(getResources(), icon.getImageResource(), icon.getImageResourceStr(), Layer.Type.OBJECTS, false);
		object.setAmazonASIN(icon.getAmazonASIN());
		if (icon.isDemo())
			object.setDemo(true, mainFont);
		// The controller places the object at the drop point in relation to the photo; the project
		// is then marked changed.
		controller.getObjectManipulator().transformAdded(object, workspace, x, y);
		changed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery request returns before the project is marked changed.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == StaticHelper.RESULT_CAMERA) {
			try {
				loadPhoto(ItemBoardWorkspace.getFilePath());
			} catch (Throwable e) {
				// A shot that does not decode leaves the photo as it was.
				return;
			}
		} else if (requestCode == StaticHelper.RESULT_GALLERY && data != null) {
			try {
				Point screen = ViewHelper.GetScreenSize();
				// The pick is scaled to the screen's longer side, for example 1280 on a 1280x720
				// screen, then saved to CAMERA_FILE so that it loads like any file-path photo.
				Bitmap picked = ViewHelper.GetThumbnail(this, data.getData(), Math.max(screen.x, screen.y));
				if (picked == null)
					return;
				ViewHelper.SaveBitmapToFile(picked, new File(ViewHelper.GetApplicationDataPath()), CAMERA_FILE);
				loadPhoto(ViewHelper.GetApplicationDataPath() + CAMERA_FILE);
			} catch (Throwable e) {
				// A failed pick is reported to analytics and leaves the photo and the updated flag
				// as they were.
				GAHelper.SendE(e, true);
				return;
			}
		}
		// Reached after a successful load, and also for any other OK result, such as a gallery
		// result with no data.
		hostelView.setUpdated(true);
	}

	void save() {
		DataManager.save(hostelView, this, false, null, false);
		// The view stays marked as changed when the project list could not be written.
		Toast.makeText(this, hostelView.isUpdated() ? R.string.system_some_error : R.string.edit_save_message_success, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Merges objects and paint into the photo: the view is saved as the layer file, which becomes
	 * the photo, and the objects are gone.
	 */
	void commit() {
		// DataManager hands the layer file over only when it could write it.
		ItemBoardWorkspace.setFilePath(null);
		DataManager.save(hostelView, this, true, null, false);
		if (ItemBoardWorkspace.getFilePath() == null)
			return;
		// Reached only once the layer file exists, so the objects are dropped only after they are
		// merged into it.
		Layer objects = controller.getLayerManager().getLayer(Layer.Type.OBJECTS);
		objects.removeAll();
		objects.setCurrentObject(null);
		// Both selection references are cleared along with the objects, so none points to a
		// removed object.
		objects.setLastSelectedObject(null);
		loadPhoto(ItemBoardWorkspace.getFilePath());
		// The merged photo is not saved as the project until the user saves.
		changed();
	}

	@Override
	public void onBackPressed() {
		// While changes are unsaved, back asks first; otherwise it leaves at once.
		if (hostelView.isUpdated())
			showDialog(StaticHelper.DIALOG_EDIT_SAVE_AND_EXIT_MESSAGE);
		else
			finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id and reused on later showDialog calls.
		switch (id) {
		case StaticHelper.DIALOG_EDIT_COMMIT_OBJECTS_MESSAGE:
			return new AlertDialog.Builder(this).setMessage(R.string.edit_commit_message)
					.setPositiveButton(R.string.system_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							commit();
						}
					}).setNegativeButton(R.string.system_no, null).create();
		case StaticHelper.DIALOG_EDIT_SAVE_AND_EXIT_MESSAGE:
			return new AlertDialog.Builder(this).setMessage(R.string.edit_save_and_exit_message)
					.setPositiveButton(R.string.edit_save_and_exit_save, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The screen closes after saving, even if saving failed; the failure
							// toast still shows.
							save();
							finish();
						}
					}).setNegativeButton(R.string.edit_save_and_exit_leave, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create();
		}
		// Ids not handled here go to the default handling.
		return super.onCreateDialog(id);
	}
}
