/*
 * Receives download progress as bytes done and total size, plus pause, completion and error
 * events.
 */
package com.lanrato.h5gamessdk.utils.download;

/**
 * 下载进度回调，均在主线程回调
 */
public interface DownloadListener {

    public void onUpdate(long completeSize, long apkFileSize);

    public void onPause();

    public void onComplete();

    public void onError();
}
