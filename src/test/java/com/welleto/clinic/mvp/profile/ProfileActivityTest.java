/*
 * Robolectric tests of the profile screen, run with no Backend rule. setUp caches a user id and
 * the signed-in flag before building the activity, so it opens as a signed-in profile. One test
 * checks that each menu entry starts its screen. The other checks that signing out asks for
 * confirmation, and that only the positive answer clears the cache and returns to the splash.
 */
package com.welleto.clinic.mvp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welleto.clinic.Screens.press;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.mvp.profile.edit.EditProfileActivity;
import com.welleto.clinic.mvp.profile.favorite.FavoriteListActivity;
import com.welleto.clinic.mvp.profile.password.PasswordActivity;
import com.welleto.clinic.mvp.profile.questions.MyQuestionActivity;
import com.welleto.clinic.mvp.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private ProfileActivity activity;

    @Before
    public void setUp() {
        Cache.set(Constant.Cache.USER_ID, "u4");
        Cache.set(Constant.Cache.SIGNED_IN, true);
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    /**
     * Clicks the view and returns the class name of the activity it started.
     */
    private String open(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        assertEquals(EditProfileActivity.class.getName(), open(R.id.text_view_account));
        assertEquals(FavoriteListActivity.class.getName(), open(R.id.text_view_favorite));
        assertEquals(MyQuestionActivity.class.getName(), open(R.id.text_view_questions));
        assertEquals(PasswordActivity.class.getName(), open(R.id.text_view_change_password));
    }

    @Test
    public void exitAsksFirstThenClearsTheCacheAndGoesBackToTheSplash() {
        activity.findViewById(R.id.text_view_exit_account).performClick();
        // Declining keeps the user signed in and the screen open.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Cache.getBoolean(Constant.Cache.SIGNED_IN));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.text_view_exit_account).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(Cache.getBoolean(Constant.Cache.SIGNED_IN));
        // Confirming clears the user id to an empty string as well as the flag, finishes the
        // screen and starts the splash.
        assertEquals("", Cache.getString(Constant.Cache.USER_ID));
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
