/*
 * Creates the messaging service and feeds it two messages and a token. A message with a data map
 * is reported to Firebase Analytics and to the stat server with the map as remark, an empty-data
 * message is not reported, and a new token is reported under firebase_push_token.
 */
package com.jalmezo.courier.lucky.rewards.win.base.firebase;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.RemoteMessage;
import com.jalmezo.courier.lucky.rewards.win.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** Job 13: push messages and token refreshes. */
public class PushTest extends AppTestBase {

    @Test
    public void messageWithDataAndNewTokenAreReported() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Only this message carries data. The single firebase_push_info event asserted below shows
        // that the empty map of the next message is skipped.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("offer", "gift"), "Hi"));
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), "No data"));
        service.onNewToken("tok");
        assertEquals(1, firebaseEvents("firebase_push_info"));
        await(() -> stats("firebase_push_info").size() == 1 && stats("firebase_push_token").size() == 1);
        // The remark is the data map's toString form.
        assertEquals("{offer=gift}", stats("firebase_push_info").get(0).get("remark").getAsString());
        assertEquals("tok", stats("firebase_push_token").get(0).get("remark").getAsString());
    }
}
