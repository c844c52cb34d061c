/*
 * Checks that TipDrawableManager, once bound to an activity, adds a TipView on top of the content
 * view and draws a red dot just right of an anchor's top-right corner. It then checks that the dot
 * is no longer drawn once the anchor is unbound, and that the TipView is removed when the activity
 * is unbound. Native graphics mode makes drawing into a bitmap give real pixel colors.
 */
package com.cydetec.common.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipDrawableManagerTest {

    /**
     * Draws the view into a new bitmap of the same size and reads one pixel, so the test sees what
     * the view paints at that point.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void drawsARedDotBesideTheAnchorsTopRightUntilUnbound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        // A 50 by 50 anchor placed at left 100 and top 200 inside the root.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(50, 50);
        params.leftMargin = 100;
        params.topMargin = 200;
        root.addView(anchor, params);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        TipDrawableManager manager = TipDrawableManager.bind(activity);
        manager.showTip(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The TipView is expected to be the last child of the content view.
        View tipView = content.getChildAt(content.getChildCount() - 1);
        assertTrue(tipView instanceof TipView);

        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // The default dot is a circle of radius 10 whose box starts right of the anchor's edge.
        int x = loc[0] + 50 + 1 + 10;
        // The dot's box starts at the anchor's top, so 10 pixels down is the circle's center row.
        int y = loc[1] + 10;
        assertEquals(Color.RED, pixel(tipView, x, y));

        manager.unBind(anchor);
        // After the anchor is unbound, the same pixel is transparent while the TipView itself is
        // still attached.
        assertEquals(Color.TRANSPARENT, pixel(tipView, x, y));

        TipDrawableManager.unBind(activity);
        // Unbinding the activity takes the TipView out of the content view.
        assertEquals(-1, content.indexOfChild(tipView));
    }
}
