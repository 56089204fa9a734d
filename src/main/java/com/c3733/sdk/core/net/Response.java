/*
 * Parses one server reply body. code is required, so a body without it throws JSONException, which
 * TaskExecutor turns into onError. A missing msg reads as empty and missing data as null.
 */
package com.c3733.sdk.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答：{"code":0,"msg":"","data":{}}，code 为 0 表示成功。
 */
public final class Response {

    private final int code;
    private final String message;
    private final JSONObject data;

    Response(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        code = json.getInt("code");
        message = json.optString("msg");
        data = json.optJSONObject("data");
    }

    public static String getFloatPageUrl() {
        return UrlConfig.baseUrl + "/float";
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getData() {
        return data;
    }
}
