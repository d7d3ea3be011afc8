/*
 * Shows a web page under a title bar, built in code without a layout file. It loads the url extra
 * and displays the title extra. Pages call payResult through the JavaScript object named sqsdk.
 * The result is routed to the callback stored under type 5, and then the Activity closes.
 */
package com.lanrato.h5gamessdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.utils.util.Logger;

/**
 * H5页面（支付页、用户中心等）。extras：url、title。
 * 页面通过JS接口 sqsdk.payResult(code, msg) 返回支付结果，code为0时成功。
 */
public class WebViewActivity extends Activity {

    public static final String JS_INTERFACE_NAME = "sqsdk";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("title"));
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(18);
        titleView.setPadding(20, 20, 20, 20);
        root.addView(titleView);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
        // A height of 0 with weight 1 gives the web view all the vertical space left under the
        // title.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String url = getIntent().getStringExtra("url");
        Logger.i("webview load:" + url);
        webView.loadUrl(url);
    }

    public class JsBridge {

        /**
         * 页面回调支付结果：回到主线程，回调支付回调后关闭页面
         */
        @JavascriptInterface
        public void payResult(final int code, final String msg) {
            // JavaScript interface methods run on a WebView background thread, so the callback and
            // finish() are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SQSDKCallback callback = CallbackManager.getInstance().getCallback(5);
                    if (callback != null) {
                        // Code 0 means success and passes an empty Bundle; any other code goes to
                        // onFailure with the page's message. The page closes even when no callback
                        // is registered.
                        if (code == 0) {
                            callback.onSuccess(code, new Bundle());
                        } else {
                            callback.onFailure(code, msg);
                        }
                    }
                    finish();
                }
            });
        }
    }
}
