/*
 * Robolectric tests of the game's start-up: the init request to StubServer and the dialogs its
 * answer opens, the device report sent at launch and the first-launch time kept through DBUtil,
 * HttpTask's handling of a host that refuses the connection, and the update bar's download. Every
 * test gets Harness.setUp before it and Harness.tearDown after it. launch repeats both inside a
 * single test, so several init answers, each from altered server data, can be checked in a row.
 * Answers arrive on other threads, so every check waits through Harness.await, which keeps running
 * the main looper until its condition holds.
 */
package com.plugin.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.lyzdy.sqjw.stub.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The runner shadows the Android classes so activities, dialogs, toasts and logs can be read back
 * on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    /**
     * Starts the server with its default data and empty request records before each test.
     */
    @Before
    public void setUp() {
        Harness.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // Drops the SDK singletons so the next test's InitActivity builds them again.
        Harness.tearDown();
    }

    /** Starts InitActivity afresh with the stand-in's data changed, and returns the dialogs the init answer opened. */
    private static List<Dialog> launch(String... data) throws Exception {
        // tearDown comes first so the singletons of the previous launch go. setUp then resets the
        // server data, so each launch starts from the defaults plus only its own pairs, not those
        // of an earlier launch.
        Harness.tearDown();
        Harness.setUp();
        // The arguments are key/value pairs, and a null value removes the key. For example,
        // ("game.1001.latestVersionCode", null) deletes that key. An odd count of arguments would
        // index past the end of the array.
        for (int i = 0; i < data.length; i += 2) {
            if (data[i + 1] == null) {
                StubServer.data().remove(data[i]);
            } else {
                StubServer.data().setProperty(data[i], data[i + 1]);
            }
        }
        // Within one test ShadowDialog keeps the dialogs of earlier launches, so only those after
        // this index belong to this launch.
        int before = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(InitActivity.class).setup();
        // Waits for the plugin's own init log line, whether the answer came or the request failed.
        Harness.await(() -> Harness.logged("[init] resp") || Harness.logged("[init] failed"));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        List<Dialog> opened = new ArrayList<>();
        for (Dialog d : shown.subList(before, shown.size())) {
            // The loading dialog of the init request must already be closed once the answer is
            // logged, and it is kept out of the returned list.
            if (d instanceof ProgressDialog) {
                assertFalse(d.isShowing());
            } else {
                opened.add(d);
            }
        }
        return opened;
    }

    private static String text(Dialog notice, int index) {
        // The content view's first child is a layout whose child 0 holds the notice title and
        // child 1 the message, as the calls below use them.
        ViewGroup root = (ViewGroup) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(index)).getText().toString();
    }

    @Test
    public void initAnswerOpensUpdateAndNoticeDialogs() throws Exception {
        // With the default data plus a notice title, the update dialog opens first and the notice
        // second.
        List<Dialog> opened = launch("game.1001.noticeTitle", "维护通知");
        assertEquals(2, opened.size());
        GameUSDKUpdateDialog update = (GameUSDKUpdateDialog) opened.get(0);
        assertEquals("发现新版本，请更新后进入游戏",
                ((TextView) Harness.find(update.getWindow().getDecorView(), "text_dialog_msg")).getText().toString());
        // StubServer keeps the fields of each request it received; here the init request carried
        // game id 1001.
        assertEquals("1001", StubServer.records("init").get(0).get("gameId"));
        GameUSDKNoticeDialog notice = (GameUSDKNoticeDialog) opened.get(1);
        assertEquals("维护通知", text(notice, 0));
        assertEquals("欢迎来到游戏，祝您游戏愉快", text(notice, 1));

        // With latestVersionCode 1 no update dialog opens, and an empty notice title is shown as
        // the default title checked below.
        opened = launch("game.1001.latestVersionCode", "1", "game.1001.noticeTitle", "");
        assertEquals(1, opened.size());
        assertEquals("公告", text(opened.get(0), 0));

        // An empty notice message means no notice opens at all.
        assertEquals(0, launch("game.1001.latestVersionCode", "1", "game.1001.noticeMsg", "").size());

        // Without the version key the server answers with code 2. The plugin logs the failure,
        // toasts the server's message and opens nothing.
        assertEquals(0, launch("game.1001.latestVersionCode", null).size());
        assertTrue(Harness.logged("[init] failed,code:2"));
        assertEquals("unknown game", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLaunchIsReportedAndItsTimeStoredOnlyOnce() {
        InitActivity game = Harness.startGame();
        Harness.await(() -> StubServer.records("device_report").size() == 1);
        // The first report flags the first launch.
        assertEquals("1", StubServer.records("device_report").get(0).get("IS_FIRSTLAUNCH"));
        assertEquals("1", StubServer.records("device_report").get(0).get("_tls"));
        // The stored time is in seconds, checked below to be within 60 seconds of now.
        String first = DBUtil.getString(game, "db_usdk_game", "key_first_launch_time");
        assertFalse(first.isEmpty());
        assertEquals(first, StubServer.records("device_report").get(0).get("ACTIVATION_TIME"));

        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(now - Long.parseLong(first)) < 60);

        // Storing an earlier time makes the next start a later launch. It must keep that value,
        // send it as ACTIVATION_TIME and flag IS_FIRSTLAUNCH as 0.
        DBUtil.setString(game, "db_usdk_game", "key_first_launch_time", "1700000000");
        Robolectric.buildActivity(InitActivity.class).setup();
        Harness.await(() -> StubServer.records("device_report").size() == 2);
        assertEquals("1700000000", DBUtil.getString(game, "db_usdk_game", "key_first_launch_time"));
        assertEquals("1700000000", StubServer.records("device_report").get(1).get("ACTIVATION_TIME"));
        assertEquals("0", StubServer.records("device_report").get(1).get("IS_FIRSTLAUNCH"));
    }

    @Test
    public void deviceReportCarriesChannelFieldsOrTheirDefaults() {
        InitActivity game = Harness.startGame();
        Harness.await(() -> StubServer.records("device_report").size() == 1);
        // Ten channel fields are joined by channel() in the order listed there, as read from the
        // app's asset config.
        assertEquals("h5yx||h5sdk||h503|sqjw_official|jhsdk|jhsdk||1001", channel(0));

        // The system AssetManager lacks the app's config. initConfigFromAssets therefore falls
        // back to its defaults, and the second report shows jhsdk and 37h5 where the first had
        // h5sdk and sqjw_official.
        ContextWrapper bare = new ContextWrapper(game) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        GameUSDK.getInstance().initConfigFromAssets(bare, null);
        DataReportManager.getInstance().reportDeviceInfo(game);
        Harness.await(() -> StubServer.records("device_report").size() == 2);
        assertEquals("h5yx||jhsdk||h503|37h5|jhsdk|jhsdk||1001", channel(1));
    }

    /**
     * String.join writes a missing field as "null", so an absent key shows up in the compared
     * string.
     */
    private static String channel(int report) {
        Map<String, String> r = StubServer.records("device_report").get(report);
        return String.join("|", r.get("PT_CODE"), r.get("THIRD_PLATFORM"), r.get("PLAT_FORM"), r.get("BROWSER"),
                r.get("REFERER_TYPE"), r.get("REFERER"), r.get("REFERER_PARAM"), r.get("AD_PARAM"), r.get("AD_TYPE"),
                r.get("GAME_ID"));
    }

    @Test
    public void unreachableServerReachesOnNetErrorWithToastAndLoadingClosed() {
        // A plain Activity is enough here; no SDK start is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] got = new String[1];
        // Port 1 on loopback refuses the connection at once. got is an array so the anonymous
        // callback can write to it.
        new HttpTask(activity, true, false).post("http://127.0.0.1:1/init", new HashMap<>(), new GameSDKCallback() {
            public void onSuccess(String data, String msg) {
                got[0] = "onSuccess";
            }

            public void onError(int code, String msg) {
                got[0] = "onError";
            }

            public void onNetError(String msg) {
                got[0] = msg;
            }
        });
        // The loading dialog is already showing when post returns, before any answer arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        Harness.await(() -> got[0] != null);
        // The callback's message appends the URL in parentheses, while the toast leaves it out.
        assertEquals("网络连接失败，请检查网络 (http://127.0.0.1:1/init)", got[0]);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
    }

    @Test
    public void updateBarDownloadsFromServerAfterMobileNetworkConfirm() {
        InitActivity game = Harness.startGame();
        View bar = Harness.updateBar();
        TextView status = (TextView) Harness.find(bar, "text_download_progress");
        assertEquals("点击开始更新", status.getText().toString());

        // The tap only opens a confirmation dialog. Idling the looper shows it, and no download is
        // requested until the positive button is pressed.
        Harness.tap(bar);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(StubServer.records("download").isEmpty());
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // The status text changes when the download ends; 262144 bytes is 256 KiB written to the
        // app's files dir.
        Harness.await(() -> "更新已完成".equals(status.getText().toString()));
        assertEquals("sqjw.apk", StubServer.records("download").get(0).get("name"));
        assertEquals(262144, new File(game.getFilesDir(), "sqjw.apk").length());
    }
}
