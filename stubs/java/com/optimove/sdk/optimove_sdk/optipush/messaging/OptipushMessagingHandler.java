/*
 * Stand-in for the Optimove SDK's push handler: the stand-in sends no pushes, so it claims no
 * message and the app shows every message itself.
 */
package com.optimove.sdk.optimove_sdk.optipush.messaging;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class OptipushMessagingHandler {

    public OptipushMessagingHandler(Context context) {
    }

    public boolean onMessageReceived(RemoteMessage remoteMessage) {
        return false;
    }
}
