/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to analytics. A new token is
 * logged as "firebase_push_token". A message with a non-empty data payload is logged as
 * "firebase_push_info", the same event the splash screen sends for push launches. Exceptions in
 * both callbacks are swallowed.
 */
package com.jalmezo.courier.lucky.rewards.win.base.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;

import statistics.StatisticsManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.d("MyFirebaseMessagingService", "received data Message: ");
        try {
            // An empty data map skips analytics; a notification body is only written to the log.
            if (remoteMessage.getData().size() > 0) {
                LogUtil.d("MyFirebaseMessagingService", "received data Message: " + remoteMessage.getData());
                handleDataMessage(remoteMessage);
            }
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {
                LogUtil.d("MyFirebaseMessagingService", "Message Notification Body: " + notification.getBody());
            }
        } catch (Exception exception) {
            //do nothing
        }

    }

    @Override
    public void onNewToken(String token) {
        LogUtil.d("MyFirebaseMessagingService", "Refreshed token: " + token);
        try {
            sendRegistrationToServer(token);
        } catch (Exception exception) {
            //do nothing
        }
    }


    /**
     * The token goes only to this analytics event; no other request is made.
     */
    public final void sendRegistrationToServer(String token) {
        StatisticsManager.logEventWithRemark("firebase_push_token", token);
    }

    public final void handleDataMessage(RemoteMessage remoteMessage) {
        StatisticsManager.logEventWithRemark("firebase_push_info", remoteMessage.getData().toString());
    }
}
