/*
 * Runs the Unity-facing plugin against a channel SDK chosen from an asset config, with a stub
 * server, a stub channel API and a stub UnityPlayer that records messages. Each test that needs a
 * config writes asset files and re-attaches the application proxy, then starts the game through
 * Harness. Login, pay and report calls go through the plugin and are checked against logs, Unity
 * messages and the requests the stub server recorded. Shared statics, namely the stub pay result
 * and Listener.events, are put back in tearDown before Harness.tearDown, so each test starts from
 * the same state.
 */
package com.plugin.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.IGPApi;
import com.game.usdk.GameUSDKApplicationProxy;
import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.platform.GuoPanPlatformSDK;
import com.game.usdk.plugin.GameUProxyUser;
import com.lyzdy.sqjw.stub.StubServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginTest {

    /**
     * Both entries name the same plugin class, with types 1 and 2; the malformed-config test shows
     * that breaking the second entry leaves no pay plugin.
     */
    private static final String GUOPAN = "<plugins>\n"
            + "<plugin name=\"com.game.usdk.platform.GuoPanPlatformSDK\" type=\"1\" />\n"
            + "<plugin name=\"com.game.usdk.platform.GuoPanPlatformSDK\" type=\"2\" />\n</plugins>";
    /**
     * Passed unchanged to every Pay call in the first test, and each of the three calls is
     * recorded as an order.
     */
    private static final String[] ORDER = {"cp0001", "p6", "60元宝", "6", "1", "r1001", "剑客", "sign", "ext", "1700000100"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Made directly, not as a running activity; each of its calls takes the running game activity
     * as an argument.
     */
    private final MainActivity plugin = new MainActivity();

    @Before
    public void setUp() {
        Harness.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // Puts the stub pay result back to 4, which the first test's first Pay relies on to end in
        // the user-cancel failure.
        GPApiFactory.setPayResult(4);
        Listener.events.clear();
        Harness.tearDown();
    }

    /** Adds the files to the app's assets (a zip on its AssetManager), then attaches afresh as the app does at start. */
    private void startAppWith(String... nameAndText) throws Exception {
        File zip = tmp.newFile("assets.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Arguments come in name and text pairs, so an odd count fails at nameAndText[i + 1].
            for (int i = 0; i < nameAndText.length; i += 2) {
                // The assets/ prefix makes the AssetManager serve each entry as an asset file, for
                // example assets/config_plugins.xml.
                out.putNextEntry(new ZipEntry("assets/" + nameAndText[i]));
                out.write(nameAndText[i + 1].getBytes("UTF-8"));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getAssets().addAssetPath(zip.getPath());
        // Clearing the factory's cached singleton makes the next attach read the new config
        // instead of reusing plugins built earlier.
        Field factory = PluginFactory.class.getDeclaredField("instance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Runs the start-up attach again so that the config added above takes effect.
        GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(app, app);
    }

    private void login(int messages) {
        plugin.Login(InitActivity.mActivity);
        // The caller passes the message count expected after this login, for example 1 for the
        // first login and 2 after a later one.
        Harness.await(() -> UnityPlayer.messages.size() == messages);
    }

    @Test
    public void guoPanFromConfigInitsDownloadsUpdateLogsInThroughVerifyTokenAndPaysOnlyWhenPaid() throws Exception {
        startAppWith("config_plugins.xml", GUOPAN);
        InitActivity game = Harness.startGame();
        assertTrue(Harness.logged("初始化成功"));
        // The channel plugin's onCreate log shows that the config picked it over the default
        // plugin.
        assertTrue(Harness.logged("[guopan] log: onCreate"));

        View bar = Harness.updateBar();
        // The tap opens a dialog whose positive button starts the download; the wifi test in
        // FloatAndDownloadTest starts without such a dialog.
        Harness.tap(bar);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TextView status = (TextView) Harness.find(bar, "text_download_progress");
        Harness.await(() -> "更新已完成".equals(status.getText().toString()));
        // 262144 bytes is the full size of the stub file.
        assertEquals(262144, new File(game.getFilesDir(), "sqjw.apk").length());

        login(1);
        // The uin the channel reports must reach the server as the puid of the token check, which
        // shows that login went through that check.
        assertEquals(GPApiFactory.getGPApi().getLoginUin(), StubServer.records("verify_token").get(0).get("puid"));
        // The first Unity message must be a RecLogin call on SDKManager with three '#'-separated
        // fields, the middle one all digits and the last one fixed; the message itself is the
        // failure text.
        assertTrue(UnityPlayer.messages.get(0), UnityPlayer.messages.get(0).matches("SDKManager\\.RecLogin\\(\\w+#\\d+#37h5\\)"));

        plugin.Pay(InitActivity.mActivity, ORDER);
        // With the reset result 4, payment ends in the cancel log and no success log.
        Harness.await(() -> Harness.logged("支付失败，msg:用户取消"));
        assertFalse(Harness.logged("充值成功"));

        // Result 0 counts as paid, so one success log appears.
        GPApiFactory.setPayResult(0);
        plugin.Pay(InitActivity.mActivity, ORDER);
        Harness.await(() -> Harness.logged("充值成功"));
        GPApiFactory.setPayResult(7); // paid in the background
        plugin.Pay(InitActivity.mActivity, ORDER);
        // Result 7 also counts as success, which brings the success log count to 2.
        Harness.await(() -> Harness.logCount("充值成功") == 2);
        // All three calls, including the cancelled one, create an order on the server.
        assertEquals(3, StubServer.records("order").size());
    }

    @Test
    public void guoPanUploadsRoleUpdateAnswersInnerEventsAndExits() throws Exception {
        startAppWith("config_plugins.xml", GUOPAN);
        InitActivity game = Harness.startGame();
        login(1);
        String firstUin = GPApiFactory.getGPApi().getLoginUin();

        // The upload's type is seen only by the channel SDK: the plugin's API is wrapped to keep it.
        Field userPlugin = GameUProxyUser.class.getDeclaredField("userPlugin");
        userPlugin.setAccessible(true);
        Field api = GuoPanPlatformSDK.class.getDeclaredField("mIGPApi");
        api.setAccessible(true);
        IGPApi real = GPApiFactory.getGPApi();
        List<GPSDKPlayerInfo> uploads = new ArrayList<>();
        // Swaps the plugin's API field for a dynamic proxy that keeps each uploadPlayerInfo
        // argument and passes every call on to the real API, so behaviour stays the same.
        api.set(userPlugin.get(GameUProxyUser.getInstance()), Proxy.newProxyInstance(IGPApi.class.getClassLoader(),
                new Class<?>[] {IGPApi.class}, (proxy, method, args) -> {
                    if (method.getName().equals("uploadPlayerInfo")) {
                        uploads.add((GPSDKPlayerInfo) args[0]);
                    }
                    return method.invoke(real, args);
                }));
        // Eleven role fields; the fifth, "12", must come out as the uploaded game level.
        plugin.ReportInfo(game, new String[] {"1", "", "r1001", "剑客", "12", "300", "2", "2", "", "一区", "1700000000"});
        Harness.await(() -> Harness.logged("上报数据回调:成功"));
        assertEquals(1, uploads.size());
        // 101 is the upload type the plugin sets for this report.
        assertEquals(101, uploads.get(0).mType);
        assertEquals("12", uploads.get(0).mGameLevel);

        // A switch-account event from the channel causes a second token check with the new uin and
        // a second RecLogin message.
        GPApiFactory.raiseSwitchAccount();
        Harness.await(() -> UnityPlayer.messages.size() == 2);
        assertTrue(UnityPlayer.messages.get(1).startsWith("SDKManager.RecLogin("));
        assertEquals(GPApiFactory.getGPApi().getLoginUin(), StubServer.records("verify_token").get(1).get("puid"));
        assertNotEquals(firstUin, GPApiFactory.getGPApi().getLoginUin());

        GPApiFactory.raiseLogout();
        // Checked without waiting, so the logout message must be sent during the logout event
        // itself.
        assertEquals("SDKManager.RecLogin(Rel)", UnityPlayer.messages.get(2));

        plugin.ShowExit(game);
        // Exit also finishes the game activity with the channel plugin loaded.
        assertTrue(game.isFinishing());
    }

    @Test
    public void showExitFinishesInitActivityWithDefaultPlugin() {
        InitActivity game = Harness.startGame();
        plugin.ShowExit(game);
        assertTrue(game.isFinishing());
    }

    @Test
    public void malformedConfigKeepsUserPluginReadBeforeErrorAndEmptyAppIdFailsInit() throws Exception {
        // The second tag lacks its closing "/>", so parsing fails after the first entry; the first
        // plugin is kept, no pay plugin is found, and the empty gpappid makes init fail with the
        // -1 log.
        startAppWith("config_plugins.xml", "<plugins><plugin name=\"com.game.usdk.platform.GuoPanPlatformSDK\" type=\"1\" />"
                        + "<plugin name=\"com.game.usdk.platform.GuoPanPlatformSDK\" type=\"2\" </plugins>",
                "config_sdk.properties", "UNION_PID=37h5\ngpappid=\ngpappkey=sqjw_gp_key\n");
        Harness.startGame();
        assertTrue(Harness.logged("初始化失败-1初始化配置错误"));
        assertFalse(Harness.logged("初始化成功"));
        assertTrue(Harness.logged("Don't support [Pay] Plugin"));
    }

    @Test
    public void proxyNamesSkipMissingListenerAndForwardApplicationEvents() {
        Application app = RuntimeEnvironment.getApplication();
        // The comma-separated list holds an empty entry, a class that does not exist and the test
        // Listener; only the Listener gets events, so the other two names are skipped.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("APPLICATION_PROXY_NAME", ",.Missing," + Listener.class.getName());
        GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(app, app);
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        // Events come in call order, with attach first because it runs before onCreate.
        assertEquals(List.of("attach", "create", "configuration", "terminate"), Listener.events);
    }

    public static class Listener implements IApplicationListener {
        /**
         * Static so the proxy-made instance and the test share it; tearDown clears it.
         */
        static final List<String> events = new ArrayList<>();

        public void onProxyCreate() {
            events.add("create");
        }

        public void onProxyAttachBaseContext(Context base) {
            events.add("attach");
        }

        public void onProxyConfigurationChanged(Configuration config) {
            events.add("configuration");
        }

        public void onProxyTerminate() {
            events.add("terminate");
        }
    }
}
