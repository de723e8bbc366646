/*
 * Walks the account flow against the backend replacement: register a mobile, read the SMS code the
 * server kept, reject a wrong code, activate, then sign in. Each request goes through the private
 * await helper, which wraps it in mCallback and records which listener method fired in an Outcome.
 * That lets every step assert whether it took the success or the failure path.
 */
package com.welleto.clinic.helper.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welleto.clinic.Backend;
import com.welleto.clinic.model.response.UserResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import stubs.backend.BackendServer;

/**
 * Drives the backend replacement (stubs/backend) in-process through the app's own ApiClient,
 * ApiService and mCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    @Rule
    public final Backend backend = new Backend();
    private final ApiService api = ApiClient.getClient().create(ApiService.class);

    /** What mCallback handed on: the body on success, the exception on failure. */
    private static final class Outcome<T> {
        /**
         * done is volatile and written after body or failure, so a poller that sees true also sees
         * the value set before it.
         */
        volatile boolean done;
        T body;
        Throwable failure;
    }

    /** Enqueues the call and idles the main looper (where Retrofit delivers) until mCallback answers. */
    private static <T> Outcome<T> await(Call<T> call) {
        Outcome<T> outcome = new Outcome<>();
        call.enqueue(new mCallback<>(new mCallback.OnResponseListener<T>() {
            @Override
            public void onSuccess(T response) {
                outcome.body = response;
                outcome.done = true;
            }

            @Override
            public void onFailure(Throwable exception) {
                outcome.failure = exception;
                outcome.done = true;
            }
        }, false));
        Backend.await(() -> outcome.done);
        return outcome;
    }

    @Test
    public void signUpWithTheSmsCodeThenLogInWithTheMobile() {
        String mobile = "09351234567";
        // A registered mobile answers with status 1, and the code the server generated is read
        // back directly from BackendServer instead of from an SMS.
        Outcome<UserResponse> sent = await(api.registerMobile(mobile));
        assertNull(sent.failure);
        assertEquals(1, sent.body.getStatus());
        String code = BackendServer.lastCode(mobile);
        assertNotNull(code);
        assertEquals(4, code.length());

        // Picks a code that is sure to differ from the real one: "1111" when the real code is
        // "0000", otherwise "0000".
        Outcome<UserResponse> wrongCode = await(api.activate(mobile, code.equals("0000") ? "1111" : "0000"));
        assertNotNull("a wrong code must reach onFailure", wrongCode.failure);

        Outcome<UserResponse> activated = await(api.activate(mobile, code));
        assertNull(activated.failure);
        assertTrue(activated.body.isResult());
        assertNotNull(activated.body.getId());
        assertNotEquals(5, activated.body.getType());

        // A new account's password is its mobile number, so signing in with the mobile must return
        // the same id and profileId that activation returned.
        Outcome<UserResponse> login = await(api.signIn(mobile, mobile));
        assertNull(login.failure);
        assertTrue(login.body.isResult());
        assertEquals(activated.body.getId(), login.body.getId());
        assertEquals(activated.body.getProfileId(), login.body.getProfileId());

        // A wrong password must arrive at onFailure, not at onSuccess with a failed body.
        Outcome<UserResponse> wrongPassword = await(api.signIn(mobile, "not-the-password"));
        assertNotNull("a wrong password must reach onFailure", wrongPassword.failure);
    }
}
