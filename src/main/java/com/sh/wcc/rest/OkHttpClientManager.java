/*
 * One lazily made instance holds an OkHttpClient and a Handler on the main looper. downloadAsyn
 * enqueues a GET. OkHttp calls back on its own thread, where the body is streamed into the file.
 * Each progress step, the final path or an error is posted to the handler, so the ResultCallback
 * methods run on the main thread in the order they were posted.
 */
package com.sh.wcc.rest;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File downloads (the app update) over OkHttp, with the callbacks on the main thread.
 */
public class OkHttpClientManager {

    private static OkHttpClientManager instance;
    private final OkHttpClient client;
    private final Handler handler;

    private OkHttpClientManager() {
        client = new OkHttpClient();
        // Bound to the main looper, so posted callbacks run on the UI thread whichever thread
        // creates the instance.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that downloads started from two threads at once share one client.
     */
    private static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /**
     * Downloads url into the file at destFilePath, reporting the bytes written so far against the
     * length the server announces (-1 when it gives none). On success onResponse gets the file's
     * path; a failed request, an HTTP error status or a write error goes to onError.
     */
    public static void downloadAsyn(String url, final String destFilePath, final ResultCallback<String> callback) {
        getInstance().download(url, destFilePath, callback);
    }

    private void download(String url, final String destFilePath, final ResultCallback<String> callback) {
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // Connection and read failures arrive here and are passed to the main thread like
                // every other error.
                sendError(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                if (!response.isSuccessful()) {
                    // The body is closed first so the connection is released before the error is
                    // reported.
                    closeQuietly(response.body());
                    // A 404, for example, reaches onError as an IOException with the message "HTTP
                    // 404", and no file is written.
                    sendError(request, new IOException("HTTP " + response.code()), callback);
                    return;
                }
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    // The value is -1 when the server sends no length. onProgress then gets -1 as
                    // its total.
                    final long total = response.body().contentLength();
                    in = response.body().byteStream();
                    // An existing file is overwritten. A missing parent folder throws
                    // FileNotFoundException, which is an IOException and goes to onError.
                    out = new FileOutputStream(new File(destFilePath));
                    byte[] buf = new byte[8192];
                    long written = 0;
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        written += len;
                        // This is copied into a final local because the runnable runs later, when
                        // written has moved on. There is one post for each buffer read, up to 8192
                        // bytes.
                        final long progress = written;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress((int) progress, (int) total);
                            }
                        });
                    }
                    out.flush();
                    // The handler runs posts in order, so onResponse arrives after every
                    // onProgress.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(destFilePath);
                        }
                    });
                } catch (IOException e) {
                    // An error after writing began leaves the bytes written so far in the file.
                    sendError(request, e, callback);
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }
        });
    }

    /**
     * The callback always gets the request built in download, including on OkHttp's failure path.
     */
    private void sendError(final Request request, final Exception e, final ResultCallback<String> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * Errors on close are dropped because the outcome has already been posted.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Result of a call, delivered on the main thread.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);

        /**
         * Bytes received so far and the expected total (-1 if unknown).
         */
        public void onProgress(int progress, int total) {
        }
    }
}
