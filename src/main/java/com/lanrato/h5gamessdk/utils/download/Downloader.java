/*
 * Downloads one URL into the app's files directory, under the URL's last path segment, on a
 * background thread, and reports events to the listener on the main thread. down() toggles: it
 * starts a worker, or clears running so that the current read loop stops after its next chunk.
 * Each new worker first joins the previous one, so two transfers never write the file at the same
 * time. It then resumes from completeSize with a Range header.
 */
package com.lanrato.h5gamessdk.utils.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lanrato.h5gamessdk.utils.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载到应用私有目录。down()第一次开始下载，下载中再调用则暂停，暂停后再调用从断点（Range）继续。
 */
public class Downloader {

    private static final int EVENT_UPDATE = 0;
    private static final int EVENT_PAUSE = 1;
    private static final int EVENT_COMPLETE = 2;
    private static final int EVENT_ERROR = 3;

    private final String url;
    private final File file;
    private DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written by both the calling thread and the worker, hence volatile. completeSize
     * keeps the resume offset between runs and is reset to 0 on completion or error.
     */
    private volatile boolean running = false;
    private volatile long completeSize = 0;
    private Thread worker;

    public Downloader(Context context, String url) {
        this.url = url;
        this.file = new File(context.getFilesDir(), Uri.parse(url).getLastPathSegment());
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public synchronized void down() {
        if (running) {
            running = false;
            return;
        }
        running = true;
        final Thread previous = worker;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        // Waits for the paused worker to finish. If down() was called again in the
                        // meantime, running is false and no new transfer starts.
                        previous.join();
                    }
                    if (running) {
                        download();
                    }
                } catch (Exception e) {
                    Logger.e("download " + url + " failed: " + e);
                    running = false;
                    // An error drops the resume offset, so the next down() starts again from byte
                    // 0.
                    completeSize = 0;
                    post(EVENT_ERROR, 0, 0);
                }
            }
        });
        worker.start();
    }

    private void download() throws Exception {
        long done = completeSize;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = conn.getResponseCode();
        // A 200 reply to a Range request means the whole body is being sent, so the file is
        // rewritten from the start. Only 206 continues the transfer; any other code is an error.
        if (code == HttpURLConnection.HTTP_OK) {
            // 服务器不支持断点时从头下载
            done = 0;
        } else if (code != HttpURLConnection.HTTP_PARTIAL) {
            throw new IllegalStateException("HTTP " + code);
        }
        // The content length covers only the remaining part, so the offset is added. Resuming at
        // 4000 bytes with 6000 remaining gives a total of 10000.
        long total = done + conn.getContentLengthLong();
        InputStream in = conn.getInputStream();
        // Appends when resuming and truncates the file when starting at 0.
        FileOutputStream out = new FileOutputStream(file, done > 0);
        byte[] buf = new byte[8192];
        int len = 0;
        // running is checked before each read, so a pause takes effect after at most one more
        // 8192-byte chunk.
        while (running && (len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
            done += len;
            completeSize = done;
            post(EVENT_UPDATE, done, total);
        }
        out.close();
        in.close();
        conn.disconnect();
        // len is -1 only when the stream has ended. If the loop stopped because running was
        // cleared, completeSize is kept for the next resume and a pause is reported.
        if (len == -1) {
            running = false;
            completeSize = 0;
            post(EVENT_COMPLETE, done, total);
        } else {
            post(EVENT_PAUSE, done, total);
        }
    }

    private void post(final int event, final long done, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the event runs on the main thread, so events are
                // dropped if no listener is set by then.
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case EVENT_UPDATE:
                        listener.onUpdate(done, total);
                        break;
                    case EVENT_PAUSE:
                        listener.onPause();
                        break;
                    case EVENT_COMPLETE:
                        listener.onComplete();
                        break;
                    default:
                        listener.onError();
                        break;
                }
            }
        });
    }
}
