/*
 * Renders one provider's details and turns taps into presenter calls. The id, short title and
 * title come from the launching intent's extras, and getExtras() is used directly, so the extras
 * must be present. showDetails fills every field and keeps the provider in body for the
 * phone-number dialog. The thumbnail row and the image pager share one list, so a tapped thumbnail
 * index maps straight to a pager page. Activity results are passed on to the presenter so it can
 * send a like that was waiting for sign-in.
 */
package com.welleto.clinic.mvp.provider.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.ProviderModel;

import java.util.ArrayList;
import java.util.List;

public class ProviderDetailsActivity extends mAppCompatActivity implements Contract.View {


    /**
     * presenter.attachView must run before notifyPresenterViewLoaded, so the Model already has a
     * presenter when the fetch starts.
     */
    private Contract.Presenter presenter = new Presenter();

    private RecyclerView recyclerViewImagePreview;
    private TextView textViewManager, textViewFavorite, textViewVisits, textViewBody, textViewAddress, textViewComments, textViewTitle;
    private FloatingActionButton floatingActionButtonCall;
    private Button buttonPriceRequest;
    /**
     * The last provider passed to showDetails; showNumbers reads the phone numbers from it, so it
     * is null until the first fetch succeeds.
     */
    private ProviderModel body;
    private VideoView videoView;
    private RelativeLayout relativeLayoutLoading;
    private ScrollView scrollView;
    private ImageView imageViewLogo;

    /**
     * The scroll offset saved by the last delayed check; it is compared with the live offset to
     * tell scrolling apart from rest.
     */
    private int previousScrollY = 0;

    private ViewPager viewPagerImages;

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        // Defaults to id "0" and an empty short title when the extras lack them.
        presenter.viewLoaded(context, getIntent().getExtras().getString("id", "0"), getIntent().getExtras().getString("shortTitle", ""));
    }

    @Override
    protected void bindView() {
        recyclerViewImagePreview = findViewById(R.id.recycler_view_image_preview);
        viewPagerImages = findViewById(R.id.view_pager_images);
        textViewManager = findViewById(R.id.text_view_manager);
        textViewFavorite = findViewById(R.id.text_view_favorite);
        textViewVisits = findViewById(R.id.text_view_visits);
        textViewBody = findViewById(R.id.text_view_body);
        textViewAddress = findViewById(R.id.text_view_address);
        floatingActionButtonCall = findViewById(R.id.floating_action_button_call);
        textViewComments = findViewById(R.id.text_view_comments);
        buttonPriceRequest = findViewById(R.id.button_request);
        videoView = findViewById(R.id.video_view);
        scrollView = findViewById(R.id.scroll_view);
        imageViewLogo = findViewById(R.id.image_view_logo);
        textViewTitle = findViewById(R.id.text_view_title);
        relativeLayoutLoading = findViewById(R.id.relative_layout_loading);
    }

    @Override
    protected void setListener() {
        // Horizontal with reverseLayout set to true, so the first thumbnail is placed at the end
        // edge of the row rather than its start.
        recyclerViewImagePreview.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, true));

        textViewTitle.setText(getIntent().getExtras().getString("title"));

        floatingActionButtonCall.setOnClickListener(v -> presenter.callSelected());

        buttonPriceRequest.setOnClickListener(v -> presenter.requestPrice());

        textViewComments.setOnClickListener(v -> presenter.showComments());

        textViewFavorite.setOnClickListener(v -> presenter.favoriteSelected());

        // Hide the call button while scrolling and show it again once the scroll position settles
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // Any change in offset hides the button and queues a check 400 ms later. A check shows
            // the button only if the offset still equals the saved value, and then saves the
            // current offset. Example: scroll events at offsets 40, 80 and 120, with 0 saved, each
            // queue a check. If scrolling stops at 120, the first check finds 120 ≠ 0 and only
            // saves 120; the next one finds 120 = 120 and shows the button.
            if (scrollView.getScrollY() > previousScrollY || scrollView.getScrollY() < previousScrollY) {
                floatingActionButtonCall.hide();

                new Handler().postDelayed(() -> {
                    if (scrollView.getScrollY() == previousScrollY) {
                        floatingActionButtonCall.show();
                    }
                    previousScrollY = scrollView.getScrollY();
                }, 400);
            }
        });
    }

    @Override
    public void loading(boolean show) {
        relativeLayoutLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDetails(ProviderModel item, int screenWidth, int screenHeight) {
        this.body = item;

        // If the logo load throws, the exception is caught and ignored, so the rest of the details
        // still render.
        try {
            Glide.with(context).load(item.getTitleImageUrl()).into(imageViewLogo);
        } catch (Exception e) {
        }

        if (null == item.getGallery() || item.getGallery().isEmpty())
            viewPagerImages.setVisibility(View.GONE);

        textViewManager.setText(item.getManager());
        textViewFavorite.setText(String.valueOf(item.getLikes()));
        textViewFavorite.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, item.isLikeByCurrentUser() ? R.drawable.ic_favorite : R.drawable.ic_favorite_border), null, null);
        textViewVisits.setText(String.valueOf(item.getViews()));

        // FROM_HTML_MODE_COMPACT exists only from API 24 (N) onward; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            textViewBody.setText(Html.fromHtml(item.getBody(), Html.FROM_HTML_MODE_COMPACT));
        else
            textViewBody.setText(Html.fromHtml(item.getBody()));
        textViewAddress.setText(item.getLocation());

        textViewComments.setText(String.valueOf(item.getCommentsCount()));

        // Shown again on every redraw, including the redraw after a like is toggled.
        floatingActionButtonCall.show();

        // The video value is cast to String and parsed as a URI. A null value hides the player;
        // otherwise playback starts at once with a media controller anchored to the view.
        if (null != item.getViedoScript()) {
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse((String) item.getViedoScript()));
            videoView.start();
        } else
            videoView.setVisibility(View.GONE);

        // Scrolls back to the top after 300 ms; this also happens on every redraw after a like.
        new Handler().postDelayed(() -> scrollView.fullScroll(View.FOCUS_UP), 300);
    }

    @Override
    public void setPriceRequestFabVisible(boolean visible) {
        buttonPriceRequest.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNumbers() {
        // Collects the main phone, then the cell phone, skipping either one when it is null or
        // empty, then the title of every extra call entry without filtering. For example, a main
        // phone, an empty cell phone and two call entries give three items in that order.
        final List<String> list = new ArrayList<>();
        if (null != body.getMainPhone() && !body.getMainPhone().isEmpty())
            list.add(body.getMainPhone());
        if (null != body.getCellPhone() && !body.getCellPhone().isEmpty())
            list.add(body.getCellPhone());
        if (null != body.getCalls() && body.getCalls().size() > 0) {
            for (BaseModel call : body.getCalls())
                list.add(call.getTitle());
        }

        final CharSequence[] numbers = new CharSequence[list.size()];
        for (int i = 0; i < list.size(); i++)
            numbers[i] = list.get(i);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("شماره\u200cهای تماس")
                .setItems(numbers, (dialog1, which) -> presenter.call(numbers[which]))
                .create();

        // Forces a right-to-left layout on the dialog, whatever the device locale.
        dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
    }

    @Override
    public void setImagePreviewAdapter(GalleryAdapter adapter) {
        recyclerViewImagePreview.setAdapter(adapter);

        // The pager gets the adapter's own list, so thumbnail n and pager page n show the same
        // entry; setImage relies on this.
        viewPagerImages.setAdapter(new ViewPagerImages(getSupportFragmentManager(), adapter.getList()));
    }

    @Override
    public void setImage(int position) {
        viewPagerImages.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes on every result; the presenter acts only on RESULT_OK for the sign-in started by
        // a like.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_provider_details;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

}
