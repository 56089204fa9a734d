/*
 * Builds the game box page address from the server base URL, which the game must set first.
 */
package com.c3733.sdk.core.config;

import com.c3733.sdk.core.net.UrlConfig;

public final class ServiceConfig {

    public static String getGameBoxUrl() {
        return UrlConfig.baseUrl + "/gamebox";
    }
}
