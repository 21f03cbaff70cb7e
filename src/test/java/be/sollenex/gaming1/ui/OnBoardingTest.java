/*
 * Checks the onboarding card stack with synthetic touch events. Long left drags move to the next
 * card and the tab indicator follows, short drags change nothing, and right drags go back. Neither
 * end of the four cards can be passed, and tapping a tab does not move the stack. The stack and
 * tabs fields are set once the activity is reached, and the touch, drag and title helpers read
 * them, so they only work after that point.
 */
package be.sollenex.gaming1.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.sollenex.gaming1.AppTest;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.swipestack.SwipeStack;
import be.sollenex.gaming1.ui.login.activities.LoginActivity;
import be.sollenex.gaming1.ui.onboarding.activities.OnBoardingActivity;
import be.sollenex.gaming1.ui.splash.activities.SplashActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OnBoardingTest extends AppTest {

    /**
     * Set in the test once onboarding is open; drag and topTitle need it.
     */
    private SwipeStack stack;
    private TabLayout tabs;

    private void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Builds one event at x with y fixed at 100 and no meta state, so every gesture is
        // horizontal; the event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void drag(float fromX, float toX) {
        touch(stack, MotionEvent.ACTION_DOWN, fromX);
        // One move at the midpoint between down and up. For example, a drag from 0.9w to 0.1w
        // passes through 0.5w.
        touch(stack, MotionEvent.ACTION_MOVE, (fromX + toX) / 2);
        touch(stack, MotionEvent.ACTION_UP, toX);
    }

    private String topTitle() {
        // The card on top is the last child, since later children draw above earlier ones.
        View top = stack.getChildAt(stack.getChildCount() - 1);
        return ((TextView) top.findViewById(R.id.onboarding_screen_title)).getText().toString();
    }

    @Test
    public void cardsSwipeAndTheTabsFollow() throws Exception {
        SplashActivity splash = launch(app);
        splash.findViewById(R.id.splash_button_discover).performClick();
        OnBoardingActivity onBoarding = next(splash, OnBoardingActivity.class);
        stack = onBoarding.findViewById(R.id.onboarding_swipe_stack);
        tabs = onBoarding.findViewById(R.id.onboarding_top_page_indicator);
        // All drags are given as fractions of this width, so they scale with whatever size the
        // stack was laid out to.
        float width = stack.getWidth();

        assertEquals(4, tabs.getTabCount());
        assertEquals("Welcome to Gaming1", topTitle());
        assertEquals(0, tabs.getSelectedTabPosition());

        // A drag across 80% of the width to the left moves to card 1, "Your credits", and tab 1 is
        // selected.
        drag(width * 0.9f, width * 0.1f);
        assertEquals("Your credits", topTitle());
        assertEquals(1, tabs.getSelectedTabPosition());
        // A drag of a tenth of the width is expected to leave the card in place, so tab 1 stays
        // selected.
        drag(width * 0.5f, width * 0.4f);
        assertEquals(1, tabs.getSelectedTabPosition());
        drag(width * 0.1f, width * 0.9f);
        assertEquals("Welcome to Gaming1", topTitle());
        assertEquals(0, tabs.getSelectedTabPosition());
        // On the first card a right drag has no previous card to bring back, so tab 0 stays
        // selected.
        drag(width * 0.1f, width * 0.9f);
        assertEquals(0, tabs.getSelectedTabPosition());

        // Four left drags from card 0 reach past the last card at index 3; the asserts show the
        // stack stops on "Stay informed" rather than wrapping.
        for (int i = 0; i < 4; i++) {
            drag(width * 0.9f, width * 0.1f);
        }
        assertEquals("Stay informed", topTitle());
        assertEquals(3, tabs.getSelectedTabPosition());

        // The TabLayout's first child is its tab strip, and that strip's first child is tab 0.
        View firstTab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        touch(firstTab, MotionEvent.ACTION_DOWN, 1);
        touch(firstTab, MotionEvent.ACTION_UP, 1);
        // Tapping tab 0 is expected not to change the selection, so the tabs only follow the
        // stack.
        assertEquals(3, tabs.getSelectedTabPosition());

        onBoarding.findViewById(R.id.onboarding_bottom_button).performClick();
        next(onBoarding, LoginActivity.class);
    }
}
