/*
 * Callback handed the authentication response when a login completes.
 */
package be.sollenex.gaming1.utils;

import be.sollenex.gaming1.model.AuthenticateResponse;

public interface LoginListener {
	void loggedIn(AuthenticateResponse authenticateResponse);
}
