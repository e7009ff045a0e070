/*
 * Exercises the screens outside the home feed against the backend stub: favourites, both
 * post-details activities, downloads, calendar, notifications, the posts page, profile, video and
 * the Facebook web page. It covers search boxes, server-backed like and comment actions, and empty
 * or offline responses. Static helpers build activities, wait until an adapter view holds a given
 * number of items, inflate item views straight from the adapter, and cut the network. favData goes
 * through a real favourites row click to obtain the exact "data" extra the list hands the details
 * page, so the details tests start from real adapter output.
 */
package com.zenrobex.nimmala_rama_naidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import backend.Server;
import com.zenrobex.nimmala_rama_naidu.fragments.Audio;
import com.zenrobex.nimmala_rama_naidu.fragments.My_profile_pageFragment;
import com.zenrobex.nimmala_rama_naidu.fragments.Others;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

public class PostScreensTest extends AppTestBase {

    /**
     * setup takes the activity through create, start and resume before it is returned.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <T extends Activity> T open(Class<T> c) {
        // Without a caller intent, an explicit intent for the class is used.
        return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The condition needs an exact count, so it also waits for a list to shrink, as after an
     * unlike. It returns the list for chaining.
     */
    static <T extends AdapterView<?>> T count(final T list, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
        return list;
    }

    /**
     * Asks the adapter for a fresh view with no convertView, so it works without layout. Clicks on
     * that view reach only listeners attached to the view itself, not the list's item-click
     * listener.
     */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String t(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Clears every network in the app's ConnectivityManager shadow. The loss lasts for the rest of
     * the test.
     */
    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    /**
     * Asserts the latest dialog is showing and returns the text of its ocp_tv2 view.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return ((android.widget.TextView) d.findViewById(R.id.ocp_tv2)).getText().toString();
    }

    /** Serves the seed with one list emptied. */
    void serveWithout(String key) throws Exception {
        serve(seed().put(key, new JSONArray()));
    }

    /**
     * Opens a new Favourite_posts each call, so it also checks how many favourites the server
     * currently returns for the signed-in user.
     */
    static ListView favourites(int n) {
        return count((ListView) open(Favourite_posts.class).findViewById(R.id.post_list), n);
    }

    /** The "data" extra FavPostsAdapter puts on the details intent for the given row. */
    static String favData(int n, int i) {
        ListView list = favourites(n);
        row(list, i).performClick();
        // The row click starts the details page, whose intent is read once it has been started.
        Intent in = waitForStarted((Activity) list.getContext());
        assertEquals(FavPosts_discription_page.class.getName(), in.getComponent().getClassName());
        return in.getStringExtra("data");
    }

    @Test
    public void favouritesListSearchAndOpenDetails() throws Exception {
        signIn("14", "Demo User", "9000000014");
        Favourite_posts fav = open(Favourite_posts.class);
        ListView list = count((ListView) fav.findViewById(R.id.post_list), 2);
        View r = row(list, 0);
        assertEquals("Health camp in Greenfield", text(r, R.id.title));
        assertEquals("2", text(r, R.id.likes));
        assertEquals("2", text(r, R.id.comments));
        fav.findViewById(R.id.search).performClick();
        EditText box = (EditText) fav.findViewById(R.id.search_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        // The search is case-insensitive: "SCHOLAR" matches "Foundation scholarship day", leaving
        // 1 of the 2 rows.
        box.setText("SCHOLAR");
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).performClick();
        Intent in = waitForStarted(fav);
        assertEquals(FavPosts_discription_page.class.getName(), in.getComponent().getClassName());
        assertEquals("Foundation scholarship day", new JSONObject(in.getStringExtra("data")).getString("title"));
    }

    @Test
    public void favouritesUnlikeRemovesRowsOnServerUntilNoneLeft() {
        signIn("14", "Demo User", "9000000014");
        ListView list = favourites(2);
        Activity fav = (Activity) list.getContext();
        // Unliking row 0 drops the list from 2 rows to 1 after a "success" toast.
        row(list, 0).findViewById(R.id.likes_lay).performClick();
        count(list, 1);
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        fav.findViewById(R.id.search).performClick();
        EditText box = (EditText) fav.findViewById(R.id.search_box);
        // "health" now finds nothing, so the unliked row is gone from the local data, not just
        // hidden. Clearing the box brings back the remaining row.
        box.setText("health");
        assertEquals(0, list.getAdapter().getCount());
        box.setText("");
        assertEquals("Foundation scholarship day", text(row(list, 0), R.id.title));
        // A new screen shows 1 row, so the server also dropped the unliked post.
        count(favourites(1), 1);
        // Unliking the last row in the first screen leaves 0 rows. Another screen then shows
        // ftempty with "No Posts Available" instead of a list.
        row(list, 0).findViewById(R.id.likes_lay).performClick();
        count(list, 0);
        final Favourite_posts again = open(Favourite_posts.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.findViewById(R.id.ftempty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("No Posts Available", t(again, R.id.ftempty));
    }

    @Test
    public void favouritesUnknownUserAndOffline() {
        signIn("99", "Nobody", "9000000099");
        open(Favourite_posts.class);
        waitForToast("invalid details");
        offline();
        // Clearing toasts here means the latest toast can only come from the offline launch, which
        // also leaves the list without an adapter.
        ShadowToast.reset();
        assertNull(((ListView) open(Favourite_posts.class).findViewById(R.id.post_list)).getAdapter());
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
    }

    /** Post 1 as FavPostsAdapter hands it on: pages, texts, comments, add comment, share. */
    void detailsJobs(Class<? extends Activity> c) {
        signIn("14", "Demo User", "9000000014");
        // The intent carries only the "data" extra taken from the favourites row; the activity
        // class comes from the builder.
        Activity a = open(c, new Intent().putExtra("data", favData(2, 0)));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("Health camp in Greenfield", t(a, R.id.title));
        assertEquals("Over 300 people were checked free of cost at the health camp.", t(a, R.id.expand_text_view));
        assertEquals("2", t(a, R.id.comments));
        assertEquals("2", t(a, R.id.likes));
        AdapterView<?> comments = count((AdapterView<?>) a.findViewById(R.id.comments_list), 2);
        assertEquals("Great initiative!", text(row(comments, 0), R.id.name_item));

        // An empty comment box only shows a prompt toast and sends nothing.
        a.findViewById(R.id.send).performClick();
        assertEquals("Please enter your comment", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.cmnt_box)).setText("Well done");
        // After a send the list grows from 2 to 3, the new comment is last, and the box is
        // cleared.
        a.findViewById(R.id.send).performClick();
        count(comments, 3);
        assertEquals("Well done", text(row(comments, 2), R.id.name_item));
        assertEquals("", t(a, R.id.cmnt_box));

        // No home feed ran in this test, so the website URL is written directly. The share text is
        // that URL plus /home/readmore/1.
        a.getSharedPreferences("Notif", Context.MODE_PRIVATE).edit()
                .putString("website_post_url", "https://example.org/sample-leader").commit();
        a.findViewById(R.id.share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Read it https://example.org/sample-leader/home/readmore/1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void postDetailsShowsPostCommentsAndShares() {
        // Both details activities must pass the same checks for post 1.
        detailsJobs(Posts_discription_page.class);
    }

    @Test
    public void favPostDetailsShowsPostCommentsAndShares() {
        detailsJobs(FavPosts_discription_page.class);
    }

    /**
     * Returns the resource id the like ImageView's drawable was created from, which tells
     * likes_redd (liked) from likess (not liked).
     */
    static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.plike_cb)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void postDetailsLikeTogglesOnServerAndScreen() {
        signIn("14", "Demo User", "9000000014");
        final Activity a = open(Posts_discription_page.class, new Intent().putExtra("data", favData(2, 0)));
        // Worked trace: post 1 starts liked with 2 likes. A tap gives 1 like, the likess icon and
        // 1 server favourite. A second tap gives 2 likes, the red icon and 2 favourites again.
        assertEquals(R.drawable.likes_redd, icon(a));
        a.findViewById(R.id.plike_lay).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return t(a, R.id.likes).equals("1");
            }
        });
        assertEquals(R.drawable.likess, icon(a));
        favourites(1);
        a.findViewById(R.id.plike_lay).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return t(a, R.id.likes).equals("2");
            }
        });
        assertEquals(R.drawable.likes_redd, icon(a));
        favourites(2);
    }

    @Test
    public void favPostDetailsUnlikeReturnsHome() {
        signIn("14", "Demo User", "9000000014");
        // Row 1 of the two favourites is opened. Unliking it on the favourites details page starts
        // Home_page with FLAG_ACTIVITY_CLEAR_TASK and finishes this activity.
        Activity a = open(FavPosts_discription_page.class, new Intent().putExtra("data", favData(2, 1)));
        assertEquals(R.drawable.likes_redd, icon(a));
        a.findViewById(R.id.plike_lay).performClick();
        Intent home = waitForStarted(a);
        assertEquals(Home_page.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
        // Only Health camp remains, which confirms the unliked post was row 1.
        assertEquals("Health camp in Greenfield", text(row(favourites(1), 0), R.id.title));
    }

    @Test
    public void postDetailsNoCommentsAndOffline() {
        signIn("15", "Test Citizen", "9000000015");
        // User 15 has three favourites, and row 1 is the school post, which has no comments. The
        // server answers "no data found" and the comments list gets no adapter.
        Activity a = open(Posts_discription_page.class, new Intent().putExtra("data", favData(3, 1)));
        assertEquals("New school building opened", t(a, R.id.title));
        waitForToast("no data found");
        assertNull(((AdapterView<?>) a.findViewById(R.id.comments_list)).getAdapter());
        offline();
        ((EditText) a.findViewById(R.id.cmnt_box)).setText("Hello");
        a.findViewById(R.id.send).performClick();
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts live threads whose names start with "Timer-", the default naming of java.util.Timer
     * threads.
     */
    private static int timers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) n++;
        }
        return n;
    }

    @Test
    public void postDetailsWithoutDataStopSwipingWhenClosed() throws Exception {
        for (Class<? extends Activity> c : Arrays.asList(Posts_discription_page.class, FavPosts_discription_page.class)) {
            // The baseline is taken for each class, so threads left by earlier code do not skew
            // the count.
            final int before = timers();
            ActivityController<? extends Activity> a = Robolectric.buildActivity(c, new Intent()).setup();
            // The wait plus idle lets the page start its timer. Exactly one more timer thread must
            // then exist, even with no "data" extra.
            Thread.sleep(1200);
            idle();
            assertEquals(before + 1, timers());
            // After destroy the count must fall back to the baseline, so closing the page ends its
            // timer thread.
            a.pause().stop().destroy();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return timers() == before;
                }
            });
        }
    }

    @Test
    public void downloadsTabsAndSearch() {
        // Both adapters are static fields, so they are reset so the wait only succeeds once this
        // activity's fragments have set them.
        Audio.adapter = null;
        Others.adapter = null;
        Downloads_page d = open(Downloads_page.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Audio.adapter != null && Others.adapter != null;
            }
        });
        ViewPager pager = (ViewPager) d.findViewById(R.id.downloads_ViewPager);
        assertTrue(((Fragment) pager.getAdapter().instantiateItem(pager, 0)) instanceof Audio);
        assertEquals(2, Audio.adapter.getCount());
        assertEquals(3, Others.adapter.getCount());
        d.findViewById(R.id.search).performClick();
        EditText box = (EditText) d.findViewById(R.id.search_box);
        box.setText("speech");
        // On the first tab, "speech" filters Audio from 2 to 1 and leaves Others at 3.
        assertEquals(1, Audio.adapter.getCount());
        assertEquals(3, Others.adapter.getCount());
        ((TabLayout) d.findViewById(R.id.downloads_tab_layout)).getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        // After switching to tab 1, "MANIFESTO" filters Others to 1. Audio keeps its earlier
        // filtered count of 1, so a search only changes the current tab's adapter.
        box.setText("MANIFESTO");
        assertEquals(1, Others.adapter.getCount());
        assertEquals(1, Audio.adapter.getCount());
    }

    @Test
    public void downloadSavesFileFromServer() throws Exception {
        Audio.adapter = null;
        open(Downloads_page.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Audio.adapter != null;
            }
        });
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View r = Audio.adapter.getView(0, null, list);
        assertEquals("Campaign song", text(r, R.id.title));
        File saved = new File(Environment.getExternalStorageDirectory(), "song.wav");
        // Deleting any earlier copy means isFile proves this click saved the file. The size is
        // then compared with the stub's copy.
        saved.delete();
        r.performClick();
        waitForToast("File saved successully");
        assertTrue(saved.isFile());
        assertEquals(new File("stubs/backend/files/song.wav").length(), saved.length());
        // With the server stopped, the same row click reports "Download failed".
        server.stop();
        r.performClick();
        waitForToast("Download failed");
    }

    @Test
    public void downloadsNoneAndOffline() throws Exception {
        serveWithout("downloads");
        open(Downloads_page.class);
        waitForToast("no data found");
        offline();
        open(Downloads_page.class);
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calendarListsServerEventsAndShowsOne() {
        Callender_page c = open(Callender_page.class);
        AdapterView<?> list = count((AdapterView<?>) c.findViewById(R.id.Calendar_events_list), 4);
        View r = row(list, 0);
        assertEquals("Town hall meeting", text(r, R.id.title));
        // Calendar rows reuse the comments view for the time and the likes view for the venue.
        assertEquals("10:30", text(r, R.id.comments));
        assertEquals("Greenfield Town Hall", text(r, R.id.likes));
        r.performClick();
        assertEquals("Open meeting on the water scheme.", dialogText());
    }

    @Test
    public void calendarNoEventsAndOffline() throws Exception {
        serveWithout("events");
        open(Callender_page.class);
        waitForToast("no data found");
        offline();
        open(Callender_page.class);
        // Unlike the other screens, the calendar's offline toast is lowercase "Internet not
        // found".
        assertEquals("Internet not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsListSearchAndShowOne() {
        signIn("14", "Demo User", "9000000014");
        Notifications n = open(Notifications.class);
        // User 14 gets four notifications. Emptying "posts" in the next test leaves none, so they
        // come from the posts list.
        ListView list = count((ListView) n.findViewById(R.id.notif_list), 4);
        assertEquals("Health camp in Greenfield", text(row(list, 0), R.id.name_item));
        n.findViewById(R.id.search).performClick();
        EditText box = (EditText) n.findViewById(R.id.search_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        // "School" matches case-insensitively and leaves one row, whose click opens a dialog
        // showing its title.
        box.setText("School");
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).performClick();
        assertEquals("New school building opened", dialogText());
    }

    @Test
    public void notificationsEmptyAndOffline() throws Exception {
        signIn("14", "Demo User", "9000000014");
        serveWithout("posts");
        final Notifications n = open(Notifications.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return n.findViewById(R.id.ntempty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("No Notifications Available", t(n, R.id.ntempty));
        offline();
        open(Notifications.class);
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postsPageShowsHomeFeed() {
        signIn("14", "Demo User", "9000000014");
        Posts_Page p = open(Posts_Page.class);
        ListView list = count((ListView) p.findViewById(R.id.listview), 3);
        assertEquals("Health camp in Greenfield", text(row(list, 0), R.id.title));
        // The back button finishes the posts page.
        p.findViewById(R.id.back).performClick();
        assertTrue(p.isFinishing());
    }

    /**
     * Checks the four profile fields served for user 14.
     */
    static void assertProfile(View v) {
        assertEquals("Demo User", text(v, R.id.uname));
        assertEquals("9000000014", text(v, R.id.umobile));
        assertEquals("01-01-1990", text(v, R.id.ubday));
        assertEquals("male", text(v, R.id.ugender));
    }

    @Test
    public void myProfilePageShowsUserAndBackCloses() {
        signIn("14", "Demo User", "9000000014");
        My_profile_page p = open(My_profile_page.class);
        assertProfile(p.getWindow().getDecorView());
        p.findViewById(R.id.back).performClick();
        // Idling runs posted work before the finishing state is checked.
        idle();
        assertTrue(p.isFinishing());
    }

    static Fragment top(Home_pageWithFragments h) {
        idle();
        return h.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void myProfileFragmentFromAvatarAndDrawerPops() {
        signIn("14", "Demo User", "9000000014");
        Home_pageWithFragments h = open(Home_pageWithFragments.class);
        h.findViewById(R.id.profile).performClick();
        Fragment f = top(h);
        assertTrue(f instanceof My_profile_pageFragment);
        assertProfile(f.getView());
        f.getView().findViewById(R.id.back).performClick();
        assertFalse(top(h) instanceof My_profile_pageFragment);
        ((ListView) h.findViewById(R.id.menu_data)).performItemClick(null, 6, 0);
        assertTrue(top(h) instanceof My_profile_pageFragment);
    }

    @Test
    public void videoViewPlaysUrlAndBackCloses() {
        String url = Server.FILE_URL + "clip.mp4";
        Video_view v = open(Video_view.class, new Intent().putExtra("video_url", url));
        ShadowVideoView video = shadowOf((VideoView) v.findViewById(R.id.video_view));
        // The video_url extra becomes the VideoView URI, and playback is started at once.
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        v.findViewById(R.id.back).performClick();
        assertTrue(v.isFinishing());
    }

    @Test
    public void facebookPageLoadsWithBridgeAndShowsOfflineText() {
        Facebook_Page p = open(Facebook_Page.class);
        WebView wv = (WebView) p.findViewById(R.id.webView);
        ShadowWebView s = shadowOf(wv);
        assertEquals("https://www.facebook.com/ExamplePage/", s.getLastLoadedUrl());
        assertNotNull(s.getJavascriptInterface("Android"));
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        // The older onReceivedError overload toasts the error code and description, then loads an
        // offline message into the view.
        s.getWebViewClient().onReceivedError(wv, -2, "net::ERR_INTERNET_DISCONNECTED", s.getLastLoadedUrl());
        assertEquals("-2 net::ERR_INTERNET_DISCONNECTED", ShadowToast.getTextOfLatestToast());
        assertTrue(s.getLastLoadData().data.startsWith("You may not connected to internet"));

        WebViewClient c = s.getWebViewClient();
        // A URL on m.facebook.com stays in the WebView, while a URL that only has facebook.com in
        // its path is opened outside through ACTION_VIEW.
        assertFalse(c.shouldOverrideUrlLoading(wv, "https://m.facebook.com/ExamplePage/photos"));
        assertNull(shadowOf(p).getNextStartedActivity());
        assertTrue(c.shouldOverrideUrlLoading(wv, "https://example.org/facebook.com"));
        Intent out = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://example.org/facebook.com", out.getDataString());

        ShadowToast.reset();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_FAILED"; }
        };
        // With the newer overload, an error on a subresource shows no toast; only a main-frame
        // error toasts the code and description.
        c.onReceivedError(wv, request("https://www.facebook.com/pic.png", false), error);
        assertEquals(0, ShadowToast.shownToastCount());
        c.onReceivedError(wv, request("https://www.facebook.com/ExamplePage/", true), error);
        assertEquals("-2 net::ERR_FAILED", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Minimal request stub in which only the URL and the main-frame flag vary. It is never a
     * redirect, has no gesture, uses GET and has empty headers.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<String, String>(); }
        };
    }
}
