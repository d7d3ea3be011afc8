/*
 * Builds a confirmation dialog for logging out of the current account and reports a confirm tap
 * through Callback. While the dialog is on screen, the SDK float view is hidden: show hides it,
 * and the dismiss listener asks SQGamesSDK to show it again. Because the dismiss listener restores
 * it, the float view comes back after the confirm button, the cancel button or any other
 * dismissal.
 */
package com.lanrato.h5gamessdk.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;

public class LogoutDialog {

    public interface Callback {
        public void onConfirm();
    }

    private final Callback callback;
    private AlertDialog dialog;

    /**
     * The dialog is built here but only shown when show() is called.
     */
    public LogoutDialog(Activity context, Callback callback) {
        this.callback = callback;
        initDialog(context);
    }

    /**
     * The HONEYCOMB target covers the themed AlertDialog.Builder constructor used below.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initDialog(final Activity context) {
        TextView title = new TextView(context);
        title.setText("温馨提示");
        title.setPadding(10, 35, 10, 10);
        title.setTextColor(Color.DKGRAY);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(23);

        TextView msg = new TextView(context);
        msg.setText("您确定要退出当前帐号吗？");
        msg.setTextColor(Color.DKGRAY);
        msg.setPadding(10, 35, 10, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(16);

        // The title and message are plain TextViews created in code, so their look does not come
        // from a layout resource.
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(msg)
                .setCustomTitle(title)
                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so the float view is
                        // restored before the caller acts on the confirmation.
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取 消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(context != null) {
                    SQGamesSDK.getInstance().displayFloatView(context);
                }
            }
        });
    }

    /**
     * Styling comes after dialog.show() because getButton and the title divider only exist once
     * the dialog has been created by showing it.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();

            Button mPositiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            mPositiveButton.setTextSize(18);
            mPositiveButton.setTextColor(Color.rgb(40, 141, 254));

            Button mNegativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            mNegativeButton.setTextSize(18);
            mNegativeButton.setTextColor(Color.rgb(40, 141, 254));

            // The divider is looked up by its platform resource name and may be missing on some
            // system themes. In that case findViewById returns null, and the exception is caught
            // so the dialog still shows.
            try {
                int dividerID = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(dividerID);
                divider.setBackgroundColor(Color.TRANSPARENT);
                divider.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FloatViewManager.getInstance().hideFloatView();
        }
    }

}
