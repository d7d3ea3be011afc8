package com.plugin.pw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.floatview.FloatView;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lyzdy.sqjw.stub.StubServer;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Shared steps of the tests: the stand-in server, the app's start, waiting for answers. */
final class Harness {

    private static final String[] SINGLETONS = {
            "com.game.usdk.GameUSDK", "com.game.usdk.GameUSDKApplicationProxy", "com.game.usdk.PluginFactory",
            "com.game.usdk.plugin.GameUProxyUser", "com.game.usdk.plugin.GameUProxyPay",
            "com.game.usdk.manager.DataReportManager", "com.lanrato.h5gamessdk.SQGamesSDK",
            "com.lanrato.h5gamessdk.model.UserInformation", "com.lanrato.h5gamessdk.callback.CallbackManager",
            "com.lanrato.h5gamessdk.floatview.FloatViewManager", "com.lanrato.h5gamessdk.manager.LoginManager",
            "com.lanrato.h5gamessdk.manager.PayManager", "com.lanrato.h5gamessdk.manager.InitConfigManager",
            "com.lanrato.h5gamessdk.manager.DataReportManager", "com.lanrato.h5gamessdk.utils.util.DeviceUUIDFactory"};

    private Harness() {
    }

    /** Before each test: the stand-in server up with its own data, nothing recorded yet. */
    static void setUp() {
        StubServer.start();
        StubServer.resetData();
        StubServer.clearRecords();
        UnityPlayer.messages.clear();
        ShadowLog.clear();
    }

    /** After each test: the SDK's singletons go, so the next test's app starts afresh. */
    static void tearDown() throws Exception {
        FloatViewManager.getInstance().destroyFloatView();
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        com.lanrato.h5gamessdk.SQGamesSDK.lastClickTime = 0;
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts InitActivity as the splash screen does, and waits for the plugin's init to answer. */
    static InitActivity startGame() {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        await(() -> logged("初始化成功") || logged("初始化失败"));
        return activity;
    }

    static View find(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    static View find(View root, String name) {
        return root.findViewById(ResourceMan.getResourceId(root.getContext(), name));
    }

    /** The download bar of the update dialog that the init answer opens. */
    static View updateBar() {
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof GameUSDKUpdateDialog));
        Dialog update = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof GameUSDKUpdateDialog).findFirst().get();
        return find(update.getWindow().getDecorView(), "progress_dialog_update");
    }

    /** A finger's tap: down and up at the same point. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The float view that FloatViewManager added to the activity's window, or null. */
    static FloatView floatView(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        return (FloatView) wm.getViews().stream().filter(v -> v instanceof FloatView).findFirst().orElse(null);
    }

    /** The page of a WebViewActivity: what it loaded and the interface it offers the page. */
    static ShadowWebView page(Activity webViewActivity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) webViewActivity.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf((WebView) root.getChildAt(1));
    }

    /** Unity's Login, then player01 signs in on the H5 login screen; waits for the game's RecLogin. */
    static void login(InitActivity game) {
        int before = UnityPlayer.messages.size();
        new MainActivity().Login(game);
        SDKLoginActivity screen = next(game, SDKLoginActivity.class);
        ((EditText) find(screen, "sq_h5_sdk_edit_account")).setText("player01");
        ((EditText) find(screen, "sq_h5_sdk_edit_password")).setText("123456");
        find(screen, "sq_h5_sdk_btn_login").performClick();
        await(() -> UnityPlayer.messages.size() > before);
    }

    static long logCount(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains(text)).count();
    }

    static boolean logged(String text) {
        return logCount(text) > 0;
    }

    /** The activity that the given one started last, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
