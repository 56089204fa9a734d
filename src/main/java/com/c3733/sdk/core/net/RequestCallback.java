/*
 * Every TaskExecutor request reports to exactly one of these two methods.
 */
package com.c3733.sdk.core.net;

/**
 * 请求结果，在主线程回调：有应答时 onResult，没有应答时 onError。
 */
public abstract class RequestCallback {

    public abstract void onError(int code, String message);

    public abstract void onResult(Response response);
}
