/*
 * Single holder for the rebate text. The field is package-private so that UserInfo.update in the
 * same package can overwrite it from each user info reply.
 */
package com.c3733.sdk.core.common;

/**
 * 游戏的返利规则，随用户信息由服务器下发。
 */
public final class AccountInfo {

    private static final AccountInfo INSTANCE = new AccountInfo();

    String rebateDescription = "";

    public static AccountInfo getInstance() {
        return INSTANCE;
    }

    public String getRebateDescription() {
        return rebateDescription;
    }
}
