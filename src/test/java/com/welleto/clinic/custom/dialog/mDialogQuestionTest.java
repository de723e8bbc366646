/*
 * Checks the message that mDialogQuestion shows for the question quota kept in Cache. Each test
 * seeds the maximum and current counts, and askAndReadMessage then opens the dialog on a bare
 * activity. It reads the text of the platform message view from the latest dialog Robolectric
 * recorded.
 */
package com.welleto.clinic.custom.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class mDialogQuestionTest {

    private static String askAndReadMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is applied before the dialog is built, so the dialog inflates with the
        // app's styles rather than the bare activity's default theme.
        activity.setTheme(com.welleto.clinic.R.style.AppTheme);
        new mDialogQuestion(activity, "1", "", "Heart", null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void remainingQuestionsAreOffered() {
        Cache.set(Constant.Cache.USER_ACCOUNT_MAX_VALUE, 3);
        Cache.set(Constant.Cache.USER_ACCOUNT_CURRENT_VALUE, 1);
        // With a maximum of 3 and 1 used, 3 - 1 = 2 questions remain, so the message begins "2 /
        // 3".
        assertEquals("2 / 3 سوالات شما باقی مانده", askAndReadMessage());
    }

    @Test
    public void usedQuotaIsRefused() {
        Cache.set(Constant.Cache.USER_ACCOUNT_MAX_VALUE, 3);
        Cache.set(Constant.Cache.USER_ACCOUNT_CURRENT_VALUE, 3);
        // When current equals the maximum, no question remains, and only the opening of the
        // refusal text is compared.
        assertEquals(true, askAndReadMessage().startsWith("برای افزایش محدودیت سوالات"));
    }
}
