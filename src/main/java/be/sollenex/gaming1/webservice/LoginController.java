package be.sollenex.gaming1.webservice;

import android.content.Context;

import be.sollenex.gaming1.model.AuthenticateResponse;
import be.sollenex.gaming1.utils.LoginListener;
import be.sollenex.gaming1.utils.SharedPreferencesManager;

/**
 * Logs the player in with the Authenticate web service; the listener gets the parsed answer, or
 * null when the call fails.
 */
public class LoginController {

	private static LoginController mInstance;

	public static LoginController getInstance() {
		if (mInstance == null) {
			mInstance = new LoginController();
		}
		return mInstance;
	}

	/**
	 * Logs in with the mail and password stored by the last successful log in.
	 */
	public void login(Context context, LoginListener listener) {
		login(context, listener, SharedPreferencesManager.getUserMail(context), SharedPreferencesManager.getUserPassword(context));
	}

	public void login(Context context, final LoginListener listener, String mail, String password) {
		WebserviceController.callAuthenticate(context, mail, password,
				response -> listener.loggedIn(AuthenticateResponse.parseJson(response)),
				error -> listener.loggedIn(null));
	}
}
