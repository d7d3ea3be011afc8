/*
 * Each post may show a ProgressDialog, then sends the request from a new thread over
 * HttpURLConnection. It writes the params as a UTF-8 form body and parses the JSON reply. deliver
 * then switches back to the main looper, closes the dialog and calls one callback. onSuccess runs
 * when the code is 0, onError for a non-200 status or a non-zero code with a msg, and onNetError
 * when msg is null. Unless silent is set, every failure is also shown as a toast.
 */
package com.game.usdk.xutils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单POST请求：在子线程请求，在主线程回调。
 * 服务器返回 {"code":0,"msg":"...","data":{...}}，code为0时成功。
 */
public class HttpTask {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	private Context context;
	private boolean showLoading;// 请求期间显示加载框
	private boolean silent;// 失败时不提示用户，只打日志
	/**
	 * Bound to the main looper at construction, so callbacks reach the UI thread whichever thread
	 * runs the request.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpTask(Context context, boolean showLoading, boolean silent) {
		this.context = context;
		this.showLoading = showLoading;
		this.silent = silent;
	}

	public void post(final String url, final Map<String, String> params, final GameSDKCallback callback) {
		// Only an Activity context gets a dialog. ProgressDialog.show runs on the calling thread,
		// so a post with showLoading true belongs on the main thread.
		final ProgressDialog loading = showLoading && context instanceof Activity
				? ProgressDialog.show(context, null, "加载中...") : null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				String msg;
				// Stays null unless a 200 reply is parsed.
				String data = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(encode(params).getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					// A non-200 status keeps that status as the code, with a msg such as "HTTP
					// 500", which deliver routes to onError.
					msg = "HTTP " + code;
					if (code == HttpURLConnection.HTTP_OK) {
						JSONObject resp = JSONObject.parseObject(SDKTools.readText(conn.getInputStream()));
						// getIntValue gives 0 when the code field is absent, so a 200 body without
						// a code counts as success.
						code = resp.getIntValue("code");
						msg = resp.getString("msg");
						// The raw JSON text of the data field, e.g. {"order_no":"A1"}, or null
						// when the field is absent.
						data = resp.getString("data");
					}
					conn.disconnect();
				} catch (Exception e) {
					LoggerU.e("http post " + url + " failed: " + e);
					// Any exception, including an unparsable reply, nulls msg and so takes the
					// network-error path.
					code = -1;
					msg = null;
				}
				deliver(loading, callback, code, msg, data, url);
			}
		}).start();
	}

	private void deliver(final ProgressDialog loading, final GameSDKCallback callback, final int code,
			final String msg, final String data, final String url) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is dismissed before any callback runs.
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				// Success means code 0 only; an HTTP 200 reply whose code is 1 goes to onError.
				if (code == 0) {
					callback.onSuccess(data, msg);
					return;
				}
				// msg is null after the catch branch, and also when a reply has a non-zero code
				// but no msg field. Both cases use the fallback text and onNetError.
				String text = msg == null ? "网络连接失败，请检查网络" : msg;
				if (!silent) {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
				if (msg == null) {
					// The URL is added in parentheses for the callback; the toast shows only the
					// text.
					callback.onNetError(text + " (" + url + ")");
				} else {
					callback.onError(code, msg);
				}
			}
		});
	}

	/**
	 * Joins the entries as key=value with & in map iteration order, URL-encoding both parts in
	 * UTF-8. A null value is sent empty, e.g. {a="1 b", c=null} gives a=1+b&c=.
	 */
	private static String encode(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
