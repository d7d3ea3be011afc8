/*
 * Builds its layout in code: a vertical LinearLayout with a centered title, a message and a button
 * that dismisses the dialog. Callers set the text through setTitle and setMsg. Both write straight
 * into the two TextViews the constructor creates, so the constructor must run first.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 启动请求返回公告时的公告弹框
 */
public class GameUSDKNoticeDialog extends Dialog {

	private TextView titleView;
	private TextView msgView;

	public GameUSDKNoticeDialog(Context context) {
		// Holo light dialog theme without an action bar, so the window's own title bar does not
		// appear.
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Padding values are raw pixels, while the setTextSize(float) calls below use sp.
		root.setPadding(30, 30, 30, 20);

		titleView = new TextView(context);
		titleView.setTextColor(Color.DKGRAY);
		titleView.setTextSize(20);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView);

		msgView = new TextView(context);
		msgView.setTextColor(Color.DKGRAY);
		msgView.setTextSize(16);
		msgView.setPadding(0, 20, 0, 20);
		root.addView(msgView);

		Button okButton = new Button(context);
		okButton.setText("知道了");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(okButton);
		setContentView(root);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overrides Dialog.setTitle so the text goes into the custom titleView instead of the
		// window title.
		titleView.setText(title);
	}

	public void setMsg(String msg) {
		msgView.setText(msg);
	}
}
