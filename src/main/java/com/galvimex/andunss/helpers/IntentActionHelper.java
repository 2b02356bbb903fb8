/*
 * Factory methods that build the Intents for starting the app's screens and the system image
 * picker and camera. Most return an explicit Intent naming one activity class, with no extras. The
 * gallery, camera and video methods differ: one is implicit, one carries an output URI, and one
 * carries a video ID. None of them starts anything; callers launch the returned Intent.
 */
package com.galvimex.andunss.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.forgottensystems.multiimagechooserV2.MultiImageChooserActivity;
import com.galvimex.andunss.activities.GuestConnectionActivity;
import com.galvimex.andunss.activities.LicenceConnectionActivity;
import com.galvimex.andunss.activities.MotionTVViewerActivity;
import com.galvimex.andunss.activities.NonLicenceConnectionActivity;
import com.galvimex.andunss.activities.NonLicenceStudentsActivity;
import com.galvimex.andunss.activities.ParentsActivity;
import com.galvimex.andunss.activities.PlacesActivity;
import com.galvimex.andunss.activities.PortalActivity;
import com.galvimex.andunss.activities.ProfessorConnectionActivity;
import com.galvimex.andunss.activities.SendMessageActivity;
import com.galvimex.andunss.activities.StudentsActivity;
import com.galvimex.andunss.activities.TeachersActivity;
import com.galvimex.andunss.activities.UserGuideActivity;
import com.galvimex.andunss.activities.UserSearchActivity;

import java.io.File;

public class IntentActionHelper {

    public static Intent getLicenceActivityActionIntent(Context context) {
        return new Intent(context, LicenceConnectionActivity.class);
    }

    public static Intent getNonLicenceActivityActionIntent(Context context) {
        return new Intent(context, NonLicenceConnectionActivity.class);
    }

    public static Intent getProfessorActivityActionIntent(Context context) {
        return new Intent(context, ProfessorConnectionActivity.class);
    }

    public static Intent getGuestActivityActionIntent(Context context) {
        return new Intent(context, GuestConnectionActivity.class);
    }

    public static Intent getParentsActivityActionIntent(Context context) {
        return new Intent(context, ParentsActivity.class);
    }

    public static Intent getPortalActivityActionIntent(Context context) {
        return new Intent(context, PortalActivity.class);
    }

    public static Intent getStudentsActivityActionIntent(Context context) {
        return new Intent(context, StudentsActivity.class);
    }

    public static Intent getNonLicenceStudentsActivityActionIntent(Context context) {
        return new Intent(context, NonLicenceStudentsActivity.class);
    }
    
    public static Intent getTeachersActivityActionIntent(Context context) {
        return new Intent(context, TeachersActivity.class);
    }

    /**
     * Opens the multi-image chooser library's activity rather than a system picker.
     */
    public static Intent getSelectMultipleFromGalleryIntent(Context context) {
        return new Intent(context, MultiImageChooserActivity.class);
    }

    /**
     * An implicit ACTION_PICK on the external image store, so the system chooses the gallery app.
     * The chosen image's URI comes back in the result Intent's data.
     */
    public static Intent getSelectOneFromGalleryIntent(Context context) {
        return new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static Intent getCameraIntent(Context context, File file) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    }

    /**
     * The ID travels under the "video_id" extra, and the viewer activity must read the same key.
     */
    public static Intent getMotionTVViewerIntent(Context context, String videoId) {
        return new Intent(context, MotionTVViewerActivity.class).putExtra("video_id", videoId);
    }

    public static Intent getSendMessageActivityIntent(Context context) {
        return new Intent(context, SendMessageActivity.class);
    }

    /**
     * Explicit Intent for the screen that hosts the user search.
     */
    public static Intent getUserSearchIntent(Context context) {
        return new Intent(context, UserSearchActivity.class);
    }

    public static Intent getPlacesIntent(Context context) {
        return new Intent(context, PlacesActivity.class);
    }

    public static Intent getUserGuideIntent(Context context) {
        return new Intent(context, UserGuideActivity.class);
    }
}
