/*
 * Stand-in for the SmartPush client library's Firebase listener (the library is not served by any
 * registry): the app's listener extends it; the stand-in adds nothing to Firebase's service.
 */
package net.ralleria.smartpush.smartpushlibrary.services;

import com.google.firebase.messaging.FirebaseMessagingService;

public class SmartPushFirebaseListenerService extends FirebaseMessagingService {
}
