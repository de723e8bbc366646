/*
 * Checks where the splash screen sends the user once its sync and delay are over. An unknown user
 * goes to sign-in, a cached signed-in customer or doctor goes to the matching main screen, and a
 * retry button appears when the server is down. launch waits until DATABASE_VERSION is cached as
 * 1, which marks the sync as done. It then advances the main looper by 1800 ms so the delayed
 * start of the next screen runs.
 */
package com.welleto.clinic.mvp.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.mvp.main.customer.CustomerMainActivity;
import com.welleto.clinic.mvp.main.doctor.DoctorMainActivity;
import com.welleto.clinic.mvp.sign.in.SignInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** Starts the splash, waits for the sync and the delay, and returns the screen it opened. */
    private static String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.await(() -> Cache.getInt(Constant.Cache.DATABASE_VERSION) == 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aNewUserLandsOnSignInAfterTheSync() {
        assertEquals(SignInActivity.class.getName(), launch());
        assertEquals(3, Database.getStateList().size());
        assertEquals(10, Cache.getInt(Constant.Cache.LAST_APP_VERSION));
    }

    @Test
    public void aKnownCustomerLandsOnTheCustomerMainAndADoctorOnTheDoctorMain() {
        Cache.set(Constant.Cache.USER_ID, "u4");
        Cache.set(Constant.Cache.SIGNED_IN, true);
        assertEquals(CustomerMainActivity.class.getName(), launch());

        // DATABASE_VERSION is reset to 0 because launch waits for it to become 1. Left at 1, that
        // wait would end at once, before the second splash had synced.
        Cache.set(Constant.Cache.DATABASE_VERSION, 0);
        Cache.set(Constant.Cache.USER_ID, "u1");
        Cache.set(Constant.Cache.IS_DOCTOR, true);
        assertEquals(DoctorMainActivity.class.getName(), launch());
    }

    @Test
    public void withoutAServerTheRetryButtonRepeatsTheSync() {
        // Stopping the backend first makes the initial sync fail, which is what brings up the
        // retry button.
        Backend.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View retry = splash.findViewById(R.id.button_retry);
        View progress = splash.findViewById(R.id.progress_bar_retry);
        Backend.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());

        // The server is started again before the click; otherwise the retry would fail the same
        // way.
        Backend.start();
        retry.performClick();
        // The button hides and the progress bar shows as soon as the click is handled, so both are
        // checked before any wait.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        Backend.await(() -> Cache.getInt(Constant.Cache.DATABASE_VERSION) == 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals(SignInActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
