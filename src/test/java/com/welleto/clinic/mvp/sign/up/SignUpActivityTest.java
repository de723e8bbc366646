/*
 * Runs the sign-up screen under Robolectric. Entering a valid mobile requests an SMS code, hides
 * the mobile field and shows the code field; entering that code signs the user in, caches them and
 * finishes with RESULT_OK. The activity is built with an empty Intent, as its callers start it.
 * enterMobile is the first step shared by both tests and checks the switch between the two fields.
 */
package com.welleto.clinic.mvp.sign.up;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;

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
public class SignUpActivityTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Used both as input and as the key for BackendServer.lastCode, so a single constant keeps the
     * two in step.
     */
    private static final String MOBILE = "09351234567";
    private Activity activity;
    private AutoCompleteTextView mobile, code;

    @Before
    public void setUp() {
        // As its callers start it: startActivityForResult(new Intent(context, SignUpActivity.class), SIGN_UP)
        activity = Robolectric.buildActivity(SignUpActivity.class, new Intent()).setup().get();
        mobile = activity.findViewById(R.id.auto_complete_text_view_phone_number);
        code = activity.findViewById(R.id.auto_complete_text_view_activation_code);
    }

    /**
     * Setting the text alone sends the request, with no button click, so the wait is on the code
     * field becoming visible.
     */
    private void enterMobile() {
        mobile.setText(MOBILE);
        Backend.await(() -> code.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mobile.getVisibility());
    }

    @Test
    public void aNewMobileGetsACodeAndTheConfirmedUserIsCachedSyncedAndReturned() {
        enterMobile();
        // The code is read back from the server's record rather than guessed, and typing it is
        // enough to submit it.
        code.setText(BackendServer.lastCode(MOBILE));
        Backend.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(Cache.getBoolean(Constant.Cache.SIGNED_IN));
        assertTrue(Cache.getString(Constant.Cache.USER_ID).startsWith("u"));
        assertEquals(MOBILE, Cache.getString(Constant.Cache.MOBILE_NUMBER));
        // A filled state list shows that sign-up also ran the sync that fills the local tables; 3
        // is the count these tests expect.
        assertEquals(3, Database.getStateList().size());
    }

    @Test
    public void aBadMobileAndAWrongCodeAreRefusedAndTheCodeIsResentAfterTheCountdown() {
        // The "08" prefix is refused on the screen and the code field stays hidden, so the flow
        // never reaches the code step.
        mobile.setText("08351234567");
        assertEquals(activity.getString(R.string.error_mobile), String.valueOf(mobile.getError()));
        assertEquals(View.GONE, code.getVisibility());

        enterMobile();
        TextView again = activity.findViewById(R.id.text_view_send_code_again);
        assertFalse(again.isEnabled());
        // Always types a code that differs from the real one: if the real code is "0000" it types
        // "1111", otherwise "0000".
        code.setText(BackendServer.lastCode(MOBILE).equals("0000") ? "1111" : "0000");
        // The code field is disabled while the check runs, so waiting for it to be enabled again
        // means the refusal has arrived.
        Backend.await(code::isEnabled);
        assertEquals("کد فعالسازی معتبر نمی‌باشد", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(Cache.getBoolean(Constant.Cache.SIGNED_IN));

        // 61 seconds on the main looper is enough for the resend countdown to end and enable the
        // resend link.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(again.isEnabled());
        again.performClick();
        Backend.await(() -> "کد فعالسازی ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isEnabled());
    }
}
