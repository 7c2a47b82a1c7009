package com.ld.sdk.okdownload;

import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.okdownload.core.breakpoint.BreakpointInfo;
import com.ld.sdk.okdownload.core.cause.EndCause;
import com.ld.sdk.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载任务：在后台线程用 HTTP GET 把地址下载到目录里，回调（默认）在主线程
 */
public class DownloadTask {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int id = NEXT_ID.getAndIncrement();
    private final DownloadTaskBuilder options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Object tag;
    private volatile File file;
    private volatile BreakpointInfo info;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    DownloadTask(DownloadTaskBuilder options) {
        this.options = options;
    }

    public int getId() {
        return id;
    }

    /** 下载完成的文件，未完成时为 null */
    public File getFile() {
        return file;
    }

    /** 断点信息，连接前为 null */
    public BreakpointInfo getInfo() {
        return info;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** 开始下载 */
    public void enqueue(final DownloadListener listener) {
        canceled = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "ld-download-" + id);
        thread.setPriority(options.priority);
        thread.start();
    }

    /** 取消 */
    public void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private void callback(Runnable r) {
        if (options.uiThreadCallback) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    private void download(final DownloadListener listener) {
        final DownloadTask task = this;
        callback(new Runnable() {
            public void run() {
                listener.taskStart(task);
            }
        });
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(options.url).openConnection();
            connection = conn;
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            long total = conn.getContentLength();
            final File target = new File(options.parentDir, fileName(conn));
            info = new BreakpointInfo(1, total, 0);
            callback(new Runnable() {
                public void run() {
                    listener.downloadFromBeginning(task, info, ResumeFailedCause.INFO_DIRTY);
                    listener.connectEnd(task);
                }
            });
            if (!(options.passIfAlreadyCompleted && total > 0 && target.length() == total)) {
                save(conn, target, total, listener);
            }
            conn.disconnect();
            file = target;
            end(listener, EndCause.COMPLETED, null);
        } catch (Exception e) {
            if (canceled) {
                end(listener, EndCause.CANCELED, null);
            } else {
                end(listener, EndCause.ERROR, e);
            }
        }
    }

    private void save(HttpURLConnection conn, File target, long total, final DownloadListener listener) throws IOException {
        options.parentDir.mkdirs();
        InputStream in = conn.getInputStream();
        RandomAccessFile out = new RandomAccessFile(target, "rw");
        try {
            out.setLength(options.preAllocateLength && total > 0 ? total : 0);
            byte[] buf = new byte[8192];
            long pending = 0;
            long last = System.currentTimeMillis();
            int n;
            while ((n = in.read(buf)) != -1) {
                if (canceled) {
                    throw new IOException("canceled");
                }
                out.write(buf, 0, n);
                pending += n;
                long now = System.currentTimeMillis();
                if (now - last >= options.minIntervalMillis) {
                    progress(listener, pending);
                    pending = 0;
                    last = now;
                }
            }
            if (canceled) {
                throw new IOException("canceled");
            }
            out.setLength(out.getFilePointer());
            if (pending > 0) {
                progress(listener, pending);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void progress(final DownloadListener listener, final long increase) {
        final DownloadTask task = this;
        callback(new Runnable() {
            public void run() {
                listener.fetchProgress(task, increase);
            }
        });
    }

    private void end(final DownloadListener listener, final EndCause cause, final Exception e) {
        final DownloadTask task = this;
        callback(new Runnable() {
            public void run() {
                listener.taskEnd(task, cause, e);
            }
        });
    }

    private String fileName(HttpURLConnection conn) throws IOException {
        String disposition = conn.getHeaderField("Content-Disposition");
        if (options.filenameFromResponse && disposition != null && disposition.contains("filename=")) {
            String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
            if (!name.equals("")) {
                return new File(name).getName();
            }
        }
        String path = new URL(options.url).getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.equals("") ? "download.apk" : name;
    }
}
