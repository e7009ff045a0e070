/*
 * Drives Home_pageWithFragments under Robolectric against the backend stub to check the post feed,
 * likes, sharing, drawer navigation, the back stack, the contact permission flow, the power-saver
 * prompt, avatar loading, and empty or offline cases. The helper open signs a user in and builds
 * the activity. feed waits until every adapter item has a laid-out child, so getChildAt can be
 * used, and top drains the main looper before reading the fragment container. Some tests rely on
 * server state changed earlier in the same test, such as a like that is still there when a second
 * activity loads. Tests that change the served seed or stop the server do so before opening the
 * activity.
 */
package com.zenrobex.nimmala_rama_naidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Server;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import com.zenrobex.nimmala_rama_naidu.fragments.*;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets every feed row be laid out at once, which feed's wait condition and the
 * getChildAt reads depend on.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class HomeWithFragmentsTest extends AppTestBase {

    /**
     * Both contact permissions are granted before setup, so every test using this helper starts
     * with contacts access already held. Only the permission test below goes through the
     * one-at-a-time request flow.
     */
    private static Home_pageWithFragments open(String uid) {
        signIn(uid, "Demo User", "9000000014");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        return Robolectric.buildActivity(Home_pageWithFragments.class).setup().get();
    }

    /**
     * The condition needs the adapter set and the child count equal to the item count. getChildAt
     * only returns rows that are laid out, so reading them earlier could give null or a partial
     * list.
     */
    private static ListView feed(final Home_pageWithFragments a) {
        final ListView list = (ListView) a.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount();
            }
        });
        return list;
    }

    /**
     * Draining the main looper runs pending fragment transactions, so findFragmentById reports the
     * fragment most recently committed to the container.
     */
    private static Fragment top(Home_pageWithFragments a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Like checkboxes follow the signed-in user. For user 15, rows 0 and 2 are checked, while for
     * user 14 row 2 starts unchecked with one like, as the like tests below show.
     */
    @Test
    public void feedListsImageAndVideoPostsWithTitleLikesAndComments() {
        ListView list = feed(open("15"));
        assertEquals(3, list.getAdapter().getCount());
        View r = list.getChildAt(0);
        assertEquals("Health camp in Greenfield", text(r, R.id.title));
        assertEquals("2", text(r, R.id.likes));
        assertEquals("2", text(r, R.id.comments));
        assertTrue(((CheckBox) r.findViewById(R.id.like_cb)).isChecked());
        r = list.getChildAt(1);
        assertEquals("Address at the town hall", text(r, R.id.title));
        assertEquals(View.VISIBLE, r.findViewById(R.id.video_file).getVisibility());
        assertEquals("0", text(r, R.id.comments));
        assertFalse(((CheckBox) r.findViewById(R.id.like_cb)).isChecked());
        r = list.getChildAt(2);
        assertEquals("New school building opened", text(r, R.id.title));
        assertTrue(((CheckBox) r.findViewById(R.id.like_cb)).isChecked());
    }

    @Test
    public void tappingPostOpensPopupWhoseShareOffersTheImage() {
        final Home_pageWithFragments a = open("14");
        ListView list = feed(a);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The popup pager holds two pages for the first post, the same count the details screens
        // show for that post.
        assertEquals(2, ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("Health camp in Greenfield", text(d.getWindow().getDecorView(), R.id.title));
        assertEquals("Over 300 people were checked free of cost at the health camp.", text(d.getWindow().getDecorView(), R.id.expand_text_view));
        // Sharing from the popup sends the post title as text, whereas the row's own share button
        // sends a readmore link built from the stored website URL.
        Intent send = shared(a, d.findViewById(R.id.share));
        assertEquals("Health camp in Greenfield", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void likeAreaTogglesLikeOnServerAndCount() {
        ListView list = feed(open("14"));
        list.getChildAt(2).findViewById(R.id.likes_lay).performClick();
        waitForToast("success");
        assertEquals("2", text(list.getChildAt(2), R.id.likes));
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.like_cb)).isChecked());
        // Clears the first "success" toast so that it cannot satisfy the wait for the second
        // toggle.
        ShadowToast.reset();
        // The new activity reuses the user signed in by open("14") and the permissions it granted.
        list = feed(Robolectric.buildActivity(Home_pageWithFragments.class).setup().get());
        assertEquals("2", text(list.getChildAt(2), R.id.likes));
        list.getChildAt(2).findViewById(R.id.likes_lay).performClick();
        waitForToast("success");
        assertEquals("1", text(list.getChildAt(2), R.id.likes));
        assertFalse(((CheckBox) list.getChildAt(2).findViewById(R.id.like_cb)).isChecked());
    }

    @Test
    public void likeRefusedByServerKeepsCount() {
        // User 99 is refused by the server with "invalid details", and the displayed count stays
        // at its starting value of 1.
        ListView list = feed(open("99"));
        list.getChildAt(2).findViewById(R.id.likes_lay).performClick();
        waitForToast("invalid details");
        assertEquals("1", text(list.getChildAt(2), R.id.likes));
    }

    @Test
    public void followOpensLeaderFacebookPage() {
        Home_pageWithFragments a = open("14");
        a.findViewById(R.id.follow).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.facebook.com/examplepage/", i.getDataString());
    }

    @Test
    public void leaderPictureOpensProfile() {
        Home_pageWithFragments a = open("14");
        a.findViewById(R.id.profiled).performClick();
        assertTrue(top(a) instanceof Profile_pageFragment);
    }

    @Test
    public void drawerEntriesAndAvatarOpenTheirScreens() {
        Home_pageWithFragments a = open("14");
        a.findViewById(R.id.menu).performClick();
        // Idling for a second lets the drawer's opening animation run. The draw pass and the
        // further idle finish it before isDrawerOpen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        ListView menu = (ListView) a.findViewById(R.id.menu_data);
        // The menu has eight entries, but only the first seven are clicked. Each click should put
        // the matching fragment from screens on top, in order.
        assertEquals(8, menu.getAdapter().getCount());
        Class<?>[] screens = {Profile_pageFragment.class, Vilg_devop_PgeFragment.class,
                MyConsituencyPageFragment.class, Dharmarao_foundFragment.class, Media_PageFragment.class,
                GalleryFragment.class, My_profile_pageFragment.class};
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(menu.getChildAt(i), i, 0);
            assertEquals(screens[i], top(a).getClass());
        }
        a.findViewById(R.id.profile).performClick();
        assertEquals(My_profile_pageFragment.class, top(a).getClass());
        // Worked count: seven drawer picks plus the avatar tap give eight entries. Adding the
        // single entry HomeFragment already holds (see leaderHeaderAndBackStack) gives nine.
        assertEquals(9, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void leaderHeaderAndBackStack() {
        // The activity built here only serves to sign in and grant permissions. A separate
        // controller is built so the test can drive recreate.
        open("14");
        ActivityController<Home_pageWithFragments> c = Robolectric.buildActivity(Home_pageWithFragments.class).setup();
        top(c.get());
        // After recreation HomeFragment is on top with exactly one back-stack entry, so recreating
        // does not stack a second home entry.
        c.recreate();
        Home_pageWithFragments a = c.get();
        assertTrue(top(a) instanceof HomeFragment);
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        View header = a.findViewById(R.id.relative);
        ListView menu = (ListView) a.findViewById(R.id.menu_data);
        top(a);
        // On HomeFragment the relative header is hidden and title2 is shown. Drawer item 4
        // (Media_PageFragment in the drawer order) reverses both.
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.title2).getVisibility());
        menu.performItemClick(menu.getChildAt(4), 4, 0);
        top(a);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.title2).getVisibility());
        a.onBackPressed();
        assertTrue(top(a) instanceof HomeFragment);
        assertEquals(View.GONE, header.getVisibility());
        // With only the home entry left, back finishes the activity and starts the launcher home
        // intent instead of leaving an empty container.
        a.onBackPressed();
        assertTrue(top(a) instanceof HomeFragment);
        assertTrue(a.isFinishing());
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void websiteUrlIsKeptAndUsedInShareText() {
        Home_pageWithFragments a = open("14");
        ListView list = feed(a);
        final SharedPreferences sp = a.getSharedPreferences("Notif", Context.MODE_PRIVATE);
        // The website URL is written to the "Notif" preferences some time after the feed loads, so
        // the test waits for the key before reading it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sp.contains("website_post_url");
            }
        });
        assertEquals("https://example.org/sample-leader", sp.getString("website_post_url", ""));
        list.getChildAt(0).findViewById(R.id.share).performClick();
        // The row's share text appends /home/readmore/1 for post 1 to the stored website URL.
        assertEquals("Read it https://example.org/sample-leader/home/readmore/1",
                shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void callButtonDialsLeader() {
        Home_pageWithFragments a = open("14");
        a.findViewById(R.id.call).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:01234567890", i.getDataString());
    }

    @Test
    public void contactPermissionsAskedOneAtATimeAndNumbersSavedOnGrant() {
        signIn("14", "Demo User", "9000000014");
        Home_pageWithFragments a = Robolectric.buildActivity(Home_pageWithFragments.class).setup().get();
        // READ_CONTACTS is requested first, alone, with code 100. Only its grant result leads to
        // the WRITE_CONTACTS request with code 101.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You denied permission.", ShadowToast.getTextOfLatestToast());
        // A denied write shows a toast and inserts no contact rows.
        assertEquals("", saved(a));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        a.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Each seeded contact inserts one name row and one number row, so two contacts give two
        // name-number pairs.
        assertEquals("Anand Kumar 9000000001 Anand Kumar 9000000002 ", saved(a));
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Another grant result for code 100 writes the same entries again, so the recorded inserts
        // double.
        assertEquals("Anand Kumar 9000000001 Anand Kumar 9000000002 Anand Kumar 9000000001 Anand Kumar 9000000002 ", saved(a));
    }

    /**
     * Joins, in insert order, the given name of each StructuredName row and the phone number of
     * each other row inserted into Data.CONTENT_URI, each followed by a space. Inserts to other
     * URIs are skipped, and no matching inserts give "".
     */
    private static String saved(Home_pageWithFragments a) {
        StringBuilder saved = new StringBuilder();
        for (ShadowContentResolver.InsertStatement s : shadowOf(a.getContentResolver()).getInsertStatements()) {
            if (s.getUri().equals(ContactsContract.Data.CONTENT_URI)) {
                String k = StructuredName.CONTENT_ITEM_TYPE.equals(s.getContentValues().get(ContactsContract.Data.MIMETYPE)) ? StructuredName.GIVEN_NAME : Phone.NUMBER;
                saved.append(s.getContentValues().getAsString(k)).append(' ');
            }
        }
        return saved.toString();
    }

    /**
     * Returns the first shown dialog that is still showing and has a yes button, or null. This
     * keeps other dialogs from being mistaken for the prompt.
     */
    private static Dialog powerPrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.yes) != null) return d;
        }
        return null;
    }

    @Test
    public void powerSaverPromptShowsOnceForVendorScreenAndButtonsMoveItsState() {
        signIn("14", "Demo User", "9000000014");
        Robolectric.buildActivity(Home_pageWithFragments.class).setup();
        // No prompt appears while the vendor screen cannot be resolved.
        assertNull(powerPrompt());
        Intent vendor = UItem.POWERMANAGER_INTENTS.get(2);
        // Registering the component of the third POWERMANAGER_INTENTS entry makes that vendor
        // screen resolvable, which enables the prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(vendor.getComponent());
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);

        Home_pageWithFragments a = Robolectric.buildActivity(Home_pageWithFragments.class).setup().get();
        Dialog d = powerPrompt();
        assertEquals(View.GONE, d.findViewById(R.id.no).getVisibility());
        d.findViewById(R.id.yes).performClick();
        assertEquals(vendor.getComponent(), shadowOf(a).getNextStartedActivity().getComponent());
        // skipProtectedAppCheck goes from unset to "1" on the first yes. The second prompt's yes
        // turns it into "2", after which no prompt appears.
        assertEquals("1", sp.getString("skipProtectedAppCheck", ""));
        assertNull(powerPrompt());

        a = Robolectric.buildActivity(Home_pageWithFragments.class).setup().get();
        d = powerPrompt();
        assertEquals("YES,ALLOWED", ((TextView) d.findViewById(R.id.yes)).getText().toString());
        // On the second prompt, no also opens the vendor screen and leaves the dialog up, so yes
        // can still be tapped.
        d.findViewById(R.id.no).performClick();
        assertEquals(vendor.getComponent(), shadowOf(a).getNextStartedActivity().getComponent());
        d.findViewById(R.id.yes).performClick();
        assertEquals("2", sp.getString("skipProtectedAppCheck", ""));

        Robolectric.buildActivity(Home_pageWithFragments.class).setup();
        assertNull(powerPrompt());
    }

    @Test
    public void avatarShowsUsersPictureOnResume() {
        signIn("14", "Demo User", "9000000014");
        ActivityController<Home_pageWithFragments> c = Robolectric.buildActivity(Home_pageWithFragments.class).setup();
        final ImageView avatar = (ImageView) c.get().findViewById(R.id.profile);
        shadowOf(Looper.getMainLooper()).idle();
        // Before a picture URL is stored, the avatar holds no GlideDrawable.
        assertFalse(avatar.getDrawable() instanceof GlideDrawable);
        new DataBaseClass(c.get()).updateUPic(new GetSet("1", Server.FILE_URL + "u_14.png"));
        // Pause and resume make the activity read the newly stored picture URL, which is then
        // loaded into the avatar through Glide.
        c.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return avatar.getDrawable() instanceof GlideDrawable;
            }
        });
    }

    @Test
    public void noPostsAvailableWhenNoneOrOnlyTextPosts() throws Exception {
        JSONObject seed = seed();
        // Seed post index 3 is used as the text-only case. Both it alone and an empty list should
        // give the empty text and no adapter.
        JSONArray onlyText = new JSONArray().put(seed.getJSONArray("posts").getJSONObject(3));
        for (JSONArray posts : new JSONArray[]{onlyText, new JSONArray()}) {
            // seed is changed in place, so the second pass replaces the posts array set by the
            // first.
            serve(seed.put("posts", posts));
            final Home_pageWithFragments a = open("14");
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return text(top(a).getView(), R.id.tempty).equals("No Posts Available");
                }
            });
            assertNull(((ListView) a.findViewById(R.id.listview)).getAdapter());
        }
    }

    @Test
    public void withoutServerOrConnectionNothingIsListedOrKept() {
        server.stop();
        final Home_pageWithFragments a = open("14");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // With the server stopped, the wait is for a second toast; the latest one must
                // read "Please Try Again".
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) a.findViewById(R.id.listview)).getAdapter());
        assertFalse(a.getSharedPreferences("Notif", Context.MODE_PRIVATE).contains("website_post_url"));

        // Restarting the backend before clearing networks means only the missing connection can
        // explain the "Internet Not Found" toast, the third in total.
        server = Server.start();
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        Robolectric.buildActivity(Home_pageWithFragments.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        // The latest dialog is not left showing after the offline launch.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
