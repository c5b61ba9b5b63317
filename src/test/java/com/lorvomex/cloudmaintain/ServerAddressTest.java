/*
 * Tests of ServerAddressSettingActivity. A valid address is stored with a trailing slash and used
 * by the next login. Input without a scheme, or with only a scheme, is refused with a toast, and
 * nothing is stored. The plugin checkbox and a successful test login are kept and shown when the
 * screen opens again. The tests start logged out so that the login screen can be used.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorvomex.cloudmaintain.base.ui.LoginModuleActivity;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;
import com.lorvomex.cloudmaintain.biz.ui.ServerAddressSettingActivity;
import com.lorvomex.cloudmaintain.biz.utils.SharedPreferenceUtils;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class ServerAddressTest extends AppTestBase {

    @Before
    public void noUser() {
        UserUtils.logOut(app);
    }

    /** From the login screen: a new address is stored and the next login goes to that server. */
    @Test
    public void newAddressIsStoredAndUsedByTheNextRequest() throws Exception {
        // Starts a second stub server on a free port, so that switching servers can be observed.
        StubServer second = StubServer.start(0);
        try {
            LoginModuleActivity login = Robolectric.setupActivity(LoginModuleActivity.class);
            idle();
            ServerAddressSettingActivity settings = openFrom(login);
            EditText address = (EditText) settings.findViewById(R.id.etServerAddress);
            // The field opens showing the address in use.
            assertEquals(serverUrl(), address.getText().toString());
            String url = "http://127.0.0.1:" + second.getPort();
            address.setText(url);
            sure(settings);
            assertTrue(settings.isFinishing());
            // The address is stored with a "/" added.
            assertEquals(url + "/", SharedPreferenceUtils.getInstance().getServerAddress(app));

            // With the first server stopped, a successful login proves that the request went to
            // the second server.
            server.stop();
            LoginTest.submit(login, "admin", "admin123");
            waitFor(login::isFinishing);
            assertEquals(ContainerActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        } finally {
            // The second server is stopped even when an assertion fails.
            second.stop();
        }
    }

    /** An address without a scheme, or the scheme alone, is refused and nothing is stored. */
    @Test
    public void badAddressIsRefused() {
        ServerAddressSettingActivity settings = Robolectric.setupActivity(ServerAddressSettingActivity.class);
        // One address lacks a scheme, and the other has nothing after it.
        for (String bad : new String[]{"127.0.0.1:8090", "http://"}) {
            ((EditText) settings.findViewById(R.id.etServerAddress)).setText(bad);
            sure(settings);
            assertEquals(app.getString(R.string.input_server_address), ShadowToast.getTextOfLatestToast());
            assertFalse(settings.isFinishing());
            // After each refusal the stored address is still the first server's.
            assertEquals(serverUrl(), SharedPreferenceUtils.getInstance().getServerAddress(app));
        }
    }

    /** The plugin switch is kept; the test login tells a bad account, then keeps the account on success. */
    @Test
    public void pluginTestLogin() {
        ServerAddressSettingActivity settings = Robolectric.setupActivity(ServerAddressSettingActivity.class);
        // The click toggles the checkbox, and the switch is stored at once.
        settings.findViewById(R.id.cbUsePlugin).performClick();
        idle();
        assertTrue(SharedPreferenceUtils.getInstance().getPluginEnable(app));

        // An empty account, an account with nothing after "@" and an empty password each draw
        // their own toast before the valid account succeeds.
        testLogin(settings, "", "pw");
        assertEquals("请输入物云插件帐号", ShadowToast.getTextOfLatestToast());
        testLogin(settings, "user@", "pw");
        assertEquals("物云插件帐号格式不正确", ShadowToast.getTextOfLatestToast());
        testLogin(settings, "user@dom", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        testLogin(settings, "user@dom", "pw");
        assertEquals("测试连接成功", ShadowToast.getTextOfLatestToast());

        // Opened again, the screen shows the switch on and the kept account.
        ServerAddressSettingActivity again = Robolectric.setupActivity(ServerAddressSettingActivity.class);
        // The stored switch and account are read back into a fresh screen.
        assertTrue(((CheckBox) again.findViewById(R.id.cbUsePlugin)).isChecked());
        assertEquals("user@dom", ((EditText) again.findViewById(R.id.etMacnetsAccount)).getText().toString());
        assertEquals("pw", ((EditText) again.findViewById(R.id.etMacnetsPassword)).getText().toString());
    }

    private ServerAddressSettingActivity openFrom(LoginModuleActivity login) {
        // Checks that the button has a click listener and that the click starts the settings
        // screen.
        assertTrue(login.findViewById(R.id.btnServerAddress).performClick());
        Intent intent = nextStarted(login);
        assertEquals(ServerAddressSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ServerAddressSettingActivity.class, intent).setup().get();
    }

    private static void sure(ServerAddressSettingActivity settings) {
        // performClick returns true only when the button has a click listener.
        assertTrue(settings.findViewById(R.id.btn_right).performClick());
        idle();
    }

    private static void testLogin(ServerAddressSettingActivity settings, String account, String password) {
        ((EditText) settings.findViewById(R.id.etMacnetsAccount)).setText(account);
        ((EditText) settings.findViewById(R.id.etMacnetsPassword)).setText(password);
        assertTrue(settings.findViewById(R.id.btnLoginMacnets).performClick());
        idle();
    }
}
