/*
 * Stand-in for the Optimove SDK's token handler: the stand-in sends no pushes, so a new FCM token
 * needs no registration with it.
 */
package com.optimove.sdk.optimove_sdk.optipush.registration;

public class OptipushFcmTokenHandler {

    public void onTokenRefresh() {
    }
}
