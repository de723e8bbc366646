/*
 * Robolectric tests of the password-change screen, each starting from a signed-in customer. submit
 * fills the three fields, clears any earlier errors and presses the button, so each call's
 * assertions see only what that press raised. One test checks that a valid change closes the
 * screen and that a login with the new password then succeeds. The other walks through the local
 * length and match checks and then a wrong old password refused by the server.
 */
package com.welleto.clinic.mvp.profile.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welleto.clinic.Backend;
import com.welleto.clinic.R;
import com.welleto.clinic.Customer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private Activity activity;
    private EditText oldPass, newPass, repeat;

    @Before
    public void setUp() throws Exception {
        Customer.signIn();
        // As ProfileActivity starts it.
        activity = Robolectric.buildActivity(PasswordActivity.class, new Intent()).setup().get();
        oldPass = activity.findViewById(R.id.edit_text_old_password);
        newPass = activity.findViewById(R.id.edit_text_new_password);
        repeat = activity.findViewById(R.id.edit_text_repeat_new_password);
    }

    private void submit(String oldPassword, String newPassword, String repeatedPassword) {
        oldPass.setText(oldPassword);
        newPass.setText(newPassword);
        repeat.setText(repeatedPassword);
        // Errors are cleared first because a field keeps an earlier error otherwise; the
        // assertNull after the second submit relies on it.
        oldPass.setError(null);
        newPass.setError(null);
        repeat.setError(null);
        activity.findViewById(R.id.button_submit).performClick();
    }

    @Test
    public void theNewPasswordIsSavedOnTheServer() throws Exception {
        // The test treats Customer.MOBILE as the signed-in customer's current password, so this
        // change is expected to be accepted.
        submit(Customer.MOBILE, "sib1234", "sib1234");
        Backend.await(activity::isFinishing);
        assertEquals("کلمه عبور شما تغییر یافت", ShadowToast.getTextOfLatestToast());
        // This checks the server side: a fresh login with the new password must report success.
        assertTrue(Customer.login("sib1234").isResult());
    }

    @Test
    public void shortOrUnmatchedPasswordsAndAWrongOldOneAreRefusedWithoutReportingIt() throws Exception {
        String min = activity.getString(R.string.error_password_min);
        // "abc" has three characters and is refused, while "abcd" with four passes below, so the
        // length check rejects anything under four.
        submit("abc", "sib1234", "sib1234");
        assertEquals(min, String.valueOf(oldPass.getError()));
        submit("abcd", "abc", "abc");
        assertNull(oldPass.getError());
        assertEquals(min, String.valueOf(newPass.getError()));
        // Both lengths pass here, and the repeat differs from the new password by one extra
        // character, so only the match error is expected.
        submit("abcd", "sib1234", "sib12345");
        assertEquals(activity.getString(R.string.error_password_match), String.valueOf(repeat.getError()));
        // Local refusals leave the submit button visible; the wait below treats the button showing
        // again as the sign that the server has answered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_submit).getVisibility());

        submit("wrong-old", "sib1234", "sib1234");
        Backend.await(() -> activity.findViewById(R.id.button_submit).getVisibility() == View.VISIBLE);
        assertEquals("رمز عبور فعلی اشتباه است", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The wrong old password must appear nowhere in what Backend.logs() recorded.
        assertFalse(Backend.logs().toString().contains("wrong-old"));
    }
}
