/*
 * Reads PNG images bundled in the SDK's jar by name and turns them into bitmaps or drawables.
 * loadBitmap returns null when the resource is absent. getDrawable needs the activity given to
 * GameSDK.init.
 */
package com.c3733.sdk.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.support.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * SDK 以 jar 发布，图片按名字从 classpath 读取 name.png。
 */
public final class ImageLoader {

    public static Bitmap loadBitmap(String name) {
        // The leading slash looks the name up from the classpath root, so "arrow" maps to
        // /arrow.png.
        InputStream in = ImageLoader.class.getResourceAsStream("/" + name + ".png");
        if (in == null) {
            Logger.debug("no image " + name);
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logger.error(e);
            }
        }
    }

    public static Drawable getDrawable(String name) {
        return new BitmapDrawable(GameSDK.defaultSDK().getContext().getResources(), loadBitmap(name));
    }
}
