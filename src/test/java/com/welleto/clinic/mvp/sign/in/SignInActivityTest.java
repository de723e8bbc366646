/*
 * Drives the sign-in screen under Robolectric with the Backend rule applied. Each flow fills the
 * phone/username and password fields, clicks submit, and then checks three things: which activity
 * was started next, the result code, and what was written to Cache. setUp builds a fresh activity
 * for every test and looks up the three views that the helpers and tests share. The doctor button
 * switches the screen's mode, so a doctor flow must click it before entering credentials.
 */
package com.welleto.clinic.mvp.sign.in;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.mvp.main.customer.CustomerMainActivity;
import com.welleto.clinic.mvp.main.doctor.DoctorMainActivity;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private SignInActivity activity;
    private EditText user, password;
    private TextView forget;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        user = activity.findViewById(R.id.edit_text_phone_number);
        password = activity.findViewById(R.id.edit_text_password);
        forget = activity.findViewById(R.id.text_view_forget_password);
    }

    /**
     * Sets both fields before clicking submit. The click returns before any server reply, so a
     * test that checks the outcome waits with Backend.await afterwards.
     */
    private void signIn(String name, String pass) {
        user.setText(name);
        password.setText(pass);
        activity.findViewById(R.id.button_submit).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so a second
     * call gives the next started activity or null. When nothing was started, getComponent is
     * called on null and throws.
     */
    private String next() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aCustomerSignsInWithTheMobileAndGoesOnToTheMain() {
        signIn("09121111111", "09121111111");
        // Checked right after the click and before any wait, so it sees the screen while the
        // sign-in request is still in flight.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar_submit).getVisibility());
        // isFinishing becomes true once the activity has finished after a successful sign-in,
        // which marks the end of the asynchronous flow before the started activity and Cache are
        // read.
        Backend.await(activity::isFinishing);
        assertEquals(CustomerMainActivity.class.getName(), next());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("u4", Cache.getString(Constant.Cache.USER_ID));
        assertTrue(Cache.getBoolean(Constant.Cache.SIGNED_IN));
        assertFalse(Cache.getBoolean(Constant.Cache.IS_DOCTOR));
        assertEquals("نگار", Cache.getString(Constant.Cache.FIRST_NAME));
    }

    @Test
    public void aDoctorSignsInWithTheUsernameAndLandsOnTheDoctorMain() {
        // Doctors sign in by username, so the mode switch must come before signIn. The doctor path
        // is also expected to cache PROFILE_ID, which the customer test does not check.
        activity.findViewById(R.id.button_doctor).performClick();
        assertEquals(activity.getString(R.string.hint_username), user.getHint().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.text_view_sing_up).getVisibility());
        signIn("dr.karimi", "karimi1234");
        Backend.await(activity::isFinishing);
        assertEquals(DoctorMainActivity.class.getName(), next());
        assertTrue(Cache.getBoolean(Constant.Cache.IS_DOCTOR));
        assertEquals("1", Cache.getString(Constant.Cache.PROFILE_ID));
    }

    @Test
    public void badInputIsMarkedAndAWrongPasswordIsRefusedWithoutReportingIt() throws Exception {
        // "0912" is too short for a mobile. The field error is asserted at once with no wait, so
        // this refusal happens on the screen itself.
        signIn("0912", "09121111111");
        assertEquals(activity.getString(R.string.error_mobile_or_username), user.getError().toString());
        // The mobile is now valid and "123" is refused instead, so the error moves to the password
        // field.
        signIn("09121111111", "123");
        assertEquals(activity.getString(R.string.error_password), password.getError().toString());
        activity.findViewById(R.id.button_doctor).performClick();
        // After the switch to doctor mode, a one-letter username is refused just as the short
        // mobile was.
        signIn("d", "karimi1234");
        assertEquals(activity.getString(R.string.error_mobile_or_username), user.getError().toString());

        // A well-formed name with a wrong password passes the screen's checks and reaches the
        // server. The wait ends when the submit button is shown again.
        signIn("dr.karimi", "wrong-password");
        Backend.await(() -> activity.findViewById(R.id.button_submit).getVisibility() == View.VISIBLE);
        assertEquals("نام کاربری یا رمز عبور اشتباه است", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(Cache.getBoolean(Constant.Cache.SIGNED_IN));
        assertEquals(1, Backend.logs().size());
        assertFalse(Backend.logs().get(0).contains("wrong-password"));
    }

    @Test
    public void forgottenPasswordIsSentToACustomerWithALockoutAndADoctorIsToldToCall() {
        // Only the mobile is filled in, because the forgotten-password link works from the mobile
        // alone.
        user.setText("09121111111");
        forget.performClick();
        // The link is disabled immediately on click, before any reply, which starts the lockout.
        assertFalse(forget.isEnabled());
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("کلمه عبور به شماره 09121111111 ارسال شد", ShadowToast.getTextOfLatestToast());
        assertEquals("09121111111", BackendServer.lastPassword("09121111111"));
        assertTrue(forget.getText().toString().startsWith(activity.getString(R.string.after)));
        // idleFor advances the main looper's clock by 61 seconds and runs every delayed task due
        // in that span. That is enough here for the countdown to end and restore the link's text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(forget.isEnabled());
        assertEquals(activity.getString(R.string.forget_password), forget.getText().toString());

        // A second mobile; the test only requires that the link becomes enabled again after the
        // request.
        user.setText("09129999999");
        forget.performClick();
        Backend.await(forget::isEnabled);

        activity.findViewById(R.id.button_doctor).performClick();
        forget.performClick();
        // In doctor mode the message is asserted with no wait after the click.
        assertEquals(activity.getString(R.string.message_doctor_forget_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterSigningUpFromTheLinkTheNewCustomerIsSignedIn() throws Exception {
        activity.findViewById(R.id.text_view_sing_up).performClick();
        // The sign-up screen is started for a result. Its intent is kept so the same one can be
        // fed back through receiveResult.
        Intent signUp = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());

        // What the sign-up screen does: the code sent by SMS activates the mobile, which it caches.
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // lastCode has a value only after registerMobile has run, so these two calls must stay in
        // this order. Retrofit's execute() runs each call synchronously.
        api.registerMobile("09351234567").execute();
        String id = api.activate("09351234567", BackendServer.lastCode("09351234567")).execute().body().getId();
        Cache.set(Constant.Cache.MOBILE_NUMBER, "09351234567");
        // receiveResult delivers RESULT_OK to the activity. As the following assertions show, the
        // activity then fills the password from the cached mobile and signs in by itself.
        shadowOf(activity).receiveResult(signUp, Activity.RESULT_OK, signUp);

        assertEquals("09351234567", password.getText().toString());
        Backend.await(activity::isFinishing);
        assertEquals(CustomerMainActivity.class.getName(), next());
        assertEquals(id, Cache.getString(Constant.Cache.USER_ID));
        assertTrue(Cache.getBoolean(Constant.Cache.SIGNED_IN));
    }
}
