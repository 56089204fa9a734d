/*
 * Runs each SDK API call as a form POST on its own new thread and delivers the outcome on the main
 * thread. The named methods only choose a path and field pairs. post builds the form, request does
 * the HTTP exchange, and Response parses the body. Only the user info call stores its reply in
 * UserInfo, and it does so before the callback runs.
 */
package com.c3733.sdk.core.net;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.support.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 在后台线程以表单 POST 调用服务器，在主线程回调。
 */
public final class TaskExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void getUserInfo(RequestCallback callback) {
        // true is the flag that stores a successful reply in UserInfo and marks it loaded.
        post("/api/user_info", callback, true);
    }

    public static void verifyIdentity(String name, String idCard, RequestCallback callback) {
        post("/api/verify_identity", callback, false, "name", name, "id_card", idCard);
    }

    public static void sendVerifyCode(String phone, String type, RequestCallback callback) {
        post("/api/send_code", callback, false, "phone", phone, "type", type);
    }

    public static void bindPhone(String phone, String code, RequestCallback callback) {
        post("/api/bind_phone", callback, false, "phone", phone, "code", code);
    }

    public static void unbindPhone(String phone, String code, RequestCallback callback) {
        post("/api/unbind_phone", callback, false, "phone", phone, "code", code);
    }

    public static void setNickname(String nickname, RequestCallback callback) {
        post("/api/set_nickname", callback, false, "nickname", nickname);
    }

    public static void changePassword(String oldPassword, String newPassword, RequestCallback callback) {
        post("/api/change_password", callback, false, "old_password", oldPassword, "new_password", newPassword);
    }

    /**
     * fields 是成对的名字和值，跟在 getPostData 的 appid、token 之后。storeUser 时把应答存入 UserInfo。
     */
    private static void post(final String path, final RequestCallback callback, final boolean storeUser,
                             final String... fields) {
        final String url = UrlConfig.baseUrl + path;
        // The base form is read on the caller's thread at call time, so the token and app id are
        // those current when the method is called, not when the thread runs.
        final StringBuilder form = new StringBuilder(new String(AppUtil.getPostData(), UTF_8));
        try {
            // fields must come in name-value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException here, on the caller's thread. Names go in as written
            // and only values are encoded, so nickname "a b" adds &nickname=a+b.
            for (int i = 0; i < fields.length; i += 2) {
                form.append('&').append(fields[i]).append('=')
                        .append(AppUtil.encode(fields[i + 1]));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response response = new Response(request(url, form.toString()));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // UserInfo is updated before onResult, so the callback already sees
                            // the new values; a failed reply leaves UserInfo untouched.
                            if (storeUser && response.isSuccess()) {
                                UserInfo.update(response.getData());
                                UserInfo.getInstance().loaded = true;
                            }
                            callback.onResult(response);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure ends here, from a timeout or an HTTP error status to a body that
                    // is not valid JSON, and is reported as code -1 with a fixed message.
                    Logger.error(e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, "网络异常，请稍后再试");
                        }
                    });
                }
            }
        }, "sdk-request").start();
    }

    private static String request(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading may each wait up to 10 seconds before throwing.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(UTF_8));
            out.close();
            // getInputStream throws for HTTP error statuses such as 404 or 500, so only successful
            // statuses reach parsing.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; until then, chunks of up to 4096 bytes are copied.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new String(body.toByteArray(), UTF_8);
        } finally {
            // disconnect runs even when writing or reading throws.
            connection.disconnect();
        }
    }
}
