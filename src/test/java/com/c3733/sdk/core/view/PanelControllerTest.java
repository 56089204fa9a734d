/*
 * Checks PanelController's page stack inside a WebContentView: push and pop with their animations,
 * and releasing pages on pop, setRoot and clear.
 */
package com.c3733.sdk.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanelControllerTest {

    /**
     * View implementing Lifecycle; released counts how many times the controller has released it.
     */
    static final class Page extends View implements Lifecycle {
        int released;

        Page() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void release() {
            released++;
        }
    }

    @Test
    public void pushKeepsPagesBelowAndPopOrClearReleases() {
        WebContentView container = new WebContentView(RuntimeEnvironment.getApplication(), null);
        PanelController pages = new PanelController(container);
        Page root = new Page();
        Page second = new Page();
        Animation out = new AlphaAnimation(1, 0);
        Animation in = new AlphaAnimation(0, 1);
        pages.setRoot(root);
        assertFalse(pages.canPop());
        // push keeps the root as a child under the new page. The out animation goes to the old top
        // and the in animation to the new page.
        pages.push(second, out, in);
        assertTrue(pages.canPop());
        assertSame(second, pages.getTopView());
        assertEquals(2, container.getChildCount());
        assertSame(out, root.getAnimation());
        assertSame(in, second.getAnimation());

        // pop removes and releases the top page and gives the second animation to the page it
        // reveals.
        pages.pop(new AlphaAnimation(1, 0), in);
        assertSame(root, pages.getTopView());
        assertEquals(1, container.getChildCount());
        assertEquals(1, second.released);
        assertSame(in, root.getAnimation());

        // setRoot over two pages releases both and leaves only the new root, so second's count
        // reaches 2. clear then empties both the container and the top.
        pages.push(second, null, null);
        pages.setRoot(new Page());
        assertEquals(1, container.getChildCount());
        assertEquals(1, root.released);
        assertEquals(2, second.released);
        pages.clear();
        assertNull(pages.getTopView());
        assertEquals(0, container.getChildCount());
    }
}
