/*
 * Shows the login screen and hands what the user enters to LoginManager, which finishes this
 * Activity on success and reports through the login callback. Views are looked up by resource name
 * through ResourceMan, so the layout and its ids are resolved at run time. When the Activity is
 * launched with hasLogin, the saved account is shown read-only, the password field is hidden, and
 * the button logs in again with the stored app_pst value. The guest button is visible only when
 * the SDK is in guest mode.
 */
package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

/**
 * 登录页：账号密码登录；hasLogin时显示保存的账号并用保存的token再次登录；游客模式下有游客入口。
 * 结果由LoginManager回调到登录回调。
 */
public class SDKLoginActivity extends Activity {

    private EditText accountEdit;
    private EditText passwordEdit;
    private boolean hasLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceMan.getLayoutId(this, "sq_h5_sdk_login"));
        findView("sq_h5_sdk_tab_account").setSelected(true);
        accountEdit = (EditText) findView("sq_h5_sdk_edit_account");
        passwordEdit = (EditText) findView("sq_h5_sdk_edit_password");
        Button loginButton = (Button) findView("sq_h5_sdk_btn_login");
        View guestButton = findView("sq_h5_sdk_btn_guest");

        // Defaults to false, so a plain launch shows the normal account and password form.
        hasLogin = getIntent().getBooleanExtra("hasLogin", false);
        if (hasLogin) {
            accountEdit.setText(getIntent().getStringExtra("userName"));
            accountEdit.setEnabled(false);
            passwordEdit.setVisibility(View.GONE);
            loginButton.setText("进入游戏");
        }
        guestButton.setVisibility(SQGamesSDK.getInstance().isGuestModel() ? View.VISIBLE : View.GONE);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        guestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().guestLogin(SDKLoginActivity.this);
            }
        });
    }

    private void login() {
        String account = accountEdit.getText().toString().trim();
        if (hasLogin) {
            // The password field is not read on this path. The value saved under app_pst is sent
            // instead, or an empty string if nothing was saved.
            LoginManager.getInstance().loginByToken(this, account, ApplicationPrefUtils.getString(this, "app_pst", ""));
            return;
        }
        String password = passwordEdit.getText().toString();
        // Only emptiness is checked. The account is trimmed but the password is not, so spaces in
        // a password are sent as typed.
        if (StringVerifyUtil.isEmpty(account) || StringVerifyUtil.isEmpty(password)) {
            CommonUtils.showToast(this, "请输入账号和密码");
            return;
        }
        // No further check is made here; whether the login succeeds is decided in LoginManager's
        // request callback.
        LoginManager.getInstance().login(this, account, password);
    }

    private View findView(String name) {
        return findViewById(ResourceMan.getResourceId(this, name));
    }
}
