/*
 * Static entry points to the shared user, the SDK parameters and logout. logout sets every
 * UserInfo field to null or zero and sets loaded back to false, so only the next successful user
 * info request marks it loaded again.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.common.UserInfo;

public final class CoreApi {

    private static final CoreApi INSTANCE = new CoreApi();

    public static CoreApi getCoreApi() {
        return INSTANCE;
    }

    public static UserInfo getUserInfo() {
        return UserInfo.getInstance();
    }

    public static SdkConfig getSDKParam() {
        return SdkConfig.getInstance();
    }

    /**
     * 清除已登录的用户。
     */
    public void logout() {
        UserInfo me = UserInfo.getInstance();
        me.token = null;
        me.account = null;
        me.nickname = null;
        me.phone = null;
        me.certStatus = 0;
        me.balance = 0;
        me.loaded = false;
    }
}
