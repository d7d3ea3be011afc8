/*
 * Thin subclass of the H5 SDK's update dialog that adds a force switch and a message setter.
 */
package com.game.usdk.weidget;

import android.content.Context;

import com.lanrato.h5gamessdk.view.SQUpdateDialog;

/**
 * 启动请求返回升级时的升级弹框，使用H5 SDK的升级布局与下载条。
 * 各项设置须在show()之后调用。
 */
public class GameUSDKUpdateDialog extends SQUpdateDialog {

	public GameUSDKUpdateDialog(Context context) {
		super(context);
	}

	/**
	 * 强制升级时不可取消
	 */
	public void setForce(boolean isForce) {
		// isForce true calls setCancelable(false), so the back key cannot dismiss the dialog.
		setCancelable(!isForce);
	}

	public void setUpdateMessage(String updateMsg) {
		setUpdateMsg(updateMsg);
	}
}
