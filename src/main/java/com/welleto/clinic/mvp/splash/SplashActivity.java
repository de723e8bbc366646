/*
 * Full-screen splash view. It plays a GIF once, fades in a text label, and swaps a retry button
 * with a progress bar while the presenter syncs. It fills the hooks of its base activity.
 * showAnimationText and showRetry use widgets found in bindView, so bindView must have run before
 * notifyPresenterViewLoaded starts the presenter.
 */
package com.welleto.clinic.mvp.splash;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends mAppCompatActivity implements Contract.View {

    /**
     * Created along with the activity, so the presenter exists before any hook uses it.
     */
    Contract.Presenter presenter = new Presenter();

    private TextView textViewCompany;
    private Button buttonRetry;
    private GifImageView gifImageView;
    private ProgressBar progressBarRetry;

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        presenter.viewLoaded(context);
    }

    @Override
    protected void bindView() {
        buttonRetry = findViewById(R.id.button_retry);
        gifImageView = findViewById(R.id.gif_image_view);
        textViewCompany = findViewById(R.id.text_view_company);
        progressBarRetry = findViewById(R.id.progress_bar_retry);
    }

    @Override
    protected void setListener() {
        // Besides the retry listener, this hook also makes the window full screen and loads the
        // GIF from the app's assets.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            GifDrawable gifFromAssets = new GifDrawable(getAssets(), "welleto.gif");
            // A speed of 1.3f plays the animation faster than normal, and a loop count of 1 plays
            // it a single time.
            gifFromAssets.setSpeed(1.3f);
            gifFromAssets.setLoopCount(1);
            gifImageView.setImageDrawable(gifFromAssets);
        } catch (IOException e) {
            // If the asset cannot be read, the stack trace is printed and the image view stays
            // empty. The retry listener below is still set.
            e.printStackTrace();
        }

        buttonRetry.setOnClickListener(view -> {
            // Hiding the button while the progress bar shows blocks a second tap until showRetry
            // swaps them back after another failure.
            buttonRetry.setVisibility(View.GONE);
            progressBarRetry.setVisibility(View.VISIBLE);
            presenter.retryPressed();
        });
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean showHomeButton() {
        return false;
    }

    @Override
    public void showRetry() {
        buttonRetry.setVisibility(View.VISIBLE);
        progressBarRetry.setVisibility(View.GONE);
    }

    @Override
    public void showAnimationText() {
        // Fades the label from fully transparent to fully opaque over 2000 ms, slowing toward the
        // end.
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(2000);
        textViewCompany.startAnimation(fadeInAnimation);
    }
}
