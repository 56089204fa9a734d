/*
 * The single logged-in user. update fills it from a successful user info reply and CoreApi.logout
 * clears it. update keeps each field's old value when its key is absent, ignores null data and
 * also stores the rebate text in AccountInfo. token and loaded are never set here.
 */
package com.c3733.sdk.core.common;

import org.json.JSONObject;

/**
 * 当前登录用户，由服务器的用户信息填充。
 */
public final class UserInfo {

    private static final UserInfo INSTANCE = new UserInfo();

    public String token;
    public String account;
    public String nickname;
    public String phone;
    /** 0 未认证，1 审核中，2 已认证 */
    public int certStatus;
    public int balance;
    public boolean loaded;

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public static void update(JSONObject data) {
        if (data == null) {
            return;
        }
        UserInfo me = INSTANCE;
        me.account = data.optString("account", me.account);
        me.nickname = data.optString("nickname", me.nickname);
        me.phone = data.optString("phone", me.phone);
        me.certStatus = data.optInt("cert_status", me.certStatus);
        me.balance = data.optInt("balance", me.balance);
        AccountInfo.getInstance().rebateDescription = data.optString("rebate",
                AccountInfo.getInstance().rebateDescription);
    }
}
