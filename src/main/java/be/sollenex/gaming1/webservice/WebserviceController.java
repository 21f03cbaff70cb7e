/*
 * Sends the app's web service calls through one Volley request queue that is built on first use
 * from the application context and kept in a static field. Each MobileLaunch call posts a JSON
 * body made from key and value pairs to the build type's base url with the method name appended,
 * and hands the JSON answer or the error straight to the caller's two listeners. The message
 * history call is a GET with a Basic Authorization header and page parameters in the query string.
 */
package be.sollenex.gaming1.webservice;

import android.content.Context;
import android.util.Base64;

import be.sollenex.gaming1.BuildConfig;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley calls of the operator's MobileLaunch web services (JSON in, JSON out) and of the SmartPush
 * server's message history. Every call goes through one request queue.
 */
public class WebserviceController {

	private static final String SMARTPUSH_URL_PROD = "https://push-service.example/rest/secure/v1/";
	private static final String SMARTPUSH_URL_DEV = "https://pushdev-service.example/rest/secure/v1/";
	private static final String SMARTPUSH_LOGIN = "push-user@mail.example";
	private static final String SMARTPUSH_PASSWORD = "YOUR_SMARTPUSH_PASSWORD";
	private static final String SMARTPUSH_APP_ID = "802";
	/**
	 * Sent as the size query parameter, so pageIndex selects a window of 10 messages: page 0 holds
	 * messages 1 to 10 and page 1 holds 11 to 20.
	 */
	private static final int NOTIFICATIONS_PAGE_SIZE = 10;

	/**
	 * Null until the first call, and null again whenever it is reset from outside; getRequestQueue
	 * then builds a new queue.
	 */
	private static RequestQueue mRequestQueue;

	private static RequestQueue getRequestQueue(Context context) {
		if (mRequestQueue == null) {
			// The application context keeps the queue from holding on to the activity or service
			// that happened to make the first call.
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mRequestQueue;
	}

	private static String getBaseUrl() {
		// Debug builds use the test base url and release builds the production one; post joins it
		// to the method name by plain concatenation.
		return BuildConfig.DEBUG ? BuildConfig.WEBSERVICES_BASE_URL_TEST : BuildConfig.WEBSERVICES_BASE_URL_PROD;
	}

	private static void post(Context context, String method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		getRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, getBaseUrl() + method, body, listener, errorListener));
	}

	/**
	 * Reads its arguments as key, value, key, value, stepping by two. Callers pass an even count
	 * because each pass also reads index i + 1. A null value is stored as JSONObject.NULL, because
	 * org.json's put with null removes the key; body("login", null) therefore gives
	 * {"login":null}.
	 */
	private static JSONObject body(String... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put(keysAndValues[i], keysAndValues[i + 1] != null ? keysAndValues[i + 1] : JSONObject.NULL);
			}
		}
		catch (JSONException e) {
			// On a JSON error, the pairs already put are kept and the partial object is still
			// returned and posted.
			e.printStackTrace();
		}
		return json;
	}

	public static void callAuthenticate(Context context, String mail, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post(context, "Authenticate", body("login", mail, "password", password), listener, errorListener);
	}

	public static void callGetPlayerCredits(Context context, String playerToken, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post(context, "GetPlayerCredits", body("playerToken", playerToken), listener, errorListener);
	}

	public static void callGetLink(Context context, String linkId, String playerToken, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post(context, "GetLink", body("linkId", linkId, "playerToken", playerToken), listener, errorListener);
	}

	public static void callGetNotLoggedLink(Context context, String linkContext, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post(context, "GetNotLoggedLink", body("context", linkContext), listener, errorListener);
	}

	/**
	 * One page of the SmartPush server's message history of the app, newest first.
	 */
	public static void callGetNotifications(Context context, int pageIndex, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Debug builds query the dev SmartPush host. For example, page 2 ends in
		// messages/history?applicationId=802&page=2&size=10.
		String url = (BuildConfig.DEBUG ? SMARTPUSH_URL_DEV : SMARTPUSH_URL_PROD) + "messages/history?applicationId=" + SMARTPUSH_APP_ID
				+ "&page=" + pageIndex + "&size=" + NOTIFICATIONS_PAGE_SIZE;
		getRequestQueue(context).add(new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				String credentials = SMARTPUSH_LOGIN + ":" + SMARTPUSH_PASSWORD;
				// Headers are rebuilt on every send: the login and password are joined by a colon
				// and Base64 encoded. NO_WRAP keeps line breaks out of the header value.
				headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
				return headers;
			}
		});
	}
}
