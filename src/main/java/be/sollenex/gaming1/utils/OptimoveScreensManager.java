/*
 * Reports screen visits to the Optimove SDK, holding them in order in a list until
 * setStateRegistered is called and then sending the backlog; after that, visits go out at once.
 */
package be.sollenex.gaming1.utils;

import android.app.Activity;
import android.util.Log;

import com.optimove.sdk.optimove_sdk.main.Optimove;

import java.util.ArrayList;

public class OptimoveScreensManager {
	private static OptimoveScreensManager mInstance;
	private ArrayList<String> mWaitingScreenEvents = new ArrayList<>();

	private boolean mStateRegistered = false;

	private OptimoveScreensManager() {
	}

	public static OptimoveScreensManager getInstance() {
		if (mInstance == null) {
			mInstance = new OptimoveScreensManager();
		}
		return mInstance;
	}

	public void setStateRegistered(Activity activity) {
		// The flag is set before the loop so the replayed calls send instead of adding to the list
		// being iterated. Queued visits are all reported with this activity.
		mStateRegistered = true;

		for (String screenName : mWaitingScreenEvents) {
			reportScreenVisit(activity, screenName);
		}
		mWaitingScreenEvents.clear();
	}

	public void reportScreenVisit(Activity activity, String screenName) {
		if (mStateRegistered) {
			try {
				Optimove.getInstance().setScreenVisit(activity, screenName);
			}
			catch (NullPointerException e) {
				Log.e("OPTIMOVE", "Unable to report screen visit!");
			}
		}
		else {
			mWaitingScreenEvents.add(screenName);
		}
	}
}
