/*
 * Shows knowledge items in a grid and supplies its layout, views and listeners to
 * mAppCompatActivity. It attaches itself to its presenter and passes its context to the presenter
 * on load. Each list given to setAdapter is shown through a new Adapter.
 */
package com.welleto.clinic.mvp.knowledge.list;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.BaseModel;

import java.util.List;

public class KnowledgeListActivity extends mAppCompatActivity implements Contract.View {

    private Contract.Presenter presenter = new Presenter();

    private RecyclerView recyclerViewKnowledge;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_knowledge_list;
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        // context is the field inherited from mAppCompatActivity.
        presenter.viewLoaded(context);
    }

    @Override
    protected void bindView() {
        recyclerViewKnowledge = findViewById(R.id.recycler_view_knowledge);
    }

    @Override
    protected void setListener() {
        // Needs bindView to have run first; the column count comes from a resource, so it can
        // differ by configuration.
        recyclerViewKnowledge.setLayoutManager(new GridLayoutManager(context, getResources().getInteger(R.integer.grid_count)));
    }

    @Override
    public void setAdapter(List<BaseModel> baseModelList) {
        // Replaces any earlier adapter, and the list itself becomes the adapter's backing list.
        recyclerViewKnowledge.setAdapter(new Adapter<>(baseModelList, R.layout.row_layout_grid));
    }

}
