/*
 * Collects key/value pairs in one JSONObject through typed setters and renders them with build.
 * Setting the same key again overwrites the earlier value.
 */
package com.c3733.sdk.core.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页要的认证信息（JSON）。
 */
public final class AuthInfoBuilder {

    private final JSONObject json = new JSONObject();

    /**
     * A JSONException is rethrown unchecked, so the setters declare no checked exception.
     */
    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAppId(String appId) {
        put("appid", appId);
    }

    public void setFlag(boolean flag) {
        put("flag", flag);
    }

    public void setToken(String token) {
        // A null token removes the key from the JSON instead of writing null.
        put("token", token);
    }

    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    public void setVersionCode(int versionCode) {
        put("sdk_version", versionCode);
    }

    public String build() {
        // Can be called repeatedly; each call renders the pairs set so far.
        return json.toString();
    }
}
