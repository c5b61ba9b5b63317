package com.lorvomex.cloudmaintain;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvomex.cloudmaintain.application.OSApplication;
import com.lorvomex.cloudmaintain.beans.User;
import com.lorvomex.cloudmaintain.biz.utils.SharedPreferenceUtils;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.lorvomex.cloudmaintain.constants.Constants;
import com.seltefen.base.cus.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

/**
 * Starts the replacement server on a free port and points the app at it the way the app does at
 * start: the address is stored, then OSApplication sets up the network again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected OSApplication app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        app = (OSApplication) RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.getInstance().storeServerAddress(app, serverUrl());
        Dispatcher.getInstance().retrofit = null;
        app.onCreate();
        com.lorvomex.cloudmaintain.api.ApiService.reload();
    }

    /** ButterKnife re-enables clicks by a main-looper post, which is lost when a test ends right after a click. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() throws Exception {
        idle();
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        server.stop();
    }

    /** Opens a screen that is destroyed when the test ends. */
    protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    protected String serverUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Logs in as the seeded admin (id 11) the way LoginFragment keeps a user. */
    protected void loginAsAdmin() {
        User user = new User();
        user.setUserId("11");
        user.setUserName("admin");
        UserUtils.updateUser(app, user);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Constants.PREFERENCE_KEY_USER_ID, "11").commit();
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until no call is on its way and every reply has been handled. */
    protected static void settle() {
        final okhttp3.Dispatcher calls = ((OkHttpClient) Dispatcher.getInstance().retrofit.callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        idle();
    }

    /** From now on the server answers from its seed as changed by edit, on the same address. */
    protected void reseed(Consumer<JsonObject> edit) throws Exception {
        Path seed = Paths.get("stubs", "server", "data.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path changed = Files.createTempFile("data", ".json");
        changed.toFile().deleteOnExit();
        Files.write(changed, data.toString().getBytes(StandardCharsets.UTF_8));
        StubServer old = server;
        old.stop();
        for (long end = System.currentTimeMillis() + 5000; server == old; Thread.sleep(20)) {
            try {
                server = StubServer.start(old.getPort(), changed);
            } catch (BindException e) { // the port is freed once the stopped server's thread has left
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
