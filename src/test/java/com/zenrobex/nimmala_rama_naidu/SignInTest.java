/*
 * Robolectric tests that drive sign-up, mobile and Facebook login, constituency choice, password
 * change, sign-out and logout by typing into fields and clicking. Each test then checks the latest
 * toast, the intent of the next started activity, the local DataBaseClass rows and the
 * "Constituency" shared preferences. Outcomes that need a backend or Facebook reply are awaited
 * with waitFor, waitForStarted or waitForToast from AppTestBase. Checks that fail before any
 * request are read at once. Several tests rely on a seeded account: mobile 9000000014, password
 * demo1234, id 14.
 */
package com.zenrobex.nimmala_rama_naidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.facebook.login.LoginManager;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {

    /**
     * The LoginManager stub keeps its account in a static singleton. Clearing it after each test
     * means a later test's Facebook login is cancelled unless that test calls setAccount itself.
     */
    @After
    public void forgetFacebook() {
        LoginManager.getInstance().logOut();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A new DataBaseClass on the application context each call, so assertions see whatever the
     * activities wrote during the test.
     */
    private static DataBaseClass db() {
        return new DataBaseClass(app());
    }

    /**
     * The app's preference file whose "state" and "const" keys the constituency tests read back.
     */
    private static SharedPreferences constituency() {
        return app().getSharedPreferences("Constituency", Context.MODE_PRIVATE);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Fails with a NullPointerException rather than an assertion error when the intent is null or
     * names no component.
     */
    private static void assertOpened(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /**
     * Removes every network from the shadow ConnectivityManager, so the app's connectivity checks
     * report no network for the rest of the test.
     */
    private static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    /**
     * setup() runs the activity through create, start and resume before typing. The page comes
     * back right after the click, so callers must wait for any server-driven result themselves.
     */
    private static Sign_up_page signUp(String name, String mobile) {
        Sign_up_page page = Robolectric.buildActivity(Sign_up_page.class).setup().get();
        type(page, R.id.sname, name);
        type(page, R.id.snum, mobile);
        click(page, R.id.signup);
        return page;
    }

    /**
     * Leaves the password field as the new page has it. Server.reg stores "" as the password of
     * accounts it creates, so an empty password matches them in Server.login.
     */
    private static Login_page login(String mobile) {
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        type(page, R.id.unum, mobile);
        click(page, R.id.signin);
        return page;
    }

    @Test
    public void signUpRegistersUserAndOpensConstituencyChoice() {
        Sign_up_page page = signUp("New Person", "9123456780");
        // The intent comes first because the success toast and the local user row are only there
        // once the registration reply has been handled.
        assertOpened(Status_selection_page.class, waitForStarted(page));
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        // 16 is the id the test expects the backend to hand the next new account.
        assertEquals("16", db().getUserId("1"));
        assertEquals("New Person", db().getUserName("1"));
        assertEquals("9123456780", db().getUserMobile("1"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void signUpChecksAndTakenNumber() {
        // An empty name is rejected before the mobile number is looked at, even though the number
        // here is valid.
        Sign_up_page page = signUp("", "9123456780");
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        type(page, R.id.sname, "Someone");
        type(page, R.id.snum, "912345");
        click(page, R.id.signup);
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        // No progress dialog shows that both field checks stopped the click before any request was
        // made.
        assertNull(ShadowDialog.getLatestDialog());

        // A number that is already registered makes Server.reg answer "3", which shows this toast
        // and stores nothing locally.
        type(page, R.id.snum, "9000000014");
        click(page, R.id.signup);
        waitForToast("user already existed");
        assertTrue(db().getUserData().isEmpty());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Field values are still valid here, so only the missing network stops the request. Its
        // toast is read without waiting.
        offline();
        click(page, R.id.signup);
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void constituencyChoiceIsSavedAndComesBackAtLogin() {
        waitForStarted(signUp("Voter", "9123456781"));
        Status_selection_page page = Robolectric.buildActivity(Status_selection_page.class).setup().get();
        final Spinner states = (Spinner) page.findViewById(R.id.states);
        final Spinner consts = (Spinner) page.findViewById(R.id.constituency);
        // The spinners are filled from the get_const_details reply, so the test polls until all
        // three states have arrived.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return states.getAdapter() != null && states.getAdapter().getCount() == 3;
            }
        });
        assertEquals(3, consts.getAdapter().getCount());
        // Picking position 1 reloads the constituency list. The wait ends when its first entry is
        // that state's first constituency, "Bayview", and position 2 is then "Silverlake".
        states.setSelection(1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return consts.getAdapter().getItem(0).equals("Bayview");
            }
        });
        assertEquals("South State", states.getSelectedItem());
        consts.setSelection(2);
        click(page, R.id.submit);
        assertOpened(Home_pageWithFragments.class, waitForStarted(page));
        assertEquals("South State", constituency().getString("state", ""));
        assertEquals("Silverlake", constituency().getString("const", ""));

        // Clearing the preferences and the local user makes the following login start from nothing
        // local. The restored values can only come from the state_name and constituency_name that
        // save_const stored on the server account and that the login reply carries.
        constituency().edit().clear().commit();
        db().deleteUser(new GetSet("1"));
        waitForStarted(login("9123456781"));
        assertEquals("South State", constituency().getString("state", ""));
        assertEquals("Silverlake", constituency().getString("const", ""));
    }

    @Test
    public void constituencyChoiceOffline() {
        // Going offline before setup means the activity's own load request is never sent, so no
        // dialog is shown and no adapter is set. The toast text differs in case from the "Internet
        // Not Found" used on other screens.
        offline();
        Status_selection_page page = Robolectric.buildActivity(Status_selection_page.class).setup().get();
        assertEquals("Internet not found", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((Spinner) page.findViewById(R.id.states)).getAdapter());
    }

    @Test
    public void mobileLoginOfRegisteredNumberOpensHome() {
        waitForStarted(signUp("Mobile User", "9123456782"));
        // Removing the local row lets the login store the account afresh, as on a new device.
        db().deleteUser(new GetSet("1"));
        Login_page page = login("9123456782");
        Intent home = waitForStarted(page);
        assertOpened(Home_pageWithFragments.class, home);
        // The account never saved a constituency, so the login reply has no state_name and nothing
        // is written under "state".
        assertEquals("true", home.getStringExtra("new"));
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        assertEquals("16", db().getUserId("1"));
        assertEquals("Mobile User", db().getUserName("1"));
        assertFalse(constituency().contains("state"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void mobileLoginSendsTypedPassword() {
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        type(page, R.id.unum, "9000000014");
        // The seeded account has a real password, so a wrong one gets code "4" from Server.login,
        // and only demo1234 lets the second click through.
        type(page, R.id.upwd, "wrong");
        click(page, R.id.signin);
        waitForToast("invalid details");
        type(page, R.id.upwd, "demo1234");
        click(page, R.id.signin);
        assertOpened(Home_pageWithFragments.class, waitForStarted(page));
        assertEquals("14", db().getUserId("1"));
    }

    @Test
    public void mobileLoginRulesAndErrors() {
        // Six digits are rejected locally, as on sign-up, without showing a dialog.
        Login_page page = login("912345");
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // An unknown number reaches the server and gets code "4", leaving the local database
        // empty.
        type(page, R.id.unum, "9999999999");
        click(page, R.id.signin);
        waitForToast("invalid details");
        assertTrue(db().getUserData().isEmpty());
        assertNull(shadowOf(page).getNextStartedActivity());

        click(page, R.id.sign_up);
        // getNextStartedActivity consumes the intent, so later checks on this page start from an
        // empty queue.
        assertOpened(Sign_up_page.class, shadowOf(page).getNextStartedActivity());

        // With the backend stopped the request fails outright, which gives a different toast from
        // a refusal.
        server.stop();
        click(page, R.id.signin);
        waitForToast("Please Try Again");

        offline();
        click(page, R.id.signin);
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookLoginRegistersAndSignsInAgain() {
        // The first pass registers the Facebook id as a new user with id 16. The second pass sends
        // the same id, and Server.reg returns the existing account before any name or mobile
        // checks, so the id stays 16. The local row is deleted in between so each pass stores it
        // again.
        LoginManager.getInstance().setAccount("100000000000077", "Fb Person");
        for (int i = 0; i < 2; i++) {
            LoginFb_updated page = Robolectric.buildActivity(LoginFb_updated.class).setup().get();
            click(page, R.id.face_book_login);
            assertOpened(Home_page.class, waitForStarted(page));
            assertEquals("16", db().getUserId("1"));
            assertEquals("Fb Person", db().getUserName("1"));
            db().deleteUser(new GetSet("1"));
        }
    }

    /**
     * Signs in the seeded account locally through AppTestBase, then opens the change-password
     * panel that the tests below fill in.
     */
    private Settings_page settings() {
        signIn("14", "Demo User", "9000000014");
        Settings_page page = Robolectric.buildActivity(Settings_page.class).setup().get();
        click(page, R.id.change_password);
        assertEquals(View.VISIBLE, page.findViewById(R.id.changePwd).getVisibility());
        return page;
    }

    private static void changePassword(Settings_page page, String old, String pwd, String confirm) {
        type(page, R.id.opwd, old);
        type(page, R.id.npwd, pwd);
        type(page, R.id.cpwd, confirm);
        click(page, R.id.save);
    }

    @Test
    public void changePasswordWithRightThenFormerOldPassword() {
        Settings_page page = settings();
        changePassword(page, "demo1234", "newpass1", "newpass1");
        waitForToast("successfully changed password");
        assertEquals(View.GONE, page.findViewById(R.id.changePwd).getVisibility());

        // The first change replaced demo1234 on the server, so reusing it as the old password now
        // gets code "7" and the panel stays open.
        click(page, R.id.change_password);
        changePassword(page, "demo1234", "other1", "other1");
        waitForToast("Old password doesn't match");
        assertEquals(View.VISIBLE, page.findViewById(R.id.changePwd).getVisibility());
    }

    @Test
    public void changePasswordChecksSendNothing() {
        Settings_page page = settings();
        // The checks run in order: old password, then new password, then the confirmation match.
        // No dialog after all three shows that none of them reached the server.
        changePassword(page, "", "newpass1", "newpass1");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        changePassword(page, "demo1234", "", "");
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        changePassword(page, "demo1234", "newpass1", "newpass2");
        assertEquals("Passwords doesn't match", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signOutFromSettings() {
        // A Facebook account is set so that the later Facebook click would log in if nothing had
        // signed it out.
        LoginManager.getInstance().setAccount("100000000000014", "Demo User");
        Settings_page page = settings();
        click(page, R.id.sout);
        assertOpened(LoginFb_updated.class, shadowOf(page).getNextStartedActivity());
        assertTrue(db().getUserData().isEmpty());
        assertTrue(page.isFinishing());

        LoginFb_updated fb = Robolectric.buildActivity(LoginFb_updated.class).setup().get();
        click(fb, R.id.face_book_login);
        // The stub LoginManager posts its answer to the main looper, so the looper is idled before
        // checking that no login went on to show a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void logout(Activity home) {
        ListView menu = (ListView) home.findViewById(R.id.menu_data);
        // Builds the row view for drawer position 7 and clicks it with id 7, the position both
        // home activities use for logout.
        menu.performItemClick(menu.getAdapter().getView(7, null, menu), 7, 7);
        assertOpened(Login_page.class, shadowOf(home).getNextStartedActivity());
        assertTrue(db().getUserData().isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutFromHomeWithFragments() {
        signIn("14", "Demo User", "9000000014");
        logout(Robolectric.buildActivity(Home_pageWithFragments.class).setup().get());
    }

    @Test
    public void logoutFromHomePage() {
        signIn("14", "Demo User", "9000000014");
        logout(Robolectric.buildActivity(Home_page.class).setup().get());
    }
}
