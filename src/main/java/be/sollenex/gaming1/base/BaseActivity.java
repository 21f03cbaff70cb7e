/*
 * Base activity that screens extend to share window setup, loading indicators, background scaling
 * and analytics. onCreate makes the layout draw full-screen, locks portrait when the resource flag
 * says so, and creates the analytics instance. onStart and onStop register and unregister the
 * Optimove success listener, keep the active flag, and record this activity in the application.
 * Subclasses must call getViewReferences after setting their layout before setLoading(boolean) has
 * any effect, and scaleBackground needs a view with id activity_background.
 */
package be.sollenex.gaming1.base;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import be.sollenex.gaming1.Gaming1Application;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.ui.login.activities.LoginActivity;
import be.sollenex.gaming1.utils.OptimoveScreensManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.optimove.sdk.optimove_sdk.main.Optimove;
import com.optimove.sdk.optimove_sdk.main.OptimoveSuccessStateListener;
import com.optimove.sdk.optimove_sdk.main.constants.SdkRequiredPermission;

public class BaseActivity extends AppCompatActivity implements OptimoveSuccessStateListener {

    /**
     * True between onStart and onStop, and reported by isActive.
     */
    private boolean mActive;

    private ProgressBar mLoadingIndicator;
    private ProgressDialog mProgressDialog;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets content draw behind the status bar while keeping the layout insets stable as system
        // bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Reading a bool resource lets a resource qualifier turn the portrait lock on or off per
        // configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so Optimove callbacks reach only started
        // activities.
        Optimove.registerSuccessStateListener(this);
        Gaming1Application.getInstance().setCurrentActivity(this);
        mActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Optimove.unregisterSuccessStateListener(this);
        mActive = false;
    }

    /**
     * Until this runs after the layout is set, mLoadingIndicator stays null and
     * setLoading(boolean) does nothing.
     */
    public void getViewReferences(){

        mLoadingIndicator = findViewById(R.id.loading_indicator);
    }

    /**
     * Does nothing when the layout has no loading_indicator view or getViewReferences was not
     * called.
     */
    public void setLoading(boolean isLoading){

        if (mLoadingIndicator != null) {
            if (isLoading)
                mLoadingIndicator.setVisibility(View.VISIBLE);
            else
                mLoadingIndicator.setVisibility(View.GONE);
        }

    }

    /**
     * With isDialog true it shows an indeterminate modal ProgressDialog with an empty title, and
     * hiding dismisses the most recently shown dialog. With isDialog false it uses the inline
     * indicator.
     */
    public void setLoading(boolean isLoading, boolean isDialog){

        if (isDialog){

            if (isLoading){

                mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
            }
            else{

                if (mProgressDialog != null){

                    mProgressDialog.dismiss();
                }
            }
        }
        else{

            setLoading(isLoading);
        }
    }

    public void scaleBackground() {

        AppCompatImageView imgView = findViewById(R.id.activity_background);
        
        // getIdentifier returns 0 when the package defines no color named loginBackground, so the
        // flag tells whether this build supplies one.
        int loginBackgroundId = getResources().getIdentifier("loginBackground", "color", getPackageName());
        boolean isLoginBackgroundDefined = loginBackgroundId != 0;

        // Only the login screen with a defined color gets a plain color fill with no image, and
        // every other case loads a background drawable.
        if ((this instanceof LoginActivity) && isLoginBackgroundDefined){

            imgView.setImageDrawable(null);
            imgView.setBackgroundColor(ContextCompat.getColor(this, loginBackgroundId));
        }
        else{

            // Get screen dimensions
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            final int SCREEN_HEIGHT = metrics.heightPixels;
            final int SCREEN_WIDTH = metrics.widthPixels;

            Drawable bgDrawable;

            // Landscape always uses the generic drawable, while portrait first tries an optional
            // drawable found by name.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                bgDrawable = ContextCompat.getDrawable(this, R.drawable.bg_generique);
            }
            else{

                int rid = getResources().getIdentifier("bg_generique_port", "drawable",
                        getPackageName());

                // Fall back to the generic background if no portrait variant exists
                try{

                    // When no portrait drawable exists, rid is 0 and the lookup throws
                    // Resources.NotFoundException. The catch below turns that into the generic
                    // drawable.
                    bgDrawable = ContextCompat.getDrawable(this, rid);

                    if (bgDrawable == null)
                        bgDrawable = ContextCompat.getDrawable(this, R.drawable.bg_generique);
                }
                catch(Exception e){

                    bgDrawable = ContextCompat.getDrawable(this, R.drawable.bg_generique);
                }
            }

            if (bgDrawable != null) {

                imgView.setImageDrawable(bgDrawable);

                // Get bitmap/drawable dimensions
                int drawableHeight = bgDrawable.getIntrinsicHeight();
                int drawableWidth = bgDrawable.getIntrinsicWidth();

                // CENTER shows the drawable unscaled only when it covers the screen in both
                // directions. Example: a 1080x1920 screen with a 1200x2000 image is centered and
                // its edges are clipped. A 1000x2000 image is narrower than the screen, so
                // CENTER_CROP scales it up to fill.
                if (SCREEN_HEIGHT <= drawableHeight && SCREEN_WIDTH <= drawableWidth){
                    
                    imgView.setScaleType(ImageView.ScaleType.CENTER);
                }
                else{
                    
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        }
    }

    /**
     * Relies on onCreate having created mFirebaseAnalytics, and reports screenName as the current
     * screen for this activity.
     */
    protected void trackScreen(String screenName) {

        mFirebaseAnalytics.setCurrentScreen(this, screenName, null);
    }

    /**
     * Called by the SDK once its configuration succeeds, and passes this activity to
     * OptimoveScreensManager so it can record the registered state.
     */
    @Override
    public void onConfigurationSucceed(SdkRequiredPermission... sdkRequiredPermissions) {
        // Device registered to Optimove
        OptimoveScreensManager.getInstance().setStateRegistered(this);
    }

    public boolean isActive() {
        return mActive;
    }
}
