/*
 * Runs PlacesActivity under Robolectric against answers served through StubServerHelper. A GPS fix
 * fills the list, an address search narrows it, and a pick returns the place as the activity's
 * result. A map marker opens LocationInfoFragment, where the test scrolls, comments, rates and
 * adds a photo across a rotation. The add-place form is validated and then refuses the same place
 * twice, and with no provider on the GPS dialog appears. Answers are not ready when a call
 * returns, so steps either idle the main looper or poll with await until the screen shows the
 * expected state.
 */
package com.galvimex.andunss.fragments;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.activities.PlacesActivity;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Finding a place to play, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Before
    public void signIn() throws Exception {
        // Each test starts the helper and runs a login request through it, so the activity it
        // builds opens with a signed-in user.
        StubServerHelper.start();
        StubServerHelper.result(DataService.WORKER_TYPE.USER_LOGIN,
                RequestManagerHelper.getUserLoginBundle("lucas.martin@unss.example", "lucas123"));
    }

    @Test
    public void aLocationFixListsTheNearPlacesThenAnAddressAndAPickReturnsIt() throws Exception {
        // Turns the GPS provider on and grants fine location, so the activity takes the location
        // path and not the dialog that withoutLocationTheGpsDialogShows expects when both
        // providers are off.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The screen turns before the first location fix.
        PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().recreate().get();
        // Drains what setup and recreate posted before the fix is delivered, so the activity is
        // listening when the location arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // These coordinates are in Paris, where the seeded places lie, so the nearby list reaches
        // at least three entries.
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        shadowOf(locations).simulateLocation(paris);
        ListView list = (ListView) places.findViewById(R.id.list);
        // The seed's three Paris places, and any another test added there.
        await(() -> list.getAdapter().getCount() >= 3);

        // Tapping the address control shows the input, and IME_ACTION_SEND submits it like the
        // keyboard's send key; "Lyon" is expected to match exactly one place.
        places.findViewById(R.id.address).performClick();
        EditText address = (EditText) places.findViewById(R.id.address_input);
        address.setText("Lyon");
        address.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> list.getAdapter().getCount() == 1);
        // Picking row 0 must set a RESULT_OK result whose "place" extra is the chosen Place.
        list.performItemClick(null, 0, 0);
        Place picked = shadowOf(places).getResultIntent().getParcelableExtra("place");
        assertEquals("Stade de Gerland", picked.getName());
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
    }

    /**
     * A fixed phone-sized screen gives the scroll and the fully-shown check below a known
     * viewport.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aMarkerOpensThePlacePageWhichScrollsAndTakesAComment() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The controller is kept because cameraAnswersAfterARotation needs it to recreate the
        // activity later.
        org.robolectric.android.controller.ActivityController<PlacesActivity> controller = Robolectric.buildActivity(PlacesActivity.class).setup();
        PlacesActivity places = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        shadowOf(locations).simulateLocation(paris);
        ListView list = (ListView) places.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() >= 3);
        java.util.ArrayList<android.view.View> pins = new java.util.ArrayList<>();
        // Map markers are found by content description, and the first one labelled "1" is tapped.
        places.getWindow().getDecorView().findViewsWithText(pins, "1", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        pins.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must have replaced fragment_content with LocationInfoFragment; the address text
        // then fills in once the place's details arrive.
        android.support.v4.app.Fragment page = places.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertEquals(LocationInfoFragment.class, page.getClass());
        android.widget.TextView address = (android.widget.TextView) page.getView().findViewById(R.id.address);
        await(() -> "2 rue Japy".equals(address.getText().toString()));
        android.widget.ScrollView scroll = (android.widget.ScrollView) page.getView().findViewById(R.id.mainScrollView);
        // Scrolling by the full height of the scroll view's only child reaches the bottom, since
        // ScrollView clamps the offset, and the map must then be entirely on screen.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EventsTest.fullyShown(page.getView().findViewById(R.id.map)));

        ((EditText) page.getView().findViewById(R.id.comment_input)).setText("Super terrain");
        // Publishing sends the comment to the server; awaitComment waits for it to appear in the
        // comments list.
        page.getView().findViewById(R.id.publicate_comment).performClick();
        android.widget.LinearLayout comments = (android.widget.LinearLayout) page.getView().findViewById(R.id.comments);
        awaitComment(comments);

        android.widget.RatingBar rating = (android.widget.RatingBar) page.getView().findViewById(R.id.rating);
        // A lone ACTION_UP at (1, 1), with equal down and event times, is enough to open the
        // rating dialog.
        long now = android.os.SystemClock.uptimeMillis();
        rating.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog rate = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's RatingBar is found by walking its view tree, set to 4 and confirmed; the
        // French toast confirms that the rating was saved.
        find(rate.getWindow().getDecorView()).setRating(4);
        rate.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Note enregistrée".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        android.support.v4.view.ViewPager photos = (android.support.v4.view.ViewPager) page.getView().findViewById(R.id.photos_pager);
        // The page count before adding is kept, so the new photo can be checked as exactly one
        // more page.
        int before = photos.getAdapter().getCount();
        photos.setCurrentItem(before - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Every attached child is clicked, because the pager also holds neighbouring pages and
        // their child order is not fixed, so the last page's own view cannot be picked by index.
        for (int i = 0; i < photos.getChildCount(); i++) {
            photos.getChildAt(i).performClick();
        }
        // The screen turns while the camera is open.
        PlacesActivity turned = StubServerHelper.cameraAnswersAfterARotation(controller);
        // The pager is read from the recreated activity, which must still receive the camera's
        // answer and show before + 1 photos.
        await(() -> ((android.support.v4.view.ViewPager) turned.findViewById(R.id.photos_pager)).getAdapter().getCount() == before + 1);
    }

    /**
     * Depth-first search that returns the first RatingBar in the tree, the view itself included,
     * or null if there is none.
     */
    private static android.widget.RatingBar find(android.view.View view) {
        if (view instanceof android.widget.RatingBar) {
            return (android.widget.RatingBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.RatingBar found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls until some row of the comments list shows "Super terrain"; every row must contain an
     * R.id.comment TextView.
     */
    private static void awaitComment(android.widget.LinearLayout comments) throws Exception {
        await(() -> {
            for (int i = 0; i < comments.getChildCount(); i++) {
                android.widget.TextView text = (android.widget.TextView) comments.getChildAt(i).findViewById(R.id.comment);
                if ("Super terrain".equals(text.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Opens the add-place form and fills it with one fixed place without submitting it, so two
     * calls describe the same place. The categories spinner is filled from the server, so the test
     * waits for its three entries before choosing one.
     */
    private static android.view.View placeForm(PlacesActivity places) throws Exception {
        places.findViewById(R.id.add_place).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment form = places.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertEquals(AddPlaceFragment.class, form.getClass());
        android.view.View view = form.getView();
        android.widget.Spinner categories = (android.widget.Spinner) view.findViewById(R.id.categories);
        await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        ((EditText) view.findViewById(R.id.name)).setText("Piscine des Halles");
        ((EditText) view.findViewById(R.id.address)).setText("10 place de la Rotonde");
        ((EditText) view.findViewById(R.id.city)).setText("Paris");
        ((EditText) view.findViewById(R.id.zip)).setText("75001");
        // Idling after the category choice lets its selection handling run before the sports
        // spinner's first entry is picked.
        categories.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.Spinner) view.findViewById(R.id.sports)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void addAPlaceOnceWithItsPhotoThenItIsFound() throws Exception {
        PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View view = placeForm(places);
        // The photo control starts the camera for a result; the image is written to the
        // EXTRA_OUTPUT path the app chose, and the result carries no data intent, so the file
        // itself is what the app reads.
        view.findViewById(R.id.photo_layout).performClick();
        android.content.Intent camera = shadowOf(places).getNextStartedActivityForResult().intent;
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(java.nio.file.Paths.get("src/main/res/drawable/ic_launcher.png"),
                java.nio.file.Paths.get(output.getPath()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(places).receiveResult(camera, Activity.RESULT_OK, null);
        ((EditText) view.findViewById(R.id.zip)).setText("");
        view.findViewById(R.id.validate).performClick();
        assertEquals(places.getString(R.string.add_places_no_zip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.zip)).setText("75001");
        view.findViewById(R.id.validate).performClick();
        // A valid submission closes the form once the server accepts it.
        await(() -> !(places.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof AddPlaceFragment));

        // The new place is looked up directly through the helper by a word of its address, and its
        // first activity must be Natation.
        com.galvimex.andunss.model.GetPlacesResult found = StubServerHelper.result(DataService.WORKER_TYPE.GET_PLACES_BY_ADDRESS,
                RequestManagerHelper.getPlacesByAddressBundle("Rotonde"));
        assertEquals("Natation", found.getPlaces().get(0).getActivities().get(0).getName());
        // Settling between the two direct requests keeps the first request's answer out of the
        // second, as the @After does between tests.
        StubServerHelper.settle();
        com.galvimex.andunss.model.GetPlacesByIdResult page = StubServerHelper.result(DataService.WORKER_TYPE.GET_PLACE_BY_ID,
                RequestManagerHelper.getPlaceByIdBundle(found.getPlaces().get(0).getId()));
        // The place page must hold exactly the one photo sent with the form.
        assertEquals(1, page.getPlace().getPhotos().size());

        // Submitting an identical form a second time must be refused by the server with the
        // places_alreadyadded toast.
        placeForm(places).findViewById(R.id.validate).performClick();
        String twice = places.getString(R.string.places_alreadyadded);
        await(() -> twice.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutLocationTheGpsDialogShows() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network off the activity has no location source, and after setup a
        // DialogCheckGPSFragment must be among its fragments.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, places.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogCheckGPSFragment));
    }
}
