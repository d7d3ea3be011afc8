/*
 * Wraps a plain AlertDialog holding a centred text view as its message. The positive button closes
 * the dialog and then calls the given callback. The negative button has no listener, so
 * AlertDialog simply closes the dialog. The text can be set with setMsg before or after show.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 确认弹框：确定时回调，取消时关闭
 */
public class SQDialog {

    /**
     * Called only from the positive button, once the dialog has closed.
     */
    public interface Callback {
        public void onConfirm();
    }

    private final AlertDialog dialog;
    private final TextView msgView;

    public SQDialog(Activity context, final Callback callback) {
        msgView = new TextView(context);
        msgView.setTextColor(Color.DKGRAY);
        msgView.setPadding(10, 35, 10, 10);
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextSize(16);

        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(msgView)
                .setTitle("温馨提示")
                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null callback is allowed, and then confirming only closes the dialog.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取 消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Changes the same view the dialog shows, so it also updates a dialog that is already on
     * screen.
     */
    public void setMsg(String msg) {
        msgView.setText(msg);
    }
}
