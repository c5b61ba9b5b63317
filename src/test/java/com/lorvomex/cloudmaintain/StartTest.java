package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.lorvomex.cloudmaintain.base.ui.LauncherActivity;
import com.lorvomex.cloudmaintain.base.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsWelcome() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(WelcomeActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
    }
}
