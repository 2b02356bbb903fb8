/*
 * Drives the licence screens through Robolectric. Each test signs a user in through
 * StubServerHelper, builds LolActivity, TeachersActivity or TeacherLolActivity, taps views and
 * checks what is shown or what StubServerHelper.result later returns for a request. The main
 * looper is idled after each tap so posted work, dialogs and fragment transactions have run before
 * the checks. await polls for values that only appear once a request has answered.
 * StubServerHelper.start runs before every test and settle after it.
 */
package com.galvimex.andunss.fragments;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.activities.LolActivity;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.views.BarcodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The licence card and my sports, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Before
    public void startServer() throws Exception {
        StubServerHelper.start();
    }

    /**
     * Stores the credentials with the STUDENT_LICENCE type and runs the USER_LOGIN request for
     * them through StubServerHelper.result before LolActivity is built and taken through its full
     * setup lifecycle, so the activity starts with that login already done.
     */
    private static LolActivity open(String email, String password) throws InterruptedException {
        StubServerHelper.remember(email, password, UserType.STUDENT_LICENCE);
        StubServerHelper.result(com.galvimex.andunss.data.DataService.WORKER_TYPE.USER_LOGIN,
                com.galvimex.andunss.data.RequestManagerHelper.getUserLoginBundle(email, password));
        return Robolectric.buildActivity(LolActivity.class).setup().get();
    }

    @Test
    public void cardShowsTheLicenceWithItsBarcode() throws Exception {
        LolActivity lol = open("lucas.martin@unss.example", "lucas123");
        TextView number = (TextView) lol.findViewById(R.id.licence_no);
        // The licence number is filled only once the licence request answers, so the test waits
        // for any text here before it reads the other fields.
        await(() -> number.getText().length() > 0);
        assertEquals("Martin", ((TextView) lol.findViewById(R.id.last_name)).getText().toString());
        // The barcode holds the licence number padded with leading zeros to twelve digits: the
        // same card shown to a teacher later reads 456789012.
        assertEquals("000456789012", ((BarcodeView) lol.findViewById(R.id.barcode)).getBarcode());
        android.widget.ImageView photo = (android.widget.ImageView) lol.findViewById(R.id.photo);
        // The photo arrives after its own load, so it is polled rather than read at once.
        await(() -> photo.getDrawable() != null);
        // Tapping the barcode opens a dialog; idling the looper lets it show before the check.
        lol.findViewById(R.id.barcode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        lol.findViewById(R.id.charter_license).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The charter is a DialogFragment found among the activity's fragments by type;
        // findFirst().get() throws if it was never added.
        TextView charter = (TextView) ((DialogFragment) lol.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogLolCharterFragment).findFirst().get()).getView().findViewById(R.id.charter_content);
        assertTrue(charter.getText().toString().startsWith("Charte du licencié"));
    }

    @Test
    public void mySportsThenAddOneOnce() throws Exception {
        LolActivity lol = open("emma.bernard@unss.example", "emma123");
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on my_sports is repeated inside await until the latest dialog is the
        // confirmation alert with the lol_sports_confirm text, because the first taps may come
        // before the user's data has loaded.
        await(() -> {
            lol.findViewById(R.id.my_sports).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AlertDialog && latest.isShowing() && lol.getString(R.string.lol_sports_confirm)
                    .equals(String.valueOf(shadowOf((AlertDialog) latest).getMessage()));
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirmation, the my sports dialog lists exactly one sport in its grid.
        DialogLolMySportsFragment mine = (DialogLolMySportsFragment) lol.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogLolMySportsFragment).findFirst().get();
        assertEquals(1, ((android.widget.GridView) mine.getView().findViewById(R.id.grid)).getAdapter().getCount());
        mine.getView().findViewById(R.id.add_sport).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.support.v4.app.Fragment shown = lol.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertEquals(AddSportFragment.class, shown.getClass());
        ListView all = (ListView) shown.getView().findViewById(R.id.list);
        // The list of sports to add fills from a request; six are expected.
        await(() -> all.getAdapter().getCount() == 6);
        // Tapping the first row adds it: the GET_MY_SPORTS result read back from the server grows
        // from 1 to 2 sports.
        all.performItemClick(null, 0, 0);
        await(() -> ((com.galvimex.andunss.model.GetMySportsResult) StubServerHelper.result(
                com.galvimex.andunss.data.DataService.WORKER_TYPE.GET_MY_SPORTS, new android.os.Bundle())).getSports().size() == 2);
        String added = lol.getString(R.string.lol_sportalreadyadded);
        // Tapping the same row again must only bring the lol_sportalreadyadded toast.
        all.performItemClick(null, 0, 0);
        await(() -> added.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void teacherFindsAStudentThenOpensItsCard() throws Exception {
        // The teacher is signed in through open, whose LolActivity is not kept; the
        // TeachersActivity built next runs under that login.
        open("claire.dubois@unss.example", "prof123");
        com.galvimex.andunss.activities.TeachersActivity teachers =
                Robolectric.buildActivity(com.galvimex.andunss.activities.TeachersActivity.class).setup().get();
        teachers.addFragment(LolTeacherFragment.newInstance(teachers));
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) teachers.findViewById(R.id.input)).setText("Mart");
        ListView found = (ListView) teachers.findViewById(R.id.content);
        // Typing "Mart" filters the search to one student; the adapter stays null until the first
        // answer, hence the null check.
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        // Tapping the student opens an alert whose positive button starts the card activity for
        // user id "2".
        found.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent card = shadowOf(teachers).getNextStartedActivity();
        assertEquals("2", card.getStringExtra(com.galvimex.andunss.data.workers.GetLicenseWorker.USER_ID));

        // The captured intent is reused to build TeacherLolActivity, and the card shows the number
        // without the barcode's zero padding.
        com.galvimex.andunss.activities.TeacherLolActivity lol =
                Robolectric.buildActivity(com.galvimex.andunss.activities.TeacherLolActivity.class, card).setup().get();
        TextView number = (TextView) lol.findViewById(R.id.licence_no);
        await(() -> number.getText().toString().equals("456789012"));

        // The clear button empties the search box.
        teachers.findViewById(R.id.clear).performClick();
        assertEquals("", ((android.widget.EditText) teachers.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void newLicencePhotoFromTheCameraIsKept() throws Exception {
        LolActivity lol = open("lucas.martin@unss.example", "lucas123");
        shadowOf(Looper.getMainLooper()).idle();
        lol.findViewById(R.id.change_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera is started for a result, with EXTRA_OUTPUT naming the file the picture must
        // be written to.
        android.content.Intent camera = shadowOf(lol).getNextStartedActivityForResult().intent;
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The launcher icon is copied to that path as the camera's picture; this has to happen
        // before the result is delivered, because the result below carries null data and only the
        // file holds the picture.
        java.nio.file.Files.copy(java.nio.file.Paths.get("src/main/res/drawable/ic_launcher.png"),
                java.nio.file.Paths.get(output.getPath()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(lol).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        String success = lol.getString(R.string.upload_photo_success_message);
        await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        // An empty bundle asks for the signed-in user's own licence, whose photo URL must now
        // point under /files/.
        com.galvimex.andunss.model.GetLicenseResult card = StubServerHelper.result(
                com.galvimex.andunss.data.DataService.WORKER_TYPE.GET_LICENSE, new android.os.Bundle());
        assertTrue(card.getLicense().getPhotoUrl().contains("/files/"));
    }

    @Test
    public void teacherRetakesAStudentsLicencePhoto() throws Exception {
        open("claire.dubois@unss.example", "prof123");
        org.robolectric.android.controller.ActivityController<com.galvimex.andunss.activities.TeachersActivity> controller =
                Robolectric.buildActivity(com.galvimex.andunss.activities.TeachersActivity.class).setup();
        com.galvimex.andunss.activities.TeachersActivity teachers = controller.get();
        teachers.addFragment(LolTeacherFragment.newInstance(teachers));
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) teachers.findViewById(R.id.input)).setText("Bernard");
        ListView found = (ListView) teachers.findViewById(R.id.content);
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        // For this student, the search result's negative button is the one that leads to the
        // camera.
        found.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen turns while the camera is open.
        teachers = StubServerHelper.cameraAnswersAfterARotation(controller);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the rotation, teachers is the rebuilt activity: the confirm dialog belongs to it,
        // and the success message is read from it.
        String success = teachers.getString(R.string.upload_photo_success_message);
        await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        // USER_ID "3" asks for the searched student's licence, not the teacher's own.
        android.os.Bundle emma = new android.os.Bundle();
        emma.putString(com.galvimex.andunss.data.workers.GetLicenseWorker.USER_ID, "3");
        com.galvimex.andunss.model.GetLicenseResult card = StubServerHelper.result(
                com.galvimex.andunss.data.DataService.WORKER_TYPE.GET_LICENSE, emma);
        assertTrue(card.getLicense().getPhotoUrl().contains("/files/"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void backInLandscapeKeepsTheCard() throws Exception {
        // In landscape, back only shows the lol_back_message toast, and the activity must not
        // start finishing.
        LolActivity lol = open("lucas.martin@unss.example", "lucas123");
        lol.onBackPressed();
        assertEquals(lol.getString(R.string.lol_back_message), ShadowToast.getTextOfLatestToast());
        assertTrue(!lol.isFinishing());
    }
}
