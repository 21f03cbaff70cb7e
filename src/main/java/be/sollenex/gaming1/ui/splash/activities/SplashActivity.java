/*
 * Shows the splash screen with two entry buttons, one for onboarding and one for login, and skips
 * straight to the user panel when stored credentials log in successfully. onCreate runs a fixed
 * sequence: it restores the logged-in flag, registers for push when Play services exist, binds the
 * views, applies the CMS background, acknowledges any notification that opened the activity, and
 * then tries auto-login. The mLoggedIn flag is saved across recreation, so a rotation after a
 * successful auto-login neither logs in again nor opens the panel a second time. The CMS
 * subscription lasts from onResume to onPause, and its image callbacks repeat the same background
 * lookup.
 */
package be.sollenex.gaming1.ui.splash.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import be.sollenex.gaming1.BuildConfig;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.base.BaseActivity;
import be.sollenex.gaming1.model.AuthenticateResponse;
import be.sollenex.gaming1.model.Status;
import be.sollenex.gaming1.services.SmartPushRegistrationService;
import be.sollenex.gaming1.ui.login.activities.LoginActivity;
import be.sollenex.gaming1.ui.onboarding.activities.OnBoardingActivity;
import be.sollenex.gaming1.ui.userpanel.activities.UserPanelActivity;
import be.sollenex.gaming1.utils.Constants;
import be.sollenex.gaming1.utils.LoginListener;
import be.sollenex.gaming1.utils.OptimoveScreensManager;
import be.sollenex.gaming1.utils.SharedPreferencesManager;
import be.sollenex.gaming1.utils.SmartPush;
import be.sollenex.gaming1.webservice.LoginController;

import net.ralleria.cms_lib.controllers.CMSController;
import net.ralleria.cms_lib.interfaces.CMSImageReceiver;
import net.ralleria.cms_lib.models.CMSObject;
import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushUtils;

public class SplashActivity extends BaseActivity implements View.OnClickListener, CMSImageReceiver {

    /**
     * Bundle key that carries mLoggedIn across recreation. onSaveInstanceState writes it and
     * onCreate reads it back.
     */
    private static final String LOGGED_IN_KEY = "logged_in";

    private AppCompatButton mDiscoverButton;
    private AppCompatButton mLoginButton;
    private AppCompatImageView mSplashBackground;
    private AppCompatImageView mSplashCasinoLogo;
    private AppCompatTextView mVersionLabel;

    /**
     * Set to true only inside the successful auto-login callback, just after the panel is started.
     * While it is true, verifyUserLoggedIn does not log in again.
     */
    private boolean mLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /* Report Optimove screen visit */
        OptimoveScreensManager.getInstance().reportScreenVisit(this, "Splash");

        // On a first launch there is no bundle, so the flag keeps its default of false and
        // auto-login is attempted.
        if (savedInstanceState != null && savedInstanceState.containsKey(LOGGED_IN_KEY)) {
            mLoggedIn = savedInstanceState.getBoolean(LOGGED_IN_KEY);
        }
        // Push setup and the token upload run only when the Play services check passes. Otherwise
        // both are skipped, and the rest of onCreate runs unchanged.
        if (SmartPushUtils.checkPlayServices(this)) { //Google play services available
            SmartPush.setupSmartPush(this);
            sendPushTokenToSmartPushServer();
        }
        // Must run before setupView and setImagefromCMS, because both use the view fields that
        // this call assigns.
        getViewReferences();
        setupView();
        setImagefromCMS();
        verifyReadNotification();
        verifyUserLoggedIn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackScreen(Constants.Analytics.SPLASH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with unSubscribe in onPause, so this activity is registered as the CMS image
        // receiver only while it is resumed.
        CMSController.getInstance().subscribe(SplashActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CMSController.getInstance().unSubscribe();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so verifyReadNotification, which reads
        // getIntent(), handles the notification that reopened the activity and not the original
        // launch intent.
        setIntent(intent);
        verifyReadNotification();
    }

    private void sendPushTokenToSmartPushServer() { // Call intent service to send push token to our server
        // Hands the token upload to a separate service so onCreate does not wait on it.
        Intent smartPushService = new Intent(this, SmartPushRegistrationService.class);
        startService(smartPushService);
    }

    private void verifyReadNotification() { // Check if it was opened by push notification and call "Read Notification" webservice
        SmartPushUtils.sendReadNotification(getIntent());
    }

    @Override
    public void getViewReferences() {
        super.getViewReferences();

        mSplashBackground = findViewById(R.id.activity_background);
        mSplashCasinoLogo = findViewById(R.id.splash_casino_logo);
        mLoginButton = findViewById(R.id.splash_button_connect);
        mDiscoverButton = findViewById(R.id.splash_button_discover);
        mVersionLabel = findViewById(R.id.splash_label_app_version);
    }

    private void setupView() {
        // Calls scaleBackground on the base class before the CMS image, if any, replaces the
        // background drawable.
        super.scaleBackground();
        mVersionLabel.setText(BuildConfig.VERSION_NAME);
        mLoginButton.setOnClickListener(this);
        mDiscoverButton.setOnClickListener(this);
        mSplashCasinoLogo.setVisibility(View.VISIBLE);
    }

    private void setImagefromCMS() {
        // runOnUiThread runs the block at once when already on the main thread, as it is from
        // onCreate, and posts it when a CMS callback arrives on another thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CMSController cmsController = CMSController.getInstance();
                Drawable splashScreen = cmsController.getDrawableForPlaceholder(Constants.CMS_PLACE_HOLDER_SPLASH_SCREEN, 1);
                // If the CMS has no splash image yet, the background from the layout stays. A
                // later onImagesDownloadComplete or onImageReceived call runs this lookup again.
                if (splashScreen != null){
                    mSplashBackground.setImageDrawable(splashScreen);
                    mSplashBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });
    }

    private void verifyUserLoggedIn() {
        String mail = SharedPreferencesManager.getUserMail(this);
        String password = SharedPreferencesManager.getUserPassword(this);

        // Auto-login needs both the mail and the password. Logging out of the user panel saves
        // null for both, so after a logout the splash screen stays put.
        if (mail != null && password != null && !mLoggedIn) {
            /* User's credentials saved on shared preferences. Automatically log them */
            LoginController.getInstance().login(this, new LoginListener() {
                @Override
                public void loggedIn(AuthenticateResponse response) {
                    // Only a Success status forwards to the panel. A null response or any other
                    // status leaves the user on the splash buttons. This activity is not finished,
                    // so it stays beneath the panel in the back stack.
                    if (response != null && response.getStatus().equals(Status.Success.toString())) {
                        Intent intent = new Intent(SplashActivity.this, UserPanelActivity.class);
                        startActivity(intent);
                        mLoggedIn = true;
                    }
                }
            }, mail, password);
        }
    }

    @Override
    public void onClick(View v) {
        // The same listener serves both buttons, so the clicked view's id decides which screen
        // opens.
        switch (v.getId()) {
            case R.id.splash_button_discover:
                Intent onboarding = new Intent(SplashActivity.this, OnBoardingActivity.class);
                startActivity(onboarding);
                break;

            case R.id.splash_button_connect:
                Intent login = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(login);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the flag before calling super so it is included in the saved state.
        outState.putBoolean(LOGGED_IN_KEY, mLoggedIn);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onImagesDownloadStart() {
    }

    @Override
    public void onImagesDownloadComplete() {
        // Rereads the splash placeholder once the CMS finishes its downloads.
        setImagefromCMS();
    }

    @Override
    public void onImageReceived(CMSObject cmsObject) {
        // Only an image for the splash_screen placeholder triggers a refresh. Images for other
        // placeholders are ignored here.
        if (cmsObject.getPlaceholder().equals(Constants.CMS_PLACE_HOLDER_SPLASH_SCREEN)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setImagefromCMS();
                }
            });
        }
    }
}
