/*
 * Receives recording events; RecordManager calls only onError on it.
 */
package com.c3733.sdk.core.tool;

public interface CameraStateListener {

    void onRecordStart();

    void onRecordSaved(String path);

    void onError(String message);
}
