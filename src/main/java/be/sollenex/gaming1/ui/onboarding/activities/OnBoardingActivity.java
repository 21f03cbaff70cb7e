/*
 * Runs onboarding with three parts: a swipe stack of the screens built by OnBoardingUtils, a tab
 * strip used only as a page indicator, and a bottom button that opens LoginActivity. The stack and
 * the tab strip share no state. Each swipe callback moves the selected tab one step from where it
 * is. The indicator matches the visible screen only because taps on tabs are blocked and the first
 * tab is selected at start.
 */
package be.sollenex.gaming1.ui.onboarding.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import be.sollenex.gaming1.R;
import be.sollenex.gaming1.base.BaseActivity;
import be.sollenex.gaming1.swipestack.SwipeStack;
import be.sollenex.gaming1.ui.login.activities.LoginActivity;
import be.sollenex.gaming1.ui.onboarding.OnBoardingScreen;
import be.sollenex.gaming1.ui.onboarding.OnBoardingUtils;
import be.sollenex.gaming1.ui.onboarding.adapters.OnBoardingAdapter;
import be.sollenex.gaming1.utils.Constants;
import be.sollenex.gaming1.utils.OptimoveScreensManager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class OnBoardingActivity extends BaseActivity implements SwipeStack.SwipeStackListener {

    private SwipeStack mSwipeStack;
    private TabLayout mTabIndicator;

    private ArrayList<OnBoardingScreen> mOnBoardingScreens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);

        OptimoveScreensManager.getInstance().reportScreenVisit(OnBoardingActivity.this, "OnBoarding");

        // setupSwipeStack must run first because it assigns mOnBoardingScreens, and the tab loop
        // reads that list for its count.
        setupSwipeStack();
        setupTabIndicator();

        (findViewById(R.id.onboarding_bottom_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts login on top of this activity without finishing it.
                Intent intent = new Intent(OnBoardingActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        super.scaleBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Tracked in onStart, so it fires every time the screen becomes visible again, not only on
        // creation.
        trackScreen(Constants.Analytics.ONBOARDING);
    }


    //*******************************************************************************************//
    //                                      Swipe Stack                                          //
    //*******************************************************************************************//

    private void setupSwipeStack() {
        mSwipeStack = findViewById(R.id.onboarding_swipe_stack);

        mOnBoardingScreens = OnBoardingUtils.getOnBoardingScreensList(this);

        OnBoardingAdapter adapter = new OnBoardingAdapter(this, mOnBoardingScreens);

        mSwipeStack.setAdapter(adapter);
        mSwipeStack.setListener(this);
        mSwipeStack.setNumberOfItems(mOnBoardingScreens.size());
    }


    //*******************************************************************************************//
    //                                    Tab Indicator                                          //
    //*******************************************************************************************//

    private void setupTabIndicator() {
        mTabIndicator = findViewById(R.id.onboarding_top_page_indicator);

        // The indicator view may be absent from the layout; without it, the swipe callbacks also
        // skip tab updates.
        if (mTabIndicator != null) {

            // add one tab per screen and space the tabs in the tab strip
            for (int cp = 0; cp <  mOnBoardingScreens.size(); cp++) {
                mTabIndicator.addTab(mTabIndicator.newTab());

                // The TabLayout's first child is its tab strip, and the tab just added is child cp
                // there. Its margins are widened on both sides by pager_indicator_size to space
                // the indicators.
                ViewGroup tabs = (ViewGroup) mTabIndicator.getChildAt(0);
                View tab = tabs.getChildAt(cp);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(getResources().getDimensionPixelSize(R.dimen.pager_indicator_size), 0, getResources().getDimensionPixelSize(R.dimen.pager_indicator_size), 0);
                tab.requestLayout();
            }

            LinearLayout tabStrip = ((LinearLayout) mTabIndicator.getChildAt(0));
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Consuming every touch on the tab views keeps the selection driven only by
                // swipes.
                tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // disable touch.
                        return true;
                    }
                });
            }

            // Starts on the first tab to match the first screen.
            if (mTabIndicator.getTabAt(0) != null) mTabIndicator.getTabAt(0).select();
        }
    }


    //*******************************************************************************************//
    //                                      SwipeStackListener                                   //
    //*******************************************************************************************//

    @Override
    public void onViewSwipedToLeft(int position) {
        final TabLayout tabIndicator = mTabIndicator;

        // Ignores position and steps from the selected tab. getTabAt returns null past the end, so
        // with 4 tabs and index 3 selected, a further left swipe changes nothing.
        if (tabIndicator != null && tabIndicator.getTabAt(tabIndicator.getSelectedTabPosition() + 1) != null) {
            tabIndicator.getTabAt(tabIndicator.getSelectedTabPosition() + 1).select();
        }
    }

    @Override
    public void onViewSwipedToRight(int position) {
        final TabLayout tabIndicator = mTabIndicator;

        // Mirrors the left case: at index 0, getTabAt(-1) is null and the selection stays.
        if (tabIndicator != null && tabIndicator.getTabAt(tabIndicator.getSelectedTabPosition() - 1) != null) {
            tabIndicator.getTabAt(tabIndicator.getSelectedTabPosition() - 1).select();
        }
    }
}
