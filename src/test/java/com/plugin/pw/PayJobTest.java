/*
 * Tests of payment through MainActivity.Pay. After login the SDK gets an order from StubServer and
 * opens WebViewActivity on a pay page. Its URL carries the order as base64url JSON, then the user
 * token, account, version name and game id. The page answers through the JavaScript interface
 * "sqsdk"; payResult finishes the page and the outcome is logged. Other cases cover the 800 ms
 * click guard, an order the server refuses, and the real-name dialog that h5.realname switches on.
 */
package com.plugin.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lyzdy.sqjw.stub.StubServer;
import com.unity3d.player.UnityPlayer;

import java.util.Base64;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private final MainActivity plugin = new MainActivity();
    private InitActivity game;

    @Before
    public void setUp() {
        Harness.setUp();
    }

    @After
    public void tearDown() throws Exception {
        Harness.tearDown();
    }

    private void startAndLogin() {
        game = Harness.startGame();
        Harness.login(game);
    }

    private void pay(String cpOrder, String productId) {
        // The money "6" comes back as "6.0" in the order, and the subject and game's order number
        // are checked below.
        plugin.Pay(game, new String[] {cpOrder, productId, "60元宝", "6", "1", "r1001", "剑客", "sign", "ext", "1700000100"});
    }

    private WebViewActivity page() {
        // The page opens only after the order answer arrives on another thread, so this waits for
        // a started activity.
        Harness.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Harness.next(game, WebViewActivity.class);
    }

    /**
     * Calls the bridge just as the page's script would, then waits for the page to finish.
     */
    private static void result(WebViewActivity page, int code, String msg) {
        ((WebViewActivity.JsBridge) Harness.page(page).getJavascriptInterface("sqsdk")).payResult(code, msg);
        Harness.await(page::isFinishing);
    }

    @Test
    public void payAfterLoginOpensPayPageForTheServersOrderAndSuccessReachesGame() {
        startAndLogin();
        pay("cp0001", "p6");
        WebViewActivity page = page();
        String url = Harness.page(page).getLastLoadedUrl();
        // Cuts out the payData value between "payData=" and the next '&'.
        String payData = url.replaceAll("^.*[?]payData=([^&]*).*$", "$1");
        assertEquals("https://pay.example/sdk_pay.html?payData=" + payData + "&user_token="
                + StubServer.records("verify_token").get(0).get("ptoken")
                + "&login_account=player01&version_name=1.3.0&game_id=1001", url);
        // order_no is taken out to check it against the log, leaving the exact fields compared
        // below.
        JSONObject order = JSONObject.parseObject(new String(Base64.getUrlDecoder().decode(payData)));
        assertTrue(Harness.logged("[pay] order:" + order.remove("order_no")));
        // The uid matches the middle part of the first RecLogin message.
        assertEquals(Map.of("cp_order_no", "cp0001", "money", "6.0", "subject", "60元宝", "game_id", "1001",
                "uid", UnityPlayer.messages.get(0).split("#")[1]), order);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // h5.realname=0: no real-name dialog

        result(page, 0, "ok");
        assertTrue(Harness.logged("充值成功"));
    }

    @Test
    public void payDataWithReservedCharactersReachesThePayPageWhole() {
        game = Harness.startGame();
        String data = "{\"cp\":\"a&b=1 #2+3\"}";
        // Called without login, the data with &, =, space, # and + must survive URL encoding;
        // getQueryParameter decodes it back.
        SQGamesSDK.getInstance().sqSDKGamePay(game, data, null);
        assertEquals(data, Uri.parse(Harness.page(page()).getLastLoadedUrl()).getQueryParameter("payData"));
    }

    @Test
    public void secondPayWithin800msIsDroppedRefusedOrderAndPageFailureEndInPayFail() throws Exception {
        startAndLogin();
        pay("cp0001", "p6");
        // The second call comes at once and is dropped by the guard, so only one page starts.
        pay("cp0002", "p6");
        page();
        // The guard window is measured from here.
        long opened = System.currentTimeMillis();
        Harness.await(() -> Harness.logged("屏蔽点击"));
        assertNull(shadowOf(game).getNextStartedActivity());

        // An empty product id is refused by the server, so no page opens and the failure is
        // logged.
        pay("cp0003", "");
        Harness.await(() -> Harness.logged("支付失败"));
        assertTrue(Harness.logged("支付失败，msg:missing product_id"));
        assertNull(shadowOf(game).getNextStartedActivity());

        // Sleeping until 801 ms after the page opened also puts the call past 800 ms from the
        // first click, which came earlier.
        Thread.sleep(Math.max(0, opened + 801 - System.currentTimeMillis()));
        pay("cp0004", "p6");
        // Code 1 counts as a failure and its message is logged.
        result(page(), 1, "用户取消");
        assertTrue(Harness.logged("支付失败，msg:用户取消"));
    }

    @Test
    public void realNameDialogShowsAfterPayWhenConfigAsksAndConfirmOpensRealNamePage() {
        // Set before start so the config answer asks for real-name checks.
        StubServer.data().setProperty("h5.realname", "1");
        startAndLogin();
        pay("cp0001", "p6");
        page();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        WebViewActivity realName = page();
        assertEquals("实名认证", realName.getIntent().getStringExtra("title"));
        assertEquals("https://h5.example/realname.html", Harness.page(realName).getLastLoadedUrl());
    }
}
