/*
 * Tests the news, Motion TV, ambassadors, gallery, web page and sharing screens by adding each
 * fragment to a StudentsActivity built in openHome for the licensed student. The tests then tap,
 * scroll and type, and check the views, the intents started, the toasts or what StubServerHelper
 * records. The controller is kept so that a test can recreate the activity as a rotation, after
 * which home must point at the new instance. Fragments go in through show, which idles the looper
 * so their views exist. Sharing chains a gallery selection, an action-bar button and a sign-in.
 */
package com.galvimex.andunss.fragments;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.example.HFGridView.customcontrols.HFGridView;
import com.galvimex.andunss.R;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.activities.MotionTVViewerActivity;
import com.galvimex.andunss.activities.StudentsActivity;
import com.galvimex.andunss.model.News;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.views.DMWebVideoView;
import com.zalvetia.android.social.ShadowLoadingWebView;
import com.zalvetia.android.social.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * News, Motion TV and ambassadors, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class, qualifiers = "w360dp-h640dp")
public class MediaTest {
    /**
     * Kept beyond setup so a test can call recreate() on it; every view lookup after that must go
     * through the new activity.
     */
    private org.robolectric.android.controller.ActivityController<StudentsActivity> controller;
    private StudentsActivity home;

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Before
    public void openHome() throws Exception {
        StubServerHelper.start();
        StubServerHelper.remember("lucas.martin@unss.example", "lucas123", UserType.STUDENT_LICENCE);
        controller = Robolectric.buildActivity(StudentsActivity.class).setup();
        home = controller.get();
    }

    /**
     * The same fragment is returned so callers can cast it; idling first means its transaction has
     * run and its view exists by then.
     */
    private Fragment show(Fragment fragment) {
        home.addFragment(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void newsListOpensTheTappedNews() throws Exception {
        show(NewsFragment.newInstance(home));
        // The first page of news holds ten items.
        await(() -> ((ListView) home.findViewById(R.id.list)).getAdapter().getCount() == 10);
        // After a rotation the next page is the second one.
        home = controller.recreate().get();
        // The recreated activity restores its fragment on the looper, so it is idled before the
        // list is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) home.findViewById(R.id.list);
        // The ten items already loaded survive the recreation.
        assertEquals(10, list.getAdapter().getCount());
        // Selecting the last row is repeated until the next page arrives: 10 + 2 = 12 items.
        await(() -> {
            list.setSelection(list.getAdapter().getCount() - 1);
            return list.getAdapter().getCount() == 12;
        });
        // Tapping row 3 must open the pager on item 3, so the position is carried over as the page
        // index.
        list.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pager = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertEquals(NewsPagerFragment.class, pager.getClass());
        assertEquals(3, find(pager.getView(), ViewPager.class).getCurrentItem());
    }

    @Test
    public void actualitiesRowOpensItsNews() throws Exception {
        ActualitiesFragment feed = (ActualitiesFragment) show(ActualitiesFragment.newInstance(home));
        ListView rows = find(feed.getView(), ListView.class);
        // The tap is repeated until the details fragment replaces the feed, as the rows may not
        // have loaded at the first try.
        await(() -> {
            rows.performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            return home.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ActualitiesDetailsFragment;
        });
        // The details fragment receives the tapped News as a parcelable argument under "news".
        News shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getArguments().getParcelable("news");
        assertEquals("Journée du sport scolaire", shown.getTitle());
    }

    /** The first view of that type, the root first then its first children. */
    private static <T> T find(android.view.View view, Class<T> type) {
        // Only the first child is followed at each level: if a view without children that is not
        // of the type is reached, the cast to ViewGroup throws; if an empty group is reached,
        // getChildAt(0) gives null and the loop then throws a NullPointerException.
        while (!type.isInstance(view)) {
            view = ((android.view.ViewGroup) view).getChildAt(0);
        }
        return type.cast(view);
    }

    @Test
    public void motionTvPlaysTheTappedVideo() throws Exception {
        show(MotionTVFragment.newInstance(home));
        HFGridView grid = (HFGridView) home.findViewById(R.id.grid);
        TextView headerTitle = (TextView) home.findViewById(R.id.title);
        // The header title is set only when the video list has answered.
        await(() -> "Motion TV n°1".equals(headerTitle.getText().toString()));
        ((android.view.View) headerTitle.getParent()).performClick();
        // Clicking the title's parent starts the viewer activity; its intent is reused to build
        // that activity.
        Intent play = shadowOf(home).getNextStartedActivity();
        MotionTVViewerActivity viewer = Robolectric.buildActivity(MotionTVViewerActivity.class, play).setup().get();
        assertEquals("x0001", ((DMWebVideoView) viewer.findViewById(R.id.videoview)).getVideoId());
        // Back in the viewer closes it.
        viewer.onBackPressed();
        assertEquals(true, viewer.isFinishing());
    }

    @Test
    public void ambassadorsSearchByPrefix() throws Exception {
        show(AmbassadeursFragment.newInstance(home));
        Gallery gallery = (Gallery) home.findViewById(R.id.gallery);
        // Three ambassadors are listed before any search.
        await(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 3);
        ((EditText) home.findViewById(R.id.input)).setText("Ka");
        // The prefix "Ka" narrows the gallery to one ambassador.
        await(() -> gallery.getAdapter().getCount() == 1);
        home.findViewById(R.id.clear).performClick();
        assertEquals("", ((EditText) home.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void galleryUploadThenShowsThePhotoAndSharingNeedsASelection() throws Exception {
        show(GalleryFragment.newInstance(home, 2));
        // With no photo selected, the share button only brings the gallery_nothing_selected toast.
        home.findViewById(R.id.twitter).performClick();
        assertEquals(home.getString(R.string.gallery_nothing_selected), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        DialogPhotoFragment upload = DialogPhotoFragment.newInstance(home);
        home.showDialog(upload);
        shadowOf(Looper.getMainLooper()).idle();
        // The second child of the dialog's first LinearLayout starts a picker for a result.
        find(upload.getView(), android.widget.LinearLayout.class).getChildAt(1).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        java.io.File picture = new java.io.File("src/main/res/drawable/ic_launcher.png").getAbsoluteFile();
        // The picker is answered with a file URI of the launcher icon, which is what gets
        // uploaded.
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        String success = home.getString(R.string.upload_photo_success_message);
        await(() -> success.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // The gallery is shown anew after the upload and must then hold more cells than one row
        // has columns.
        show(GalleryFragment.newInstance(home, 2));
        HFGridView grid = (HFGridView) home.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView().findViewById(R.id.grid);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > grid.getNumColumns());
    }

    @Test
    public void webPagesLoadTheirAddresses() throws Exception {
        show(FacebookFragment.newInstance(home));
        android.webkit.WebView page = (android.webkit.WebView) home.findViewById(R.id.webview);
        assertEquals(home.getString(R.string.facebook_community_url), shadowOf(page).getLastLoadedUrl());
        show(TwitterFragment.newInstance(home));
        // The second web view is looked up inside the fragment now in fragment_content, not the
        // whole activity, so that only the fragment now shown is searched.
        page = (android.webkit.WebView) home.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView().findViewById(R.id.webview);
        assertEquals(home.getString(R.string.twitter_community_url), shadowOf(page).getLastLoadedUrl());
    }

    /** Shares the gallery's first photo to the network behind the action bar's button. */
    private void share(int button, String callback) throws Exception {
        // The upload request for the launcher icon is run before the gallery is shown, so that the
        // gallery holds at least one photo.
        java.io.File picture = new java.io.File("src/main/res/drawable/ic_launcher.png").getAbsoluteFile();
        StubServerHelper.result(com.galvimex.andunss.data.DataService.WORKER_TYPE.UPLOAD_GALLERY_PHOTO,
                com.galvimex.andunss.data.RequestManagerHelper.getUploadGalleryPhotoBundle(picture.getPath()));
        show(GalleryFragment.newInstance(home, 2));
        HFGridView grid = (HFGridView) home.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView().findViewById(R.id.grid);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > grid.getNumColumns());
        // The cell at index getNumColumns, the first one after the first row, is built from the
        // adapter and its photo is tapped to select it.
        android.view.View item = grid.getAdapter().getView(grid.getNumColumns(), null, grid);
        item.findViewById(R.id.photo).performClick();
        android.view.View share = home.findViewById(R.id.navigation_bar).findViewById(button);
        // The button must be fully on screen by EventsTest.fullyShown before it is clicked.
        assertTrue(EventsTest.fullyShown(share));
        share.performClick();
        // The count is taken after the click but before the sign-in, so exactly one new shared
        // entry is awaited.
        int before = StubServerHelper.shared().size();
        // The callback address passed here is what SignIn.throughDialog uses to end the sign-in.
        SignIn.throughDialog(callback);
        await(() -> StubServerHelper.shared().size() == before + 1);
    }

    @Test
    public void aPhotoIsSharedToFacebookAfterItsSignIn() throws Exception {
        share(R.id.facebook, "https://www.facebook.com/connect/login_success.html?code=");
        // The last shared entry starts with the network's name and a space.
        assertEquals(true, StubServerHelper.shared().get(StubServerHelper.shared().size() - 1).startsWith("facebook "));
    }

    @Test
    public void aPhotoIsSharedToTwitterAfterItsSignIn() throws Exception {
        share(R.id.twitter, "unss://twitter-callback?oauth_token=request-");
        assertEquals(true, StubServerHelper.shared().get(StubServerHelper.shared().size() - 1).startsWith("twitter "));
    }
}
