/*
 * Walks through the first-run guide. A fresh start opens the guide, and tapping a dot pages the
 * pager and moves the highlight dot. The last page shows a button that opens home, and after that
 * a new start launches nothing.
 */
package com.welleria.divertraining;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welleria.divertraining.activities.GuideActivity;
import com.welleria.divertraining.activities.MainActivity;
import com.welleria.divertraining.activities.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Guide. */
public class GuideTest extends AppTestBase {

    /** Lets the pager's smooth scroll run to its end, as the drawing passes would. */
    private static void settle(ViewPager pager) {
        // Advancing the clock by a second lets the scroll animation's time pass. computeScroll
        // then applies the final position, since no drawing pass runs in the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        idle();
    }

    @Test
    public void dotsFollowThePagerAndTheLastPageOpensHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        GuideActivity guide = next(start, GuideActivity.class);
        idle();
        ViewPager pager = guide.findViewById(R.id.in_viewpager);
        LinearLayout dots = guide.findViewById(R.id.in_ll);
        View lightDot = guide.findViewById(R.id.iv_light_dots);
        View nextButton = guide.findViewById(R.id.bt_next);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(View.GONE, nextButton.getVisibility());

        // The order 2, 1, 2 checks that going back hides the button again and that coming forward
        // shows it.
        for (int page : new int[] {2, 1, 2}) {
            dots.getChildAt(page).performClick();
            settle(pager);
            assertEquals(page, pager.getCurrentItem());
            // The highlight dot's left margin must equal the clicked dot's left edge.
            assertEquals(dots.getChildAt(page).getLeft(),
                    ((RelativeLayout.LayoutParams) lightDot.getLayoutParams()).leftMargin);
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, nextButton.getVisibility());
        }
        nextButton.performClick();
        next(guide, MainActivity.class);

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With the guide finished, a new start activity begins no screen at once.
        assertNull(shadowOf(again).peekNextStartedActivity());
    }
}
