/*
 * Checks that the package's launcher intent targets Login_page and that the application instance
 * is App. It then starts Login_page from that intent and checks that its input fields are
 * MaterialEditText and its buttons exist.
 */
package com.zenrobex.nimmala_rama_naidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.rengwuxian.materialedittext.MaterialEditText;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the host does: the launcher activity, with App as the application. */
public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensLoginPageWithItsViews() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Login_page.class.getName(), main.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        Login_page page = Robolectric.buildActivity(Login_page.class, main).setup().get();
        assertTrue(page.findViewById(R.id.unum) instanceof MaterialEditText);
        assertTrue(page.findViewById(R.id.upwd) instanceof MaterialEditText);
        assertNotNull(page.findViewById(R.id.signin));
        assertNotNull(page.findViewById(R.id.sign_up));
        // App.getActiveActivity must report the page once setup has resumed it.
        assertSame(page, App.getActiveActivity());
    }
}
