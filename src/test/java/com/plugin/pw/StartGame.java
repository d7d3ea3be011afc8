package com.plugin.pw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrato.h5gamessdk.floatview.FloatView;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lyzdy.sqjw.stub.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: starts the app under Robolectric as Android would (launcher
 * splashScreen, then InitActivity after its 2.9 s), then plays Unity's part: the calls the game
 * makes into MainActivity. The log, each message the game receives and each request the stand-in
 * server gets are printed. Not part of the test suite (run with -Dtest=StartGame).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    private static void say(String text) {
        System.out.println("\n==== " + text);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return " [" + ((TextView) view).getText() + "]";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        StubServer.start();

        say("launcher: splashScreen");
        splashScreen splash = Robolectric.buildActivity(splashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        Intent next = shadowOf(splash).getNextStartedActivity();
        say("after 2.9 s: " + next.getComponent().getClassName());
        ActivityController<InitActivity> game = Robolectric.buildActivity(InitActivity.class, next).setup();
        Harness.await(() -> ShadowDialog.getShownDialogs().size() >= 2);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                say("dialog shown: " + dialog.getClass().getSimpleName() + texts(dialog.getWindow().getDecorView()));
                dialog.dismiss();
            }
        }

        MainActivity plugin = new MainActivity();
        say("game calls Login");
        Harness.login(game.get());
        game.pause().stop().restart().resume();

        FloatView floatView = Harness.floatView(game.get());
        say("float logo shown: " + (floatView != null && floatView.isShown()));
        Harness.tap(Harness.find(floatView, "sq_sdk_float_img_small_logo"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        say("float menu open: " + Harness.find(floatView, "sq_sdk_float_layout_menu").isShown() + ", the player taps 帐号");
        Harness.find(floatView, "sq_sdk_float_layout_user_center").performClick();
        WebViewActivity center = Harness.next(game.get(), WebViewActivity.class);
        say("user centre: " + center.getIntent().getStringExtra("title") + " " + Harness.page(center).getLastLoadedUrl());

        say("game calls ReportInfo, kind 6");
        plugin.ReportInfo(game.get(), new String[] {"1", "", "r1001", "剑客", "12", "300", "2", "6", "", "一区", "1700000000"});
        Harness.await(() -> StubServer.records("game_report").size() == 4 && StubServer.records("h5_role_report").size() == 4);

        say("game calls Pay");
        plugin.Pay(game.get(), new String[] {"cp0001", "p6", "60元宝", "6", "1", "r1001", "剑客", "sign", "ext", "1700000100"});
        Harness.await(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        WebViewActivity pay = Harness.next(game.get(), WebViewActivity.class);
        say("pay page: " + Harness.page(pay).getLastLoadedUrl());
        say("the page reports: paid");
        ((WebViewActivity.JsBridge) Harness.page(pay).getJavascriptInterface("sqsdk")).payResult(0, "ok");
        shadowOf(Looper.getMainLooper()).idle();

        say("game calls Logout, the player confirms");
        plugin.Logout(game.get(), "");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        say("game calls ShowExit");
        plugin.ShowExit(game.get());
        say("InitActivity finishing: " + game.get().isFinishing());
    }
}
