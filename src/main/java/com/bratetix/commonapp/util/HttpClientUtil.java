/*
 * Builds OkHttp requests from a RequestParam list and queues them on one shared client. OkHttp
 * calls back on its own threads, and send reposts every outcome to the main looper so callbacks
 * can touch views. get puts the parameters in the query string, post and request send them as a
 * form, and upload sends them as multipart fields beside one file. A reply counts as success only
 * with a 2xx code; any other code, or a network failure, reaches onFailure with an IOException.
 * ApiRequestParam adds the cached user's token when there is one.
 */
package com.bratetix.commonapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratetix.commonapp.cache.user.UserCache;

import java.io.IOException;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's requests with OkHttp and answers their callbacks on the main thread.
 */
public class HttpClientUtil {

    private static final String TAG = "HttpClientUtil";
    /**
     * A lazily created singleton; getInstance is synchronized so two threads can't each build a
     * client.
     */
    private static HttpClientUtil instance;

    /**
     * The parameters of a request to the app's api: they carry the signed-in user's token.
     */
    public static class ApiRequestParam extends RequestParam {
        public ApiRequestParam() {
            // The token is read when the object is built, so parameters made before sign-in carry
            // none; a null cache or an empty token adds no field.
            UserCache cache = UserCache.getInstance().getCache();
            if (cache != null && !StringUtil.isEmptyOrNull(cache.token)) {
                add("token", cache.token);
            }
        }

        /** The api action the request asks for (iumobile/apis/index.php?action=...). */
        public void setAction(String action) {
            add("action", action);
        }
    }

    /**
     * One client serves every call, so all requests share its connections and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; send posts every callback through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpClientUtil getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClientUtil();
        }
        return instance;
    }

    /** A GET of the url with the parameters appended. */
    public void get(String url, RequestParam param, HttpCallback callback) {
        // The query is appended as is, with no '?' added. For example, a url ending in
        // "index.php?" with action=a and token=t becomes "index.php?action=a&token=t".
        String full = url + query(param);
        send(new CallMessage("GET", full, param), new Request.Builder().url(full).build(), callback);
    }

    /** A POST of the parameters as a form. */
    public void post(String url, RequestParam param, HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (param != null) {
            for (RequestParam.ParamKV kv : param.getParamList()) {
                // A null value is sent as an empty field, so the key is still present.
                body.add(kv.getKey(), kv.getValue() == null ? "" : kv.getValue());
            }
        }
        send(new CallMessage("POST", url, param), new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    /** A multipart POST of the parameters with one file under the key. */
    public void upload(String url, RequestParam param, String fileKey, java.io.File file, HttpCallback callback) {
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
        if (param != null) {
            for (RequestParam.ParamKV kv : param.getParamList()) {
                body.addFormDataPart(kv.getKey(), kv.getValue() == null ? "" : kv.getValue());
            }
        }
        // The part is always labelled image/jpeg, and the file's own name becomes the part's
        // filename.
        body.addFormDataPart(fileKey, file.getName(), okhttp3.RequestBody.create(file, okhttp3.MediaType.parse("image/jpeg")));
        send(new CallMessage("POST", url, param), new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    /** The api's usual request: a POST of the parameters. */
    public void request(String url, RequestParam param, HttpCallback callback) {
        post(url, param, callback);
    }

    /** Logs a reply that could not be read. */
    public void reportParseError(CallMessage message, String result) {
        Log.e(TAG, "parse error: " + message + " -> " + result);
    }

    private static String query(RequestParam param) {
        StringBuilder sb = new StringBuilder();
        if (param != null) {
            for (RequestParam.ParamKV kv : param.getParamList()) {
                // The separator goes only between pairs: a=1 and b=2 give "a=1&b=2", and no
                // parameters give an empty string.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(kv.getKey())).append('=').append(encode(kv.getValue()));
            }
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // Form-encodes keys and values, so a space becomes '+'; null is encoded as an empty
            // string.
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private void send(final CallMessage message, Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onFailure(message, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's thread before posting, because a body can be read
                // only once and must then be closed. Only the string and the code travel to the
                // main thread.
                final String body = response.body() == null ? "" : response.body().string();
                final int code = response.code();
                // Closing after the read releases the connection back to the client.
                response.close();
                mainHandler.post(() -> {
                    if (callback == null) {
                        return;
                    }
                    // For example, a 204 succeeds with an empty body, and a 404 fails with "HTTP
                    // 404".
                    if (code >= 200 && code < 300) {
                        callback.onSuccess(message, body);
                    } else {
                        callback.onFailure(message, new IOException("HTTP " + code));
                    }
                });
            }
        });
    }
}
