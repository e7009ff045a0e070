/*
 * Tests `Home_page`: its feed of the signed-in user's posts and their popups, the tiles and drawer
 * entries with the screens they start, and the follow and picture buttons. It also covers logout,
 * every started screen opening, and the offline, server-down, empty and error-code cases.
 * `tileIntents` and `menuIntents` click in array order and collect one started intent per click.
 * `settle` waits for `AsyncTask`'s pool to drain and then idles the main looper, so later checks
 * see every answer already delivered.
 */
package com.zenrobex.nimmala_rama_naidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.facebook.login.LoginManager;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends AppTestBase {
    /**
     * `TILES[i]` starts `TILE_SCREENS[i]`; both arrays keep the same order and length.
     */
    private static final int[] TILES = {R.id.itme1, R.id.itme2, R.id.itme3, R.id.itme4, R.id.itme5, R.id.itme6, R.id.itme7, R.id.itme8};
    private static final Class<?>[] TILE_SCREENS = {Posts_Page.class, Callender_page.class, Notifications.class,
            MyConsituencyPage.class, Media_Page.class, Favourite_posts.class, My_profile_page.class, Downloads_page.class};
    /**
     * Drawer positions 0 to 6 in order; the drawer adapter holds eight entries, so the last one is
     * never clicked here.
     */
    private static final Class<?>[] MENU_SCREENS = {Profile_page.class, Vilg_devop_Pge.class, MyConsituencyPage.class,
            Dharmarao_foundPage.class, Media_Page.class, Gallery.class, My_profile_page.class};

    @Before
    public void signInDemoUser() {
        signIn("14", "Demo User", "9000000014");
    }

    private static Home_page open() {
        // Returns right after setup, before any answer arrives; use `openLoaded` when the feed is
        // needed.
        return Robolectric.buildActivity(Home_page.class).setup().get();
    }

    private static Home_page openLoaded() {
        final Home_page home = open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The feed adapter is set only once an answer with listable posts arrives.
                return home.homelist.getAdapter() != null;
            }
        });
        return home;
    }

    /** Waits until every request sent so far has answered on the main looper. */
    private static void settle() {
        // Requests run on `AsyncTask`'s shared pool, so an empty queue with no active thread means
        // every request has finished its background work.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
        // The final idle delivers the results those tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Intent> tileIntents(Home_page home) {
        List<Intent> out = new ArrayList<>();
        for (int id : TILES) {
            home.findViewById(id).performClick();
            // Each click must start exactly one activity, or the intents fall out of step with the
            // array.
            out.add(shadowOf(home).getNextStartedActivity());
        }
        return out;
    }

    private static List<Intent> menuIntents(Home_page home) {
        List<Intent> out = new ArrayList<>();
        for (int i = 0; i < MENU_SCREENS.length; i++) {
            home.menu_list.performItemClick(null, i, 0);
            out.add(shadowOf(home).getNextStartedActivity());
        }
        return out;
    }

    private static View row(ListAdapter adapter, ListView list, int position) {
        // A fresh row built by the adapter, independent of layout.
        return adapter.getView(position, null, list);
    }

    @Test
    public void feedListsImageAndVideoPostsOfTheSignedInUser() {
        // Replaces row "1" with another user, so the feed and its like states belong to that
        // account.
        new DataBaseClass(RuntimeEnvironment.getApplication()).deleteUser(new GetSet("1"));
        signIn("15", "Test Citizen", "9000000015");
        Home_page home = openLoaded();
        ListAdapter adapter = home.homelist.getAdapter();
        // Three listable posts for this user; the second is a video, marked by its visible
        // `video_file` view.
        assertEquals(3, adapter.getCount());
        View first = row(adapter, home.homelist, 0);
        assertEquals("Health camp in Greenfield", text(first, R.id.title));
        assertEquals("2", text(first, R.id.likes));
        assertEquals("2", text(first, R.id.comments));
        assertTrue(((CheckBox) first.findViewById(R.id.like_cb)).isChecked());
        View video = row(adapter, home.homelist, 1);
        assertEquals("Address at the town hall", text(video, R.id.title));
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_file).getVisibility());
        View third = row(adapter, home.homelist, 2);
        assertEquals("New school building opened", text(third, R.id.title));
        assertEquals("1", text(third, R.id.likes));
        assertTrue(((CheckBox) third.findViewById(R.id.like_cb)).isChecked());
        assertEquals(View.GONE, home.empty.getVisibility());
        // The website URL is saved to the "Notif" preferences by a separate request, so it is
        // checked only after settling.
        settle();
        assertEquals("https://example.org/sample-leader",
                home.getSharedPreferences("Notif", Context.MODE_PRIVATE).getString("website_post_url", ""));
    }

    @Test
    public void tappingPostsOpensTheirPopup() {
        Home_page home = openLoaded();
        home.homelist.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Health camp in Greenfield", text(d.getWindow().getDecorView(), R.id.title));
        assertEquals("Over 300 people were checked free of cost at the health camp.",
                text(d.getWindow().getDecorView(), R.id.expand_text_view));
        // The first post's popup pages through two images in its view pager.
        assertEquals(2, ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter().getCount());
        d.findViewById(R.id.back).performClick();
        assertFalse(d.isShowing());

        home.homelist.performItemClick(null, 1, 0);
        d = ShadowDialog.getLatestDialog();
        assertEquals("Address at the town hall", text(d.getWindow().getDecorView(), R.id.title));
        CustomPageAdapter pages = (CustomPageAdapter) ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter();
        // The video post's single page holds "p_blue.png".
        assertEquals("p_blue.png", pages.res[0]);
        assertEquals(1, pages.getCount());
    }

    @Test
    public void tilesOpenTheirScreens() {
        Home_page home = open();
        List<Intent> started = tileIntents(home);
        for (int i = 0; i < TILES.length; i++) {
            assertEquals(TILE_SCREENS[i].getName(), started.get(i).getComponent().getClassName());
        }

        // With a Facebook account set, the logout tile starts `LoginFb_updated` with a cleared
        // task, empties the stored user and finishes the home.
        LoginManager.getInstance().setAccount("100000000000014", "Demo User");
        home.findViewById(R.id.itme9).performClick();
        Intent out = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginFb_updated.class.getName(), out.getComponent().getClassName());
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(new DataBaseClass(home).getUserData().isEmpty());
        assertTrue(home.isFinishing());
        // On the fresh login screen, the Facebook button must not open any new dialog, so the
        // latest dialog stays the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        LoginFb_updated fb = Robolectric.buildActivity(LoginFb_updated.class).setup().get();
        fb.findViewById(R.id.face_book_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        Home_page home = open();
        DrawerLayout drawer = home.drawerLayout;
        home.menu.performClick();
        // Up to 100 steps of 20 ms of clock time; `computeScroll` advances the drawer's settle
        // animation each step.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // An open drawer shifts the main content by the drawer's width, within half a pixel.
        assertEquals(home.left_drawer.getWidth(), home.main_content.getTranslationX(), 0.5f);
        assertEquals(8, home.menu_list.getAdapter().getCount());
        List<Intent> started = menuIntents(home);
        for (int i = 0; i < MENU_SCREENS.length; i++) {
            assertEquals(MENU_SCREENS[i].getName(), started.get(i).getComponent().getClassName());
        }
    }

    @Test
    public void followAndPicturesOpenWhatTheyName() {
        Home_page home = open();
        home.follow.performClick();
        Intent fb = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        // Follow opens a `VIEW` intent on a Facebook URL; the two picture buttons open the profile
        // screens.
        assertEquals("www.facebook.com", fb.getData().getHost());
        home.profiled.performClick();
        assertEquals(Profile_page.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.profile.performClick();
        assertEquals(My_profile_page.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenTheHomeStartsOpens() throws Exception {
        Home_page home = open();
        List<Intent> started = tileIntents(home);
        // Tiles, drawer entries and the profile picture give 16 intents, each opened below with
        // the very intent the home built.
        started.addAll(menuIntents(home));
        home.profiled.performClick();
        started.add(shadowOf(home).getNextStartedActivity());
        settle();
        for (Intent intent : started) {
            Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
            // Settling after each screen lets its requests answer, so a screen that finishes on
            // its answer is caught too; the message names the class.
            settle();
            assertFalse(cls.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void offlineShowsInternetNotFoundAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        Home_page home = open();
        // Offline, the toast appears during setup, and no dialog is shown and no adapter is set,
        // so no request was made.
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNull(home.homelist.getAdapter());
    }

    @Test
    public void serverDownShowsPleaseTryAgain() {
        server.stop();
        Home_page home = open();
        waitForToast("Please Try Again");
        settle();
        assertNull(home.homelist.getAdapter());
        // A failed request leaves the feed without an adapter and the empty text hidden.
        assertEquals(View.GONE, home.empty.getVisibility());
    }

    /** Serves a seed holding only the given posts, under the given personality id. */
    private void serve(String pid, String... postIds) throws Exception {
        JSONObject seed = seed();
        JSONArray posts = seed.getJSONArray("posts"), kept = new JSONArray();
        for (int i = 0; i < posts.length(); i++) {
            for (String id : postIds) {
                if (posts.getJSONObject(i).getString("id").equals(id)) kept.put(posts.getJSONObject(i));
            }
        }
        serve(seed.put("posts", kept).put("personality", seed.getJSONObject("personality").put("id", pid)));
    }

    @Test
    public void noListablePostsShowsNoPostsAndErrorCodesToast() throws Exception {
        // With only post "4" served, the feed gets no adapter and shows the empty text.
        serve("1", "4");
        final Home_page textOnly = open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return textOnly.empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("No Posts Available", textOnly.empty.getText().toString());
        assertNull(textOnly.homelist.getAdapter());
        settle();

        // No posts at all also shows the empty text.
        serve("1");
        final Home_page none = open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("No Posts Available", none.empty.getText().toString());
        settle();

        // Personality id "2" makes the answer an error code, toasted as "invalid details", and no
        // adapter is set.
        serve("2", "1");
        Home_page other = open();
        waitForToast("invalid details");
        settle();
        assertNull(other.homelist.getAdapter());
    }
}
