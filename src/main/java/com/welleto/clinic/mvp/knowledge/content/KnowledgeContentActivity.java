/*
 * Shows one knowledge item: the title comes from the launching intent, and the body image, author,
 * question, answer, comment count and image gallery arrive from the presenter once the item loads.
 * The base activity's hooks supply the layout, look up the views, wire the listeners and hand this
 * view to the presenter. The presenter then calls back loading, showContent and setGalleryAdapter.
 * Tapping the comment count asks the presenter to open the comments for this item.
 */
package com.welleto.clinic.mvp.knowledge.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.Item;

import de.hdodenhof.circleimageview.CircleImageView;

public class KnowledgeContentActivity extends mAppCompatActivity implements Contract.View {

    private RecyclerView recyclerViewGallery;
    private TextView textViewTitle;
    private TextView textViewAnswer;
    private TextView textViewComment;
    private RelativeLayout relativeLayoutLoading;
    private ImageView imageView;
    private TextView textViewWriter;
    private CircleImageView circleImageViewWriter;
    private TextView textViewQuestion;
    private TextView textViewAnswerTitle;
    private TextView textViewQuestionTitle;

    /**
     * The presenter is created with the activity, and Presenter.attachView, reached through
     * attachViewToPresenter, also links its model back to it.
     */
    private Contract.Presenter presenter = new Presenter();

    public static Intent getKnowledgeIntent(Context context, String id, String title, String imageUrl) {
        return new Intent(context, KnowledgeContentActivity.class)
                .putExtra("id", id)
                .putExtra("title", title)
                .putExtra("imageUrl", imageUrl);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_knowledge_content;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        // getExtras() has to be non-null here, so the activity must be started with extras such as
        // those from getKnowledgeIntent; a missing id falls back to "0".
        presenter.viewLoaded(context, getIntent().getExtras().getString("id", "0"));
    }

    @Override
    protected void bindView() {
        recyclerViewGallery = findViewById(R.id.recycler_view_gallery);
        textViewTitle = findViewById(R.id.text_view_title);
        textViewAnswer = findViewById(R.id.text_view_answer);
        textViewComment = findViewById(R.id.text_view_comment);
        relativeLayoutLoading = findViewById(R.id.relative_layout_loading);
        imageView = findViewById(R.id.image_view);
        textViewWriter = findViewById(R.id.text_view_writer);
        circleImageViewWriter = findViewById(R.id.circle_image_view_writer);
        textViewQuestion = findViewById(R.id.text_view_question);
        textViewAnswerTitle = findViewById(R.id.text_view_answer_title);
        textViewQuestionTitle = findViewById(R.id.text_view_question_title);
    }

    @Override
    protected void setListener() {
        // Relies on bindView having already set textViewTitle; without extras the header keeps the
        // text from the layout.
        if (getIntent().getExtras() != null)
            textViewTitle.setText(getIntent().getExtras().getString("title", ""));
        textViewComment.setOnClickListener(view -> presenter.commentButtonSelected());
    }

    @Override
    public void loading(boolean isLoading) {
        relativeLayoutLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showContent(Item data, int screenWidth, int screenHeight) {
        // A null or empty image URL hides the image view; otherwise the view's height is sized so
        // the bitmap keeps its aspect ratio at full screen width.
        if (data.getBodyImageUrl() != null && !data.getBodyImageUrl().isEmpty()) {
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            AsyncTask.execute(() -> {
                try {
                    Glide.with(context).asBitmap().load(data.getBodyImageUrl()).into(new CustomTarget<Bitmap>() {
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            // Height is divided by the same factor that maps the bitmap width onto
                            // the screen width: a 1080x720 bitmap on a 540-pixel-wide screen gives
                            // aspectRatio 2.0 and a height of 360.
                            float aspectRatio = bitmap.getWidth() /
                                    (float) screenWidth;
                            lp.height = (int) (bitmap.getHeight() / aspectRatio);
                            // Changes to the view are posted with runOnUiThread so they run on the
                            // main thread.
                            runOnUiThread(() -> {
                                imageView.setLayoutParams(lp);
                                imageView.setImageBitmap(bitmap);
                            });
                        }

                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                } catch (Exception e) {
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
        try {
            Glide.with(context).load(data.getAuthorImageUrl()).into(circleImageViewWriter);
        } catch (Exception e) {
            circleImageViewWriter.setVisibility(View.GONE);
        }


        // Type 2 selects the first author prefix and, further down, shows the answer and question
        // headings; any other type uses the second prefix and hides those headings.
        if (data.getType() == 2)
            textViewWriter.setText("پاسخ دهنده: " + data.getAuthorTitle());
        else
            textViewWriter.setText("پدید آورنده: " + data.getAuthorTitle());
        if (data.getBody() != null && !data.getBody().isEmpty()) {
            if (data.getType() == 2)
                textViewAnswerTitle.setVisibility(View.VISIBLE);
            else
                textViewAnswerTitle.setVisibility(View.GONE);
            // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices fall back to the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                textViewAnswer.setText(Html.fromHtml(data.getBody(), Html.FROM_HTML_MODE_COMPACT));
            else
                textViewAnswer.setText(Html.fromHtml(data.getBody()));
        } else {
            textViewAnswerTitle.setVisibility(View.GONE);
            textViewAnswer.setVisibility(View.GONE);
        }
        textViewComment.setText(String.valueOf(data.getCommentsCount()));
        // A null or empty lead hides only the question text; in that case its heading keeps
        // whatever visibility the layout gives it.
        if (data.getLead() != null && !data.getLead().isEmpty()) {
            if (data.getType() == 2) {
                textViewQuestionTitle.setVisibility(View.VISIBLE);
            } else {
                textViewQuestionTitle.setVisibility(View.GONE);
            }
            textViewQuestion.setText(data.getLead());
        } else {
            textViewQuestion.setVisibility(View.GONE);
        }
    }

    @Override
    public void setGalleryAdapter(GalleryAdapter galleryAdapter) {
        recyclerViewGallery.setVisibility(View.VISIBLE);
        // Three vertical staggered columns let thumbnails of different heights pack together;
        // nested scrolling is turned off so the list does not claim scroll gestures for itself.
        recyclerViewGallery.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerViewGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGallery.setAdapter(galleryAdapter);
        recyclerViewGallery.setNestedScrollingEnabled(false);
        recyclerViewGallery.setHasFixedSize(false);
    }
}
