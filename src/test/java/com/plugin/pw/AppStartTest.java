/*
 * Starts the launcher splash under Robolectric, checks that it hands over to InitActivity after a
 * fixed delay, and checks that init then succeeds with the default plugin.
 */
package com.plugin.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        Harness.setUp();
    }

    @After
    public void tearDown() throws Exception {
        Harness.tearDown();
    }

    @Test
    public void launcherShowsSplashThenInitActivityWhoseInitSucceedsThroughDefaultPlugin() {
        splashScreen splash = Robolectric.buildActivity(splashScreen.class).setup().get();
        // Nothing has started at 2800 ms but InitActivity has by 2900 ms, so the splash delay lies
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself when it starts the game activity.
        assertTrue(splash.isFinishing());

        // InitActivity is built from the exact intent the splash sent.
        InitActivity game = Robolectric.buildActivity(InitActivity.class, next).setup().get();
        // Waits for either init log, so a failed init also ends the wait instead of timing out.
        Harness.await(() -> Harness.logged("初始化成功") || Harness.logged("初始化失败"));
        assertTrue(Harness.logged("初始化成功"));
        // mActivity must point at the game activity that just started.
        assertEquals(game, InitActivity.mActivity);
    }
}
