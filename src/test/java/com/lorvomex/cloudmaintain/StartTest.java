package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.lorvomex.cloudmaintain.base.ui.LauncherActivity;
import com.lorvomex.cloudmaintain.base.ui.LoginModuleActivity;
import com.lorvomex.cloudmaintain.base.ui.WelcomeActivity;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {

    @Before
    public void noUser() {
        UserUtils.logOut(app);
    }

    @Test
    public void firstRunShowsWelcome() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(WelcomeActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /** After the first run the launcher skips the welcome: login without a user, main screen with one. */
    @Test
    public void laterRunsCheckTheLogin() {
        assertEquals(WelcomeActivity.class.getName(), launch());
        assertEquals(LoginModuleActivity.class.getName(), launch());
        loginAsAdmin();
        assertEquals(ContainerActivity.class.getName(), launch());
    }

    /** Swiping through the pages keeps the welcome; a drag past the last page hands on to the login check. */
    @Test
    public void dragPastLastWelcomePageHandsOn() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewPager);
        for (int page = 1; page <= 3; page++) {
            drag(pager);
            assertEquals(page, pager.getCurrentItem());
            assertFalse(welcome.isFinishing());
        }
        drag(pager);
        assertTrue(welcome.isFinishing());
        assertEquals(LoginModuleActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    private String launch() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(launcher.isFinishing());
        return nextStarted(launcher).getComponent().getClassName();
    }

    /** A finger drag from right to left across the pager, then the pager is let settle. */
    private static void drag(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= pager.getWidth() * 0.08f;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y, 0));
        // Nothing draws frames here: the scroll is stepped as each drawn frame would step it.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            pager.computeScroll();
        }
    }
}
