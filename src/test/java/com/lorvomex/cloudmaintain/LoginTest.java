/*
 * Tests of the login screen. A good login stores the user in UserUtils and in the default
 * preferences, finishes the screen and starts ContainerActivity. An empty field, a wrong password
 * and a stopped server each show a toast, and the screen stays open with no user stored. The
 * submit helper is static and protected because ServerAddressTest reuses it.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.lorvomex.cloudmaintain.base.ui.LoginModuleActivity;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.lorvomex.cloudmaintain.constants.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Before
    public void noUser() {
        // Every test starts logged out, so a stored user can only come from the login under test.
        UserUtils.logOut(app);
    }

    @Test
    public void loginKeepsUserAndOpensMainScreen() {
        LoginModuleActivity login = openLogin();
        submit(login, "admin", "admin123");
        waitFor(login::isFinishing);
        assertEquals(ContainerActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("11", UserUtils.getUser(app).getUserId());
        assertEquals("admin", UserUtils.getUser(app).getUserName());
        // The user id is also written to the default shared preferences under the constants key,
        // separately from UserUtils.
        assertEquals("11", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(Constants.PREFERENCE_KEY_USER_ID, null));
    }

    /** An empty field is told and not sent; a wrong password and an unreachable server are told. */
    @Test
    public void failedLoginsAreTold() throws Exception {
        LoginModuleActivity login = openLogin();
        submit(login, "admin", "");
        assertEquals(text(R.string.please_input_user_name_and_password), ShadowToast.getTextOfLatestToast());

        submit(login, "admin", "wrong");
        waitFor(() -> text(R.string.login_failure).equals(ShadowToast.getTextOfLatestToast()));

        server.stop();
        submit(login, "admin", "admin123");
        waitFor(() -> text(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // The empty field would have drawn a refusal of its own had it been sent.
        assertEquals(3, ShadowToast.shownToastCount());
        // After three failed submits the screen is still open and no user was kept.
        assertFalse(login.isFinishing());
        assertNull(UserUtils.getUser(app));
    }

    protected LoginModuleActivity openLogin() {
        LoginModuleActivity login = Robolectric.setupActivity(LoginModuleActivity.class);
        // Lets the work that setup posted run before any field is filled.
        idle();
        return login;
    }

    protected static void submit(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // performClick returns true only when a click listener is attached, so this also checks
        // that the button is wired.
        assertTrue(login.findViewById(R.id.btnLogin).performClick());
        // Runs the main-thread work the click queued; server replies still need waitFor.
        idle();
    }

    /**
     * Reads a string resource through the application context.
     */
    private String text(int id) {
        return app.getString(id);
    }
}
