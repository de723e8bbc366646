/*
 * Hosts the favorites grid and implements the view side of the contract. The presenter is created
 * in the constructor and receives this activity through attachViewToPresenter. bindView must have
 * run before setListener, loading or setAdapter, because they use the views it finds.
 */
package com.welleto.clinic.mvp.profile.favorite;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;

public class FavoriteListActivity extends mAppCompatActivity implements Contract.View {

    private Contract.Presenter presenter;
    private RecyclerView recyclerView;
    private RelativeLayout relativeLayoutLoading;

    //constructor
    public FavoriteListActivity() {
        presenter = new Presenter();
    }


    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }


    @Override
    protected void notifyPresenterViewLoaded() {
        presenter.viewLoaded(context);
    }


    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_favorite_list;
    }


    @Override
    protected void bindView() {
        recyclerView = findViewById(R.id.recycler_view);
        relativeLayoutLoading = findViewById(R.id.relative_layout_loading);
    }


    @Override
    protected void setListener() {

        // Uses one column fewer than the grid_count resource, so a value of 3 gives 2 columns.
        // grid_count must be at least 2, because GridLayoutManager throws on a span count below 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,
                getResources().getInteger(R.integer.grid_count) - 1
        );
        recyclerView.setLayoutManager(gridLayoutManager);

    }


    @Override
    public void loading(boolean isLoading) {
        // Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        relativeLayoutLoading.setVisibility((isLoading) ? View.VISIBLE : View.GONE);
    }


    @Override
    public void setAdapter(Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }


}
