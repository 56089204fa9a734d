/*
 * Holds one mutable status field, starting at -1.
 */
package com.c3733.sdk.core.state;

/**
 * 持有状态
 */
public final class StateHolder {

    public int status = -1;

}
