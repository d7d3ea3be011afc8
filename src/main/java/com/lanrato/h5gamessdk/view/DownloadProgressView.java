/*
 * Shows a tap-to-start download control made of a progress bar and a status line, and drives an
 * app update download through it. setDownloadUrl builds the Downloader and a listener that turns
 * progress, pause, completion and error callbacks into bar and text changes. startDownload then
 * begins the transfer, asking for confirmation in an SQDialog when the device is not on Wi-Fi.
 * setDownloadUrl must be called before startDownload, or the tap does nothing.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.net.NetworkUtils;
import com.lanrato.h5gamessdk.utils.download.DownloadListener;
import com.lanrato.h5gamessdk.utils.download.Downloader;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * The bar runs from 0 to MAX_PROGRESS, so progress values are percentages.
 */
public class DownloadProgressView extends LinearLayout {
    private static final int MAX_PROGRESS = 100;
    private int progress = 0;
    private Downloader downloader;
    private ProgressBar progressBar;

    private TextView progressTextView;
    private int state;

    public DownloadProgressView(Context context) {
        super(context);
        initView();
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Only the first call creates a Downloader, so later calls with another URL keep the first
     * downloader and its listener.
     */
    public void setDownloadUrl(String downloadurl) {
        if(downloader == null){
            downloader = new Downloader(getContext(), downloadurl);
            downloader.setDownloadListener(new DownloadListener() {
                @Override
                public void onUpdate(long completeSize, long apkFileSize) {
                    // The ratio is taken in double and then scaled and truncated, so 512 of 2048
                    // bytes gives 25 and 1023 of 1024 gives 99. The bar reaches 100 only through
                    // onComplete.
                    progress = (int)(((double)completeSize/apkFileSize)*100);
                    Logger.i("onUpdate, " + "completeSize:" + completeSize + ",apkFileSize:" + apkFileSize + ",progress:" + progress);
                    // updateProgress, called next, writes its own text over this value.
                    DownloadProgressView.this.updateProgressText(""+progress);
                    DownloadProgressView.this.updateProgress(progress);
                }

                @Override
                public void onPause() {
                    DownloadProgressView.this.updateProgressText("已暂停,点击继续");
                }

                @Override
                public void onComplete() {
                    DownloadProgressView.this.updateProgress(MAX_PROGRESS);
                    DownloadProgressView.this.updateProgressText("更新已完成");
                }

                @Override
                public void onError() {
                    DownloadProgressView.this.updateProgressText("出错了，请重试");
                }
            });
        }
    }

    /**
     * Runs from every constructor. It inflates the layout into this view and looks up the bar and
     * text by resource name, so both ids must exist in the inflated layout.
     */
    void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_view_download_progress"), this);
        progressBar = findViewById(ResourceMan.getResourceId(getContext(), "progressbar_download"));

        progressTextView = findViewById(ResourceMan.getResourceId(getContext(), "text_download_progress"));

        progressBar.setMax(MAX_PROGRESS);
        progressBar.setProgress(0);
        updateProgressText("点击开始更新");
    }

    private void updateProgressText(String text){
        progressTextView.setText(text);
    }

    /**
     * The progressBar null check keeps a call before inflation from failing. The status text is
     * built from the value, so 42 shows the in-progress label followed by 42 and a percent sign.
     */
    private void updateProgress(int progress) {
        String text = "";
        if(progressBar != null) {
            if(progress >= 0 ){
                text = String.format("更新中 - %1$d",progress) + " %";
            }
            updateProgressText(text);
            progressBar.setProgress(progress);
        }
    }

    /**
     * Does nothing until setDownloadUrl has created the downloader.
     */
    public void startDownload() {
        if(downloader != null)
        {
            // On any network other than Wi-Fi the download waits for confirmation in SQDialog.
            // The SDK context must be an Activity here, or the cast throws.
            if(NetworkUtils.getNetWorkType(SQGamesSDK.getInstance().getContext()) != NetworkUtils.NETWORK_WIFI){
                SQDialog dialog = new SQDialog((Activity)(SQGamesSDK.getInstance().getContext()), new SQDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        downloader.down();
                    }
                });
                dialog.show();
                dialog.setMsg("当前处于2G/3G/4G网络，下载将耗费流量\r是否继续下载？");
            }else{
                downloader.down();
            }
        }
    }
}
