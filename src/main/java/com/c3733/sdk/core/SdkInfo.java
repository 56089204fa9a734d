/*
 * A PackageInfo used only to hold the SDK's version; versionCode 1 is what getPostData sends as
 * sdk_version.
 */
package com.c3733.sdk.core;

import android.content.pm.PackageInfo;

/**
 * 本 SDK 的版本。
 */
public final class SdkInfo {

    private static final PackageInfo PACKAGE_INFO = new PackageInfo();

    static {
        PACKAGE_INFO.versionCode = 1;
        PACKAGE_INFO.versionName = "1.0";
    }

    public static PackageInfo getPackageInfo() {
        return PACKAGE_INFO;
    }
}
