/*
 * Offers two buttons, take a photo or import one, and turns the chosen picture into an upload
 * request. Each button launches another activity under its own request code. onActivityResult
 * finds the picture's file, shrinks it through BitmapHelper and passes the copy to loadRequest.
 * The outcome arrives in onRequestFinishedSuccess, which shows any mapped message and closes the
 * dialog, or in onRequestFinishedError, which shows a toast and leaves the dialog open. The
 * camera's target file is the only state kept between launch and result.
 */
package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.BitmapHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.UploadPhotoResult;

import java.io.File;

/**
 * Adds a photo to the user's gallery: from the camera or the phone's pictures, then
 * UPLOAD_GALLERY_PHOTO.
 */
public class DialogPhotoFragment extends NetcoDataDialogFragment {
    /**
     * Request codes that tell the two launched activities apart in onActivityResult.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_IMPORT_PHOTO = 2;
    /**
     * File the camera was asked to write into. Only the take button sets it, and onActivityResult
     * falls back to it when the result intent names no picture.
     */
    private File photo;

    public static DialogPhotoFragment newInstance(Context context) {
        return (DialogPhotoFragment) Fragment.instantiate(context, DialogPhotoFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button take = new Button(getActivity());
        take.setText(R.string.photo_take);
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press gets a new name stamped with the current time.
                photo = BitmapHelper.getTempFile();
                startActivityForResult(IntentActionHelper.getCameraIntent(getActivity(), photo), REQUEST_CODE_TAKE_PHOTO);
            }
        });
        Button pick = new Button(getActivity());
        pick.setText(R.string.photo_import);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(IntentActionHelper.getSelectOneFromGalleryIntent(getActivity()), REQUEST_CODE_IMPORT_PHOTO);
            }
        });
        layout.addView(take);
        layout.addView(pick);
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes fall through: nothing is uploaded and the
        // dialog stays open.
        if ((requestCode == REQUEST_CODE_TAKE_PHOTO || requestCode == REQUEST_CODE_IMPORT_PHOTO) && resultCode == Activity.RESULT_OK) {
            // When the result intent names no picture, as with a camera that wrote into the given
            // file, the path comes back null and the stored camera file is used instead.
            String path = BitmapHelper.getPicturePath(getActivity(), data);
            if (path == null && photo != null) {
                path = photo.getPath();
            }
            // Decodes the photo at reduced size and writes it to a new JPEG. A path that is no
            // picture gives a null bitmap and then a null file, so no request is sent.
            File file = path == null ? null : BitmapHelper.saveBitmapToTmpFile(BitmapHelper.getNormalPhoto(path));
            if (file != null) {
                loadRequest(DataService.WORKER_TYPE.UPLOAD_GALLERY_PHOTO, RequestManagerHelper.getUploadGalleryPhotoBundle(file.getPath()));
            }
        }
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        // Precondition: the success payload holds an UploadPhotoResult under RECEIVER_RESULT.
        UploadPhotoResult result = payload.getParcelable(RequestManagerHelper.RECEIVER_RESULT);
        // A code mapped to 0 means there is nothing to tell; any other value is a string resource
        // shown as a toast.
        int message = ErrorCodeHelper.getError(workerType, result.getResultCode());
        // The fragment may be detached by the time the request ends, and the toast needs an
        // activity.
        if (message != 0 && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        // Allows state loss because this callback can arrive after the host saved its state, when
        // a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        // The dialog stays open on failure, so the user can try again.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.upload_photo_error_message, Toast.LENGTH_LONG).show();
        }
    }
}
