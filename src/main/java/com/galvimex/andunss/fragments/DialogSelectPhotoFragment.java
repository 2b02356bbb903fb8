/*
 * Lists two choices, take a photo or import one, and tells a listener which one was tapped; the
 * dialog does neither itself. The listener is a plain field set after newInstance, so without it a
 * tap only closes the list.
 */
package com.galvimex.andunss.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;

/**
 * Asks where a photo comes from: the camera or the gallery.
 */
public class DialogSelectPhotoFragment extends DialogFragment {

    public interface OnActionListener {
        void onTakePhoto();

        void onImportPhoto();
    }

    private OnActionListener onActionListener;

    public static DialogSelectPhotoFragment newInstance(Context context) {
        return (DialogSelectPhotoFragment) Fragment.instantiate(context, DialogSelectPhotoFragment.class.getName());
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Item order matters: index 0 is the camera choice and every other index the import
        // choice, as the click handler below expects.
        return new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[] {getString(R.string.photo_take), getString(R.string.photo_import)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Without a listener the tap is ignored, but the list dialog still
                                // closes after an item is tapped.
                                if (onActionListener == null) {
                                    return;
                                }
                                // Any index other than 0 counts as import, so a third item added
                                // to the array would also import.
                                if (which == 0) {
                                    onActionListener.onTakePhoto();
                                } else {
                                    onActionListener.onImportPhoto();
                                }
                            }
                        })
                .create();
    }
}
