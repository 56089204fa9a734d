/*
 * Mirrors a list of pages as children of one WebContentView. The last page in the list is the top,
 * added last and so drawn above the others. Pushing adds a full-size child with optional
 * animations, popping removes the top, and clearing removes every page. Any removed page that
 * implements Lifecycle is released.
 */
package com.c3733.sdk.core.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * WebContentView 里的页面栈：下面的页面保持在容器中，顶页弹出时释放。
 */
public final class PanelController {

    private final WebContentView container;
    private final List<View> pages = new ArrayList<>();

    public PanelController(WebContentView container) {
        this.container = container;
    }

    public void setRoot(View view) {
        // Releases every existing page before adding the root without animation.
        clear();
        push(view, null, null);
    }

    public void push(View view, Animation animForCurrentTop, Animation animForNew) {
        // The current top is read before the new page is added so that the page being covered can
        // be animated.
        View top = getTopView();
        pages.add(view);
        // Each page fills the container, so the newest child covers the ones below.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (top != null && animForCurrentTop != null) {
            top.startAnimation(animForCurrentTop);
        }
        if (animForNew != null) {
            view.startAnimation(animForNew);
        }
    }

    /**
     * 顶页带着动画移出容器（ViewGroup 会画完移除中的动画）。
     */
    public void pop(Animation animForTop, Animation animForBelow) {
        // Call only when canPop() is true, because the page below is animated after the top is
        // removed.
        View top = pages.remove(pages.size() - 1);
        top.startAnimation(animForTop);
        // remove also releases a Lifecycle page, so the popped page is released while its exit
        // animation is still drawing.
        remove(top);
        getTopView().startAnimation(animForBelow);
    }

    public boolean canPop() {
        return pages.size() > 1;
    }

    public View getTopView() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public void clear() {
        // Removes and releases pages bottom to top, then empties the list.
        for (View page : pages) {
            remove(page);
        }
        pages.clear();
    }

    private void remove(View page) {
        container.removeView(page);
        // Pages that do not implement Lifecycle are only detached.
        if (page instanceof Lifecycle) {
            ((Lifecycle) page).release();
        }
    }
}
