/*
 * Main logged-in screen. It shows a CMS image carousel, the player's name, credits, VIP figures
 * and coins, an unread notification badge, and buttons that open web links. Each network action
 * first calls LoginController.login to get an AuthenticateResponse, then uses its player token for
 * a Volley call (credits or a link), and the UI is updated inside the response callbacks. The
 * authenticate response, credits and notification list are saved to the bundle and restored on
 * recreation. A scroll listener ties the carousel, the logo and a transparent filler view together
 * so the header fades and moves as the page scrolls. CMS and message-management subscriptions run
 * from onResume to onPause.
 */
package be.sollenex.gaming1.ui.userpanel.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import be.sollenex.gaming1.BuildConfig;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.base.BaseActivity;
import be.sollenex.gaming1.model.AuthenticateResponse;
import be.sollenex.gaming1.model.GetLinkResponse;
import be.sollenex.gaming1.model.GetPlayerCreditsResponse;
import be.sollenex.gaming1.model.SimpleCMSObject;
import be.sollenex.gaming1.model.notification.NotificationMessage;
import be.sollenex.gaming1.ui.notifications.NotificationLoader;
import be.sollenex.gaming1.ui.notifications.NotificationsLoadedListener;
import be.sollenex.gaming1.ui.notifications.activities.NotificationsActivity;
import be.sollenex.gaming1.ui.splash.activities.SplashActivity;
import be.sollenex.gaming1.ui.userpanel.adapters.CarouselAdapter;
import be.sollenex.gaming1.ui.userpanel.views.CustomViewPager;
import be.sollenex.gaming1.ui.utils.NumberUtils;
import be.sollenex.gaming1.utils.BrowserUtils;
import be.sollenex.gaming1.utils.Constants;
import be.sollenex.gaming1.utils.LoginListener;
import be.sollenex.gaming1.utils.OptimoveScreensManager;
import be.sollenex.gaming1.utils.SharedPreferencesManager;
import be.sollenex.gaming1.webservice.LoginController;
import be.sollenex.gaming1.webservice.WebserviceController;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralleria.cms_lib.controllers.CMSController;
import net.ralleria.cms_lib.interfaces.CMSImageReceiver;
import net.ralleria.cms_lib.models.CMSObject;
import net.ralleria.cms_message_versioncontrol_library.messagemanagement.MainMessageManagement;

import org.json.JSONObject;

public class UserPanelActivity extends BaseActivity implements CMSImageReceiver, View.OnClickListener,
        NotificationsLoadedListener {

    /**
     * Bundle keys for the three pieces of state that onSaveInstanceState writes and
     * getDataFromSavedInstance reads.
     */
    private static final String AUTHENTICATE_RESPONSE_KEY = "authenticate_response";
    private static final String PLAYER_CREDITS_KEY = "player_credits";
    private static final String NOTIFICATION_MESSAGES_KEY = "notification_messages";

    private LinearLayout mButtonCasino;
    private LinearLayout mButtonClub;
    private LinearLayout mButtonDiceGames;
    private LinearLayout mButtonEtablissements;
    private LinearLayout mButtonPromo;
    private LinearLayout mButtonSport;
    /**
     * Transparent spacer inside the scroll view, sized to the carousel height after layout. It
     * reserves the header area and passes touches on to the pager.
     */
    private View mScrollFiller;

    private RelativeLayout mNotificationsButton;

    /**
     * Up to four carousel entries, rebuilt from scratch on every getTopImageForCarousel call. The
     * list is never empty afterwards, because a default image is added when no CMS image exists.
     */
    private ArrayList<SimpleCMSObject> mCarouselImages = new ArrayList<SimpleCMSObject>();
    /**
     * Replaced wholesale by each notificationsLoaded call or by the restored bundle, and passed
     * as-is to NotificationsActivity.
     */
    private ArrayList<NotificationMessage> mNotificationMessages = new ArrayList<NotificationMessage>();

    /**
     * Set by the latest login callback, possibly to null. setPlayerData needs both this and
     * mGetPlayerCredits to be non-null.
     */
    private AuthenticateResponse mAuthenticateResponse;
    private GetPlayerCreditsResponse mGetPlayerCredits;

    private AppCompatTextView mCoins;
    private AppCompatTextView mCredits;
    private AppCompatTextView mLogout;
    private AppCompatTextView mNumberOfNotifications;
    private AppCompatTextView mUsername;
    private AppCompatTextView mVip;

    private AppCompatImageView mPromoLogo;
    private AppCompatImageView mTopLogo;

    private CarouselAdapter mCarouselAdapter;
    private CustomViewPager mTopImageViewPager;
    private TabLayout mTopImageTabIndicator;

    /**
     * Created in onCreate on the main thread, so the delayed carousel reload runs on the UI
     * thread.
     */
    private Handler mCMSImageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_panel);

        /* Report Optimove screen visit */
        OptimoveScreensManager.getInstance().reportScreenVisit(this, "User panel");

        mCMSImageHandler = new Handler();

        // Restores the saved state before the views are bound and before loadData starts replacing
        // these values with fresh ones.
        getDataFromSavedInstance(savedInstanceState);
        getViewReferences();
        setupUI();
        // onResume calls loadData and getNotifications again, so on a first launch each runs
        // twice, and every return to the screen refreshes the credits and the badge.
        loadData();
        getNotifications();
        MainMessageManagement.getInstance().launchMessageManagement(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackScreen(Constants.Analytics.USER_PANEL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CMSController.getInstance().subscribe(UserPanelActivity.this);
        // Message management is subscribed with a null receiver while resumed and unsubscribed in
        // onPause.
        MainMessageManagement.getInstance().subscribe(null);
        getNotifications();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CMSController.getInstance().unSubscribe();
        MainMessageManagement.getInstance().unSubscribe();
    }

    private void getDataFromSavedInstance(Bundle savedInstanceState) {
        // The bundle is null on a first launch. Each key is checked on its own, so the fields for
        // any missing key keep their defaults.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(AUTHENTICATE_RESPONSE_KEY)) {
                mAuthenticateResponse = savedInstanceState.getParcelable(AUTHENTICATE_RESPONSE_KEY);
            }
            if(savedInstanceState.containsKey(PLAYER_CREDITS_KEY)) {
                mGetPlayerCredits = savedInstanceState.getParcelable(PLAYER_CREDITS_KEY);
            }
            if(savedInstanceState.containsKey(NOTIFICATION_MESSAGES_KEY)) {
                mNotificationMessages = savedInstanceState.getParcelableArrayList(NOTIFICATION_MESSAGES_KEY);
            }
        }
    }

    @Override
    public void getViewReferences() {
        super.getViewReferences();
        mTopImageViewPager = findViewById(R.id.user_panel_top_image_pager);
        mTopImageTabIndicator = findViewById(R.id.user_panel_top_image_indicator);
        mTopLogo = findViewById(R.id.user_panel_top_logo);
        mPromoLogo = findViewById(R.id.user_panel_promo_image);
        mUsername = findViewById(R.id.user_panel_username);
        mCredits = findViewById(R.id.user_panel_credits);
        mVip = findViewById(R.id.user_panel_vip);
        mCoins = findViewById(R.id.user_panel_coins);
        mNumberOfNotifications = findViewById(R.id.user_panel_notification_count);
        mNotificationsButton = findViewById(R.id.user_panel_notifications_icon_container);

        mButtonCasino = findViewById(R.id.user_panel_button_casino);
        mButtonSport = findViewById(R.id.user_panel_button_sports);
        mButtonEtablissements = findViewById(R.id.user_panel_button_establishments);
        mButtonClub = findViewById(R.id.user_panel_button_club);
        mButtonPromo = findViewById(R.id.user_panel_button_promo);
        mButtonDiceGames = findViewById(R.id.user_panel_button_dice);
        mScrollFiller = findViewById(R.id.user_panel_top_scroll_filler);

        mLogout = findViewById(R.id.user_panel_logout);
    }

    private void setupUI() {
        getTopImageForCarousel();
        setupScrollView();

        mNotificationsButton.setOnClickListener(this);
        mButtonCasino.setOnClickListener(this);
        mButtonSport.setOnClickListener(this);
        mButtonEtablissements.setOnClickListener(this);
        mButtonClub.setOnClickListener(this);
        mButtonPromo.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        // Only the dice button is null-checked, so a layout without it still works. All the other
        // buttons must exist in the layout.
        if (mButtonDiceGames != null) {
            mButtonDiceGames.setOnClickListener(this);
        }
    }

    /**
     * Get images from the CMS and update the carousel at the top of the activity.
     */
    private void getTopImageForCarousel() {
        // Clearing the list and nulling the adapter makes setupCarouselPager build a fresh adapter
        // instead of notifying the old one.
        mCarouselImages.clear();
        mCarouselAdapter = null;
        // Detaching the pager's adapter here lets the old pages be dropped before the new adapter
        // is attached.
        mTopImageViewPager.setAdapter(null);

        CMSController cmsController = CMSController.getInstance();

        // Set 4 images from CMS
        for(int i = 1; i <= Constants.NUMBER_OF_IMAGES_IN_CAROUSEL; i++) {
            // Checks the placeholders user_page_carousel_1 to user_page_carousel_4 in order and
            // skips any slot without a drawable. For example, if only slots 2 and 4 have images,
            // the list holds two entries in that order. The link uri is null when there is no CMS
            // object for the slot.
            Drawable img = cmsController.getDrawableForPlaceholder(Constants.CMS_PLACE_HOLDER_USER_PAGE_CAROUSEL_ + i, 1);
            CMSObject cmsObject = cmsController.getCMSObjectByPlaceholder(Constants.CMS_PLACE_HOLDER_USER_PAGE_CAROUSEL_ + i, 1);
            if(img != null) {
                String uri = cmsObject != null ? cmsObject.getUri() : null;
                mCarouselImages.add(new SimpleCMSObject(img, uri));
            }
        }

        // Set background as the default image
        if(mCarouselImages.isEmpty()) {
            // With no CMS images, the carousel shows a single page with the bundled panel_bg and
            // no link.
            mCarouselImages.add(new SimpleCMSObject(ContextCompat.getDrawable(this, R.drawable.panel_bg), null));
        }

        setupCarouselPager();
    }

    private void setupCarouselPager() {
        if (mCarouselAdapter == null) {
            mCarouselAdapter = new CarouselAdapter(this, mCarouselImages);
            if(mTopImageViewPager != null) {
                mTopImageViewPager.setAdapter(mCarouselAdapter);
                // With at most four images, this limit keeps every carousel page alive rather than
                // recreating pages while swiping.
                mTopImageViewPager.setOffscreenPageLimit(Constants.NUMBER_OF_IMAGES_IN_CAROUSEL);
            }
        } else {
            mCarouselAdapter.notifyDataSetChanged();
        }

        // The tab indicator is set up only when there are at least two pages. A single page gets
        // no dots.
        if (mTopImageTabIndicator != null && mCarouselImages.size() > 1) {
            mTopImageTabIndicator.setupWithViewPager(mTopImageViewPager);
            for (int i = 0; i < mCarouselAdapter.getCount(); i++) {
                // The tab strip is the first child of the TabLayout. Each tab gets a left and
                // right margin of pager_indicator_size to space the dots apart.
                View tab = ((ViewGroup)mTopImageTabIndicator.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(getResources().getDimensionPixelSize(R.dimen.pager_indicator_size), 0,
                        getResources().getDimensionPixelSize(R.dimen.pager_indicator_size), 0);
                tab.requestLayout();
            }
        }

        // Posting delays the sizing until after layout, when the pager's measured height is known.
        // The filler then matches it, so the scroll content begins below the carousel.
        mTopImageViewPager.post(new Runnable() {
            @Override
            public void run() {
                /* Set the scroll filler to the height of the pager */
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mScrollFiller.getLayoutParams();
                layoutParams.height = mTopImageViewPager.getMeasuredHeight();
                mScrollFiller.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Setup the scroll view. Manage the alpha of the images and the parallax of the logo.
     */
    private void setupScrollView() {
        final ScrollView scrollView = findViewById(R.id.user_panel_scroll_view);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                /* Scroll the logo */
                mTopLogo.setTranslationY(-scrollView.getScrollY() / 2);

                /* If the carousel exists */
                if (mCarouselAdapter != null && mTopImageViewPager != null) {

                    /* Reset runnable for auto scroll */
                    mTopImageViewPager.resetAutoScroll();

                    /* View of the item of the pager */
                    View pagerCurrentView = mTopImageViewPager.getChildAt(mTopImageViewPager.getCurrentItem());

                    if (pagerCurrentView != null) {

                        /* Blurred image on the carousel item */
                        ImageView carouselItemBlurredImage = pagerCurrentView.findViewById(R.id.user_panel_top_image_blurred);

                        /* Sharp image on the carousel item */
                        ImageView carouselItemSharpImage = pagerCurrentView.findViewById(R.id.user_panel_top_image);

                        /* If images are found */
                        if (carouselItemBlurredImage != null && carouselItemSharpImage != null) {

                            /* Set the alpha of the images in function of the scroll position */
                            carouselItemBlurredImage.setAlpha((float) scrollView.getScrollY() / mScrollFiller.getMeasuredHeight());
                            carouselItemSharpImage.setAlpha(1 - (float)scrollView.getScrollY() / mScrollFiller.getMeasuredHeight());
                        }
                    }

                }
            }
        });

        // The filler sits over the carousel area inside the scroll view. Its touches are forwarded
        // to the pager so swipes there still change pages.
        mScrollFiller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTopImageViewPager.dispatchTouchEvent(event);
                // Stops the scroll view from taking over the gesture while the carousel is being
                // swiped. Returning true consumes the event.
                scrollView.requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    /**
     * Action that is called to load the player's information of the screen.
     * After a successful loading, the data are set to the widgets
     */
    private void loadData() {
        // Shows the loading state before the login. A failed login or the credits callbacks clear
        // it.
        setLoading(true);
        LoginController.getInstance().login(this, new LoginListener() {
            @Override
            public void loggedIn(AuthenticateResponse response) {

                // Stored even when null. Credits are requested only when a response arrived, and
                // they use that response's player token.
                mAuthenticateResponse = response;

                /* If the authenticate response is not null we can call get player credits */
                if (mAuthenticateResponse != null) {

                    /* Call the get player credits data */
                    WebserviceController.callGetPlayerCredits(UserPanelActivity.this, mAuthenticateResponse.getPlayerToken(),
                            new com.android.volley.Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // The parsed credits are shown at once through setPlayerData,
                                    // which also needs the authenticate response stored just
                                    // above.
                                    mGetPlayerCredits = GetPlayerCreditsResponse.parseJson(response);
                                    setPlayerData();
                                    setLoading(false);
                                }
                            }, new com.android.volley.Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    setLoading(false);
                                }
                            });

                } else {
                    setLoading(false);
                }
            }
        });
    }

    /************************************************
     ************ NOTIFICATIONS COUNT ***************
     ************************************************/

    /**
     * Download notifications.
     */
    public void getNotifications() {
        // Creates a new loader on each call, and its result comes back through
        // notificationsLoaded.
        new NotificationLoader(UserPanelActivity.this, UserPanelActivity.this).execute();
    }

    /**
     * Callback when the notifications have finished to loaded
     * @param messages The notification messages
     */
    @Override
    public void notificationsLoaded(ArrayList<NotificationMessage> messages) {

        // A result that arrives while the activity is finishing is dropped, so the views are not
        // updated.
        if (isFinishing()) {
            return;
        }

        mNotificationMessages = messages;
        setupNotificationCounter();
    }

    private void setupNotificationCounter() {
        // Counts the messages whose id is not in the stored read-id list. For example, with five
        // messages of which two ids are stored, the badge shows 3. With a count of zero the badge
        // is hidden.
        List<String> readNotifications = SharedPreferencesManager.getAlreadyReadNotificationIds(UserPanelActivity.this);
        int notificationCounter = 0;
        for (NotificationMessage notificationMessage : mNotificationMessages) {
            if (!readNotifications.contains(notificationMessage.getId())) {
                notificationCounter++;
            }
        }
        if (mNumberOfNotifications != null && notificationCounter > 0) {
            mNumberOfNotifications.setVisibility(View.VISIBLE);
            mNumberOfNotifications.setText(String.valueOf(notificationCounter));
        } else {
            if (mNumberOfNotifications != null) {
                mNumberOfNotifications.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each destination button opens a fixed entry of the build-time LINK_IDS array. The dice
        // button uses a literal link id instead.
        switch (v.getId()) {
            case R.id.user_panel_button_casino:
                openLink(BuildConfig.LINK_IDS[0]);
                break;
            case R.id.user_panel_button_sports:
                openLink(BuildConfig.LINK_IDS[1]);
                break;
            case R.id.user_panel_button_establishments:
                openLink(BuildConfig.LINK_IDS[2]);
                break;
            case R.id.user_panel_button_club:
                openLink(BuildConfig.LINK_IDS[3]);
                break;
            case R.id.user_panel_button_promo:
                openLink(BuildConfig.LINK_IDS[4]);
                break;
            case R.id.user_panel_button_dice:
                openLink("casinoclassb");
                break;
            case R.id.user_panel_logout:
                // Clearing the stored credentials makes verifyUserLoggedIn on the splash screen
                // skip auto-login. This activity is finished, so back does not show it again.
                SharedPreferencesManager.saveMailAndPassword(this, null, null);
                Intent logout = new Intent(UserPanelActivity.this, SplashActivity.class);
                startActivity(logout);
                finish();
                break;
            case R.id.user_panel_notifications_icon_container:
                Intent notifications = new Intent(UserPanelActivity.this, NotificationsActivity.class);
                // Passes the current list, which may still be the restored or empty one if the
                // loader has not returned yet.
                notifications.putExtra(Constants.KEY_NOTIFICATION_MESSAGES, mNotificationMessages);
                startActivity(notifications);
                break;
                
            default:
                break;
        }
    }

    /**
     * Reports and tracks the link id, then logs in again to get a current player token, requests
     * the link's URL, and opens it in the browser. The loading indicator is cleared when the login
     * or that request fails, or when the request succeeds.
     */
    private void openLink(final String link) {

        /* Report Optimove screen visit */
        OptimoveScreensManager.getInstance().reportScreenVisit(this, link);
        trackScreen(String.format(Constants.Analytics.USER_PANEL_LINK, link));
        // Passes true as a second argument, and both setLoading calls in the callbacks pass the
        // same value.
        setLoading(true, true);
        LoginController.getInstance().login(this, new LoginListener() {
            @Override
            public void loggedIn(AuthenticateResponse response) {
                if(response != null) {
                    WebserviceController.callGetLink(UserPanelActivity.this, link, response.getPlayerToken(),
                            new com.android.volley.Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject responseObject) {
                                    // The parsed URL goes straight to BrowserUtils, and the
                                    // browser launch happens before the loading state is cleared.
                                    GetLinkResponse getLinkResponse = GetLinkResponse.parseJson(responseObject);
                                    BrowserUtils.startBrowserWithURL(UserPanelActivity.this, getLinkResponse.getUrl());
                                    setLoading(false, true);
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    setLoading(false, true);
                                }
                            });
                } else {
                    setLoading(false, true);
                }
            }
        });
    }

    private void setPlayerData() {
        // The two values come from separate calls, so nothing is shown until both are present.
        if(mAuthenticateResponse != null && mGetPlayerCredits != null) {
            mUsername.setText(mAuthenticateResponse.getPlayerPseudo());
            // The formatted credits are inserted into the currency_placeholder string resource.
            mCredits.setText(String.format(getResources().getString(R.string.currency_placeholder),
                    NumberUtils.getCreditsFormatted(mGetPlayerCredits.getCredits())));
            // Shows the formatted VIP amount, then the VIP status, separated by a space.
            mVip.setText(String.format("%s %s", NumberUtils.getNumberFormatted(mGetPlayerCredits.getVipAmount()),
                    mGetPlayerCredits.getVipStatus()));
            mCoins.setText(NumberUtils.getNumberFormatted(mGetPlayerCredits.getVipCoins()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the latest values, including any that are still null, so getDataFromSavedInstance
        // can restore them.
        outState.putParcelable(AUTHENTICATE_RESPONSE_KEY, mAuthenticateResponse);
        outState.putParcelable(PLAYER_CREDITS_KEY, mGetPlayerCredits);
        outState.putParcelableArrayList(NOTIFICATION_MESSAGES_KEY, mNotificationMessages);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onImagesDownloadStart() {
    }

    @Override
    public void onImagesDownloadComplete() {
        /* Reload the carousel after a one second delay */
        if(mCMSImageHandler != null) {
            // Waits one second after the CMS downloads complete, then rebuilds the carousel from
            // the placeholders.
            mCMSImageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTopImageForCarousel();
                }
            }, 1000);
        }
    }
    
    @Override
    public void onImageReceived(CMSObject cmsObject) {
    }
}
