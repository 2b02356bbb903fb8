/*
 * Lets a teacher search for users through a child UserSearchFragment. Tapping a found profile
 * offers two choices: opening TeacherLolActivity on that user's licence, or taking a new licence
 * photo for the user. The chosen profile and the camera file are kept in fields and saved in the
 * instance state, so that a camera result can still be matched to its user after the screen is
 * rebuilt. After capture, a confirmation dialog leads to decoding, saving and uploading the photo
 * with UPLOAD_USER_LOL_PHOTO for the selected user's id. A returned result refreshes the search
 * list and shows a toast.
 */
package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.TeacherLolActivity;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.data.workers.GetLicenseWorker;
import com.galvimex.andunss.helpers.BitmapHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.Profile;
import com.galvimex.andunss.model.UploadPhotoResult;

import java.io.File;

public class LolTeacherFragment extends NetcoDataFragment {

    /**
     * Tag under which the child search fragment is added, so that it can be found again after
     * recreation.
     */
    private static final String TAG_USER_SEARCH_FRAGMENT = "user_search";

    private UserSearchFragment userSearchFragment;
    private static final int REQUEST_CODE_TAKE_PHOTO = 0;

    private File photo;
    private static final String SAVED_PHOTO = "photo";
    private static final String SAVED_USER = "user";
    private Profile selectedUser;

    public static LolTeacherFragment newInstance(Context context) {
        return (LolTeacherFragment) Fragment.instantiate(context,
                LolTeacherFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // On first creation the child is added. After recreation the child fragment manager has
        // restored it already, so it is looked up by tag instead of a second copy being added.
        if(savedInstanceState == null) {
            userSearchFragment = UserSearchFragment.newInstance(getActivity());
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.search_container, userSearchFragment, TAG_USER_SEARCH_FRAGMENT).commit();
        } else {
            userSearchFragment = (UserSearchFragment) getChildFragmentManager().findFragmentByTag(TAG_USER_SEARCH_FRAGMENT);
        }

        // The child is committed into search_container of this layout; the commit runs later,
        // after this view has been returned and attached.
        return View.inflate(getActivity(), R.layout.fgt_lol_teacher, null);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the pupil and camera file written by onSaveInstanceState, which the camera
        // result needs after recreation.
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable(SAVED_PHOTO);
            selectedUser = savedInstanceState.getParcelable(SAVED_USER);
        }

        // Depends on userSearchFragment being set in onCreateView; the listener is attached again
        // on every view creation, including when the child came from the tag lookup.
        userSearchFragment.setOnItemClickListener(new UserSearchFragment.OnItemClickListener() {
            @Override
            public void onClick(final Profile profile) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true)
                .setMessage(getString(R.string.choice_lol))
                .setPositiveButton(getString(R.string.access_lol), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        selectedUser = profile;
                        // The profile id is sent as a String extra under the same key that the
                        // licence request uses for its user id.
                        startActivity(new Intent(getActivity(), TeacherLolActivity.class).putExtra(GetLicenseWorker.USER_ID, String.valueOf(profile.getId())));
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.update_lolpic), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The profile is stored before the camera starts, so that the upload in
                        // onActivityResult knows whose photo it is.
                        selectedUser = profile;
                        photo = BitmapHelper.getTempFile();
                        LolTeacherFragment.this.startActivityForResult(IntentActionHelper.getCameraIntent(getActivity(), photo), REQUEST_CODE_TAKE_PHOTO);
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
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

        // Only the upload task is handled; other task codes are ignored.
        if(taskCode == DataService.WORKER_TYPE.UPLOAD_USER_LOL_PHOTO) {
            UploadPhotoResult result = resultData.getParcelable("result");
            if(result != null) {
                // The search list is refreshed for any non-null result whatever its code, and the
                // toast text comes from that code.
                userSearchFragment.update();
                showToast(ErrorCodeHelper.getError(DataService.WORKER_TYPE.UPLOAD_USER_LOL_PHOTO, result.getResultCode()));
            } else {
                showToast(R.string.upload_photo_error_message);
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE taskCode, Bundle resultData) {
        if(taskCode == DataService.WORKER_TYPE.UPLOAD_USER_LOL_PHOTO) {
            showToast(R.string.upload_photo_error_message);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pupil and the file handed to the camera, read again when its result reaches a
        // rebuilt screen.
        outState.putSerializable(SAVED_PHOTO, photo);
        outState.putParcelable(SAVED_USER, selectedUser);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The capture is uploaded only after the teacher confirms; cancelling drops it.
        if(requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {

            DialogConfirmFragment dialog = DialogConfirmFragment.newInstance(getActivity(),
                    getString(R.string.lol_teacher_confirm));
            dialog.setOnDialogListener(new DialogConfirmFragment.OnDialogListener() {

                @Override
                public void onSubmit() {
                    // The intent's picture path is preferred, and the saved camera file is the
                    // fallback, as on the home screen.
                    String path = BitmapHelper.getPicturePath(getActivity(), data);
                    if(path == null)
                        path = photo.getPath();
                    Bitmap bitmap = BitmapHelper.getNormalPhoto(path);

                    File photo = BitmapHelper.saveBitmapToTmpFile(bitmap);
                    // The bitmap is recycled right after being written to the file, since this
                    // screen never displays it.
                    bitmap.recycle();
                    if(photo != null) {
                        // The upload carries the re-saved file and the id of the profile chosen
                        // before the camera opened; if saving returned null, nothing is sent.
                        LolTeacherFragment.this.loadRequest(DataService.WORKER_TYPE.UPLOAD_USER_LOL_PHOTO,
                                RequestManagerHelper.getUploadUserLolPhotoBundle(photo.getPath(), selectedUser.getId()));
                    }
                }

                @Override
                public void onCancel() {// NO NEED
                }
            });
            showDialog(dialog);
        }
    }
}
