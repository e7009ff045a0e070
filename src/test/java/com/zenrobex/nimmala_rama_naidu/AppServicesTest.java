/*
 * Robolectric tests for app-wide behavior. They cover push setup and active-activity tracking,
 * push messages turning into a notification that opens Home_page, and the local user store's rules
 * as the profile screen and direct calls see them. They also cover the font helpers and the login
 * screen's offline path. Each test builds its own activities or services through Robolectric.
 */
package com.zenrobex.nimmala_rama_naidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OneSignal;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import com.zenrobex.nimmala_rama_naidu.push.MyFirebaseMessagingService;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.Tf;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class AppServicesTest extends AppTestBase {
    /**
     * Expected family names as the typeface shadow reports them, which is the asset path the
     * typeface was created from.
     */
    private static final String BOLD = "fonts/futura_bold_bt.TTF";
    private static final String BOOK = "fonts/Futura Bk BT Book.ttf";

    /**
     * The application context shared by the store, service and connectivity checks.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartsOneSignalAndTracksResumedActivity() {
        // Static OneSignal fields that are expected to be set already when the application starts,
        // before any activity is built.
        assertTrue(OneSignal.initialized);
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, OneSignal.inFocusDisplayOption);
        assertTrue(OneSignal.unsubscribeWhenNotificationsAreDisabled);
        assertEquals("contact@mail.example", OneSignal.email);

        // setup() runs create, start and resume, so the activity must be registered as active
        // right away. Pausing clears it and resuming sets it again.
        ActivityController<Login_page> c = Robolectric.buildActivity(Login_page.class).setup();
        assertSame(c.get(), App.getActiveActivity());
        c.pause();
        assertNull(App.getActiveActivity());
        c.resume();
        assertSame(c.get(), App.getActiveActivity());
    }

    /**
     * Delivers one data message straight to onMessageReceived. It checks that exactly one
     * notification results, that its text is the alert value, and that its tap intent targets
     * Home_page.
     */
    private void push(String message, String alert) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("message", message);
        data.put("alert", alert);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals(alert, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the Intent wrapped by the PendingIntent, so the target can be
        // checked without launching anything.
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Home_page.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void pushShowsAlertOpeningHomePage() {
        // A well-formed JSON message body.
        push("{\"message\":\"New event\",\"target\":1}", "New event added");
    }

    @Test
    public void malformedPushStillShowsAlert() {
        // A message body that is not JSON must still produce the alert notification.
        push("not json", "Leader posted");
    }

    @Test
    public void storeKeepsSignedInUserForProfileUntilLogout() {
        DataBaseClass db = new DataBaseClass(app);
        db.insertCompleteData(new GetSet("1", "14", "Demo User", "9000000014", "01-01-1990", "demo1234", "male", ""));

        // The profile activity reads row "1" through its fragment, and the decor view holds the
        // resulting TextViews.
        View v = Robolectric.buildActivity(My_profile_page.class).setup().get().getWindow().getDecorView();
        assertEquals("Demo User", text(v, R.id.uname));
        assertEquals("9000000014", text(v, R.id.umobile));
        assertEquals("01-01-1990", text(v, R.id.ubday));
        assertEquals("male", text(v, R.id.ugender));
        assertEquals("14", db.getUserId("1"));

        // deleteUser returns the number of rows removed: 1 the first time, and 0 once row "1" is
        // gone.
        assertEquals(1, db.deleteUser(new GetSet("1")));
        assertEquals(0, db.getUserCount());
        assertEquals(0, db.deleteUser(new GetSet("1")));
    }

    @Test
    public void storeRules() {
        DataBaseClass db = new DataBaseClass(app);
        db.insertCompleteData(new GetSet("1", "14", "Demo User", "9000000014", "01-01-1990", "", "male", "a.png"));
        // A second insert under id "1" keeps the first user, so the count stays 1 and the user id
        // stays "14".
        db.insertCompleteData(new GetSet("1", "15", "Other", "9000000015", "02-02-1992", "", "female", "b.png"));
        assertEquals(1, db.getUserCount());
        assertEquals("14", db.getUserId("1"));

        // Each update touches only its own columns (name with mobile, gender, picture), so the
        // birthday from the insert survives.
        db.updateProfile(new GetSet("1", "New Name", "9111111111"));
        db.updategender(new GetSet("1", "", "", "", "", "", "female", ""));
        db.updateUPic(new GetSet("1", "c.png"));
        assertEquals("New Name", db.getUserName("1"));
        assertEquals("9111111111", db.getUserMobile("1"));
        assertEquals("female", db.getUsergender("1"));
        assertEquals("c.png", db.getUserPic("1"));
        assertEquals("01-01-1990", db.getUserbday("1"));

        // insertUpic adds a new row when id "2" is absent. Only its picture is set, so its other
        // fields read as null.
        db.insertUpic(new GetSet("2", "d.png"));
        assertEquals(2, db.getUserCount());
        assertEquals("d.png", db.getUserPic("2"));
        assertNull(db.getUserName("2"));
        assertNull(db.getUserMobile("2"));
        assertNull(db.getUserbday("2"));
        assertNull(db.getUsergender("2"));
        // insertCompleteData does not fill latitude or longitude.
        assertNull(db.getUserLat("1"));
        assertNull(db.getUserLng("1"));
        // Looking up a missing row id returns null rather than throwing.
        assertNull(db.getUserId("3"));

        // Both rows come back, row "1" first and then the picture-only row "2".
        List<GetSet> rows = db.getUserData();
        assertEquals(2, rows.size());
        assertEquals("New Name", rows.get(0).getName());
        assertEquals("9111111111", rows.get(0).getMobile());
        assertEquals("14", rows.get(0).getUserId());
        assertNull(rows.get(1).getName());
    }

    private static void assertFont(String file, Typeface t) {
        // Compares the asset path recorded when the typeface was built.
        assertEquals(file, shadowOf(t).getFontDescription().getFamilyName());
    }

    @Test
    public void fontHelpersSetBundledFonts() {
        Activity a = Robolectric.buildActivity(Login_page.class).setup().get();
        TextView tv = new TextView(a), semi = new TextView(a), bold = new TextView(a), head = new TextView(a);
        EditText et = new EditText(a);
        Button bt = new Button(a), btSemi = new Button(a);
        RadioButton rd = new RadioButton(a);
        TextInputLayout til = new TextInputLayout(a);

        Tf.setTvFace(a, new TextView[]{tv});
        Tf.setTvSemi(a, semi);
        Tf.setTvBold(a, new TextView[]{bold});
        Tf.setEtFace(a, new EditText[]{et});
        Tf.setBtFace(a, new Button[]{bt});
        Tf.setBtSemi(a, new Button[]{btSemi});
        Tf.setTilFace(a, new TextInputLayout[]{til});
        Tf.setHeaderFace(a, head);
        Tf.setRadioFace(a, rd);

        // Only setTvSemi gives the book face. Every other helper, setBtSemi and setTilFace
        // included, applies the bold face.
        assertFont(BOOK, semi.getTypeface());
        assertFont(BOLD, til.getTypeface());
        for (TextView v : new TextView[]{tv, bold, et, bt, btSemi, head, rd}) {
            assertFont(BOLD, v.getTypeface());
        }
    }

    @Test
    public void noConnectionShowsInternetNotFound() {
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        // Robolectric starts with an active connection, so CD reports online before the network is
        // changed.
        assertTrue(new CD(page).isConnectingToInternet());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active network reported as DISCONNECTED makes CD return false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(new CD(page).isConnectingToInternet());
        ((EditText) page.findViewById(R.id.unum)).setText("9000000014");
        // Sign-in checks connectivity before anything else, so even a 10-digit number gets
        // "Internet Not Found".
        page.findViewById(R.id.signin).performClick();
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());

        // With every network cleared, CD still reports offline.
        shadowOf(cm).clearAllNetworks();
        assertFalse(new CD(page).isConnectingToInternet());
    }
}
