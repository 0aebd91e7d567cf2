/*
 * Stand-in for xUtils3's org.xutils.x (xUtils is served by no registry here): x.http().get/post
 * do real HTTP with HttpURLConnection on a background thread and deliver the callbacks on the
 * main thread. The answer is a String, or with a save path the File it was written to.
 * When the system property "stubs.server" is set (e.g. http://127.0.0.1:8089), it replaces the
 * scheme and host of every request address: the one setting that points the app at this machine.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static final class HttpManager {
        private final ExecutorService executor = Executors.newCachedThreadPool();
        private final Handler main = new Handler(Looper.getMainLooper());

        /**
         * get and post return nothing in this stub, while xUtils3's HttpManager.get and post
         * return a Callback.Cancelable that lets the caller cancel the request; so here a request
         * can't be cancelled, and onCancelled is never called.
         */
        public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
            request("GET", params, callback);
        }

        public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
            request("POST", params, callback);
        }

        @SuppressWarnings("unchecked")
        private <T> void request(final String method, final RequestParams params,
                                 final Callback.CommonCallback<T> callback) {
            final Callback.ProgressCallback<T> progress = callback instanceof Callback.ProgressCallback
                    ? (Callback.ProgressCallback<T>) callback : null;
            if (progress != null) {
                progress.onWaiting();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Object result = fetch(method, params, progress);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onSuccess((T) result);
                                } catch (Throwable ex) {
                                    callback.onError(ex, true);
                                }
                                callback.onFinished();
                            }
                        });
                    } catch (final Throwable ex) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(ex, false);
                                callback.onFinished();
                            }
                        });
                    }
                }
            });
        }

        private Object fetch(String method, RequestParams params, final Callback.ProgressCallback<?> progress)
                throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(address(params.getUri())).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (!params.getBodyParams().isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status >= 300) {
                conn.disconnect();
                throw new IOException("HTTP " + status + " for " + params.getUri());
            }
            final long total = conn.getContentLengthLong();
            InputStream in = conn.getInputStream();
            try {
                if (params.getSaveFilePath() == null) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    copy(in, buf, total, null);
                    return new String(buf.toByteArray(), StandardCharsets.UTF_8);
                }
                File file = new File(params.getSaveFilePath());
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                if (progress != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onStarted();
                        }
                    });
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(in, out, total, progress);
                } finally {
                    out.close();
                }
                return file;
            } finally {
                in.close();
                conn.disconnect();
            }
        }

        private void copy(InputStream in, OutputStream out, final long total,
                          final Callback.ProgressCallback<?> progress) throws IOException {
            byte[] chunk = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
                done += n;
                if (progress != null) {
                    final long current = done;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onLoading(total, current, true);
                        }
                    });
                }
            }
        }

        /** Points the address at stubs.server when it is set, and escapes what a URL can't hold. */
        static String address(String uri) {
            String server = System.getProperty("stubs.server");
            if (server != null && !server.isEmpty()) {
                int start = uri.indexOf("://");
                int path = start < 0 ? -1 : uri.indexOf('/', start + 3);
                uri = server.replaceAll("/+$", "") + (path < 0 ? "" : uri.substring(path));
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : uri.getBytes(StandardCharsets.UTF_8)) {
                int c = b & 0xff;
                if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '|' || c == '^'
                        || c == '`' || c == '{' || c == '}' || c == '\\') {
                    sb.append('%').append(String.format("%02X", c));
                } else {
                    sb.append((char) c);
                }
            }
            return sb.toString();
        }
    }
}
