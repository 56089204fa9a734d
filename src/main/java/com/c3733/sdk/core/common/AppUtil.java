/*
 * Builds the SDK's views, drawables and animations in code and wraps small system calls. The size
 * helpers and getPostData depend on the activity passed to GameSDK.init and on values the game and
 * server fill in, so they give useful results only after init. getPostData's form is the base of
 * every TaskExecutor request and of pages posted into WebViews.
 */
package com.c3733.sdk.core.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.SdkInfo;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.support.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 视图、尺寸和系统调用的小工具。无 context 的方法使用游戏交给 GameSDK 的 context。
 */
public final class AppUtil {

    /**
     * ORANGE is the normal fill of confirm buttons and of the progress bar; ORANGE_PRESSED is the
     * pressed state of confirm buttons.
     */
    public static final int ORANGE = 0xffff6905;
    public static final int ORANGE_PRESSED = 0xffff4900;

    private static DisplayMetrics metrics() {
        return GameSDK.defaultSDK().getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: at density 2.75,
        // 10dp gives 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty, so "  " returns true.
        return text == null || text.trim().length() == 0;
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is not installed, and any exception is read
            // as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 交给系统打开。
     */
    public static void openUrl(Context context, String url, String title) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the call start from a non-activity context. If no app can open the
            // URL, the exception is logged and nothing else happens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 网页的表单：appid、token、设备号和 SDK 版本。
     */
    public static byte[] getPostData() {
        try {
            // Values are read at call time, so the form carries the token of the user logged in at
            // that moment. A null value becomes an empty field, so a null token yields token=
            // followed directly by &device_id=.
            String data = "appid=" + encode(CoreApi.getSDKParam().appId)
                    + "&token=" + encode(CoreApi.getUserInfo().token)
                    + "&device_id=" + encode(SdkConfig.getDeviceId())
                    + "&sdk_version=" + SdkInfo.getPackageInfo().versionCode;
            return data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String value) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into + and escapes reserved characters, so "a b&c" becomes
        // a+b%26c.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    public static Drawable colorDrawable(int color) {
        return new ColorDrawable(color);
    }

    public static Drawable createRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Drawable createStrokeDrawable(int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = (GradientDrawable) createRoundDrawable(color, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static Drawable createGradientDrawable(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setCornerRadius(dp2px(3));
        return drawable;
    }

    public static Drawable createSelector(int normalColor, int pressedColor) {
        // Arguments are passed in createStates' order, pressed first, so the pressed colour shows
        // while the view is touched.
        return createStates(new ColorDrawable(pressedColor), new ColorDrawable(normalColor));
    }

    private static Drawable createStates(Drawable pressed, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state, so the pressed entry must be added before it.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * 按下时颜色加深。
     */
    public static Drawable createButtonDrawable(int radius, int color) {
        // Because + binds tighter than |, each colour channel c becomes c/2 + 32 while alpha is
        // kept, and the maximum 127 + 32 = 159 never carries into the next channel. For ORANGE
        // 0xffff6905 the pressed colour is 0xff9f5422.
        int pressed = (color & 0xff000000) | ((color >> 1) & 0x7f7f7f) + 0x202020;
        return createStates(createRoundDrawable(pressed, radius), createRoundDrawable(color, radius));
    }

    /**
     * 橙色填充的确认按钮。
     */
    public static Drawable createConfirmBackground() {
        return createStates(createRoundDrawable(ORANGE_PRESSED, dp2px(3)), createRoundDrawable(ORANGE, dp2px(3)));
    }

    /**
     * 白底橙边的取消按钮，按下时变橙。
     */
    public static Drawable createCancelBackground() {
        // The pressed state fills orange; the normal state is white with a 1dp orange outline and
        // 3dp corners.
        return createStates(createRoundDrawable(ORANGE, dp2px(3)),
                createStrokeDrawable(0xffffffff, dp2px(3), dp2px(1), ORANGE));
    }

    public static EditText createEditText(Context context, String hint) {
        EditText editText = new EditText(context);
        // A generated id keeps each field distinct in the view hierarchy, which Android needs to
        // save and restore the field's text.
        editText.setId(View.generateViewId());
        editText.setHint(hint);
        editText.setSingleLine();
        editText.setTextSize(14);
        editText.setTextColor(0xff000000);
        editText.setHintTextColor(0xff9a9a9a);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setPadding(dp2px(8), dp2px(8), dp2px(8), dp2px(8));
        editText.setBackgroundDrawable(createStrokeDrawable(0xffffffff, dp2px(3), dp2px(1), 0xffdddddd));
        return editText;
    }

    public static EditText createPasswordField(Context context, String hint) {
        EditText editText = createEditText(context, hint);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return editText;
    }

    public static ImageView createIconView(Context context, String name) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(ImageLoader.loadBitmap(name));
        return imageView;
    }

    public static ProgressBar createProgressBar(Context context) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // ClipDrawable shows a share of the orange layer from the left in proportion to the level
        // ProgressBar sets from progress; with max 100, progress 40 reveals 40% of the width.
        Drawable progress = new ClipDrawable(new ColorDrawable(ORANGE), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{new ColorDrawable(0), progress});
        // These ids tell ProgressBar which layer is the transparent track and which layer to clip.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layers);
        return progressBar;
    }

    /**
     * 以像素为单位的平移动画。
     */
    public static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY, long duration,
                                                     boolean fillAfter, int repeatCount, int repeatMode) {
        Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(repeatMode);
        return animation;
    }

    /**
     * 新页面压入时，当前页向左让开。
     */
    public static Animation createPushAnimation() {
        return relativeSlide(0, -0.3f);
    }

    /**
     * 顶页弹出时，下面的页面从左回来。
     */
    public static Animation createPopAnimation() {
        return relativeSlide(-0.3f, 0);
    }

    private static Animation relativeSlide(float fromX, float toX) {
        // Offsets are fractions of the view's own width: -0.3 on a page 1080 px wide moves it 324
        // px left over 300 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        return animation;
    }

    public static Animation createShowAnimation() {
        // true makes scale and alpha share one interpolator; over 200 ms the view grows from half
        // size around its centre while fading in.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.5f, 1, 0.5f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0, 1));
        set.setDuration(200);
        return set;
    }

    public static void shake(View view) {
        Animation animation = new TranslateAnimation(0, dp2px(5), 0, 0);
        // CycleInterpolator(3) runs three sine cycles within 300 ms, swinging the view between
        // +5dp and -5dp and ending where it started.
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
