/*
 * Drives the login screen. onCreate inflates the layout, reports the visit, then binds the views
 * before setupView wires click handling, and that order matters because setupView and every
 * handler read the bound fields. The login button sends the typed email and password through
 * LoginController. On a success status the credentials are saved, the player id goes to Optimove
 * and the user panel opens; otherwise a toast explains the failure. The forgot-password and
 * register links ask the webservice for a URL by context name and open it in a browser, while the
 * eye icon switches the password field between masked and plain text.
 */
package be.sollenex.gaming1.ui.login.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import be.sollenex.gaming1.R;
import be.sollenex.gaming1.base.BaseActivity;
import be.sollenex.gaming1.model.AuthenticateResponse;
import be.sollenex.gaming1.model.GetLinkResponse;
import be.sollenex.gaming1.model.Status;
import be.sollenex.gaming1.ui.userpanel.activities.UserPanelActivity;
import be.sollenex.gaming1.ui.utils.ToastUtils;
import be.sollenex.gaming1.utils.BrowserUtils;
import be.sollenex.gaming1.utils.Constants;
import be.sollenex.gaming1.utils.LoginListener;
import be.sollenex.gaming1.utils.OptimoveScreensManager;
import be.sollenex.gaming1.utils.SharedPreferencesManager;
import be.sollenex.gaming1.webservice.LoginController;
import be.sollenex.gaming1.webservice.WebserviceController;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.optimove.sdk.optimove_sdk.main.Optimove;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatEditText mUsername;
    private AppCompatEditText mPassword;
    private AppCompatTextView mForgotPassword;
    private AppCompatTextView mRegister;
    private AppCompatButton mLoginButton;
    private AppCompatImageView mPasswordVisibilityToggle;
    private AppCompatImageView mLegalIcons;
    private AppCompatTextView mLegalText;

    /**
     * True while the password field masks its text; onClick flips it together with the input type
     * and the eye icon, so all three change together.
     */
    private boolean mPasswordHided = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        OptimoveScreensManager.getInstance().reportScreenVisit(this, "Login");

        getViewReferences();
        setupView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracking runs in onStart, so the screen is reported each time it becomes visible again,
        // not only when it is first created.
        trackScreen(Constants.Analytics.LOGIN);
    }

    @Override
    public void getViewReferences() {
        // The superclass binds its own views first; these lookups must run before setupView, which
        // dereferences every field.
        super.getViewReferences();

        mUsername = findViewById(R.id.login_email);
        mPassword = findViewById(R.id.login_password);
        mForgotPassword = findViewById(R.id.login_forgot_password);
        mRegister = findViewById(R.id.login_register);
        mLoginButton = findViewById(R.id.login_button);
        mPasswordVisibilityToggle = findViewById(R.id.login_password_visibility_toggle);
        mLegalIcons = findViewById(R.id.login_legal_icons);
        mLegalText = findViewById(R.id.login_legal_text);
    }

    private void setupView() {
        scaleBackground();

        // The register label string is parsed as HTML so its markup is rendered as styled text
        // rather than shown literally.
        mRegister.setText(Html.fromHtml(getResources().getString(R.string.login_register)));

        mLoginButton.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mPasswordVisibilityToggle.setOnClickListener(this);

        setupLegalIcons();
        setupLegalText();

    }

    private void setupLegalIcons() {
        // The drawable is looked up by name, so a build without a legal_icons drawable yields id
        // 0; getDrawable then throws and the catch hides the view instead of crashing.
        int resourceID = getResources().getIdentifier("legal_icons", "drawable", getPackageName());
        try {
            Drawable drawable = ContextCompat.getDrawable(this, resourceID);
            // A null drawable is handled the same way as a missing resource: the icon view is
            // hidden.
            if (drawable != null) {
                mLegalIcons.setVisibility(View.VISIBLE);
                mLegalIcons.setImageDrawable(drawable);
                mLegalIcons.setPadding(0, 0, 0, 0);
                mLegalIcons.setAdjustViewBounds(true);
                mLegalIcons.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                mLegalIcons.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            mLegalIcons.setVisibility(View.GONE);
        }

    }

    private void setupLegalText() {
        // As with the icons, a missing legal_text string gives id 0, getString throws
        // Resources.NotFoundException and the text view is hidden.
        int resourceID = getResources().getIdentifier("legal_text", "string", getPackageName());
        try {
            String legalText = getResources().getString(resourceID);
            mLegalText.setText(legalText);
        } catch (Resources.NotFoundException e) {
            mLegalText.setVisibility(View.GONE);
        }
    }

    private void login() {
        LoginController.getInstance().login(this, new LoginListener() {
            @Override
            public void loggedIn(AuthenticateResponse authenticateResponse) {
                // A null response is treated as a transport failure and shown as a timeout; a
                // non-null one succeeds only when its status string equals the name of
                // Status.Success.
                if (authenticateResponse != null) {
                    if (authenticateResponse.getStatus().equals(Status.Success.toString())) {
                        SharedPreferencesManager.saveMailAndPassword(LoginActivity.this, mUsername.getText().toString(), mPassword.getText().toString());

                        // Ties later Optimove events to the authenticated player.
                        Optimove.getInstance().setUserId(authenticateResponse.getPlayerId());

                        Intent intent = new Intent(LoginActivity.this, UserPanelActivity.class);
                        LoginActivity.this.startActivity(intent);
                    } else {
                        LoginActivity.this.showError(authenticateResponse);
                    }
                } else {
                    LoginActivity.this.showError(null);
                }
            }
        }, mUsername.getText().toString(), mPassword.getText().toString());
    }

    private void showError(AuthenticateResponse authenticateResponse) {
        // Only a wrong-login response produces the login error toast, and any other non-success
        // response shows nothing. A null response, meaning nothing came back, shows the timeout
        // message.
        if (authenticateResponse != null) {
            if (authenticateResponse.isWrongLogin()) {
                ToastUtils.showCustomToast(LoginActivity.this, this.getResources().getString(R.string.login_error));
            }
        } else {
            ToastUtils.showCustomToast(LoginActivity.this, this.getResources().getString(R.string.httpErrorTimeout));
        }
    }

    @Override
    public void onClick(View view) {
        // Every view registered in setupView routes here, and the view id selects the action.
        switch (view.getId()) {
            case R.id.login_button:
                login();
                break;
            case R.id.login_forgot_password:
                // "password" and "registration" are the context names sent to the webservice to
                // choose which URL comes back.
                openLink("password");
                break;
            case R.id.login_register:
                openLink("registration");
                break;
            case R.id.login_password_visibility_toggle:
                if (mPasswordHided) {
                    mPasswordHided = false;
                    // The visible-password variation shows the characters, and the open-eye icon
                    // is set to match that state.
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mPasswordVisibilityToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_visibility_black_24dp));
                } else {
                    mPasswordHided = true;
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPasswordVisibilityToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_visibility_off_black_24dp));
                }
                break;
        }
    }

    private void openLink(String context) {
        // Fetches the link without a logged-in session. On success the JSON is parsed into
        // GetLinkResponse and its URL handed to the browser helper; a failed request leaves the
        // screen unchanged.
        WebserviceController.callGetNotLoggedLink(this, context, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BrowserUtils.startBrowserWithURL(LoginActivity.this, GetLinkResponse.parseJson(response).getUrl());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
