/*
 * Uploads a local file with one OkHttp PUT per file, to a key built from a folder for each kind of
 * upload, the uid stored by init and the current time. Each public upload method starts its own
 * background thread, which calls put and then posts the result to the main thread through one
 * shared Handler. init must run before uploading, because the key uses the stored uid. The OSS
 * progress callback is fed only at zero and at the full length, never during the transfer.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ld.sdk.account.ResultCode;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads of images and videos to object storage: an HTTP PUT of the file to
 * {host}{bucket}/{dir}{uid}/{time}_{file name}. The listener gets (1000, "", url) or (1001, error, null)
 * on the main thread; a list upload stops at the first failure.
 */
public class ImageUploadManager {

    private static final String BUCKET = "ldsdk";

    private static ImageUploadManager instance;

    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread did the upload.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first upload and then shared by all upload threads.
     */
    private OkHttpClient client;
    private String uid;

    public static synchronized ImageUploadManager getInstance() {
        if (instance == null) {
            instance = new ImageUploadManager();
        }
        return instance;
    }

    /** Remembers the user the uploads belong to; no network. */
    public void init(Context context, String uid) {
        this.uid = uid;
    }

    public void onArticleImageUpload(String path, int appId, OSSProgressCallback<PutObjectRequest> progress, UploadImageListener listener) {
        upload(path, "appimg/article/" + appId + "/", progress, listener);
    }

    public void onAvatarImageUpload(String path, OSSProgressCallback<PutObjectRequest> progress, UploadImageListener listener) {
        upload(path, "appimg/avatar/", progress, listener);
    }

    public void onFeedbackImageUpload(String path, OSSProgressCallback<PutObjectRequest> progress, UploadImageListener listener) {
        upload(path, "appimg/feedback/", progress, listener);
    }

    public void onFeedbackVideoUpload(String path, OSSProgressCallback<PutObjectRequest> progress, UploadImageListener listener) {
        upload(path, "appvideo/feedback/", progress, listener);
    }

    public void onArticleImageListUpload(final List<String> paths, final int appId, final String dirPrefix,
                                         final OSSProgressCallback<PutObjectRequest> progress, final UploadImageListListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                String error = null;
                try {
                    for (String path : paths) {
                        // Files are uploaded one after another on this single thread. An appId of
                        // 0 leaves out the id folder: with the prefix "appimg/article/", appId 7
                        // gives "appimg/article/7/" and appId 0 gives "appimg/article/".
                        urls.add(put(path, dirPrefix + (appId == 0 ? "" : appId + "/"), progress));
                    }
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.callBack(failure == null ? ResultCode.Result_Success : ResultCode.Result_Error, failure == null ? "" : failure, urls);
                        }
                    }
                });
            }
        }).start();
    }

    private void upload(final String path, final String dir, final OSSProgressCallback<PutObjectRequest> progress, final UploadImageListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                String error = null;
                try {
                    url = put(path, dir, progress);
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final String uploadedUrl = url;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Success is judged by whether a URL is present; on failure the
                            // listener gets the exception message and a null URL.
                            listener.callBack(uploadedUrl != null ? ResultCode.Result_Success : ResultCode.Result_Error, uploadedUrl != null ? "" : failure, uploadedUrl);
                        }
                    }
                });
            }
        }).start();
    }

    private String put(String path, String dir, OSSProgressCallback<PutObjectRequest> progress) throws IOException {
        File file = new File(path);
        // A missing path or a directory fails here, before any network work.
        if (!file.isFile()) {
            throw new IOException("no file " + path);
        }
        // For example, dir "appimg/avatar/", uid "42", time 1234 and file "a.png" give the key
        // "appimg/avatar/42/1234_a.png"; the time prefix gives repeated uploads of one file
        // distinct keys unless they fall in the same millisecond.
        String key = dir + uid + "/" + System.currentTimeMillis() + "_" + file.getName();
        PutObjectRequest request = new PutObjectRequest(BUCKET, key, path);
        if (progress != null) {
            progress.onProgress(request, 0, file.length());
        }
        // The URL is the ApiConfig host plus bucket and key, so the same string is both the PUT
        // target and the returned result.
        String url = ApiConfig.getInstance().getHostUrl() + BUCKET + "/" + key;
        // The lock stops two upload threads from each creating a client on the first call.
        synchronized (this) {
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        Request put = new Request.Builder().url(url).put(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        // try-with-resources closes the response on both the success and the error path, and any
        // non-2xx status becomes an IOException carrying the code.
        try (Response response = client.newCall(put).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
        }
        if (progress != null) {
            progress.onProgress(request, file.length(), file.length());
        }
        return url;
    }
}
