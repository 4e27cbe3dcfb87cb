/*
 * Builds the gallery tray's board of four buttons, whose handlers act on whichever project the
 * GalleryActivity currently shows. CreateGallery creates the ItemBoardGallery and calls addButton
 * once per button in the order Edit, Share, Delete, Video, which is their order in the row.
 * addButton gives each button its id, label, the main font and its listener before adding it. Each
 * handler reads activity.getId() at click time rather than at build time, so a board built once
 * follows whichever project is selected later.
 */
package com.cynotro.rf.code.Widget.ItemBoard;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Widget.AniqroidTools.SlidingTray;
import com.cynotro.rf.code.Widget.Dialog.DialogFactory;
import com.cynotro.rf.version.normal.EditActivity;
import com.cynotro.rf.version.normal.GalleryActivity;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.StaticHelper;

public class ItemBoardFactory {

    /**
     * The board for the gallery's tray: Edit, Share, Delete and Video, each acting on the project
     * whose preview is open and doing nothing while none is.
     */
    public static ItemBoardGallery CreateGallery(final GalleryActivity activity, SlidingTray tray) {
        ItemBoardGallery board = new ItemBoardGallery(activity);
        addButton(board, R.id.gallery_board_edit, R.string.gallery_board_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getId() != 0) {
                    Intent intent = new Intent(activity, EditActivity.class);
                    // EditActivity reads this extra into its view's id and, when it is not 0,
                    // reopens that saved project in OnViewPrepared.
                    intent.putExtra(StaticHelper.PE_VIEW_ID_FROM_GALLERY, activity.getId());
                    activity.startActivity(intent);
                    // Logged only after the editor has been started, never for a click made with
                    // no project open.
                    MPoints.LogAction(MPoints.ActionGalleryEdit);
                }
            }
        });
        addButton(board, R.id.gallery_board_share, R.string.gallery_board_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getId() != 0) {
                    DialogFactory.createShareDialog(activity, activity.getId()).show();
                }
            }
        });
        addButton(board, R.id.gallery_board_delete, R.string.gallery_board_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getId() != 0) {
                    // The dialog is shown through the activity's managed-dialog id, so the
                    // activity's own dialog code decides what removal does.
                    activity.showDialog(StaticHelper.DIALOG_GALLERY_REMOVE_MESSAGE);
                }
            }
        });
        addButton(board, R.id.gallery_board_video, R.string.gallery_board_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getId() != 0) {
                    activity.changeToVideoMode();
                }
            }
        });
        return board;
    }

    private static void addButton(ItemBoard board, int id, int text, View.OnClickListener listener) {
        // Buttons take the board's context, which is the GalleryActivity passed to the
        // ItemBoardGallery constructor.
        Button button = new Button(board.getContext());
        button.setId(id);
        button.setText(text);
        // The font is created anew for each button from the board context's assets.
        button.setTypeface(ViewHelper.CreateMainFont(board.getContext().getAssets()));
        button.setOnClickListener(listener);
        board.addView(button);
    }
}
