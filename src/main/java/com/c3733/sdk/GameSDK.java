/*
 * Starts the SDK for a game. init keeps the game's activity, asks the server for the user's info,
 * and builds and shows the floating window only when the reply succeeds. The stored activity is
 * the context that AppUtil, ImageLoader and SdkConfig read through getContext, so init must run
 * before them. logout clears the user in CoreApi and removes the float, always on the main thread.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.floatview.FloatManager;
import com.c3733.sdk.core.net.RequestCallback;
import com.c3733.sdk.core.net.Response;
import com.c3733.sdk.core.net.TaskExecutor;
import com.c3733.sdk.utils.ToastUtil;

/**
 * 入口：游戏在玩家登录后调用 init，SDK 加载用户信息后显示悬浮窗。
 */
public final class GameSDK {

    private static final GameSDK INSTANCE = new GameSDK();

    private Activity activity;
    private FloatManager floatManager;

    public static GameSDK defaultSDK() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        // Stored before the request starts, so getContext works at once, even while the user info
        // is still loading.
        this.activity = activity;
        TaskExecutor.getUserInfo(new RequestCallback() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.showShortToast(message);
            }

            @Override
            public void onResult(Response response) {
                if (!response.isSuccess()) {
                    ToastUtil.showShortToast(response.getMessage());
                    return;
                }
                // On a repeated init the old float is hidden before a new one replaces it, so two
                // floats never stay on screen.
                if (floatManager != null) {
                    floatManager.hide();
                }
                floatManager = new FloatManager(GameSDK.this.activity);
                floatManager.show();
                floatManager.showTool();
            }
        });
    }

    public Context getContext() {
        return activity;
    }

    /**
     * 服务页的 JS 接口在后台线程调用它，悬浮窗在主线程移除。
     */
    public void logout() {
        // Off the main thread the method reposts itself to the main looper and returns; that
        // second call passes this check and does the work.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logout();
                }
            });
            return;
        }
        CoreApi.getCoreApi().logout();
        if (floatManager != null) {
            floatManager.hide();
            floatManager = null;
        }
    }
}
