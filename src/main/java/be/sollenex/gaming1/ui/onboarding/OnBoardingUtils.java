/*
 * Builds the onboarding screen list in display order, pairing each of four drawables with its
 * title and text strings, resolved through the given context. The list length sets both the swipe
 * stack item count and the number of indicator tabs in OnBoardingActivity.
 */
package be.sollenex.gaming1.ui.onboarding;

import android.content.Context;

import be.sollenex.gaming1.R;

import java.util.ArrayList;

public class OnBoardingUtils {

    public static ArrayList<OnBoardingScreen> getOnBoardingScreensList(Context context) {

        ArrayList<OnBoardingScreen> screens = new ArrayList<>();

        screens.add(new OnBoardingScreen(R.drawable.onboarding_1, context.getResources().getString(R.string.onboarding_1_title), context.getResources().getString(R.string.onboarding_1_text)));
        screens.add(new OnBoardingScreen(R.drawable.onboarding_2, context.getResources().getString(R.string.onboarding_2_title), context.getResources().getString(R.string.onboarding_2_text)));
        screens.add(new OnBoardingScreen(R.drawable.onboarding_3, context.getResources().getString(R.string.onboarding_3_title), context.getResources().getString(R.string.onboarding_3_text)));
        screens.add(new OnBoardingScreen(R.drawable.onboarding_4, context.getResources().getString(R.string.onboarding_4_title), context.getResources().getString(R.string.onboarding_4_text)));

        return screens;
    }
}
