/*
 * Shows a zoomable full image with a caption above a horizontal strip of thumbnails, built from a
 * list of BaseModel items passed in the launching Intent. The activity only forwards its hooks to
 * the Presenter and applies what the Presenter pushes back through Contract.View; reading the
 * extras, choosing the start image and handling taps all happen in the Presenter.
 */
package com.welleto.clinic.mvp.knowledge.content.gallery;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iriis.libzoomableimageview.ZoomableImageView;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends mAppCompatActivity implements Contract.View {

    private Contract.Presenter mPresenter = new Presenter();

    private RecyclerView recyclerView;
    private ZoomableImageView imageView;
    private TextView textView;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList; the keys "images" and
     * "selected" must match what Presenter.viewLoaded reads.
     */
    public static Intent getIntent(Context context, List<BaseModel> baseModelList, int selectedIndex) {
        return new Intent(context, GalleryActivity.class)
                .putParcelableArrayListExtra("images", (ArrayList<BaseModel>) baseModelList)
                .putExtra("selected", selectedIndex);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_gallery;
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
        // The presenter casts this context to an Activity to read its Intent and to finish it, so
        // it must be this activity.
        mPresenter.viewLoaded(context);
    }

    @Override
    protected void bindView() {
        textView = findViewById(R.id.text_view);
        imageView = findViewById(R.id.image_view);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void setListener() {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A horizontal, non-reversed layout makes the thumbnails a side-scrolling row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void setRecyclerViewAdapter(GalleryAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showImageUrl(String url) {
        imageView.setPath(url);
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }
}
