/*
 * Checks that a push token handed to mFirebaseMessagingService is cached under USER_TOKEN and
 * reaches the backend replacement under the cached user id.
 */
package com.welleto.clinic.helper;

import static org.junit.Assert.assertEquals;

import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class mFirebaseMessagingServiceTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aNewPushTokenIsCachedAndSentToTheServer() {
        // The user id must be cached first, because the server record is looked up under "u4".
        Cache.set(Constant.Cache.USER_ID, "u4");
        Robolectric.setupService(mFirebaseMessagingService.class).onNewToken("push-token-1");
        assertEquals("push-token-1", Cache.getString(Constant.Cache.USER_TOKEN));
        // The cache is checked at once, but the server record is polled until it holds the new
        // token.
        Backend.await(() -> BackendServer.token("u4").equals("push-token-1"));
    }
}
