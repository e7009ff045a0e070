/*
 * Tests the leader profile, village, constituency, foundation, media and gallery screens against
 * the seed data. Each screen is run both as its own activity and as a fragment opened from the
 * `Home_pageWithFragments` drawer. `PAGES` and `ENTRIES` pair by index, so `eachToasts` and the
 * empty-answer test visit each screen in both forms. The cases cover spinner-chosen post lists,
 * popups, shares, gallery tabs, empty answers, error codes, no connection and a stopped server.
 * `held` captures the `AsyncTask` work that some steps start, so a test can run it late or out of
 * order and check that answers for a screen already left are ignored.
 */
package com.zenrobex.nimmala_rama_naidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import backend.Server;
import com.zenrobex.nimmala_rama_naidu.adapters.PostsAdapter;
import com.zenrobex.nimmala_rama_naidu.fragments.About;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Leader profile, village and constituency development, foundation, media and gallery screens. */
public class ContentScreensTest extends AppTestBase {
    /**
     * Description text the seed serves for the profile screen; both profile tests compare against
     * it.
     */
    static final String ABOUT = "Sample Leader has served the people of Greenfield constituency since 2014, working on clean water, schools and roads for every village.";
    /**
     * Text the list and grid screens show in their empty view when an answer holds no items.
     */
    static final String NONE = "No Posts Available";
    /** Activity forms, and the drawer entries of their fragment forms. */
    static final List<Class<? extends Activity>> PAGES = Arrays.asList(Profile_page.class, MyConsituencyPage.class, Dharmarao_foundPage.class, Media_Page.class, Gallery.class);
    /**
     * `ENTRIES[i]` is the drawer position of `PAGES[i]`'s fragment form. Position 1, the village
     * screen, is left out because its posts load only after spinner choices and it toasts its own
     * texts.
     */
    static final int[] ENTRIES = {0, 2, 3, 4, 5};

    @Before
    public void user() {
        // Every test here starts with a stored user.
        signIn("14", "Demo User", "9000000014");
    }

    /** Home_pageWithFragments once its own requests have answered. */
    static Home_pageWithFragments home() {
        Home_pageWithFragments home = Robolectric.buildActivity(Home_pageWithFragments.class).setup().get();
        // The home counts as settled once no dialog shown so far is still showing, which happens
        // after its own requests have answered.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing()) return false;
                }
                return true;
            }
        });
        // Drops the starts the home made on its own, so later `getNextStartedActivity` calls see
        // only what the test triggers.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** Clicks a drawer entry; gives the view of the fragment it adds. */
    static View open(Home_pageWithFragments home, int entry) {
        ((ListView) home.findViewById(R.id.menu_data)).performItemClick(null, entry, 0);
        // Idling runs the fragment transaction the click queued; without it the container would
        // still hold the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns `null`-safe only if the click added a fragment; a position with no fragment ends
        // in a `NullPointerException` here.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void waitCount(final AdapterView<?> list, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter stays `null` until the first answer arrives, so it is checked before
                // reading the count.
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
    }

    static void waitText(final View root, final int id, final String s) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Visibility is part of the check because the empty-text view exists in the layout
                // before any answer, just hidden.
                return root.findViewById(id) != null && s.equals(text(root, id))
                        && root.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Picks a mandal, then one of its villages; gives the posts list. */
    static ListView choose(View root, int mandal, int village) {
        Spinner m = (Spinner) root.findViewById(R.id.spinner1);
        Spinner v = (Spinner) root.findViewById(R.id.spinner2);
        // The mandal spinner fills only after its request answers; four entries are what the seed
        // gives.
        waitCount(m, 4);
        m.setSelection(mandal);
        // Choosing a mandal reloads the village spinner, so it is awaited again before choosing.
        // For example `choose(root, 1, 1)` picks Riverside, then Lakeview.
        waitCount(v, 4);
        v.setSelection(village);
        return (ListView) root.findViewById(R.id.listvieww);
    }

    static String title(AdapterView<?> list, int pos) {
        // Builds a fresh row from the adapter instead of reading an on-screen child, so it works
        // even when the list was never laid out.
        return text(list.getAdapter().getView(pos, null, list), R.id.title);
    }

    static Dialog popup(ListView list, int pos, String title) {
        // Passes the built row as the clicked view, since the screens may read it; the dialog the
        // click opens is then the latest one shown.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, text(d.getWindow().getDecorView(), R.id.title));
        return d;
    }

    /** Each activity form, then each drawer entry of one settled home, shows this toast. */
    static void eachToasts(Home_pageWithFragments home, String toast) {
        for (int i = 0; i < PAGES.size(); i++) {
            // Resetting before each form means the awaited toast must come from that screen, not
            // from the one before it.
            ShadowToast.reset();
            Robolectric.buildActivity(PAGES.get(i)).setup();
            waitForToast(toast);
            ShadowToast.reset();
            open(home, ENTRIES[i]);
            waitForToast(toast);
        }
    }

    @Test
    public void profilePageShowsAbout() {
        waitText(root(Robolectric.buildActivity(Profile_page.class).setup().get()), R.id.discription, ABOUT);
    }

    @Test
    public void profileFragmentShowsAbout() {
        Home_pageWithFragments home = home();
        View v = open(home, 0);
        waitText(v, R.id.discription, ABOUT);
        // Back should remove the profile fragment: its view leaves the hierarchy and no `About`
        // fragment remains in the manager.
        v.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, v.getParent());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof About);
        }
        // Reopening the same entry after leaving it must load the description again.
        waitText(open(home, 0), R.id.discription, ABOUT);
    }

    /** Runs the requests that the given steps start only after all of them, in the given order. */
    static List<Runnable> held(Runnable steps) {
        final List<Runnable> pending = new ArrayList<Runnable>();
        // While steps run, `AsyncTask` work is queued in `pending` instead of executed, in the
        // order it was submitted.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                pending.add(r);
            }
        });
        try {
            steps.run();
        } finally {
            // Passing `null` restores the default executor even if a step throws, so later tests
            // run requests normally.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        return pending;
    }

    @Test
    public void answersComingAfterAFragmentWasLeftAreDropped() {
        final Home_pageWithFragments home = home();
        List<Runnable> pending = held(new Runnable() {
            public void run() {
                // Each of the six entries is opened and popped at once, so every request is
                // started by a fragment that is already gone.
                for (int entry = 0; entry < 6; entry++) {
                    open(home, entry);
                    home.getSupportFragmentManager().popBackStackImmediate();
                }
            }
        });
        assertEquals(6, pending.size());
        // With the server stopped, each held request fails; a screen still attached would toast,
        // so zero toasts shows the answers were ignored.
        server.stop();
        ShadowToast.reset();
        for (Runnable r : pending) {
            r.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void villagePageListsChosenVillagePostsAndOpensPopup() {
        Vilg_devop_Pge page = Robolectric.buildActivity(Vilg_devop_Pge.class).setup().get();
        Spinner m = (Spinner) page.findViewById(R.id.spinner1);
        ListView list = choose(root(page), 1, 1);
        assertEquals("Riverside", m.getSelectedItem());
        assertEquals("Lakeview", ((Spinner) page.findViewById(R.id.spinner2)).getSelectedItem());
        // Two posts exist for Lakeview; the second row's title is checked to confirm the list
        // follows the chosen village.
        waitCount(list, 2);
        assertEquals("Lakeview road works", title(list, 1));
        popup(list, 0, "New water tank in Lakeview");
    }

    @Test
    public void villageFragmentListsChosenVillagePostsPopupAndShare() {
        View v = open(home(), 1);
        ListView list = choose(v, 2, 1);
        assertEquals("Sunnyvale", ((Spinner) v.findViewById(R.id.spinner2)).getSelectedItem());
        waitCount(list, 1);
        Dialog d = popup(list, 0, "Sunnyvale street lights");
        // The share button sits in the popup, and the shared text is the post title.
        Intent send = shared((Activity) v.getContext(), d.findViewById(R.id.share));
        assertEquals("Sunnyvale street lights", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void myConstituencyPageListsType4PostsPopupAndShare() {
        MyConsituencyPage page = Robolectric.buildActivity(MyConsituencyPage.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listvieww);
        waitCount(list, 3);
        Dialog d = popup(list, 1, "Drainage works in ward 5");
        shared(page, d.findViewById(R.id.share));
        d.dismiss();
        // Back on the activity form finishes it, checked after a looper idle runs the click's
        // work.
        page.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void myConstituencyFragmentListsType4PostsAndPopup() {
        ListView list = (ListView) open(home(), 2).findViewById(R.id.listvieww);
        waitCount(list, 3);
        popup(list, 2, "Constituency review meeting");
        ((PostsAdapter) list.getAdapter()).filter("DRAINAGE");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Drainage works in ward 5", title(list, 0));
    }

    @Test
    public void foundationPageListsType2Posts() {
        ListView list = (ListView) Robolectric.buildActivity(Dharmarao_foundPage.class).setup().get().findViewById(R.id.fondlist);
        waitCount(list, 3);
        assertEquals("Blood donation drive", title(list, 1));
    }

    @Test
    public void foundationFragmentListsType2Posts() {
        ListView list = (ListView) open(home(), 3).findViewById(R.id.fondlist);
        waitCount(list, 3);
        assertEquals("Foundation annual report", title(list, 2));
    }

    /** Media grid: a video opens Video_view, an image the zoom popup, shares offer the image; search toggles. */
    static void media(Activity a, View root, int count, int video, int image, String imageTitle) {
        GridView grid = (GridView) root.findViewById(R.id.Media_list);
        waitCount(grid, count);
        // A negative `video` skips the video step for grids that hold no video item.
        if (video >= 0) {
            // Tapping a video item's image starts `Video_view` directly, with the file URL built
            // from `Server.FILE_URL` plus the file name.
            grid.getAdapter().getView(video, null, grid).findViewById(R.id.image).performClick();
            Intent play = shadowOf(a).getNextStartedActivity();
            assertEquals(Video_view.class.getName(), play.getComponent().getClassName());
            assertEquals(Server.FILE_URL + "clip.mp4", play.getStringExtra("video_url"));
        }
        // Tapping an image item opens a popup with a zoomable `ImageViewTouch`, titled like the
        // item.
        View row = grid.getAdapter().getView(image, null, grid);
        row.findViewById(R.id.image).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(imageTitle, text(d.getWindow().getDecorView(), R.id.title));
        assertTrue(d.findViewById(R.id.imn) instanceof ImageViewTouch);
        // The WhatsApp share targets that package; the second share carries the item title as
        // text.
        assertEquals("com.whatsapp", shared(a, row.findViewById(R.id.whatsappimage)).getPackage());
        assertEquals(imageTitle, shared(a, row.findViewById(R.id.fbimage)).getStringExtra(Intent.EXTRA_TEXT));
        View box = root.findViewById(R.id.search_box);
        // The search button toggles the search box: the first click shows it, the second hides it
        // with `GONE`.
        root.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        root.findViewById(R.id.search).performClick();
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void mediaPageGridVideoImageShareSearch() {
        Media_Page page = Robolectric.buildActivity(Media_Page.class).setup().get();
        // The activity grid has four items with a video at 1; the fragment grid at 422 has three
        // and no video, hence the -1.
        media(page, root(page), 4, 1, 2, "Meeting farmers");
    }

    @Test
    public void mediaFragmentGridImageShareSearch() {
        View v = open(home(), 4);
        media((Activity) v.getContext(), v, 3, -1, 1, "Tree planting drive");
    }

    /** Tabs: images, then media, then videos, each from its feed. */
    static void gallery(View root, String firstImage) {
        GridView grid = (GridView) root.findViewById(R.id.Media_list);
        TabLayout tabs = (TabLayout) root.findViewById(R.id.tabs);
        waitCount(grid, 3);
        assertEquals(firstImage, title(grid, 0));
        // Tab 0 lists images (3), tab 1 media (4) and tab 2 videos (2), each from its own feed.
        tabs.getTabAt(1).select();
        waitCount(grid, 4);
        assertEquals("Interview clip", title(grid, 1));
        tabs.getTabAt(2).select();
        waitCount(grid, 2);
        assertEquals("Rally video", title(grid, 1));
        // Video rows show the `video_file` marker; the first row of the video tab is checked.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.video_file).getVisibility());
    }

    @Test
    public void galleryPageTabs() {
        gallery(root(Robolectric.buildActivity(Gallery.class).setup().get()), "Village visit");
    }

    @Test
    public void galleryEmptiesGridForEmptyTabAndDropsAnswersOfATabLeft() throws Exception {
        JSONObject s = seed();
        JSONArray images = new JSONArray();
        // Keeps only gallery entries of type "1", so the video tab's answer comes back empty.
        for (int i = 0; i < s.getJSONArray("gallery").length(); i++) {
            if (s.getJSONArray("gallery").getJSONObject(i).getString("type").equals("1")) {
                images.put(s.getJSONArray("gallery").getJSONObject(i));
            }
        }
        serve(s.put("gallery", images));
        Gallery g = Robolectric.buildActivity(Gallery.class).setup().get();
        GridView grid = (GridView) g.findViewById(R.id.Media_list);
        final TabLayout tabs = (TabLayout) g.findViewById(R.id.tabs);
        waitCount(grid, 3);
        // A one-element array serves as a counter the anonymous observer can change.
        final int[] changes = {0};
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                changes[0]++;
            }
        });
        tabs.getTabAt(2).select();
        waitText(root(g), R.id.mtempty, NONE);
        // Switching to the empty tab must notify the adapter exactly once and show the empty text
        // instead of leaving old items.
        assertEquals(1, changes[0]);

        // Requests from selecting tab 0 and then tab 1 are held: `pending.get(0)` is tab 0's,
        // `pending.get(1)` tab 1's.
        List<Runnable> pending = held(new Runnable() {
            public void run() {
                tabs.getTabAt(0).select();
                tabs.getTabAt(1).select();
            }
        });
        // Tab 1's answer runs first and tab 0's arrives late; the grid must keep tab 1's four
        // items, so the late answer of the left tab is dropped.
        pending.get(1).run();
        pending.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Interview clip", title(grid, 1));
    }

    @Test
    public void galleryFragmentTabsAndHeaderTapStaysOnGallery() {
        Home_pageWithFragments home = home();
        gallery(open(home, 5), "Best legislator award");
        ViewGroup container = (ViewGroup) home.findViewById(R.id.fragmentContainer);
        // A down and up at (50, 25) in the container; the check is that the gallery fragment is
        // still the one shown after the tap.
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 25, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 25, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof GalleryFragment);
    }

    @Test
    public void emptyAnswersShowNoPostsAvailable() throws Exception {
        Vilg_devop_Pge village = Robolectric.buildActivity(Vilg_devop_Pge.class).setup().get();
        ListView list = choose(root(village), 1, 1);
        waitCount(list, 2);
        ((Spinner) village.findViewById(R.id.spinner2)).setSelection(3);
        waitText(root(village), R.id.tempty, NONE);
        assertEquals(0, list.getAdapter().getCount());
        Home_pageWithFragments home = home();
        // Reseeding with no posts, media or gallery items makes every list screen's answer empty.
        serve(seed().put("posts", new JSONArray()).put("media", new JSONArray()).put("gallery", new JSONArray()));
        // `empty[i - 1]` is the empty-view id for `PAGES[i]`; index 0, the profile screen, has no
        // list and is skipped.
        int[] empty = {R.id.tempty, R.id.tempty, R.id.mtempty, R.id.mtempty};
        for (int i = 1; i < PAGES.size(); i++) {
            waitText(root(Robolectric.buildActivity(PAGES.get(i)).setup().get()), empty[i - 1], NONE);
            waitText(open(home, ENTRIES[i]), empty[i - 1], NONE);
        }
    }

    @Test
    public void errorCodeShowsItsToast() throws Exception {
        Home_pageWithFragments home = home();
        JSONObject s = seed();
        // Changing the personality id to "2" makes every answer come back with an error that the
        // screens toast as "invalid details".
        s.getJSONObject("personality").put("id", "2");
        serve(s);
        eachToasts(home, "invalid details");
        // The village forms request posts only after mandal and village are chosen, so they are
        // driven through `choose`.
        choose(root(Robolectric.buildActivity(Vilg_devop_Pge.class).setup().get()), 1, 1);
        waitForToast("invalid details");
        ShadowToast.reset();
        choose(open(home, 1), 1, 2);
        waitForToast("invalid details");
    }

    @Test
    public void withoutConnectionScreensSayInternetNotFound() {
        Home_pageWithFragments home = home();
        Vilg_devop_Pge village = Robolectric.buildActivity(Vilg_devop_Pge.class).setup().get();
        Spinner m = (Spinner) village.findViewById(R.id.spinner1);
        waitCount(m, 4);
        GridView grid = (GridView) Robolectric.buildActivity(Gallery.class).setup().get().findViewById(R.id.Media_list);
        waitCount(grid, 3);
        // The network is cut only after the spinner and grid have loaded, so the next user action
        // is the first one to meet no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        // A spinner change on the village screen toasts its own connectivity text rather than
        // "Internet Not Found".
        m.setSelection(1);
        waitForToast("Please check your internet connectivity");
        ((TabLayout) ((View) grid.getParent()).findViewById(R.id.tabs)).getTabAt(1).select();
        // Checked without waiting: a tab change while offline toasts at once and leaves the grid's
        // three items in place.
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(3, grid.getAdapter().getCount());
        eachToasts(home, "Internet Not Found");
        ShadowToast.reset();
        Robolectric.buildActivity(Vilg_devop_Pge.class).setup();
        open(home, 1);
        // Opening the village screen in each form gives one toast apiece, two in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownAsksToTryAgain() {
        Home_pageWithFragments home = home();
        server.stop();
        // Most screens ask "Please Try Again" when the server is down, while both village forms
        // say "Please Retry".
        eachToasts(home, "Please Try Again");
        Robolectric.buildActivity(Vilg_devop_Pge.class).setup();
        waitForToast("Please Retry");
        ShadowToast.reset();
        open(home, 1);
        waitForToast("Please Retry");
    }
}
