/*
 * Acts as the home screen of the licence section, with buttons for my sports, the charter and
 * changing the profile photo. On view creation it fires GET_LICENSE and GET_MY_SPORTS with one
 * shared bundle. The licence result sets the photo URL, and the sports result is stored so that
 * its button can open a dialog. Changing the photo asks for confirmation, then starts the camera
 * on a temp file. In onActivityResult the capture is decoded, shown at once, saved to a second
 * temp file and uploaded with UPLOAD_LOL_PHOTO. The upload callback shows the stored bitmap again
 * when the result code is 0, and it toasts the message for that code.
 */
package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.data.workers.GetLicenseWorker;
import com.galvimex.andunss.helpers.BitmapHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.GetLicenseResult;
import com.galvimex.andunss.model.GetMySportsResult;
import com.galvimex.andunss.model.License;
import com.galvimex.andunss.model.UploadPhotoResult;
import com.galvimex.andunss.utils.LolInterFace;
import com.galvimex.asyncimageview.AsyncImageView;

import java.io.File;

public class LolHomeFragment extends NetcoDataFragment {

    private static final String TAG = "LolHomeFragment";

    /**
     * Passed to startActivityForResult for the camera and checked in onActivityResult to recognise
     * its answer.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 0;

    private AsyncImageView profilePhoto;

    /**
     * File handed to the camera intent; its path is the fallback when the returned intent yields
     * no picture path.
     */
    private File photo;
    /**
     * Null until GET_MY_SPORTS succeeds; until then the my sports button does nothing.
     */
    private GetMySportsResult mySportsResult;

    /**
     * Bitmap of the last capture, kept so that the upload success callback can show it again.
     */
    private Bitmap bitmap;

    public static LolHomeFragment newInstance(Context context) {
        return (LolHomeFragment) Fragment.instantiate(context, LolHomeFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_lol_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept in a field so that onActivityResult can put the new capture on screen without
        // looking it up again.
        this.profilePhoto = (AsyncImageView) this.findViewById(R.id.photo);

        view.findViewById(R.id.my_sports).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mySportsResult != null){
                    DialogConfirmFragment dialog = DialogConfirmFragment.newInstance(getActivity(),
                            getString(R.string.lol_sports_confirm));
                    dialog.setOnDialogListener(new DialogConfirmFragment.OnDialogListener() {

                        // Opens the sports dialog through the host activity, which must be a
                        // SlidingMenuActivity or the cast throws ClassCastException.
                        @Override
                        public void onSubmit() {
                            ((SlidingMenuActivity) getActivity()).showDialog(DialogLolMySportsFragment
                                    .newInstance(getActivity(), mySportsResult));
                        }

                        @Override
                        public void onCancel() {// NO NEED
                        }
                    });
                    LolHomeFragment.this.showDialog(dialog);
                }
            }
        });

        view.findViewById(R.id.charter_license).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((SlidingMenuActivity) getActivity()).showDialog(DialogLolCharterFragment.newInstance(getActivity()));
            }
        });

        view.findViewById(R.id.change_photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogConfirmFragment dialog = DialogConfirmFragment.newInstance(getActivity(),
                        getString(R.string.lol_photo_confirm));
                dialog.setOnDialogListener(new DialogConfirmFragment.OnDialogListener() {

                    @Override
                    public void onSubmit() {
                        // A new temp file is created on every confirmation, and the camera writes
                        // the picture into it.
                        photo = BitmapHelper.getTempFile();
                        LolHomeFragment.this.startActivityForResult(IntentActionHelper.getCameraIntent(getActivity(), photo), REQUEST_CODE_TAKE_PHOTO);
                    }

                    @Override
                    public void onCancel() {// NO NEED
                    }
                });
                showDialog(dialog);
            }
        });
        // The same bundle serves both requests, so the licence and the sports list are fetched for
        // the same user id, or both without one.
        Bundle params = new Bundle();
        if(getActivity() instanceof LolInterFace) {
            String userId = ((LolInterFace) getActivity()).getLicenceUserId();
            if(userId != null)
                params.putString(GetLicenseWorker.USER_ID, userId);
        }
        loadRequest(DataService.WORKER_TYPE.GET_LICENSE, params);
        loadRequest(DataService.WORKER_TYPE.GET_MY_SPORTS, params);
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_lol;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE taskCode, Bundle resultData) {
        // Each task code reads its own result type from the "result" key of the bundle.
        if(taskCode == DataService.WORKER_TYPE.GET_MY_SPORTS) {
            mySportsResult = resultData.getParcelable("result");
        } else if(taskCode == DataService.WORKER_TYPE.UPLOAD_LOL_PHOTO) {
            UploadPhotoResult result = resultData.getParcelable("result");
            if(result != null) {
                // Code 0 counts as success and redraws the stored bitmap; every code, 0 included,
                // is turned into a toast message by ErrorCodeHelper.
                if(result.getResultCode() == 0) {
                    AsyncImageView photo = (AsyncImageView) getView().findViewById(R.id.photo);
                    photo.setImageBitmap(bitmap);
                }
                showToast(ErrorCodeHelper.getError(DataService.WORKER_TYPE.UPLOAD_LOL_PHOTO, result.getResultCode()));
            } else {
                showToast(R.string.upload_photo_error_message);
            }
        } else if(taskCode == DataService.WORKER_TYPE.GET_LICENSE) {
            GetLicenseResult result = resultData.getParcelable("result");
            // A null licence inside a non-null result leaves the photo unchanged with no message;
            // only a missing result shows the error toast.
            if(result != null) {
                License license = result.getLicense();
                if(license != null) {
                    AsyncImageView photo = (AsyncImageView) getView().findViewById(R.id.photo);
                    photo.setUrl(license.getPhotoUrl());
                }
            } else {
                showToast(R.string.lol_error);
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE taskCode, Bundle resultData) {
        Log.e("ERROR", "onRequestFinishedError LOLHOMEFRAGMENT");
        // Only upload failures reach the user; failed licence or sports requests are just logged.
        if(taskCode == DataService.WORKER_TYPE.UPLOAD_LOL_PHOTO) {
            showToast(R.string.upload_photo_error_message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // The intent's own picture path is preferred, and the temp file given to the camera is
            // used when none can be read from the intent.
            String path = BitmapHelper.getPicturePath(getActivity(), data);
            if(path == null)
                path = photo.getPath();
            // The decoded capture is shown before the upload answers.
            this.bitmap = BitmapHelper.getNormalPhoto(path);
            this.profilePhoto.setImageBitmap(bitmap);

            // This local file shadows the field: the upload sends this re-saved bitmap rather than
            // the camera's file, and if saving returns null nothing is uploaded and no message
            // appears.
            File photo = BitmapHelper.saveBitmapToTmpFile(bitmap);

            if(photo != null) {
                this.loadRequest(DataService.WORKER_TYPE.UPLOAD_LOL_PHOTO,
                        RequestManagerHelper.getUploadLolPhotoBundle(photo.getPath()));
            }
        }
    }
}
