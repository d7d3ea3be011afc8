/*
 * Tests of login and logout through the Unity-facing MainActivity. Login opens SDKLoginActivity,
 * the form posts h5_login to StubServer, a verify_token request follows, and success reaches Unity
 * as one RecLogin message. setUp starts the game and waits for the init answer's two dialogs, so
 * login always begins after init. The token stored in the sq_h5_sdk_pref preferences ties two
 * logins together: the next login screen is prefilled and sends that token in place of a password.
 * Logout asks first in an AlertDialog and acts only on its positive button.
 */
package com.plugin.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUser;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lyzdy.sqjw.stub.StubServer;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Used only as a holder of the Unity entry points; it is never built as an activity here.
     */
    private final MainActivity plugin = new MainActivity();
    private InitActivity game;

    @Before
    public void setUp() {
        Harness.setUp();
        game = Harness.startGame();
        Harness.await(() -> ShadowDialog.getShownDialogs().size() >= 2); // the init answer's update and notice
    }

    @After
    public void tearDown() throws Exception {
        Harness.tearDown();
    }

    /** Unity's Login: the H5 login screen that opens. */
    private SDKLoginActivity openLogin() {
        plugin.Login(game);
        // Login starts the screen from the game activity; next creates and resumes it from that
        // intent.
        return Harness.next(game, SDKLoginActivity.class);
    }

    private static void submit(SDKLoginActivity screen, String account, String password) {
        ((EditText) Harness.find(screen, "sq_h5_sdk_edit_account")).setText(account);
        ((EditText) Harness.find(screen, "sq_h5_sdk_edit_password")).setText(password);
        Harness.find(screen, "sq_h5_sdk_btn_login").performClick();
    }

    private String pref(String key) {
        // Missing keys read as "", so a cleared token and one never stored look the same.
        return game.getSharedPreferences("sq_h5_sdk_pref", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Waits for the n-th message to Unity: RecLogin token#uid#37h5 of the n-th verify-token's answer. */
    private void assertLoggedIn(int n, String account) {
        // Waits for exactly n messages, so an extra message would also time out.
        Harness.await(() -> UnityPlayer.messages.size() == n);
        Map<String, String> verify = StubServer.records("verify_token").get(n - 1);
        // The token sent to verify_token is the one saved in preferences.
        assertEquals(pref("app_pst"), verify.get("ptoken"));
        assertEquals("37h5", verify.get("pid"));
        GameUser user = GameUSDK.getInstance().getGameUser();
        // The uid is floorMod of the hash of "37h5:" plus puid, within 0 to 99,999,999. floorMod
        // keeps negative hashes in range; for example a hash of -5 gives 99999995.
        assertEquals(String.valueOf(Math.floorMod(("37h5:" + verify.get("puid")).hashCode(), 100_000_000)), user.getUid());
        assertEquals(verify.get("puid"), user.getPuid());
        assertEquals(account, user.getUname());
        assertEquals(account, pref("login_account"));
        // The message format is token#uid#37h5, which the pay and report tests split on '#'.
        assertEquals("SDKManager.RecLogin(" + user.getToken() + "#" + user.getUid() + "#37h5)", UnityPlayer.messages.get(n - 1));
    }

    private void logoutAndConfirm() {
        plugin.Logout(game, "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the confirm button posted to the main looper before the checks.
        shadowOf(game.getMainLooper()).idle();
    }

    @Test
    public void loginWithGoodAccountSendsTokenUidAndPlatformToUnity() {
        SDKLoginActivity screen = openLogin();
        // On the first open nothing is stored, so the screen gets no hasLogin extra.
        assertFalse(screen.getIntent().hasExtra("hasLogin"));
        submit(screen, "player01", "123456");
        assertLoggedIn(1, "player01");
        // A successful login finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badInputOrWrongPasswordFailsAndTellsUnityNothing() {
        SDKLoginActivity screen = openLogin();
        // An empty password is refused locally with a toast and sends no request; the h5_login
        // count of 2 below proves it.
        submit(screen, "player01", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        submit(screen, "player01", "654321");
        // Each server error is only logged with its code and message.
        Harness.await(() -> Harness.logged("1003密码错误"));
        submit(screen, "nobody", "123456");
        Harness.await(() -> Harness.logged("1001账号不存在"));
        // Only the two complete submissions reached the server, and neither got as far as
        // verify_token.
        assertEquals(2, StubServer.records("h5_login").size());
        assertTrue(StubServer.records("verify_token").isEmpty());
        assertTrue(UnityPlayer.messages.isEmpty());
        assertEquals("", pref("app_pst"));
        assertFalse(screen.isFinishing());
        // Failed attempts store nothing and leave the screen open, and the same screen still logs
        // in afterwards.
        assertNull(GameUSDK.getInstance().getGameUser().getUid());
        submit(screen, "player01", "123456");
        assertLoggedIn(1, "player01");
    }

    @Test
    public void secondLoginOffersSavedAccountAndLogsInWithStoredToken() {
        submit(openLogin(), "player01", "123456");
        assertLoggedIn(1, "player01");
        String token = pref("app_pst");

        SDKLoginActivity again = openLogin();
        // The second open passes the stored account in the hasLogin and userName extras.
        assertTrue(again.getIntent().getBooleanExtra("hasLogin", false));
        assertEquals("player01", again.getIntent().getStringExtra("userName"));
        EditText account = (EditText) Harness.find(again, "sq_h5_sdk_edit_account");
        assertEquals("player01", account.getText().toString());
        // The account field is locked and the password field hidden, so only the stored token can
        // be used.
        assertFalse(account.isEnabled());
        assertEquals(View.GONE, Harness.find(again, "sq_h5_sdk_edit_password").getVisibility());
        Harness.find(again, "sq_h5_sdk_btn_login").performClick();
        assertLoggedIn(2, "player01");
        Map<String, String> sent = StubServer.records("h5_login").get(1);
        // The second h5_login sends the stored token and no password field.
        assertEquals(token, sent.get("app_pst"));
        assertFalse(sent.containsKey("password"));
    }

    @Test
    public void logoutAfterLoginClearsTokenAndSendsRel() {
        submit(openLogin(), "player01", "123456");
        assertLoggedIn(1, "player01");

        // The negative button cancels: Unity gets nothing more and the token stays.
        plugin.Logout(game, "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(game.getMainLooper()).idle();
        assertEquals(1, UnityPlayer.messages.size());
        assertFalse(pref("app_pst").isEmpty());

        logoutAndConfirm();
        // A confirmed logout sends Rel to Unity.
        assertEquals("SDKManager.RecLogin(Rel)", UnityPlayer.messages.get(1));
        // Logged once by the switch-account listener and once by Logout's own listener.
        assertEquals(2, Harness.logCount("切换账号成功"));
        // The token is cleared, the user has no uid and the next login screen is not prefilled.
        assertEquals("", pref("app_pst"));
        assertNull(GameUSDK.getInstance().getGameUser().getUid());
        assertFalse(openLogin().getIntent().hasExtra("hasLogin"));
    }

    @Test
    public void logoutWithNobodyLoggedInFailsWithNotLogin() {
        logoutAndConfirm();
        // The failure line, built from code -10003 and the app's not-login string, is logged
        // twice, and Unity gets no message.
        assertEquals(2, Harness.logCount("logoutFail,code=-10003msg:" + game.getString(com.lyzdy.sqjw.R.string.sq_h5_sdk_not_login)));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void guestEntryShowsAndLogsInOnlyInGuestMode() {
        SDKLoginActivity screen = openLogin();
        View guest = Harness.find(screen, "sq_h5_sdk_btn_guest");
        // The default config shows the guest button.
        assertEquals(View.VISIBLE, guest.getVisibility());
        guest.performClick();
        Harness.await(() -> UnityPlayer.messages.size() == 1);
        List<Map<String, String>> sent = StubServer.records("h5_login");
        // A guest login sends otype guest, stores an account name starting with "guest" and checks
        // it like any other login.
        assertEquals("guest", sent.get(0).get("otype"));
        assertTrue(pref("login_account").startsWith("guest"));
        assertLoggedIn(1, pref("login_account"));

        // With guest mode off, the next login screen hides the button.
        SQGamesSDK.getInstance().setGuestModel(false);
        assertEquals(View.GONE, Harness.find(openLogin(), "sq_h5_sdk_btn_guest").getVisibility());
    }
}
