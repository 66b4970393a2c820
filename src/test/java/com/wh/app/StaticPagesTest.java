/*
 * Starts two activities under Robolectric and checks, through one shared helper, that each shows a
 * single root view that is shown and painted with the app's colour dise.
 */
package com.wh.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The static pages: each opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

    @Test
    public void theWagePagesOpenWithTheirLayouts() {
        assertShowsItsLayout(Robolectric.buildActivity(GongZiActivity.class).setup().get());
        assertShowsItsLayout(Robolectric.buildActivity(SyGongziActivity.class).setup().get());
    }

    /**
     * Checks the content frame, the parent that setContentView fills, so exactly one child means
     * the layout was inflated once and nothing else was added beside it.
     */
    private static void assertShowsItsLayout(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        View layout = content.getChildAt(0);
        // The cast throws ClassCastException when the root's background is not a plain colour,
        // which ends the test before the colour values are compared.
        assertEquals(page.getResources().getColor(R.color.dise), ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(true, layout.isShown());
    }
}
