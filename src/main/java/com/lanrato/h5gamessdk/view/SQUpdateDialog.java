/*
 * Hosts a DownloadProgressView in a dialog, together with an update message and a close button.
 * The layout is inflated in onCreate, so setUpdateMsg and setUpdateUrl only take effect after the
 * dialog has been shown. Before that, their views are still null and the calls are dropped. With
 * isForce true, the dialog cannot be cancelled and the close button is hidden, so leaving it needs
 * pop or dismiss.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

public class SQUpdateDialog extends Dialog implements View.OnClickListener {

    private View rootView;

    private DownloadProgressView updateView;
    private TextView msgView;
    private View closeBtn;
    private TextView title;
    private boolean isForce = true;
    public SQUpdateDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
    }

    /**
     * themeResId is not used. Both constructors apply the same SDK dialog style.
     */
    public SQUpdateDialog(Context context, int themeResId) {
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
    }

    public View getRootView() {
        return rootView;
    }

    private DialogDismissCallback dismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setContentView because it creates rootView.
        initView();

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Back-key cancelling and the close button's visibility both follow isForce, so a forced
        // update offers no way out from the UI.
        setCancelable(!isForce);
        closeBtn.setVisibility(isForce?View.GONE:View.VISIBLE);
    }

    public void setUpdateMsg(String updateMsg) {
        if(msgView != null){
            msgView.setText(updateMsg);
        }
    }

    public void setUpdateUrl(String updateUrl){
        if(updateView != null){
            updateView.setDownloadUrl(updateUrl);
        }
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(
                ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_dialog_update"), null, false);

        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        updateView = (DownloadProgressView) findView("progress_dialog_update");
        updateView.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Looks up a view inside rootView by resource name, so it only works after initView has
     * inflated rootView.
     */
    private View findView(String res) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), res));
    }

    /**
     * A tap on the progress view starts the download. A tap on the close button runs pop.
     */
    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            pop();
        } else if (v == updateView) {
            updateView.startDownload();
        }
    }

    /**
     * The dismiss callback runs before dismiss(), so it sees the dialog still on screen.
     */
    private void pop() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        dismiss();
    }

    public interface DialogDismissCallback {
        public void onDismiss(); // 弹出框消失之后的回调
    }

}
