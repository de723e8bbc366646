/*
 * Shows the items of one knowledge entry as a single-column card list, with a title and optional
 * circular logo read from the launching Intent. The id and query extras go to the Presenter, which
 * fetches the items and calls back to toggle the progress bar, set the adapter and show an
 * empty-state image.
 */
package com.welleto.clinic.mvp.knowledge.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class KnowledgeDetailsActivity extends mAppCompatActivity implements Contract.View {

    private Contract.Presenter mPresenter = new Presenter();

    private RecyclerView recyclerView;
    private CircleImageView imageViewLogo;
    private ProgressBar progressBar;
    private TextView textViewTitle;
    private ImageView imageViewNoItem;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_knowledge_details;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void attachViewToPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        // The Intent must carry extras, since getExtras() is dereferenced; id defaults to "0" and
        // query to an empty string when absent.
        mPresenter.viewLoaded(context, getIntent().getExtras().getString("id", "0"), getIntent().getExtras().getString("query", ""));
    }

    @Override
    protected void bindView() {
        recyclerView = findViewById(R.id.recycler_view);
        imageViewLogo = findViewById(R.id.image_view_logo);
        progressBar = findViewById(R.id.progress_bar);
        textViewTitle = findViewById(R.id.text_view_title);
        imageViewNoItem = findViewById(R.id.image_view_no_item);
    }

    @Override
    protected void setListener() {
        textViewTitle.setText(getIntent().getExtras().getString("title"));
        // The empty default lets a missing imageUrl extra take the hide-logo branch.
        String imageUrl = getIntent().getExtras().getString("imageUrl", "");

        if (!imageUrl.isEmpty()) {
            Glide.with(context)
                    .load(imageUrl)
                    .into(imageViewLogo);
        } else
            imageViewLogo.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A one-span grid lays the cards out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loading(boolean visibility) {
        // Each call puts the progress bar and the list in opposite states, so the list is hidden
        // while a request runs.
        progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setNoItemVisibility(boolean visibility) {
        imageViewNoItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
