package com.c3733.sdk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.c3733.sdk.core.floatview.panel.FloatIconView;
import com.c3733.sdk.core.floatview.panel.FloatView;

import org.junit.Test;

public class StartTest extends SdkTest {

    @Test
    public void initShowsFloatIconAndToolFloat() {
        assertEquals(View.VISIBLE, window(FloatIconView.class).getVisibility());
        assertEquals(View.VISIBLE, window(FloatView.class).getVisibility());
    }
}
