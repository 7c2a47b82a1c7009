package com.ld.sdk.okdownload;

import android.os.Handler;
import android.os.Looper;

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
public class c {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int id = NEXT_ID.getAndIncrement();
    private final d options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Object tag;
    private volatile File file;
    private volatile com.ld.sdk.okdownload.a.a.b info;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    c(d options) {
        this.options = options;
    }

    public int getId() {
        return id;
    }

    /** 下载完成的文件，未完成时为 null */
    public File m() {
        return file;
    }

    /** 断点信息，连接前为 null */
    public com.ld.sdk.okdownload.a.a.b v() {
        return info;
    }

    public void a(Object tag) {
        this.tag = tag;
    }

    /** 开始下载 */
    public void a(final b listener) {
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
    public void x() {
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

    private void download(final b listener) {
        final c task = this;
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
            info = new com.ld.sdk.okdownload.a.a.b(1, total, 0);
            callback(new Runnable() {
                public void run() {
                    listener.downloadFromBeginning(task, info, com.ld.sdk.okdownload.a.b.b.INFO_DIRTY);
                    listener.connectEnd(task);
                }
            });
            if (!(options.passIfAlreadyCompleted && total > 0 && target.length() == total)) {
                save(conn, target, total, listener);
            }
            conn.disconnect();
            file = target;
            end(listener, com.ld.sdk.okdownload.a.b.a.COMPLETED, null);
        } catch (Exception e) {
            if (canceled) {
                end(listener, com.ld.sdk.okdownload.a.b.a.CANCELED, null);
            } else {
                end(listener, com.ld.sdk.okdownload.a.b.a.ERROR, e);
            }
        }
    }

    private void save(HttpURLConnection conn, File target, long total, final b listener) throws IOException {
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

    private void progress(final b listener, final long increase) {
        final c task = this;
        callback(new Runnable() {
            public void run() {
                listener.fetchProgress(task, increase);
            }
        });
    }

    private void end(final b listener, final com.ld.sdk.okdownload.a.b.a cause, final Exception e) {
        final c task = this;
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
