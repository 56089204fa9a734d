/*
 * Holds the server base URL the game sets; every SDK address is this string plus a path, such as
 * /charge.
 */
package com.c3733.sdk.core.net;

/**
 * 服务器地址，由游戏设置。
 */
public final class UrlConfig {

    /** 例如 http://127.0.0.1:8080 */
    public static String baseUrl;

    public static String getChargeUrl() {
        return baseUrl + "/charge";
    }
}
