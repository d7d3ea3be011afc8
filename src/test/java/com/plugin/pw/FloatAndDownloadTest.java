/*
 * Covers the SDK's floating menu and its in-game update download, driving both through Harness on
 * top of the stub server. The float test logs in, runs the activity through pause and resume, then
 * opens menu entries and checks the page URL and the logout dialog. The download test holds the
 * main queue's lock to stop the download thread at a known point, then checks the Range of the
 * resumed request and every byte of the finished file.
 */
package com.plugin.pw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.floatview.FloatView;
import com.lanrato.h5gamessdk.utils.download.Downloader;
import com.lanrato.h5gamessdk.view.DownloadProgressView;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;
import com.lyzdy.sqjw.stub.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatAndDownloadTest {

    private static final String APK = "https://gameapi.example/download/sqjw.apk";
    /**
     * Byte length of the stub file; assertDownloaded rebuilds its expected content from this size.
     */
    private static final int SIZE = 262144;

    @Before
    public void setUp() {
        Harness.setUp();
    }

    @After
    public void tearDown() throws Exception {
        Harness.tearDown();
    }

    @Test
    public void floatMenuAfterLoginOpensUserCentreAndLogoutAndHidesOnPause() {
        ActivityController<InitActivity> game = Robolectric.buildActivity(InitActivity.class).setup();
        Harness.await(() -> Harness.logged("初始化成功"));
        Harness.login(game.get());
        // The float view is checked only after this pause-to-resume cycle following login.
        game.pause().stop().restart().resume();

        FloatView floatView = Harness.floatView(game.get());
        assertTrue(floatView.isShown());
        openMenu(floatView);
        Harness.find(floatView, "sq_sdk_float_layout_user_center").performClick();
        WebViewActivity center = Harness.next(game.get(), WebViewActivity.class);
        assertEquals("帐号", center.getIntent().getStringExtra("title"));
        String token = StubServer.records("verify_token").get(0).get("ptoken");
        // Matches what getFloatViewURL builds for type 1: the token from verify_token's ptoken,
        // game id 1001, and showLeaveTips=1.
        assertEquals("https://h5.example/user_center.html?token=" + token + "&game_id=1001&showLeaveTips=1",
                Harness.page(center).getLastLoadedUrl());

        openMenu(floatView);
        Harness.find(floatView, "sq_sdk_float_layout_logout").performClick();
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(logout.isShowing());
        assertEquals("您确定要退出当前帐号吗？", ((TextView) shadowOf(logout).getView()).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // While the logout dialog is open the float view is hidden, and cancelling shows it again.
        assertFalse(floatView.isShown());
        logout.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floatView.isShown());

        game.pause();
        // Pausing the game hides the float view.
        assertFalse(floatView.isShown());
    }

    @Test
    public void beforeLoginNoFloatViewAndUserCentreOnlyToasts() {
        InitActivity game = Harness.startGame();
        assertNull(Harness.floatView(game));
        // Before login the user centre shows a toast and starts no activity.
        SQGamesSDK.getInstance().sqOpenUserCenter(game, 1);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void updateOnWifiStartsAtOnceAndResumesAfterPauseWithRange() throws Exception {
        View bar = updateBar();
        ConnectivityManager cm = (ConnectivityManager) bar.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network lets the first tap start the download with no confirm dialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File apk = new File(bar.getContext().getFilesDir(), "sqjw.apk");
        // One extra tap mid-file pauses the download.
        tapsMidFile(bar, apk, 1);
        Harness.await(() -> "已暂停,点击继续".equals(text(bar)));
        // Kept to check where the resume request starts.
        long paused = apk.length();
        bar.performClick();
        Harness.await(() -> "更新已完成".equals(text(bar)));
        assertEquals(100, ((ProgressBar) Harness.find(bar, "progressbar_download")).getProgress());
        List<Map<String, String>> requests = StubServer.records("download");
        assertEquals(2, requests.size());
        assertNull(requests.get(0).get("range"));
        // The first request has no Range, and the resumed one asks from the paused length to the
        // end: 100000 bytes paused gives "bytes=100000-".
        assertEquals("bytes=" + paused + "-", requests.get(1).get("range"));
        assertDownloaded(bar);

        // Downloaded again, paused and resumed before the download thread sees the pause: it goes on to the end.
        tapsMidFile(bar, apk, 2);
        Field downloader = DownloadProgressView.class.getDeclaredField("downloader");
        Field worker = Downloader.class.getDeclaredField("worker");
        downloader.setAccessible(true);
        worker.setAccessible(true);
        ((Thread) worker.get(downloader.get(bar))).join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("更新已完成", text(bar));
        // Only one more request: a pause and a resume inside the lock leave the running request
        // going to the end.
        assertEquals(3, StubServer.records("download").size());
        assertDownloaded(bar);
    }

    /** Starts the download and taps again while its thread waits at its first progress post. */
    private static void tapsMidFile(View bar, File apk, int taps) throws InterruptedException {
        // Holding this lock blocks the download thread when it posts to the main queue, since
        // enqueueing needs the same lock, so the taps land at a known point.
        synchronized (Looper.getMainLooper().getQueue()) {
            bar.performClick();
            long end = System.currentTimeMillis() + 10000;
            // Waits up to 10 seconds for a file that holds some but not all bytes; a full-size
            // file left from the last round counts as not started yet.
            while ((apk.length() == 0 || apk.length() == SIZE) && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            for (int i = 0; i < taps; i++) {
                bar.performClick();
            }
        }
    }

    /** The H5 init answer has an update URL: the bar of the update dialog the SDK shows. */
    private static View updateBar() {
        // An update URL in the stub data makes the init answer offer an update, which shows the
        // update dialog.
        StubServer.data().setProperty("h5.updateUrl", APK);
        Harness.startGame();
        Harness.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SQUpdateDialog));
        Dialog update = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SQUpdateDialog).findFirst().get();
        return Harness.find(update.getWindow().getDecorView(), "progress_dialog_update");
    }

    private static String text(View bar) {
        return ((TextView) Harness.find(bar, "text_download_progress")).getText().toString();
    }

    private static void openMenu(FloatView floatView) {
        // Idles 700 ms before tapping the logo and 300 ms after, so the view's timed steps finish
        // before the menu is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Harness.tap(Harness.find(floatView, "sq_sdk_float_img_small_logo"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Harness.find(floatView, "sq_sdk_float_layout_menu").isShown());
    }

    private static void assertDownloaded(View bar) throws Exception {
        byte[] expected = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) {
            // Byte i is (i * 31) & 0xff; for example i = 9 gives 279 & 255 = 23.
            expected[i] = (byte) ((i * 31) & 0xff);
        }
        assertArrayEquals(expected, Files.readAllBytes(new File(bar.getContext().getFilesDir(), "sqjw.apk").toPath()));
    }
}
