package com.welleto.clinic;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app with Robolectric as its host: the backend replacement runs, the manifest's
 * launcher activity starts, the main looper runs while the app syncs and moves on, and each screen
 * it reaches is printed (the activity and the texts it shows). Not a test: run it with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        try {
            Intent next = App.getContext().getPackageManager().getLaunchIntentForPackage(App.getContext().getPackageName());
            // Runs until no new screen has come for 3 s.
            for (long quiet = System.currentTimeMillis() + 3000; System.currentTimeMillis() < quiet; ) {
                if (next != null && next.getComponent() != null) {
                    Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    shadowOf(getMainLooper()).idle();
                    System.out.println("== " + activity.getClass().getSimpleName());
                    print(activity.getWindow().getDecorView());
                    quiet = System.currentTimeMillis() + 3000;
                }
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } finally {
            Backend.stop();
        }
    }

    private static void print(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0)
                System.out.println("   " + text);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
